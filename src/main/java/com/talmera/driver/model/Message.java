package com.talmera.driver.model;

/**
 * A platform notice or system message.
 */
public class Message {
    private String id;
    private String title;
    private String time;
    private String content;
    private String mark;
    private String url;
    /**
     * 1 read.
     */
    private int isRead;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getMark() {
        return mark;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the raw int flag, not a boolean. Callers compare it with 1.
     */
    public int isRead() {
        return isRead;
    }

    /**
     * Changes only this object. The server is told through OrderApi.readMessage.
     */
    public void setRead(int isRead) {
        this.isRead = isRead;
    }
}
