/*
 * Serializable consult with itemId, title, content and type strings, plus the list of options in
 * data; every field can be read and set.
 */
package com.yl.wenling.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 咨询
 */
public class Consult implements Serializable {

    private String itemId;
    private String title;
    private String content;
    private String type;
    /**
     * ConsultResult is Serializable too, so a whole Consult can go to CacheManager.saveObject as
     * long as the list implementation itself is serializable.
     */
    private List<ConsultResult> data;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ConsultResult> getData() {
        return data;
    }

    public void setData(List<ConsultResult> data) {
        this.data = data;
    }
}
