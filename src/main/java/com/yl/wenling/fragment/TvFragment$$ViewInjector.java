/*
 * Binds TvFragment's two thumbnail image views into its fields and wires its two play buttons to
 * onIvPlay1Clicked and onIvPlay2Clicked; every lookup goes through findRequiredView, so a missing
 * id fails injection.
 */
package com.yl.wenling.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yl.wenling.R;
import com.yl.wenling.widget.RatioImageView;

public class TvFragment$$ViewInjector<T extends TvFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_thumbnail1, "field 'mIvThumbnail1'");
    target.mIvThumbnail1 = finder.castView(view, R.id.iv_thumbnail1, "field 'mIvThumbnail1'");
    view = finder.findRequiredView(source, R.id.iv_thumbnail2, "field 'mIvThumbnail2'");
    target.mIvThumbnail2 = finder.castView(view, R.id.iv_thumbnail2, "field 'mIvThumbnail2'");
    view = finder.findRequiredView(source, R.id.iv_play1, "method 'onIvPlay1Clicked'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a rapid double tap starts playback once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onIvPlay1Clicked();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_play2, "method 'onIvPlay2Clicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onIvPlay2Clicked();
      }
    });
  }

  /**
   * Only the two fields are cleared; the play buttons keep their listeners, which still refer to
   * the target.
   */
  @Override public void reset(T target) {
    target.mIvThumbnail1 = null;
    target.mIvThumbnail2 = null;
  }
}
