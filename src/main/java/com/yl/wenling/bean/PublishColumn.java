/*
 * Serializable pair of a column name and node_code, both settable; unlike Column it carries no id,
 * icons or level.
 */
package com.yl.wenling.bean;

import java.io.Serializable;

/**
 * 可发布栏目
 */
public class PublishColumn implements Serializable {

    private String name;
    private String node_code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNode_code() {
        return node_code;
    }

    public void setNode_code(String node_code) {
        this.node_code = node_code;
    }
}
