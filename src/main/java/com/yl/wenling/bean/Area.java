/*
 * Name and code pair for a region; code has a getter but no setter.
 */
package com.yl.wenling.bean;

/**
 * 区域
 */
public class Area {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }
}
