/*
 * Jackson maps the keys cat_id, cat_name, country_name, icon, date, time and company onto the
 * annotated fields, so a Java field can be renamed without changing its JSON key. Each company
 * element becomes a Company, with its own number list of MyNumber. date and time are kept as the
 * strings that were sent.
 */
package com.zensavik.tollfreenumbers.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A category of one country, with its companies as the server sends them.
 */
public class Result {

    @JsonProperty("cat_id")
    private String catId;
    @JsonProperty("cat_name")
    private String catName;
    @JsonProperty("country_name")
    private String country_name;
    @JsonProperty("icon")
    private String icon;
    @JsonProperty("date")
    private String date;
    @JsonProperty("time")
    private String time;
    @JsonProperty("company")
    private List<Company> company;

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * This field has no setter, so only Jackson fills it; it is null when the JSON has no company
     * key.
     */
    public List<Company> getCompany() {
        return company;
    }
}
