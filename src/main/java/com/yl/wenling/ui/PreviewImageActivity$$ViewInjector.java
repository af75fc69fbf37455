/*
 * Binds the preview screen's views. It looks up the index label and the pager by id and casts them
 * into the activity's fields. It also wires a debounced click on the dismiss view to the
 * activity's back method, and reset clears the two fields.
 */
package com.yl.wenling.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yl.wenling.R;

public class PreviewImageActivity$$ViewInjector<T extends PreviewImageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_index, "field 'mTvIndex'");
    target.mTvIndex = finder.castView(view, R.id.tv_index, "field 'mTvIndex'");
    view = finder.findRequiredView(source, R.id.vp, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.iv_dis, "method 'back'");
    // Debouncing drops rapid repeat taps, so a double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void reset(T target) {
    target.mTvIndex = null;
    target.mViewPager = null;
  }
}
