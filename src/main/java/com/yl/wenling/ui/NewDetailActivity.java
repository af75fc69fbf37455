/*
 * Shows one item's article and its comments, and lets the user post a comment. initWidget fills in
 * the title, source, time and text, plus one full-width image per URL; initData then loads comment
 * page 1. mCommentHandler renders each page as plain TextViews, clearing the list only for page 1
 * and appending later pages. mSubmitHandler reloads page 1 once a comment is accepted, so the new
 * comment appears in a rebuilt list.
 */
package com.yl.wenling.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.wenling.R;
import com.yl.wenling.api.HttpResultCode;
import com.yl.wenling.api.JsonUtils;
import com.yl.wenling.api.OKHttp;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.base.BaseActivity;
import com.yl.wenling.bean.Comment;
import com.yl.wenling.bean.Item;
import com.yl.wenling.util.ImageManager;
import com.yl.wenling.util.StringUtils;
import com.yl.wenling.util.UIHelper;

import java.util.List;
import java.util.Map;

/**
 * 图文详情: the Item's article with its comments, 20 a page, and a comment box.
 */
public class NewDetailActivity extends BaseActivity implements View.OnClickListener {

    private Item mItem;
    /**
     * mPage holds the last page requested, not the last page received, and the comment handler
     * reads it to decide whether to clear the list.
     */
    private int mPage = 1;
    private LinearLayout mLlComments;
    private TextView mTvMore;
    private EditText mEtComment;

    @Override
    protected void initBundle() {
        super.initBundle();
        mItem = (Item) getIntent().getSerializableExtra("INTENT_ENTITY");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_new_detail;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initWidget() {
        ((TextView) findViewById(R.id.tv_title)).setText(mItem.getTitle());
        ((TextView) findViewById(R.id.tv_source)).setText(mItem.getName());
        ((TextView) findViewById(R.id.tv_time)).setText(mItem.getPublishTime());
        ((TextView) findViewById(R.id.tv_content)).setText(mItem.getContents());
        LinearLayout images = (LinearLayout) findViewById(R.id.ll_images);
        // An item without an image list shows no images. Each URL gets its own ImageView, whose
        // width matches the parent and whose height follows the picture through adjustViewBounds.
        if (mItem.getImglists() != null) {
            for (String url : mItem.getImglists()) {
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                images.addView(imageView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageManager.getInstance().loadImage(this, url, imageView);
            }
        }
        mLlComments = (LinearLayout) findViewById(R.id.ll_comments);
        mTvMore = (TextView) findViewById(R.id.tv_more);
        mEtComment = (EditText) findViewById(R.id.et_comment);
        mTvMore.setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
    }

    @Override
    public void initData() {
        loadComments(1);
    }

    private void loadComments(int page) {
        // mPage is set before the request is sent, so the handler sees the page being answered.
        // For example, tapping more on page 1 sets it to 2, and the reply is appended.
        mPage = page;
        OKHttpApi.getCommentList(mItem.getId(), page, mCommentHandler);
    }

    @Override
    public void onClick(View v) {
        // Only the more link and the send button are registered, so any other click is the send
        // button.
        if (v.getId() == R.id.tv_more) {
            loadComments(mPage + 1);
            return;
        }
        String comment = mEtComment.getText().toString().trim();
        if (StringUtils.isEmpty(comment)) {
            UIHelper.showToast(mContext, "评论内容不能为空");
            return;
        }
        showWaitDialog("正在提交评论...");
        OKHttpApi.submitItemComment(mItem.getId(), comment, mSubmitHandler);
    }

    private OKHttp mCommentHandler = new OKHttp() {
        @Override
        public void httpSuccess(Double resultCode, Map map) {
            // A non-success code leaves both the list and the more link unchanged.
            if (resultCode == HttpResultCode.SUCCESS_CODE) {
                List<Comment> list = JsonUtils.getInstance().getCommentList(map);
                // Page 1 replaces whatever is shown, which keeps the reload after posting from
                // duplicating comments; later pages are appended.
                if (mPage == 1) {
                    mLlComments.removeAllViews();
                }
                if (list != null) {
                    for (Comment comment : list) {
                        TextView tv = new TextView(mContext);
                        tv.setPadding(0, 12, 0, 12);
                        tv.setText(comment.getName() + "  " + comment.getTime() + "\n" + comment.getContent());
                        mLlComments.addView(tv);
                    }
                }
                // A full page of 20 may have a next one.
                mTvMore.setVisibility(list != null && list.size() == 20 ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void httpFailure(int statusCode, String responseStr) {

        }

        @Override
        public void httpPareException(String msg) {

        }
    };

    private OKHttp mSubmitHandler = new OKHttp() {
        @Override
        public void httpSuccess(Double resultCode, Map map) {
            hideWaitDialog();
            if (resultCode == HttpResultCode.SUCCESS_CODE) {
                UIHelper.showToast(mContext, "评论成功");
                // The box is emptied only once the server accepts the comment, so a failed post
                // keeps the text for another try.
                mEtComment.setText("");
                loadComments(1);
            } else {
                // The error text is looked up by the code's integer value written as a string; for
                // example, a code of 2.0 is looked up as "2".
                UIHelper.showToast(mContext, (String) HttpResultCode.errorCodeMap.get("" + resultCode.intValue()));
            }
        }

        @Override
        public void httpFailure(int statusCode, String responseStr) {
            hideWaitDialog();
            UIHelper.showToast(mContext, "评论失败");
        }

        @Override
        public void httpPareException(String msg) {
            hideWaitDialog();
            UIHelper.showToast(mContext, "评论失败");
        }
    };
}
