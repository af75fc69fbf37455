/*
 * Setup contract for fragments: initView works on a given root view, initData fills in data.
 */
package com.yl.wenling.interf;

import android.view.View;

public interface BaseFragmentInterface {

    void initView(View view);

    void initData();
}
