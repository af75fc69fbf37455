/*
 * Caches one Serializable object per key as a file named by the key in the app's internal cache
 * directory. saveObject writes the object and reports success as a boolean; readObject returns it
 * or null.
 */
package com.yl.wenling.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象缓存：以键为文件名序列化保存在内部缓存目录
 */
public class CacheManager {

    public static boolean saveObject(Context context, Serializable ser, String key) {
        try (ObjectOutputStream out = new ObjectOutputStream(
                new FileOutputStream(new File(context.getCacheDir(), key)))) {
            out.writeObject(ser);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static Serializable readObject(Context context, String key) {
        File file = new File(context.getCacheDir(), key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (Serializable) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
