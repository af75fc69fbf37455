/*
 * Lazily created shared instance. getInstance is synchronized, so concurrent first calls still
 * create only one object.
 */
package com.yl.wenling.util;

/**
 * 字典数据管理: one shared instance
 */
public class DictDataManager {

    private static DictDataManager instance;

    private DictDataManager() {
    }

    public static synchronized DictDataManager getInstance() {
        if (instance == null) {
            instance = new DictDataManager();
        }
        return instance;
    }
}
