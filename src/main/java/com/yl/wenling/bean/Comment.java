/*
 * Serializable comment of id, name, content and time, all strings with getters and setters; time
 * is never parsed, so whatever format it holds passes through unchanged.
 */
package com.yl.wenling.bean;

import java.io.Serializable;

/**
 * 评论
 */
public class Comment implements Serializable {

    private String id;
    private String name;
    private String content;
    private String time;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
