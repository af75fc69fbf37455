/*
 * Keeps app-wide string settings in a private preferences file behind one shared instance, which
 * is created lazily on the first call. get returns null for a key that was never set, and set
 * writes in the background with apply.
 */
package com.yl.wenling;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用程序配置：键值保存在 SharedPreferences
 */
public class AppConfig {

    private static AppConfig appConfig;

    private SharedPreferences mPreferences;

    public static AppConfig getAppConfig(Context context) {
        if (appConfig == null) {
            appConfig = new AppConfig();
            appConfig.mPreferences = context.getApplicationContext()
                    .getSharedPreferences("app_config", Context.MODE_PRIVATE);
        }
        return appConfig;
    }

    public String get(String key) {
        return mPreferences.getString(key, null);
    }

    public void set(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
