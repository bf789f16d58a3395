package com.zensavik.tollfreenumbers.custom;

/**
 * One form field of a POST.
 */
public class NameValuePair {

    public String name;
    public String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
