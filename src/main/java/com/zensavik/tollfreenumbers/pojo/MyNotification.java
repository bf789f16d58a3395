/*
 * Plain holder for one notification row, with an id, title, message, type, action and a visited
 * flag, all set through setters.
 */
package com.zensavik.tollfreenumbers.pojo;

/**
 * A stored push notification; isVisited is 1 once it has been shown.
 */
public class MyNotification {

    private int id;
    private String title;
    private String message;
    private String type;
    private String action;
    /**
     * Reads 0 until setIsVisited is called.
     */
    private int isVisited;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setIsVisited(int isVisited) {
        this.isVisited = isVisited;
    }
}
