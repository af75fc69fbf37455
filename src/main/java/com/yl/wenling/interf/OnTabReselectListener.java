/*
 * Listener with a single no-argument callback for a tab being selected again.
 */
package com.yl.wenling.interf;

public interface OnTabReselectListener {
    void onTabReselect();
}
