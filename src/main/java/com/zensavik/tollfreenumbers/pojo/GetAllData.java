package com.zensavik.tollfreenumbers.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The whole data set: ad unit ids, the count of all numbers and every category.
 */
public class GetAllData {

    @JsonProperty("banner_home")
    private String banner_home;
    @JsonProperty("full_screen")
    private String full_screen;
    @JsonProperty("counter")
    private int counter;
    @JsonProperty("results")
    private List<Result> results;

    public String getBanner_home() {
        return banner_home;
    }

    public String getFull_screen() {
        return full_screen;
    }

    public int getCounter() {
        return counter;
    }

    public List<Result> getResults() {
        return results;
    }
}
