/*
 * Fills the six annotated view fields of a MediaAudioAdapter holder from the row view by id.
 * ButterKnife.inject in the holder's constructor runs inject, and reset clears the same fields.
 */
package com.yl.wenling.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.yl.wenling.R;
import com.yl.wenling.widget.SquareRelativityLayout;

public class MediaAudioAdapter$ViewHolder$$ViewInjector<T extends MediaAudioAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Views are found and cast one by one; findRequiredView fails when an id is missing from the
   * layout, and the quoted field name labels that error, as it also does in castView when the view
   * has the wrong type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rl_add, "field 'mRlAdd'");
    target.mRlAdd = (LinearLayout) finder.castView(view, R.id.rl_add, "field 'mRlAdd'");
    view = (View) finder.findRequiredView(source, R.id.sl_add, "field 'mSlAdd'");
    target.mSlAdd = (SquareRelativityLayout) finder.castView(view, R.id.sl_add, "field 'mSlAdd'");
    view = (View) finder.findRequiredView(source, R.id.iv_add, "field 'mIvAdd'");
    target.mIvAdd = (ImageView) finder.castView(view, R.id.iv_add, "field 'mIvAdd'");
    view = (View) finder.findRequiredView(source, R.id.iv_volume, "field 'mIvVolume'");
    target.mIvVolume = (ImageView) finder.castView(view, R.id.iv_volume, "field 'mIvVolume'");
    view = (View) finder.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete'");
    target.mIvDelete = (ImageView) finder.castView(view, R.id.iv_delete, "field 'mIvDelete'");
    view = (View) finder.findRequiredView(source, R.id.rl_volume, "field 'mRlVolume'");
    target.mRlVolume = (RelativeLayout) finder.castView(view, R.id.rl_volume, "field 'mRlVolume'");
  }

  /**
   * Nulls every injected field so the holder no longer refers to its views.
   */
  @Override public void reset(T target) {
    target.mRlAdd = null;
    target.mSlAdd = null;
    target.mIvAdd = null;
    target.mIvVolume = null;
    target.mIvDelete = null;
    target.mRlVolume = null;
  }
}
