/*
 * Screen for composing and submitting an emergency broadcast: a title, body text, an optional
 * press-and-hold voice clip and a colour level, with start and stop dates for two of the three
 * levels. initWidget wires the recorder, the playback preview and the radio buttons. onTouch
 * drives AudioRecorderUtils, whose level callbacks arrive in onUpdate and feed the recorder
 * dialog. The clip lives at mAudioPath, where recording writes it, playAudio reads it and
 * savePostData sends it. The confirm menu item runs savePostData, which validates the form, shows
 * a wait dialog and posts through OKHttpApi; mSaveHandler closes that dialog and either finishes
 * with RESULT_OK or reports the error.
 */
package com.yl.wenling.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.yl.wenling.R;
import com.yl.wenling.api.OKHttp;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.base.BaseActivity;
import com.yl.wenling.util.StringUtils;
import com.yl.wenling.util.UIHelper;
import com.yl.wenling.widget.CustomDatePicker;
import com.yl.wenling.widget.audio.AudioPlayUtil;
import com.yl.wenling.widget.audio.AudioRecorderDialog;
import com.yl.wenling.widget.audio.AudioRecorderUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class EmergencyBroadcastActivity extends BaseActivity implements View.OnTouchListener,
        AudioRecorderUtils.OnAudioStatusUpdateListener,CompoundButton.OnCheckedChangeListener {
    @InjectView(R.id.btn_audio)
    TextView mBtnAudio;
    @InjectView(R.id.et_title)
    EditText mEtTitle;
    @InjectView(R.id.et_content)
    EditText mEtContent;
    @InjectView(R.id.tweet_time_record)
    TextView mTvTime;
    @InjectView(R.id.tweet_img_volume)
    ImageView mImgVolume;
    @InjectView(R.id.tweet_layout_record)
    RelativeLayout mBtnRecord;
    @InjectView(R.id.startTime)
    TextView startTime;
    @InjectView(R.id.endTime)
    TextView endTime;
    @InjectView(R.id.ll_time)
    LinearLayout llTime;
    @InjectView(R.id.rb_red)
    RadioButton rbRed;
    @InjectView(R.id.rd_yellow)
    RadioButton rdYellow;
    @InjectView(R.id.rb_blue)
    RadioButton rbBlue;

    private AnimationDrawable drawable;
    private AudioPlayUtil ap;
    private CustomDatePicker startCustomDatePicker,endCustomDatePicker;
    /**
     * Level string sent with the broadcast: "红", "黄" or "蓝", set only by onCheckedChanged.
     * savePostData requires both dates when it is "红" or "黄".
     */
    private String color;

    /**
     * One fixed file on external storage, shared by the recorder, the preview player and the
     * upload call.
     */
    private String mAudioPath = Environment.getExternalStorageDirectory() + "/recorder.amr";

    @Override
    protected void initBundle() {
        super.initBundle();
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.emergency_broadcast;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initWidget() {
        mBtnAudio.setOnTouchListener(this);
        recorderDialog = new AudioRecorderDialog(this);
        recorderDialog.setShowAlpha(0.98f);
        recorderUtils = new AudioRecorderUtils(new File(mAudioPath));
        recorderUtils.setOnAudioStatusUpdateListener(this);
        // A clip left by an earlier broadcast is not sent with this one.
        new File(mAudioPath).delete();
        // The layout must give tweet_img_volume an AnimationDrawable background, or this cast
        // fails. playAudio's listener later swaps the view between this animation and its first
        // frame.
        drawable = (AnimationDrawable) mImgVolume.getBackground();
        mBtnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio();
            }
        });
        initDatePicker();
        rbRed.setOnCheckedChangeListener(this);
        rdYellow.setOnCheckedChangeListener(this);
        rbBlue.setOnCheckedChangeListener(this);
        // Checked only after all three listeners are attached, so onCheckedChanged runs, sets
        // color to "红" and shows the date row. Checking it earlier would leave color null until
        // the user picked a level.
        rbRed.setChecked(true);
    }

    /**
     * Creates the player on first use and reuses it afterwards. Its callbacks run the volume
     * animation while the clip plays and leave the image on frame 0 when playback stops. mTvTime
     * is handed to the player together with the path.
     */
    private void playAudio() {
        if (ap == null) {
            ap = new AudioPlayUtil();
            ap.setOnPlayListener(new AudioPlayUtil.OnPlayListener() {
                @Override
                public void stopPlay() {
                    drawable.stop();
                    mImgVolume.setBackgroundDrawable(drawable.getFrame(0));
                }

                @Override
                public void starPlay() {
                    mImgVolume.setBackgroundDrawable(drawable);
                    drawable.start();
                }
            });
        }
        ap.startPlay(mAudioPath, mTvTime);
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
    protected int getContentView() {
        return R.layout.activity_emergency_broadcast;
    }

    private long downT;
    private AudioRecorderUtils recorderUtils;

    /**
     * Press and hold to record. DOWN starts recording and stores downT for the elapsed-time
     * display, and UP stops it. Returning true on DOWN is what delivers the matching UP. A CANCEL
     * ends it as UP does; no other action changes state.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean ret = false;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                recorderUtils.startRecord();
                downT = System.currentTimeMillis();
                recorderDialog.showAtLocation(view, Gravity.CENTER, 0, 0);
                mBtnAudio.setBackgroundResource(R.drawable.shape_recoder_btn_recoding);
                // The preview button stays hidden while recording, so the file being written
                // cannot be played at the same time; UP or CANCEL shows it again.
                mBtnRecord.setVisibility(View.INVISIBLE);
                ret = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                recorderUtils.stopRecord();
                recorderDialog.dismiss();
                mBtnAudio.setBackgroundResource(R.drawable.shape_recoder_btn_normal);
                mBtnRecord.setVisibility(View.VISIBLE);
                ret = true;
                break;
        }
        return ret;
    }

    private AudioRecorderDialog recorderDialog;

    /**
     * Called for each level update during recording. The level is truncated to an int for the
     * dialog, so 37.8 becomes 37. The time shown is milliseconds since the DOWN that started
     * recording, for example 4200 after holding for 4.2 seconds.
     */
    @Override
    public void onUpdate(double db) {
        if (null != recorderDialog) {
            recorderDialog.setLevel((int) db);
            recorderDialog.setTime(System.currentTimeMillis() - downT);
        }
    }

    /**
     * Every outcome first closes the wait dialog opened in savePostData. A resultCode of 0 means
     * success: both inputs are cleared, RESULT_OK goes back with an empty Intent and the screen
     * closes. Any other code shows the map's desc value; transport and parse failures show their
     * message.
     */
    private OKHttp mSaveHandler = new OKHttp() {
        @Override
        public void httpSuccess(Double resultCode, Map map) {
            hideWaitDialog();
            if (0d == resultCode) {
                UIHelper.showToast(mContext, "发布应急广播成功!");
                mEtTitle.setText("");
                mEtContent.setText("");
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            } else {
                UIHelper.showToast(mContext, "发布应急广播失败~" + StringUtils.getMapStr(map.get("desc")));
            }
        }

        @Override
        public void httpFailure(int statusCode, String responseStr) {
            hideWaitDialog();
            UIHelper.showToast(mContext, "发布应急广播失败~" + responseStr);
        }

        @Override
        public void httpPareException(String msg) {
            hideWaitDialog();
            UIHelper.showToast(mContext, "发布应急广播失败~" + msg);
        }
    };

    /**
     * Checks run in order and stop at the first failure: title, then content, then a start and a
     * stop date for red or yellow. Blue skips the date checks, and both date texts are still sent
     * as they stand, either empty or holding dates picked while another level was checked. The
     * audio path is sent whether or not a clip was recorded.
     */
    private void savePostData() {
        String title = mEtTitle.getText().toString();
        String content = mEtContent.getText().toString();
        if (StringUtils.isEmpty(title)) {
            UIHelper.showToast(mContext, "标题不能为空!");
        } else if (StringUtils.isEmpty(content)) {
            UIHelper.showToast(mContext, "内容不能为空!");
        } else {
            if(("红".equals(color) || "黄".equals(color))){
                if(TextUtils.isEmpty(startTime.getText().toString())) {
                    UIHelper.showToast(mContext, "请选择开播时间!");
                    return;
                }
                if(TextUtils.isEmpty(endTime.getText().toString())) {
                    UIHelper.showToast(mContext, "请选择停播时间!");
                    return;
                }
            }
            showWaitDialog("正在提交数据中...");
            OKHttpApi.emergencyBroadcastContent(title, content, mAudioPath,color,startTime.getText().toString(), endTime.getText().toString(),mSaveHandler);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:   // 表示返回键
                onBackPressed();
                break;
            case R.id.item_sure:
                savePostData();
                break;
        }
        // Returns true for every item, including any that neither case handles.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.choice_activity_menu, menu);
        return true;
    }

    /**
     * Both pickers range from the current minute up to a fixed bound, hide hours and minutes, and
     * stop at the ends instead of wrapping. Each handler keeps only the text before the space, so
     * a result in yyyy-MM-dd HH:mm form is shown as yyyy-MM-dd.
     */
    private void initDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());

        startCustomDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                startTime.setText(time.split(" ")[0]);
            }
        }, now, "2030-01-01 00:00");
        startCustomDatePicker.showSpecificTime(false); // 不显示时和分
        startCustomDatePicker.setIsLoop(false); // 不允许循环滚动

        endCustomDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                endTime.setText(time.split(" ")[0]);
            }
        }, now, "2030-01-01 00:00");
        endCustomDatePicker.showSpecificTime(false); // 不显示时和分
        endCustomDatePicker.setIsLoop(false); // 不允许循环滚动
    }

    /**
     * Opens the picker on today's date each time, not on the date chosen last.
     */
    @OnClick(R.id.selectStartDate)
    public void onSelectStartDateClicked() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        startCustomDatePicker.show(now.split(" ")[0]);
    }

    @OnClick(R.id.selectEndDate)
    public void onSelectEndDateClicked() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        endCustomDatePicker.show(now.split(" ")[0]);
    }

    /**
     * Only the newly checked button acts and uncheck events are ignored, so each switch sets color
     * once. Red and yellow show the date row; blue hides it without clearing the dates already
     * entered.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if(isChecked){
            if(id == R.id.rb_red) {
                llTime.setVisibility(View.VISIBLE);
                color = "红";
            }else if(id == R.id.rd_yellow){
                llTime.setVisibility(View.VISIBLE);
                color = "黄";
            }else if(id == R.id.rb_blue){
                llTime.setVisibility(View.GONE);
                color = "蓝";
            }
        }
    }
}
