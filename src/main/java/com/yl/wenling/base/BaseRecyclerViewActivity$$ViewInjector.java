/*
 * Binds the seven views that BaseRecyclerViewActivity declares with @InjectView: each is looked up
 * by id in the given source through ButterKnife's Finder and cast to its field's type, and reset
 * nulls the same seven fields so the target stops holding views. Every lookup is required, so
 * inject can only succeed once the layout containing all seven ids is in place.
 */
package com.yl.wenling.base;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yl.wenling.R;
import com.yl.wenling.ui.empty.EmptyLayout;
import com.yl.wenling.widget.RecyclerRefreshLayout;

public class BaseRecyclerViewActivity$$ViewInjector<T extends BaseRecyclerViewActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the Java field, so a missing id or a view of the wrong type
        // is reported against the field rather than only the id.
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
        target.mRefreshLayout = (RecyclerRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
        target.mErrorLayout = (EmptyLayout) finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
        view = finder.findRequiredView(source, R.id.rl_actionbar, "field 'mRlActionbar'");
        target.mRlActionbar = (RelativeLayout) finder.castView(view, R.id.rl_actionbar, "field 'mRlActionbar'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
        target.mIvBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'mIvBack'");
        view = finder.findRequiredView(source, R.id.tv_menu, "field 'mTvMenu'");
        target.mTvMenu = (TextView) finder.castView(view, R.id.tv_menu, "field 'mTvMenu'");
    }

    @Override
    public void reset(T target) {
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mErrorLayout = null;
        target.mRlActionbar = null;
        target.mToolbar = null;
        target.mIvBack = null;
        target.mTvMenu = null;
    }

}
