/*
 * Serializable pair of a name and an appDownUrl string for one application entry, both readable
 * and writable.
 */
package com.yl.wenling.bean;

import java.io.Serializable;

/**
 * 应用
 */
public class Apply implements Serializable {

    private String name;
    private String appDownUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppDownUrl() {
        return appDownUrl;
    }

    public void setAppDownUrl(String appDownUrl) {
        this.appDownUrl = appDownUrl;
    }
}
