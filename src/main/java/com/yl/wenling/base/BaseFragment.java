/*
 * Base for fragments that builds the view in a fixed order: inflate the layout from getLayoutId,
 * bind ButterKnife fields, then call initBundle, initWidget and initData, each a no-op unless
 * overridden.
 */
package com.yl.wenling.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 碎片基类: layout, injected views, arguments, widgets, then data
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected View mRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view to the container itself.
        mRoot = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.inject(this, mRoot);
        // getArguments() is null when no arguments were set, so an override of initBundle must
        // accept a null bundle.
        initBundle(getArguments());
        initWidget(mRoot);
        initData();
        return mRoot;
    }

    protected abstract int getLayoutId();

    protected void initBundle(Bundle bundle) {
    }

    protected void initWidget(View root) {
    }

    protected void initData() {
    }
}
