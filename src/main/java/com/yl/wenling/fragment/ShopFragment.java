/*
 * Shows one fixed web page in a tab, with an empty-state layout covering the page when it cannot
 * load. initWidget first routes the back key into the web view's history, then picks a state: with
 * no network the layout shows a network error, with an empty or non-http URL it shows load
 * failure, and otherwise it is hidden and the page is loaded. initData does nothing.
 */
package com.yl.wenling.fragment;

import android.view.KeyEvent;
import android.view.View;

import butterknife.InjectView;

import com.yl.wenling.R;
import com.yl.wenling.base.BaseFragment;
import com.yl.wenling.ui.empty.EmptyLayout;
import com.yl.wenling.util.StringUtils;
import com.yl.wenling.util.TDevice;
import com.yl.wenling.widget.webview.UIWebView;

public class ShopFragment extends BaseFragment {

    @InjectView(R.id.webView)
    UIWebView mUIWebView;

    @InjectView(R.id.error_layout)
    EmptyLayout mEmptyLayout;
    private String loadUrl = "http://shop.example/";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_shop;
    }

    @Override
    public void initWidget(View parentView) {
        // Back on key-down steps one page back while history exists; with no history, or on
        // key-up, false is returned so the key reaches the activity and can leave the page.
        mUIWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (mUIWebView.canGoBack()) {
                                mUIWebView.goBack();
                                handled = true;
                            }
                            break;
                    }
                }
                return handled;
            }
        });
        if (TDevice.isNetworkAvailable(getActivity())) {
            if (StringUtils.isEmpty(loadUrl) || !loadUrl.startsWith("http")) {
                mEmptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mUIWebView.loadUrl(loadUrl);
            }
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    @Override
    public void initData() {
    }

}
