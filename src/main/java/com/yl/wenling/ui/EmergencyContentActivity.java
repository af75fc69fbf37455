/*
 * Shows one submitted emergency broadcast, passed in as a serialized Emergency, and can play its
 * clip from the server. initBundle reads the entity before initWidget fills the title, content,
 * status and time views from it. playAudio builds the player lazily, and onDestroy stops it.
 */
package com.yl.wenling.ui;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.yl.wenling.R;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.base.BaseActivity;
import com.yl.wenling.bean.Emergency;
import com.yl.wenling.util.StringUtils;
import com.yl.wenling.widget.audio.AudioPlayUtil;

public class EmergencyContentActivity extends BaseActivity {


    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.tv_content)
    TextView mTvContent;
    @InjectView(R.id.tv_time)
    TextView mTvTime;
    @InjectView(R.id.tv_status)
    TextView mTvStatus;
    @InjectView(R.id.tweet_time_record)
    TextView mTvAudioTime;
    @InjectView(R.id.tweet_img_volume)
    ImageView mImgAudioVolume;
    @InjectView(R.id.tweet_layout_record)
    RelativeLayout mBtnRecord;

    private Emergency mEmergency;
    private AnimationDrawable drawable;
    private AudioPlayUtil ap;
    private String audioPath = "";

    @Override
    protected void initBundle() {
        super.initBundle();
        // Null when the extra is missing; initWidget then leaves the layout's default text and
        // attaches no play listener.
        mEmergency = (Emergency) getIntent().getSerializableExtra("INTENT_ENTITY");
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.emergency_broadcast;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_emergency_content;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    private void playAudio() {
        if (ap == null) {
            ap = new AudioPlayUtil();
            ap.setOnPlayListener(new AudioPlayUtil.OnPlayListener() {
                @Override
                public void stopPlay() {
                    drawable.stop();
                    mImgAudioVolume.setBackgroundDrawable(drawable.getFrame(0));
                }

                @Override
                public void starPlay() {
                    mImgAudioVolume.setBackgroundDrawable(drawable);
                    drawable.start();
                }
            });
        }
        // The entity's audio value is appended to HTTP_FULL_HOST to form the address that is
        // played.
        ap.startPlay(OKHttpApi.HTTP_FULL_HOST + audioPath, mTvAudioTime);
    }

    @Override
    protected void onDestroy() {
        // A clip still playing stops with the screen.
        if (ap != null) {
            ap.stop();
        }
        super.onDestroy();
    }

    @Override
    public void initWidget() {
        drawable = (AnimationDrawable) mImgAudioVolume.getBackground();

        if (null != mEmergency) {
            mTvTitle.setText(mEmergency.getTitle());
            mTvContent.setText(mEmergency.getContents());
            // When StringUtils.isEmpty reports the review message empty, it becomes "", so the
            // status text shows the status alone. Otherwise the message follows the status
            // directly, with no separator.
            String msg = mEmergency.getReview_msg();
            if (StringUtils.isEmpty(msg)) {
                msg = "";
            }
            mTvStatus.setText(mEmergency.getStatus() + msg);
            mTvTime.setText(mEmergency.getOperate_time());
            audioPath = mEmergency.getAudio();
            // With no clip the play button is hidden. Its listener is still attached below, but
            // the button cannot be tapped while it is gone.
            if (StringUtils.isEmpty(audioPath)) {
                mBtnRecord.setVisibility(View.GONE);
            }
            mBtnRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playAudio();
                }
            });
        }
    }
}
