/*
 * A title with its list of Item entries; it does not implement Serializable, so
 * CacheManager.saveObject cannot take it directly.
 */
package com.yl.wenling.bean;

import java.util.List;

/**
 * 动态分组
 */
public class DynamicResult {

    private String title;
    private List<Item> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}
