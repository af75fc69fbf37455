/*
 * Opens the download page of an app described by the Apply entity passed in the Intent and shows
 * it in a web view. initBundle reads the entity and sets the title and loadUrl; initWidget relies
 * on this having run first. initWidget then picks one of three states: with no network it shows
 * NETWORK_ERROR, with an empty or non-http URL it shows LOAD_FAILED, and otherwise it hides the
 * overlay and loads the page. The back key steps back through the web history while any remains.
 */
package com.yl.wenling.ui;

import android.view.KeyEvent;
import android.view.View;

import butterknife.InjectView;

import com.yl.wenling.R;
import com.yl.wenling.base.BaseActivity;
import com.yl.wenling.bean.Apply;
import com.yl.wenling.ui.empty.EmptyLayout;
import com.yl.wenling.util.StringUtils;
import com.yl.wenling.util.TDevice;
import com.yl.wenling.widget.webview.UIWebView;

public class ApplyActivity extends BaseActivity {

    /**
     * Empty by default, so a missing entity ends in LOAD_FAILED without a separate null check.
     */
    private String loadUrl = "";
    @InjectView(R.id.webView)
    UIWebView mUIWebView;
    @InjectView(R.id.error_layout)
    EmptyLayout mEmptyLayout;

    private Apply apply;

    @Override
    protected int getContentView() {
        return R.layout.fragment_tab_shop;
    }

    @Override
    protected void initBundle() {
        super.initBundle();
        apply = (Apply)getIntent().getSerializableExtra("INTENT_ENTITY");
        if(apply != null){
            setActionBarTitle(apply.getName());
            loadUrl = apply.getAppDownUrl();
        }
    }

    @Override
    protected int getActionBarTitle() {
        return 0;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initWidget() {
        // 设置按键监听
        mUIWebView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Consumes back presses only while the page has history; returning false lets the
                // activity handle back itself.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                        && mUIWebView.canGoBack()) {
                    mUIWebView.goBack(); // goBack()表示返回WebView的上一页面
                    handled = true;
                }
                return handled;
            }
        });
        if (TDevice.isNetworkAvailable(ApplyActivity.this)) {
            if (!StringUtils.isEmpty(loadUrl) && loadUrl.startsWith("http")) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mUIWebView.loadUrl(loadUrl);
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
            }
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }
}
