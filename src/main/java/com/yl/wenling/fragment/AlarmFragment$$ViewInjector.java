/*
 * Binds AlarmFragment's views found in source by id. It stores six of them in the fragment's
 * fields and attaches debounced click handlers that call the fragment's matching methods. reset
 * clears those six fields again.
 */
package com.yl.wenling.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.yl.wenling.R;
import com.yl.wenling.widget.YLTextViewGroup;

public class AlarmFragment$$ViewInjector<T extends com.yl.wenling.fragment.AlarmFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from source, and the quoted text names the field
    // and method for that error message.
    view = finder.findRequiredView(source, R.id.tv_community, "field 'mTvCommunity' and method 'onTvCommunityClicked'");
    target.mTvCommunity = finder.castView(view, R.id.tv_community, "field 'mTvCommunity'");
    // DebouncingOnClickListener swallows rapid repeated taps, so one burst calls
    // onTvCommunityClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onTvCommunityClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_type, "field 'mTvType' and method 'onTvTypeClicked'");
    target.mTvType = finder.castView(view, R.id.tv_type, "field 'mTvType'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onTvTypeClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_details, "field 'mTvDetails' and method 'onTvDetailsClicked'");
    target.mTvDetails = finder.castView(view, R.id.tv_details, "field 'mTvDetails'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onTvDetailsClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_loc, "field 'mTvLoc' and method 'onTvLocClicked'");
    target.mTvLoc = finder.castView(view, R.id.tv_loc, "field 'mTvLoc'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onTvLocClicked();
        }
      });
    // The media grid and the floating menu get fields only, with no click handler.
    view = finder.findRequiredView(source, R.id.rv_media, "field 'mRvMedia'");
    target.mRvMedia = finder.castView(view, R.id.rv_media, "field 'mRvMedia'");
    view = finder.findRequiredView(source, R.id.fab_menu, "field 'mFabMenu'");
    target.mFabMenu = finder.castView(view, R.id.fab_menu, "field 'mFabMenu'");
    // The three floating buttons get handlers but no field, so reset has nothing of theirs to
    // clear.
    view = finder.findRequiredView(source, R.id.fab_image, "method 'onFabImageClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onFabImageClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.fab_video, "method 'onFabVideoClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onFabVideoClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.fab_audio, "method 'onFabAudioClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onFabAudioClicked();
        }
      });
  }

  /**
   * Only the field references are nulled; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.mTvCommunity = null;
    target.mTvType = null;
    target.mTvDetails = null;
    target.mTvLoc = null;
    target.mRvMedia = null;
    target.mFabMenu = null;
  }
}
