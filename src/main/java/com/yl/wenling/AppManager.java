/*
 * Records activities on a static stack in the order they are added, behind one shared instance
 * that is created when the class loads.
 */
package com.yl.wenling;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用程序Activity管理类
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance = new AppManager();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }
}
