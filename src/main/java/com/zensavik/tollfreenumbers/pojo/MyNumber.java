/*
 * Jackson maps the server keys id, name, no and short_note onto the annotated fields. com_id has
 * no annotation, so it is filled only through setCom_id.
 */
package com.zensavik.tollfreenumbers.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One phone number of a company.
 */
public class MyNumber {

    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("no")
    private String no;
    /**
     * The JSON key comes from the annotation, so renaming this field does not change the key that
     * is read.
     */
    @JsonProperty("short_note")
    private String shortNote;
    private String com_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getShortNote() {
        return shortNote;
    }

    public void setShortNote(String shortNote) {
        this.shortNote = shortNote;
    }

    public void setCom_id(String com_id) {
        this.com_id = com_id;
    }
}
