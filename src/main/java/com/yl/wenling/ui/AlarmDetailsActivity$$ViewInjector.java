/*
 * Binds the ten view fields of AlarmDetailsActivity to views found by resource id in a source, and
 * clears them again. inject looks up each id with findRequiredView, which throws with the quoted
 * field description if the view is absent. castView then converts the result to the field's
 * declared type. reset nulls the same fields so the target no longer holds its views. Both methods
 * must stay in step with the activity's @InjectView fields.
 */
package com.yl.wenling.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yl.wenling.R;
import com.yl.wenling.widget.YLTextViewGroup;

public class AlarmDetailsActivity$$ViewInjector<T extends AlarmDetailsActivity>
    implements ButterKnife.Injector<T>
{
  /**
   * The quoted string is only a label for the error message; source is whatever view or activity
   * the finder searches.
   */
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.mTvDetails = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_details, "field 'mTvDetails'"), R.id.tv_details, "field 'mTvDetails'"));
    target.mTvAName = ((YLTextViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.tv_a_name, "field 'mTvAName'"), R.id.tv_a_name, "field 'mTvAName'"));
    target.mTvType = ((YLTextViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'"), R.id.tv_type, "field 'mTvType'"));
    target.mTvCommunity = ((YLTextViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.tv_community, "field 'mTvCommunity'"), R.id.tv_community, "field 'mTvCommunity'"));
    target.mTvAddress = ((YLTextViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'"), R.id.tv_address, "field 'mTvAddress'"));
    target.mTvATime = ((YLTextViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.tv_a_time, "field 'mTvATime'"), R.id.tv_a_time, "field 'mTvATime'"));
    target.mTvHName = ((YLTextViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.tv_h_name, "field 'mTvHName'"), R.id.tv_h_name, "field 'mTvHName'"));
    target.mTvHTime = ((YLTextViewGroup)finder.castView((View)finder.findRequiredView(source, R.id.tv_h_time, "field 'mTvHTime'"), R.id.tv_h_time, "field 'mTvHTime'"));
    target.mLlHInfo = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_h_info, "field 'mLlHInfo'"), R.id.ll_h_info, "field 'mLlHInfo'"));
    target.mRvDetails = ((RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.rv_details, "field 'mRvDetails'"), R.id.rv_details, "field 'mRvDetails'"));
  }

  /**
   * Clears exactly the fields inject assigned, so any new binding has to be added to both methods.
   */
  public void reset(T target)
  {
    target.mTvDetails = null;
    target.mTvAName = null;
    target.mTvType = null;
    target.mTvCommunity = null;
    target.mTvAddress = null;
    target.mTvATime = null;
    target.mTvHName = null;
    target.mTvHTime = null;
    target.mLlHInfo = null;
    target.mRvDetails = null;
  }
}
