/*
 * Empties the app's internal cache directory, where CacheManager and JsonCacheManager both keep
 * their files.
 */
package com.yl.wenling.cache;

import android.content.Context;

import com.yl.wenling.util.FileUtils;

/**
 * 清除缓存
 */
public class DataCleanManager {

    /**
     * 清除本应用内部缓存
     */
    public static void cleanInternalCache(Context context) {
        FileUtils.deleteDir(context.getCacheDir());
    }
}
