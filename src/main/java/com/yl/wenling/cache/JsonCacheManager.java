/*
 * Stores lists as JSON text in key.json in the cache directory, so a key never clashes with a
 * CacheManager file of the same name.
 */
package com.yl.wenling.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yl.wenling.util.FileUtils;

import java.io.File;
import java.util.List;

/**
 * 列表缓存：以 JSON 文件保存在内部缓存目录
 */
public class JsonCacheManager {

    public static void saveToJson(Context context, String key, List<?> list) {
        FileUtils.writeString(new File(context.getCacheDir(), key + ".json"), new Gson().toJson(list));
    }

    /**
     * Null when nothing is cached under the key or no item class is given.
     */
    public static <T> List<T> readListJson(Context context, String key, Class<T> cls) {
        File file = new File(context.getCacheDir(), key + ".json");
        if (cls == null || !file.exists()) {
            return null;
        }
        // The parameterized List type makes Gson build objects of cls; with plain List.class the
        // items would come back as generic maps.
        return new Gson().fromJson(FileUtils.readString(file),
                TypeToken.getParameterized(List.class, cls).getType());
    }
}
