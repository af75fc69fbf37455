/*
 * Binds a ShopFragment's views from its layout: inject finds the web view and the error layout by
 * id, fails with the quoted field name if either is absent, and casts each into the target's
 * field.
 */
package com.yl.wenling.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.yl.wenling.R;
import com.yl.wenling.ui.empty.EmptyLayout;
import com.yl.wenling.widget.webview.UIWebView;

public class ShopFragment$$ViewInjector<T extends ShopFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mUIWebView'");
    target.mUIWebView = finder.castView(view, R.id.webView, "field 'mUIWebView'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.error_layout, "field 'mEmptyLayout'");
  }

  /**
   * Clears both fields set by inject, leaving the target holding no views.
   */
  @Override public void reset(T target) {
    target.mUIWebView = null;
    target.mEmptyLayout = null;
  }
}
