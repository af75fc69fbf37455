/*
 * Serializable question with an id, a title and a list of option strings; options has no setter,
 * and Item holds these in its question list.
 */
package com.yl.wenling.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 答题题目
 */
public class Prize implements Serializable {

    private String id;
    private String title;
    private List<String> options;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getOptions() {
        return options;
    }
}
