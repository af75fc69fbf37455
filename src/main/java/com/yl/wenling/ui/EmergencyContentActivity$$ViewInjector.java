/*
 * Binds the seven views of EmergencyContentActivity's read-only layout into its fields and clears
 * them again. inject must run after the layout is set and before initWidget reads the fields. Each
 * lookup is required, so a missing id or a wrong view type fails with the quoted field name. reset
 * nulls exactly the fields that inject set.
 */
package com.yl.wenling.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yl.wenling.R;

public class EmergencyContentActivity$$ViewInjector<T extends EmergencyContentActivity>
    implements ButterKnife.Injector<T>
{

    public void inject(ButterKnife.Finder finder, T target, Object source)
    {
        View view = (View)finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = (TextView)finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = (View)finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
        target.mTvContent = (TextView)finder.castView(view, R.id.tv_content, "field 'mTvContent'");
        view = (View)finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
        target.mTvTime = (TextView)finder.castView(view, R.id.tv_time, "field 'mTvTime'");
        view = (View)finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
        target.mTvStatus = (TextView)finder.castView(view, R.id.tv_status, "field 'mTvStatus'");
        // tweet_time_record, tweet_img_volume and tweet_layout_record are the same ids the
        // broadcast screen binds for its clip preview; here they play the stored clip.
        view = (View)finder.findRequiredView(source, R.id.tweet_time_record, "field 'mTvAudioTime'");
        target.mTvAudioTime = (TextView)finder.castView(view, R.id.tweet_time_record, "field 'mTvAudioTime'");
        view = (View)finder.findRequiredView(source, R.id.tweet_img_volume, "field 'mImgAudioVolume'");
        target.mImgAudioVolume = (ImageView)finder.castView(view, R.id.tweet_img_volume, "field 'mImgAudioVolume'");
        view = (View)finder.findRequiredView(source, R.id.tweet_layout_record, "field 'mBtnRecord'");
        target.mBtnRecord = (RelativeLayout)finder.castView(view, R.id.tweet_layout_record, "field 'mBtnRecord'");
    }

    public void reset(T target)
    {
        target.mTvTitle = null;
        target.mTvContent = null;
        target.mTvTime = null;
        target.mTvStatus = null;
        target.mTvAudioTime = null;
        target.mImgAudioVolume = null;
        target.mBtnRecord = null;
    }
}
