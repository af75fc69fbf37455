/*
 * Binds the views of EmergencyBroadcastActivity's layout into its fields and wires two date rows
 * to its click handlers. inject looks up each id in source, casts the view to the field's type and
 * assigns it. It must therefore run after the layout is set and before the activity reads any of
 * these fields. reset later nulls the same twelve fields when the views are released.
 */
package com.yl.wenling.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yl.wenling.R;

public class EmergencyBroadcastActivity$$ViewInjector<T extends EmergencyBroadcastActivity>
    implements ButterKnife.Injector<T>
{

    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view = (View)finder.findRequiredView(source, R.id.btn_audio, "field 'mBtnAudio'");
        target.mBtnAudio = (TextView)finder.castView(view, R.id.btn_audio, "field 'mBtnAudio'");
        view = (View)finder.findRequiredView(source, R.id.et_title, "field 'mEtTitle'");
        target.mEtTitle = (EditText)finder.castView(view, R.id.et_title, "field 'mEtTitle'");
        view = (View)finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
        target.mEtContent = (EditText)finder.castView(view, R.id.et_content, "field 'mEtContent'");
        view = (View)finder.findRequiredView(source, R.id.tweet_time_record, "field 'mTvTime'");
        target.mTvTime = (TextView)finder.castView(view, R.id.tweet_time_record, "field 'mTvTime'");
        view = (View)finder.findRequiredView(source, R.id.tweet_img_volume, "field 'mImgVolume'");
        target.mImgVolume = (ImageView)finder.castView(view, R.id.tweet_img_volume, "field 'mImgVolume'");
        view = (View)finder.findRequiredView(source, R.id.startTime, "field 'startTime'");
        target.startTime = (TextView)finder.castView(view, R.id.startTime, "field 'startTime'");
        view = (View)finder.findRequiredView(source, R.id.endTime, "field 'endTime'");
        target.endTime = (TextView)finder.castView(view, R.id.endTime, "field 'endTime'");
        view = (View)finder.findRequiredView(source, R.id.ll_time, "field 'llTime'");
        target.llTime = (LinearLayout)finder.castView(view, R.id.ll_time, "field 'llTime'");
        view = (View)finder.findRequiredView(source, R.id.rb_red, "field 'rbRed'");
        target.rbRed = (RadioButton)finder.castView(view, R.id.rb_red, "field 'rbRed'");
        view = (View)finder.findRequiredView(source, R.id.rd_yellow, "field 'rdYellow'");
        target.rdYellow = (RadioButton)finder.castView(view, R.id.rd_yellow, "field 'rdYellow'");
        view = (View)finder.findRequiredView(source, R.id.rb_blue, "field 'rbBlue'");
        target.rbBlue = (RadioButton)finder.castView(view, R.id.rb_blue, "field 'rbBlue'");
        view = (View)finder.findRequiredView(source, R.id.tweet_layout_record, "field 'mBtnRecord'");
        target.mBtnRecord = (RelativeLayout)finder.castView(view, R.id.tweet_layout_record, "field 'mBtnRecord'");
        // selectStartDate and selectEndDate are looked up only to attach listeners and are stored
        // in no field. Each debouncing listener forwards a tap to the activity's matching handler
        // and drops a second tap that arrives before the first has been handled, so a quick double
        // tap opens the picker only once.
        view = (View)finder.findRequiredView(source, R.id.selectStartDate, "method 'onSelectStartDateClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.onSelectStartDateClicked();
            }

        });
        view = (View)finder.findRequiredView(source, R.id.selectEndDate, "method 'onSelectEndDateClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.onSelectEndDateClicked();
            }

        });
    }

    /**
     * Clears only the view fields that inject assigned. The click listeners set on the two date
     * rows stay attached to those views.
     */
    public void reset(T target)
    {
        target.mBtnAudio = null;
        target.mEtTitle = null;
        target.mEtContent = null;
        target.mTvTime = null;
        target.mImgVolume = null;
        target.startTime = null;
        target.endTime = null;
        target.llTime = null;
        target.rbRed = null;
        target.rdYellow = null;
        target.rbBlue = null;
        target.mBtnRecord = null;
    }
}
