/*
 * A form for submitting an alarm report. The community comes from a street→community picker loaded
 * once through OKHttpApi.getDistrict, and the alarm type from a fixed list. The details text comes
 * back from EditActivity and the location from MapActivity. Images, a video and an audio recording
 * are collected from the picture selector and RecordDialog into a four-column grid. Results come
 * back through onActivityResult and recordCompleted, and addData rebuilds the grid's list from the
 * three media sources. send checks the required fields, posts the report behind a progress dialog
 * that cannot be cancelled, and on success clear resets most of the form.
 */
package com.yl.wenling.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.yl.wenling.R;
import com.yl.wenling.adapter.MediaAdapter;
import com.yl.wenling.api.HttpResultCode;
import com.yl.wenling.api.JsonUtils;
import com.yl.wenling.api.OKHttp;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.base.BaseFragment;
import com.yl.wenling.bean.DistrictNode;
import com.yl.wenling.bean.LocInfo;
import com.yl.wenling.ui.EditActivity;
import com.yl.wenling.ui.MapActivity;
import com.yl.wenling.ui.PreviewImageActivity;
import com.yl.wenling.util.PermissionsUtils;
import com.yl.wenling.util.PictureSelectorUtils;
import com.yl.wenling.util.T;
import com.yl.wenling.widget.RecordDialog;
import com.yl.wenling.widget.YLTextViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AlarmFragment extends BaseFragment implements MediaAdapter.OnMediaListener
        , RecordDialog.OnCompletedListener, PermissionsUtils.OnPermissionListener {

    /**
     * Each request code routes its result to one branch of onActivityResult.
     */
    private static final int REQUEST_CODE_DETAIL=101;
    private static final int REQUEST_CODE_IMAGE=102;
    private static final int REQUEST_CODE_VIDEO=103;
    private static final int REQUEST_CODE_LOC=104;

    @InjectView(R.id.tv_community)
    YLTextViewGroup mTvCommunity;
    @InjectView(R.id.tv_type)
    YLTextViewGroup mTvType;
    @InjectView(R.id.tv_details)
    YLTextViewGroup mTvDetails;
    @InjectView(R.id.tv_loc)
    YLTextViewGroup mTvLoc;
    @InjectView(R.id.rv_media)
    RecyclerView mRvMedia;
    @InjectView(R.id.fab_menu)
    FloatingActionsMenu mFabMenu;

    protected ProgressDialog mDialog;
    private OptionsPickerView mOptionsPickerView;
    private MediaAdapter mMediaAdapter;
    /**
     * mStreets and mCommunities are parallel. mCommunities.get(i) holds the children of
     * mStreets.get(i), and a non-empty mStreets means the tree is already loaded.
     */
    private List<DistrictNode> mStreets=new ArrayList<>();
    private List<List<DistrictNode>> mCommunities=new ArrayList<>();
    private DistrictNode mSelectedCommunity;
    private RecordDialog mRecordDialog;
    /**
     * The picker index points into this array, and the chosen string is stored as shown in mTvType
     * and sent as the type.
     */
    private String[] mAlarmTypes={"110报警","120报警","119报警","其他报警"};
    private ArrayList<LocalMedia> mImageList=new ArrayList<>();
    private LocalMedia mMediaVideo;
    private LocalMedia mMediaAudio;
    /**
     * This is the list the adapter displays. It is only cleared, refilled or shrunk, never
     * reassigned, so the adapter keeps seeing the same object.
     */
    private List<LocalMedia> mMediaList=new ArrayList<>();
    /**
     * Null until MapActivity returns a location; it is also handed back to MapActivity as the
     * starting value.
     */
    private LocInfo mLocInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alarm;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mRvMedia.setLayoutManager(new GridLayoutManager(mActivity,4,GridLayoutManager.VERTICAL,false));
        mMediaAdapter=new MediaAdapter(mActivity,mMediaList);
        mMediaAdapter.setOnMediaListener(this);
        mRvMedia.setAdapter(mMediaAdapter);
        root.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * A new picker is built on every call, so the isShowing check runs on a fresh instance.
     */
    public void showPoliceTypeDialog(){
        //条件选择器
        mOptionsPickerView = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mTvType.setTextRight(mAlarmTypes[options1]);
            }
        }).build();
        mOptionsPickerView.setPicker(Arrays.asList(mAlarmTypes));
        if(!mOptionsPickerView.isShowing()){
            mOptionsPickerView.show();
        }
    }


    public void showCommunityDialog(){
        //条件选择器
        mOptionsPickerView = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 picks the street and option2 the community within it, for example (1,
                // 3) picks the fourth community of the second street.
                mSelectedCommunity=mCommunities.get(options1).get(option2);
                mTvCommunity.setTextRight(mSelectedCommunity.getText());
            }
        }).build();
        mOptionsPickerView.setPicker(mStreets, mCommunities);
        if(!mOptionsPickerView.isShowing()){
            mOptionsPickerView.show();
        }
    }

    @Override
    public void granted() {
        // The dialog is created on the first grant and reused on later ones, keeping this fragment
        // as its listener.
        if(mRecordDialog==null){
            mRecordDialog=new RecordDialog(mActivity);
            mRecordDialog.setOnSendListener(this);
        }
        mRecordDialog.show();
    }

    @Override
    public void noGranted() {
        T.showShort(mActivity,"没有获取到录音相关的权限");
    }

    @OnClick(R.id.tv_type)
    public void onTvTypeClicked(){
        showPoliceTypeDialog();
    }

    @OnClick(R.id.tv_community)
    public void onTvCommunityClicked(){
        // Once the tree is loaded, later taps open the picker without a new request.
        if (mStreets.size() != 0) {
            showCommunityDialog();
            return;
        }
        OKHttpApi.getDistrict(new OKHttp() {
            @Override
            public void httpSuccess(Double resultCode, Map map) {
                // Any status other than success goes the same way as a parse error: a toast, with
                // mStreets left empty so the next tap tries again.
                if (resultCode != HttpResultCode.SUCCESS_CODE) {
                    httpPareException(null);
                    return;
                }
                // The root's children are the streets, theirs the communities.
                for (DistrictNode street : JsonUtils.getInstance().getDistrict(map).getChildren()) {
                    mStreets.add(street);
                    mCommunities.add(street.getChildren());
                }
                showCommunityDialog();
            }

            @Override
            public void httpFailure(int id, String error) {
                httpPareException(error);
            }

            @Override
            public void httpPareException(String error) {
                T.showShort(mActivity, "获取社区失败");
            }
        });
    }

    @OnClick(R.id.tv_loc)
    public void onTvLocClicked(){
        Intent intent=new Intent(mActivity, MapActivity.class);
        // mLocInfo is null on the first visit.
        intent.putExtra("bean",mLocInfo);
        startActivityForResult(intent,REQUEST_CODE_LOC);
    }

    @OnClick(R.id.tv_details)
    public void onTvDetailsClicked(){
        Intent intent=new Intent(mActivity, EditActivity.class);
        intent.putExtra("String1",mTvDetails.getTextRight());
        intent.putExtra("int1", 100);
        startActivityForResult(intent,REQUEST_CODE_DETAIL);
    }

    @OnClick(R.id.fab_image)
    public void onFabImageClicked(){
        mFabMenu.toggle();
        PictureSelectorUtils.getImageMultipleOption(this,mImageList,6,REQUEST_CODE_IMAGE);
    }

    @OnClick(R.id.fab_video)
    public void onFabVideoClicked(){
        mFabMenu.toggle();
        PictureSelectorUtils.getVideoSingleOption(this,REQUEST_CODE_VIDEO);
    }

    @OnClick(R.id.fab_audio)
    public void onFabAudioClicked(){
        mFabMenu.toggle();
        PermissionsUtils.getInstance().checkRecordAudio(mActivity,this);
    }

    @Override
    public void delete(LocalMedia media) {
        mMediaList.remove(media);
        if (mImageList.contains(media)) {
            mImageList.remove(media);
        } else if (media == mMediaAudio) {
            mMediaAudio = null;
        } else if (media == mMediaVideo) {
            mMediaVideo = null;
        }
        mMediaAdapter.notifyDataSetChanged();
    }

    @Override
    public void previewImages() {
        Intent intent=new Intent(mActivity,PreviewImageActivity.class);
        // With no images, the activity starts without the "bean" extra.
        if(mImageList.size()!=0){
            ArrayList<String> strings=new ArrayList<String>();
            for(LocalMedia media:mImageList){
                // The compressed paths are sent, not the originals.
                strings.add(media.getCompressPath());
            }
            intent.putStringArrayListExtra("bean",strings);
        }
        startActivity(intent);
    }

    @Override
    public void recordCompleted(LocalMedia media) {
        // A new recording replaces any earlier one rather than adding a second.
        mMediaAudio = media;
        addData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for every request code.
        if(resultCode==Activity.RESULT_OK&&data!=null){
            switch(requestCode){
                case REQUEST_CODE_DETAIL:
                    mTvDetails.setTextRight(data.getStringExtra("result"));
                    break;
                case REQUEST_CODE_IMAGE:
                    // The selector's result replaces the whole image list.
                    mImageList.clear();
                    mImageList.addAll(PictureSelector.obtainMultipleResult(data));
                    addData();
                    break;
                case REQUEST_CODE_VIDEO:
                    // Only the first item of the result is kept, and it replaces any earlier
                    // video.
                    mMediaVideo=PictureSelector.obtainMultipleResult(data).get(0);
                    addData();
                    break;
                case REQUEST_CODE_LOC:
                    mLocInfo= (LocInfo) data.getSerializableExtra("result");
                    mTvLoc.setTextRight(mLocInfo.getAddress());
                    break;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // This runs on every stop, not only when the fragment is destroyed.
        mMediaAdapter.destroy();
    }

    /**
     * The grid order is images, then video, then audio. For example, 3 images with a video and an
     * audio recording give 5 cells.
     */
    private void addData(){
        mMediaList.clear();
        mMediaList.addAll(mImageList);
        if(mMediaVideo!=null){
            mMediaList.add(mMediaVideo);
        }
        if (mMediaAudio != null) {
            mMediaList.add(mMediaAudio);
        }
        mMediaAdapter.notifyDataSetChanged();
    }

    public void send(){
        // Fields are checked in this order, and the first missing one shows its toast and stops
        // the send.
        if (mSelectedCommunity == null) {
            T.showShort(mActivity, "社区不能为空");
            return;
        }
        String type=mTvType.getTextRight();
        if(TextUtils.isEmpty(type)){
            T.showShort(mActivity, "报警类型不能为空");
            return;
        }
        String details=mTvDetails.getTextRight();
        if(TextUtils.isEmpty(details)){
            T.showShort(mActivity, "事件描述不能为空");
            return;
        }
        if(mLocInfo==null){
            T.showShort(mActivity, "位置不能为空");
            return;
        }
        // The dialog is built once and reused. Because it cannot be cancelled, it stays up until
        // one of the callbacks below dismisses it.
        if (mDialog == null) {
            mDialog = new ProgressDialog(mActivity);
            mDialog.setMessage("正在提交...");
            mDialog.setCancelable(false);
        }
        mDialog.show();
        // Video and audio go as one-element lists or null when absent, while the image list is
        // passed even when empty.
        OKHttpApi.alarm(mLocInfo, mSelectedCommunity.getId(), type, details, mImageList,
                mMediaVideo == null ? null : Collections.singletonList(mMediaVideo),
                mMediaAudio == null ? null : Collections.singletonList(mMediaAudio), new OKHttp() {
                    @Override
                    public void httpSuccess(Double resultCode, Map map) {
                        // A non-success status reuses the failure path, which dismisses the dialog
                        // and reports failure.
                        if (resultCode != HttpResultCode.SUCCESS_CODE) {
                            httpPareException(null);
                            return;
                        }
                        mDialog.dismiss();
                        T.showShort(mActivity, "报警成功");
                        clear();
                    }

                    @Override
                    public void httpFailure(int id, String error) {
                        httpPareException(error);
                    }

                    @Override
                    public void httpPareException(String error) {
                        mDialog.dismiss();
                        T.showShort(mActivity, "报警失败");
                    }
                });
    }

    /**
     * Location and mLocInfo are not reset, so they carry over to the next report.
     */
    private void clear(){
        mMediaList.clear();
        mImageList.clear();
        mMediaAdapter.notifyDataSetChanged();
        mMediaAudio=null;
        mMediaVideo=null;
        mSelectedCommunity=null;
        mTvCommunity.setTextRight("");
        mTvType.setTextRight("");
        mTvDetails.setTextRight("");
    }
}
