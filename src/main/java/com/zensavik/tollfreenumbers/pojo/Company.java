/*
 * Jackson maps the server keys com_id, com_name, com_icon and number onto the annotated fields,
 * and each element of number becomes a MyNumber. cat_id, cat_name and isFav have no annotation, so
 * only code sets them, through their setters.
 */
package com.zensavik.tollfreenumbers.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A company with its numbers as the server sends them; cat_id, cat_name and isFav are filled
 * from the local database.
 */
public class Company {

    @JsonProperty("com_id")
    private String comId;
    @JsonProperty("com_name")
    private String comName;
    @JsonProperty("com_icon")
    private String comIcon;
    @JsonProperty("number")
    private List<MyNumber> number;
    private String cat_id;
    private String cat_name;
    /**
     * Reads 0 until setIsFav is called.
     */
    private int isFav;

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public String getComIcon() {
        return comIcon;
    }

    public void setComIcon(String comIcon) {
        this.comIcon = comIcon;
    }

    /**
     * Returns the list the field holds, which is null when the JSON had no number key.
     */
    public List<MyNumber> getNumber() {
        return number;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }
}
