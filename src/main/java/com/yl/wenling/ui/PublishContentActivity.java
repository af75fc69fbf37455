/*
 * Lets the user write a titled post with attached pictures and videos and publish it to a column.
 * The column arrives as the "INTENT_ENTITY" extra. initWidget has PictureSelectorUtils set up one
 * grid per media type, each with a listener that either opens the picker with the current list or
 * removes an item. Picker results come back through onActivityResult, which replaces the matching
 * list and hands it to its adapter. The submit menu item validates title and content, then sends
 * both lists to OKHttpApi.publishColumnContent, whose result lands in mSaveHandler.
 */
package com.yl.wenling.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.InjectView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.yl.wenling.R;
import com.yl.wenling.adapter.GridImageAdapter;
import com.yl.wenling.api.HttpResultCode;
import com.yl.wenling.api.OKHttp;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.base.BaseActivity;
import com.yl.wenling.bean.PublishColumn;
import com.yl.wenling.util.PictureSelectorUtils;
import com.yl.wenling.util.StringUtils;
import com.yl.wenling.util.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发布内容
 */
public class PublishContentActivity extends BaseActivity {

    /**
     * Stays null when the intent carries no extras; savePostData dereferences it without a check.
     */
    private PublishColumn column; // 实体对象

    @InjectView(R.id.picView)
    RecyclerView mPictureRVView;
    @InjectView(R.id.videoView)
    RecyclerView mVideoRVView;
    @InjectView(R.id.et_title)
    EditText mEtTitle;
    @InjectView(R.id.et_content)
    EditText mEtContent;

    /**
     * Current selections; onActivityResult swaps in new list objects, so the adapters must be
     * handed each new list.
     */
    private List<LocalMedia> mPicList = new ArrayList<>();
    private List<LocalMedia> mVideoList = new ArrayList<>();

    private PictureSelectorUtils mPictureSelectorUtils;
    private GridImageAdapter mPicAdapter, mVideoAdapter;

    @Override
    protected void initBundle() {
        super.initBundle();
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            column = (PublishColumn) bundle.getSerializable("INTENT_ENTITY");
        }
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        // 默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.content_publish;
    }

    @Override
    public void initWidget() {
        mPictureSelectorUtils = new PictureSelectorUtils();
        // Both adapters are built from the injected RecyclerViews, so the views must already be
        // bound here.
        mPicAdapter = mPictureSelectorUtils.initPictureSelector(mActivity, mPictureRVView, onAddPicClickListener);
        mVideoAdapter = mPictureSelectorUtils.initVideoSelector(mActivity, mVideoRVView, onAddVideoClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current list untouched.
        if(requestCode == PictureSelectorUtils.REQUEST_CODE_PICTURE && resultCode == RESULT_OK){ // 图片选择结果回调
            // The returned selection replaces the whole list rather than adding to it, and the
            // adapter is given the new object because it would otherwise keep the discarded one.
            mPicList = PictureSelector.obtainMultipleResult(data);
            mPicAdapter.setList(mPicList);
            mPicAdapter.notifyDataSetChanged();
        }else if(requestCode == PictureSelectorUtils.REQUEST_CODE_VIDEO && resultCode == RESULT_OK){ // 视频选择结果回调
            mVideoList = PictureSelector.obtainMultipleResult(data);
            mVideoAdapter.setList(mVideoList);
            mVideoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_publish_content;
    }

    private void savePostData(){
        String message = mEtTitle.getText().toString();
        String content = mEtContent.getText().toString();
        // Title is checked before content, so with both empty only the title toast appears.
        if(StringUtils.isEmpty(message)){
            UIHelper.showToast(mContext, "标题不能为空!");
        }else if(StringUtils.isEmpty(content)){
            UIHelper.showToast(mContext, "内容不能为空!");
        }else{
            showWaitDialog("正在提交数据中...");
            // Both media lists are sent as they are and may be empty when nothing was picked.
            OKHttpApi.publishColumnContent(column.getNode_code(), message, content, mPicList, mVideoList, mSaveHandler);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /** 添加图片点击事件 */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, int position) {
            // Type 0 is the add tile and opens the picker with the current list; type 1 deletes
            // the item at the given position.
            switch (type) {
                case 0: // 图片选择
                    mPictureSelectorUtils.openPictureSelectorDialog(mActivity, mPicList);
                    break;
                case 1: // 删除图片
                    mPicList.remove(position);
                    // notifyItemRemoved updates just that one position instead of rebinding the
                    // whole grid.
                    mPicAdapter.notifyItemRemoved(position);
                    break;
            }
        }
    };
    /** 添加视频点击 */
    private GridImageAdapter.onAddPicClickListener onAddVideoClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick(int type, int position) {
            switch (type) {
                case 0: // 视频选择
                    // Same scheme as the picture listener, applied to the video list and adapter.
                    mPictureSelectorUtils.openVideoSelectorDialog(mActivity, mVideoList);
                    break;
                case 1: // 删除视频
                    mVideoList.remove(position);
                    mVideoAdapter.notifyItemRemoved(position);
                    break;
            }
        }
    };

    /** 保存回调 */
    private OKHttp mSaveHandler = new OKHttp() {
        @Override
        public void httpSuccess(Double resultCode, Map map) {
            hideWaitDialog();
            // Success returns RESULT_OK with an empty intent to the caller, then closes the
            // screen.
            if(HttpResultCode.SUCCESS_CODE == resultCode){
                UIHelper.showToast(mContext, "发布内容成功!");
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                onBackPressed();
            } else {
                // The toast appends the server's "desc" value after the failure text.
                UIHelper.showToast(mContext, "发布内容失败~" + StringUtils.getMapStr(map.get("desc")));
            }
        }

        @Override
        public void httpFailure(int statusCode, String responseStr) {
            hideWaitDialog();
            // On a transport failure the toast shows the raw response body.
            UIHelper.showToast(mContext, "发布内容失败~" + responseStr);
        }

        @Override
        public void httpPareException(String msg) {
            hideWaitDialog();
            UIHelper.showToast(mContext, "发布内容失败~" + msg);
        }
    };


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.item_sure:
                savePostData();
                break;
        }
        // Returning true marks every menu event consumed, handled or not.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This menu supplies item_sure, which triggers savePostData.
        getMenuInflater().inflate(R.menu.choice_activity_menu, menu);
        return true;
    }
}
