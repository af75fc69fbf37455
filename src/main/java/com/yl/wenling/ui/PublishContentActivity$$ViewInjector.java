/*
 * Binds the publish screen's picture and video RecyclerViews and its title and content inputs by
 * id into the activity's fields. It registers no click handlers, since the activity takes its
 * actions from the options menu and adapter callbacks. reset nulls all four fields so the activity
 * no longer holds the views.
 */
package com.yl.wenling.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.yl.wenling.R;

public class PublishContentActivity$$ViewInjector<T extends PublishContentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.picView, "field 'mPictureRVView'");
    target.mPictureRVView = finder.castView(view, R.id.picView, "field 'mPictureRVView'");
    view = finder.findRequiredView(source, R.id.videoView, "field 'mVideoRVView'");
    target.mVideoRVView = finder.castView(view, R.id.videoView, "field 'mVideoRVView'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'mEtTitle'");
    target.mEtTitle = finder.castView(view, R.id.et_title, "field 'mEtTitle'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = finder.castView(view, R.id.et_content, "field 'mEtContent'");
  }

  @Override public void reset(T target) {
    target.mPictureRVView = null;
    target.mVideoRVView = null;
    target.mEtTitle = null;
    target.mEtContent = null;
  }
}
