/*
 * Binds MainActivity's view fields to views found in a source. inject looks up each required id,
 * casts the view to the field's declared type and stores it on the target. reset nulls the same
 * four fields, so the target stops holding the views.
 */
package com.yl.wenling.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yl.wenling.R;
import com.yl.wenling.widget.MyFragmentTabHost;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is absent. A layout that lacks
    // any of these four ids therefore stops injection at that point.
    view = finder.findRequiredView(source, android.R.id.tabhost, "field 'mTabHost'");
    target.mTabHost = finder.castView(view, android.R.id.tabhost, "field 'mTabHost'");
    view = finder.findRequiredView(source, R.id.chosearea, "field 'chosearea'");
    target.chosearea = finder.castView(view, R.id.chosearea, "field 'chosearea'");
    view = finder.findRequiredView(source, R.id.img_expand_more, "field 'imgExpandMore'");
    target.imgExpandMore = finder.castView(view, R.id.img_expand_more, "field 'imgExpandMore'");
    view = finder.findRequiredView(source, R.id.ll_choice_region, "field 'llChoiceRegion'");
    target.llChoiceRegion = finder.castView(view, R.id.ll_choice_region, "field 'llChoiceRegion'");
  }

  @Override public void reset(T target) {
    target.mTabHost = null;
    target.chosearea = null;
    target.imgExpandMore = null;
    target.llChoiceRegion = null;
  }
}
