// Stand-in for the Baidu map SDK's SDKInitializer: keeps the application context that the
// stand-in's GeoCoder needs.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    private static Context appContext;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The context given to initialize, or null before it was called. */
    public static Context getContext() {
        return appContext;
    }
}
