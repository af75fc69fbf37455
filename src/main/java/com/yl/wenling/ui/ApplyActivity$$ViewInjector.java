/*
 * Binds ApplyActivity's web view and its empty/error overlay from their resource ids, and reset
 * releases both. Each lookup is required, so a layout lacking webView or error_layout fails during
 * inject rather than later.
 */
package com.yl.wenling.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.yl.wenling.R;
import com.yl.wenling.ui.empty.EmptyLayout;
import com.yl.wenling.widget.webview.UIWebView;

public class ApplyActivity$$ViewInjector<T extends ApplyActivity>
    implements ButterKnife.Injector<T>
{
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.mUIWebView = ((UIWebView)finder.castView((View)finder.findRequiredView(source, R.id.webView, "field 'mUIWebView'"), R.id.webView, "field 'mUIWebView'"));
    target.mEmptyLayout = ((EmptyLayout)finder.castView((View)finder.findRequiredView(source, R.id.error_layout, "field 'mEmptyLayout'"), R.id.error_layout, "field 'mEmptyLayout'"));
  }

  public void reset(T target)
  {
    target.mUIWebView = null;
    target.mEmptyLayout = null;
  }
}
