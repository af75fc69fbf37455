/*
 * Subclasses supply only the layout and override the empty hooks they need. onCreate calls the
 * hooks in a fixed order, so injected views exist by initWidget and extras are read before
 * initData. The class also answers DialogControl with one progress dialog, created on first use,
 * kept for the screen's life and not closed by the back key.
 */
package com.yl.wenling.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.yl.wenling.dialog.DialogControl;

/**
 * 界面基类: window, layout, injected views, action bar, intent extras, widgets, then data
 */
public abstract class BaseActivity extends AppCompatActivity implements DialogControl {

    protected Context mContext;
    protected Activity mActivity;
    private ProgressDialog mWaitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // initWindow runs before setContentView, since window features must be requested before
        // the content is set.
        initWindow();
        setContentView(getContentView());
        // Injection needs the content view to be in place, so it follows setContentView.
        ButterKnife.inject(this);
        initActionBar();
        initBundle();
        initWidget();
        initData();
    }

    protected abstract int getContentView();

    protected void initWindow() {
    }

    protected void initBundle() {
    }

    protected void initWidget() {
    }

    protected void initData() {
    }

    /**
     * String resource of the title; 0 keeps the title that the screen sets itself.
     */
    protected int getActionBarTitle() {
        return 0;
    }

    protected boolean hasBackButton() {
        return false;
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Without an action bar, the title and back-button settings are skipped.
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(hasBackButton());
        // getActionBarTitle is called twice, so an override should return the same value each
        // time.
        if (getActionBarTitle() != 0) {
            actionBar.setTitle(getActionBarTitle());
        }
    }

    protected void setActionBarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public ProgressDialog showWaitDialog() {
        // Shows the default loading text.
        return showWaitDialog("加载中...");
    }

    @Override
    public ProgressDialog showWaitDialog(int resid) {
        return showWaitDialog(getString(resid));
    }

    @Override
    public ProgressDialog showWaitDialog(String message) {
        // The dialog is created once and reused, so later calls only change the message.
        if (mWaitDialog == null) {
            mWaitDialog = new ProgressDialog(this);
            mWaitDialog.setCancelable(false);
        }
        mWaitDialog.setMessage(message);
        mWaitDialog.show();
        return mWaitDialog;
    }

    @Override
    public void hideWaitDialog() {
        // Does nothing if the dialog was never created or is not showing.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }
}
