/*
 * Content of one column node: its Item entries plus its SubColumn children; nodelists has a getter
 * only.
 */
package com.yl.wenling.bean;

import java.util.List;

/**
 * 栏目内容
 */
public class NodeResult {

    private List<Item> items;
    private List<SubColumn> nodelists;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public List<SubColumn> getNodelists() {
        return nodelists;
    }
}
