/*
 * Binds the thumbnail and delete views of a MediaVideoAdapter holder by id, and reset clears both
 * fields.
 */
package com.yl.wenling.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.yl.wenling.R;

public class MediaVideoAdapter$ViewHolder$$ViewInjector<T extends MediaVideoAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_thumbnail, "field 'mIvThumbnail'");
    // castView reports the quoted field name if the view found under that id is not an ImageView.
    target.mIvThumbnail = (ImageView) finder.castView(view, R.id.iv_thumbnail, "field 'mIvThumbnail'");
    view = (View) finder.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete'");
    target.mIvDelete = (ImageView) finder.castView(view, R.id.iv_delete, "field 'mIvDelete'");
  }

  @Override public void reset(T target) {
    target.mIvThumbnail = null;
    target.mIvDelete = null;
  }
}
