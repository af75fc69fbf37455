/*
 * Serializable column record with id, name, icons, node_code, node_level and is_fav, all strings.
 * ColumnManagerListActivity moves these between two lists and sends their ids to the server joined
 * by commas.
 */
package com.yl.wenling.bean;

import java.io.Serializable;

/**
 * 栏目
 */
public class Column implements Serializable {

    private String id;
    private String name;
    private String icons;
    private String node_code;
    private String node_level;
    /**
     * is_fav is a String with a getter only, so callers compare its text rather than test a
     * boolean.
     */
    private String is_fav;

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

    public String getIcons() {
        return icons;
    }

    public void setIcons(String icons) {
        this.icons = icons;
    }

    public String getNode_code() {
        return node_code;
    }

    public void setNode_code(String node_code) {
        this.node_code = node_code;
    }

    public String getNode_level() {
        return node_level;
    }

    public void setNode_level(String node_level) {
        this.node_level = node_level;
    }

    public String getIs_fav() {
        return is_fav;
    }
}
