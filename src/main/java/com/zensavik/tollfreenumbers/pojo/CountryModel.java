/*
 * Holds the country list as Results entries, each with a code, a name and a phone code. Gson
 * matches JSON keys to the field names, so a key has to be exactly code, name or phonecode to be
 * read.
 */
package com.zensavik.tollfreenumbers.pojo;

import java.util.List;

/**
 * The server's country list, read by Gson.
 */
public class CountryModel {

    /**
     * Null when the JSON has no results key.
     */
    private List<Results> results;

    public List<Results> getResults() {
        return results;
    }

    public static class Results {
        private String code;
        private String name;
        private String phonecode;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhonecode() {
            return phonecode;
        }

        public void setPhonecode(String phonecode) {
            this.phonecode = phonecode;
        }
    }
}
