package com.yl.wenling.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.wenling.R;
import com.yl.wenling.api.HttpResultCode;
import com.yl.wenling.api.JsonUtils;
import com.yl.wenling.api.OKHttp;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.base.BaseActivity;
import com.yl.wenling.bean.Consult;
import com.yl.wenling.bean.ConsultResult;
import com.yl.wenling.util.ImageManager;
import com.yl.wenling.util.StringUtils;
import com.yl.wenling.util.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 咨询投票: the Consult's text and options; a tap votes for the option, then the counts are shown.
 */
public class ConsultActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    protected String mItemId;
    private String mContent;
    private List<ConsultResult> mOptions = new ArrayList<>();
    private ConsultResult mChosen;
    private boolean mShowNum;
    protected GridView mGridView;

    @Override
    protected void initBundle() {
        super.initBundle();
        Consult consult = (Consult) getIntent().getSerializableExtra("INTENT_ENTITY");
        setConsult(consult.getItemId(), consult.getTitle(), consult.getContent(), consult.getData());
    }

    protected void setConsult(String itemId, String title, String content, List<ConsultResult> options) {
        mItemId = itemId;
        mContent = content;
        setActionBarTitle(title);
        if (options != null) {
            mOptions.addAll(options);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_consult;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initWidget() {
        ((TextView) findViewById(R.id.tv_content)).setText(mContent);
        mGridView = (GridView) findViewById(R.id.gv_options);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mChosen = mOptions.get(position);
        showWaitDialog("正在投票...");
        vote(mChosen);
    }

    protected void vote(ConsultResult option) {
        OKHttpApi.noPhotoConsultVote(mItemId, option.getId(), mVoteHandler);
    }

    protected OKHttp mVoteHandler = new OKHttp() {
        @Override
        public void httpSuccess(Double resultCode, Map map) {
            hideWaitDialog();
            if (resultCode == HttpResultCode.SUCCESS_CODE) {
                UIHelper.showToast(mContext, "投票成功");
            } else {
                UIHelper.showToast(mContext, (String) HttpResultCode.errorCodeMap.get("" + resultCode.intValue()));
            }
            if (resultCode == HttpResultCode.SUCCESS_CODE || resultCode == HttpResultCode.REPEAT_VOTE_CODE) {
                OKHttpApi.getConsultVote(mItemId, mChosen.getConsult_id(), mNumHandler);
            }
        }

        @Override
        public void httpFailure(int statusCode, String responseStr) {
            hideWaitDialog();
            UIHelper.showToast(mContext, "投票失败");
        }

        @Override
        public void httpPareException(String msg) {
            hideWaitDialog();
            UIHelper.showToast(mContext, "投票失败");
        }
    };

    private OKHttp mNumHandler = new OKHttp() {
        @Override
        public void httpSuccess(Double resultCode, Map map) {
            if (resultCode == HttpResultCode.SUCCESS_CODE) {
                for (ConsultResult result : JsonUtils.getInstance().getConsultResult(map)) {
                    for (ConsultResult option : mOptions) {
                        if (option.getId().equals(result.getId())) option.setNum(result.getNum());
                    }
                }
                mShowNum = true;
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void httpFailure(int statusCode, String responseStr) {

        }

        @Override
        public void httpPareException(String msg) {

        }
    };

    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mOptions.size();
        }

        @Override
        public ConsultResult getItem(int position) {
            return mOptions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_consult, parent, false);
            }
            ConsultResult option = getItem(position);
            ImageView pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            pic.setVisibility(StringUtils.isEmpty(option.getPic()) ? View.GONE : View.VISIBLE);
            ImageManager.getInstance().loadImage(mContext, option.getPic(), pic);
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(
                    option.getTitle() + (mShowNum ? "  " + option.getNum() + "票" : ""));
            return convertView;
        }
    };
}
