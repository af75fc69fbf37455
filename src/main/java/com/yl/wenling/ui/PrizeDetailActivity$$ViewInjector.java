/*
 * Binds the prize-quiz screen's list view and empty layout by id into the activity's fields,
 * through findRequiredView, which rejects a missing view; reset nulls both so the activity drops
 * its view references.
 */
package com.yl.wenling.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.yl.wenling.R;
import com.yl.wenling.ui.empty.EmptyLayout;

public class PrizeDetailActivity$$ViewInjector<T extends PrizeDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.error_layout, "field 'mEmptyLayout'");
  }

  @Override public void reset(T target) {
    target.mListView = null;
    target.mEmptyLayout = null;
  }
}
