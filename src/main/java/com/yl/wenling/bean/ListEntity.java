/*
 * Serializable wrapper around one list; serializing it works only if the list and each element are
 * serializable.
 */
package com.yl.wenling.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 列表数据
 */
public class ListEntity<T> implements Serializable {

    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
