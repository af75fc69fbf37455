/*
 * Version data with an int versionCode and versionName, updateLog and downloadUrl strings; nothing
 * here writes them, and versionCode reads 0 when never set.
 */
package com.yl.wenling.bean;

/**
 * 版本更新
 */
public class Update {

    private int versionCode;
    private String versionName;
    private String updateLog;
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
