/*
 * Turns press-and-hold on one button into a recording. onTouch starts and stops the clip, and
 * AudioUtils reports back through duration, onSuccess and onFail. mIsRecording is the state they
 * share: it blocks a second start, lets only a running clip be stopped, filters late time updates
 * and tells onDismiss whether an unfinished file must go. The view is built once in the
 * constructor and reset to idle on each show(). AudioUtils is created on the first press and
 * dropped on dismiss, so every opening after a dismiss gets a fresh one.
 */
package com.yl.wenling.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yl.wenling.R;
import com.yl.wenling.util.AudioUtils;

import java.io.File;

/**
 * Records one audio clip for the alarm form: hold the button to record, release to finish.
 * Recording is done by AudioUtils, which refuses clips under 2 s with a toast. A finished clip
 * reaches OnCompletedListener.recordCompleted as a LocalMedia of type audio (path, duration in
 * seconds) and the dialog closes. Closing the dialog while recording drops the clip.
 */
public class RecordDialog extends Dialog implements View.OnTouchListener, AudioUtils.OnRecordListener,
        DialogInterface.OnDismissListener {

    public interface OnCompletedListener {
        void recordCompleted(LocalMedia media);
    }

    /**
     * Used for building views, resolving colours and dimensions, choosing the file folder and
     * creating AudioUtils.
     */
    private final Activity mActivity;
    private OnCompletedListener mOnCompletedListener;
    private AudioUtils mAudioUtils;
    private TextView mTvTime;
    private TextView mBtnRecord;
    /**
     * Path of the current clip; set on each press and read by onSuccess and by the deletes in
     * stopRecord and onDismiss.
     */
    private String mPath;
    private boolean mIsRecording;

    public RecordDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        // Must come before setContentView, because Android refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContentView());
        // The dialog listens to its own dismissal, so cleanup runs however it closes: back key,
        // outside touch or the dismiss after a success.
        setOnDismissListener(this);
    }

    public void setOnSendListener(OnCompletedListener listener) {
        mOnCompletedListener = listener;
    }

    @Override
    public void show() {
        // Resets first, so a dialog reopened after a failure or a cancelled press starts from the
        // idle texts.
        resetViews();
        super.show();
    }

    private View createContentView() {
        int padding = dp(24);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(dp(280));

        TextView title = new TextView(mActivity);
        title.setText("录音");
        title.setTextColor(ContextCompat.getColor(mActivity, R.color.text_primary));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(title);

        mTvTime = new TextView(mActivity);
        mTvTime.setTextColor(ContextCompat.getColor(mActivity, R.color.text_secondary));
        mTvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeParams.topMargin = dp(12);
        root.addView(mTvTime, timeParams);

        mBtnRecord = new TextView(mActivity);
        mBtnRecord.setGravity(Gravity.CENTER);
        mBtnRecord.setTextColor(Color.WHITE);
        mBtnRecord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // A touch listener rather than a click listener, because both the press and the release
        // matter.
        mBtnRecord.setOnTouchListener(this);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        btnParams.topMargin = dp(16);
        root.addView(mBtnRecord, btnParams);
        return root;
    }

    private void resetViews() {
        mIsRecording = false;
        mTvTime.setText("按住按钮开始录音，松开结束（至少2秒）");
        mBtnRecord.setText("按住录音");
        mBtnRecord.setBackgroundResource(R.drawable.shape_recoder_btn_normal);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                return true;
            case MotionEvent.ACTION_UP:
                stopRecord(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopRecord(false);
                return true;
            default:
                // Returning true for every action, including moves, keeps the rest of the gesture
                // coming here; without the true on DOWN the UP would never arrive.
                return true;
        }
    }

    private void startRecord() {
        // A repeated start is ignored, so the running clip and its path stay untouched.
        if (mIsRecording) {
            return;
        }
        if (mAudioUtils == null) {
            mAudioUtils = new AudioUtils(mActivity);
            mAudioUtils.setOnRecordListener(this);
        }
        // The path is fixed before recording starts, so onSuccess and the deletes refer to this
        // clip.
        mPath = newRecordFile().getAbsolutePath();
        mIsRecording = true;
        mTvTime.setText("00:00");
        mBtnRecord.setText("松开结束");
        mBtnRecord.setBackgroundResource(R.drawable.shape_recoder_btn_recoding);
        mAudioUtils.startRecord(mPath);
    }

    private void stopRecord(boolean keep) {
        if (!mIsRecording) {
            return;
        }
        // Cleared before stopping, so a late duration update does not overwrite the idle label and
        // onDismiss does not delete a clip that was kept.
        mIsRecording = false;
        mBtnRecord.setText("按住录音");
        mBtnRecord.setBackgroundResource(R.drawable.shape_recoder_btn_normal);
        // onSuccess follows when keep is true and the clip is at least 2 s long
        mAudioUtils.stopRecord(keep);
        if (!keep) {
            // A cancelled gesture leaves no file behind.
            new File(mPath).delete();
        }
    }

    /**
     * A new file per clip, so an earlier clip of the form is not overwritten.
     */
    private File newRecordFile() {
        // Null when shared storage is unavailable; the app's internal "audio" folder is used
        // instead.
        File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (dir == null) {
            dir = new File(mActivity.getFilesDir(), "audio");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "alarm_" + System.currentTimeMillis() + ".m4a");
    }

    @Override
    public void duration(String time) {
        if (mIsRecording) {
            mTvTime.setText(time);
        }
    }

    @Override
    public void onSuccess(int time) {
        // The clip is written as .m4a, so it is labelled audio/mp4.
        LocalMedia media = new LocalMedia(mPath, time, PictureMimeType.ofAudio(), "audio/mp4");
        if (mOnCompletedListener != null) {
            mOnCompletedListener.recordCompleted(media);
        }
        // Dismissing after the listener runs; mIsRecording is already false here, so onDismiss
        // keeps the file.
        dismiss();
    }

    /**
     * Back to idle so the next press can start a new clip.
     */
    @Override
    public void onFail() {
        // AudioUtils has shown "录音失败"
        resetViews();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mAudioUtils != null) {
            // Read before destroy, since it is the only sign that the clip was still running.
            boolean dropClip = mIsRecording;
            // releases the recorder (a running clip is not finished) and the pending work
            mAudioUtils.destroy();
            // Nulled so the next press builds a new AudioUtils with this dialog as its listener.
            mAudioUtils = null;
            if (dropClip && mPath != null) {
                new File(mPath).delete();
            }
        }
        mIsRecording = false;
    }

    private int dp(int dp) {
        // For example, dp(48) at density 1.5 gives 72 px; the cast drops any fraction, so 25 dp at
        // 1.5 gives 37 px, not 38.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mActivity.getResources().getDisplayMetrics());
    }
}
