/*
 * Application object that, on start, stores itself as the shared instance, initializes the Baidu
 * map SDK and restores the logged-in user from JSON kept in the app_context preferences.
 * saveLoginInfo keeps the user in memory and writes the user and token to those preferences.
 * saveRegionInfo edits that user and saves it again with the token already stored. The two column
 * lists are held only in memory and are lost when the process ends. Every static helper reaches
 * the preferences or the toast through instance, so they work only after onCreate has run.
 */
package com.yl.wenling;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.yl.wenling.bean.Column;
import com.yl.wenling.bean.User;

import java.util.List;

/**
 * 全局应用程序类：保存登录用户、令牌与栏目
 */
public class AppContext extends Application {

    private static final String PREF_NAME = "app_context";
    private static final String KEY_USER = "login_user";
    private static final String KEY_TOKEN = "login_token";
    private static final String KEY_FIRST_START = "KEY_FIRST_START";

    private static AppContext instance;

    private User loginUser;
    private List<Column> userColumnList;
    private List<Column> otherColumnList;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SDKInitializer.initialize(this);
        // With nothing saved, getString gives null and Gson returns null for null input, so
        // loginUser stays null until a login.
        loginUser = new Gson().fromJson(getPreferences().getString(KEY_USER, null), User.class);
    }

    public static AppContext getInstance() {
        return instance;
    }

    private static SharedPreferences getPreferences() {
        return instance.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the user and the token of a login, also across a restart.
     */
    public void saveLoginInfo(User user, String token) {
        loginUser = user;
        getPreferences().edit().putString(KEY_USER, new Gson().toJson(user))
                .putString(KEY_TOKEN, token).apply();
    }

    public User getLoginUser() {
        return loginUser;
    }

    public String getLoginUserToken() {
        // An empty string, not null, when no token has been saved.
        return getPreferences().getString(KEY_TOKEN, "");
    }

    public String getUserRegionId() {
        // An empty string when nobody is logged in.
        return loginUser == null ? "" : loginUser.getRegionId();
    }

    public void saveRegionInfo(String regionId, String regionName) {
        loginUser.setRegionId(regionId);
        loginUser.setRegionName(regionName);
        // Saves again with the token already stored, so only the user's JSON changes.
        saveLoginInfo(loginUser, getLoginUserToken());
    }

    public List<Column> getUserColumnList() {
        return userColumnList;
    }

    public void setUserColumnList(List<Column> list) {
        userColumnList = list;
    }

    public List<Column> getOtherColumnList() {
        return otherColumnList;
    }

    public void setOtherColumnList(List<Column> list) {
        otherColumnList = list;
    }

    public static boolean get(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static boolean isFirstStart() {
        // Reads true until setFirstStart(false) has been stored.
        return get(KEY_FIRST_START, true);
    }

    public static void setFirstStart(boolean first) {
        getPreferences().edit().putBoolean(KEY_FIRST_START, first).apply();
    }

    public static void showToast(String msg) {
        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
    }
}
