/*
 * Shows one alarm record passed in the launching Intent as text rows, an optional handler block
 * and a grid of attached media. initWidget has to run before initData, because initData fills
 * mMedia, the list the adapter was built on, and then calls mMediaAdapter. Images come first, then
 * the optional audio, then the optional video, each wrapped as LocalMedia. previewImages opens
 * PreviewImageActivity with the picture URLs. delete has an empty body, and the adapter is created
 * with delete turned off.
 */
package com.yl.wenling.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yl.wenling.AppContext;
import com.yl.wenling.R;
import com.yl.wenling.adapter.MediaAdapter;
import com.yl.wenling.base.BaseActivity;
import com.yl.wenling.bean.AlarmDetails;
import com.yl.wenling.bean.User;
import com.yl.wenling.widget.YLTextViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警详情
 * 
 * */

public class AlarmDetailsActivity extends BaseActivity implements MediaAdapter.OnMediaListener{
	@InjectView(R.id.tv_details)
	TextView mTvDetails;
	@InjectView(R.id.tv_a_name)
	YLTextViewGroup mTvAName;
	@InjectView(R.id.tv_type)
	YLTextViewGroup mTvType;
	@InjectView(R.id.tv_community)
	YLTextViewGroup mTvCommunity;
	@InjectView(R.id.tv_address)
	YLTextViewGroup mTvAddress;
	@InjectView(R.id.tv_a_time)
	YLTextViewGroup mTvATime;
	@InjectView(R.id.tv_h_name)
	YLTextViewGroup mTvHName;
	@InjectView(R.id.tv_h_time)
	YLTextViewGroup mTvHTime;
	@InjectView(R.id.ll_h_info)
	LinearLayout mLlHInfo;
	@InjectView(R.id.rv_details)
	RecyclerView mRvDetails;

	private AlarmDetails mAlarmDetails;
	private MediaAdapter mMediaAdapter;
	/**
	 * Handed to the MediaAdapter constructor and refilled in place, never replaced; initData
	 * relies on notifyDataSetChanged to show the new contents.
	 */
	private List<LocalMedia> mMedia = new ArrayList<>();

	@Override
	protected int getContentView() {
		return R.layout.activity_alarm_details;
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mRvDetails.setFocusable(false);
		mRvDetails.setLayoutManager(new LinearLayoutManager(this));
		mRvDetails.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
		mMediaAdapter = new MediaAdapter(this, mMedia);
		// Display only: the delete control is off and preview is on.
		mMediaAdapter.setShowDelete(false);
		mMediaAdapter.setPreview(true);
		mRvDetails.setAdapter(mMediaAdapter);
		mMediaAdapter.setOnMediaListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		if(intent != null){
			mAlarmDetails = (AlarmDetails)intent.getSerializableExtra("bean");
			if(mAlarmDetails != null){
				mTvDetails.setText(mAlarmDetails.getAlarm_desc());
				User user = AppContext.getInstance().getLoginUser();
				// A logged-in user with a non-empty type other than 普通用户 sees the reporter name
				// stored in the record. Otherwise the logged-in user's own name is shown, or the
				// record's name if nobody is logged in. For example, a 普通用户 account sees its own
				// user name.
				if (user!=null &&!TextUtils.isEmpty(user.getUserType()) && !"普通用户".equals(user.getUserType())){
					mTvAName.setTextRight(mAlarmDetails.getA_name());
				}else {
					mTvAName.setTextRight(user != null ? user.getUserName() : mAlarmDetails.getA_name());
				}
				mTvType.setTextRight(mAlarmDetails.getType());
				mTvCommunity.setTextRight(mAlarmDetails.getRegion_name());
				mTvAddress.setTextRight(mAlarmDetails.getAddress());
				mTvATime.setTextRight(mAlarmDetails.getA_time());
				mTvHName.setTextRight(mAlarmDetails.getH_name());
				mTvHTime.setTextRight(mAlarmDetails.getH_time());
				// The handler block shows only when a handler name exists and the status is not
				// 未处理; a handler name with status 未处理 keeps it hidden.
				if(!TextUtils.isEmpty(mAlarmDetails.getH_name()) && !"未处理".equals(mAlarmDetails.getStatus())){
					mLlHInfo.setVisibility(View.VISIBLE);
				} else {
					mLlHInfo.setVisibility(View.GONE);
				}
				// Cleared first so that running initData again does not append duplicate media.
				mMedia.clear();
				for (String url : mAlarmDetails.getPics()) {
					mMedia.add(new LocalMedia(url, 0, PictureMimeType.ofImage(), null));
				}
				if (!TextUtils.isEmpty(mAlarmDetails.getAudio())) {
					mMedia.add(new LocalMedia(mAlarmDetails.getAudio(), 0, PictureMimeType.ofAudio(), null));
				}
				if (!TextUtils.isEmpty(mAlarmDetails.getVideo())) {
					mMedia.add(new LocalMedia(mAlarmDetails.getVideo(), 0, PictureMimeType.ofVideo(), null));
				}
				// An empty list skips notification and leaves the grid empty.
				if (mMedia.size() != 0) {
					mMediaAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void delete(LocalMedia media) {

	}

	@Override
	public void previewImages() {
		Intent intent = new Intent(mContext,PreviewImageActivity.class);
		// Only picture URLs are sent, not audio or video, and the cast requires getPics to return
		// an ArrayList at runtime.
		intent.putStringArrayListExtra("bean", (ArrayList<String>)mAlarmDetails.getPics());
		mContext.startActivity(intent);
	}
}
