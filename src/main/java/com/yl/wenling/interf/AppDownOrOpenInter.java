/*
 * Callback for a click that opens or downloads an app, given its name, icon URL and package.
 */
package com.yl.wenling.interf;

public interface AppDownOrOpenInter {
    void onAppDownOrOpenClick(boolean isOpen,String appName,String appIconURL, final String APP_PACKAGE);
}
