/*
 * Binds MapActivity's map and location-text fields from the source and routes clicks on iv_my_loc
 * to onMIvMyLocClicked. reset clears only the two fields; the click listener stays on the view.
 */
package com.yl.wenling.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.yl.wenling.R;
import com.yl.wenling.widget.YLTextViewGroup;

public class MapActivity$$ViewInjector<T extends MapActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.tv_loc, "field 'mTvLoc'");
    target.mTvLoc = finder.castView(view, R.id.tv_loc, "field 'mTvLoc'");
    view = finder.findRequiredView(source, R.id.iv_my_loc, "method 'onMIvMyLocClicked'");
    // The debouncing listener ignores further clicks until the current one has been handled, so
    // rapid taps call onMIvMyLocClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onMIvMyLocClicked();
      }
    });
  }

  @Override public void reset(T target) {
    target.mMapView = null;
    target.mTvLoc = null;
  }
}
