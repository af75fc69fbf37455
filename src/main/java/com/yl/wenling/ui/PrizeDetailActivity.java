/*
 * Shows the questions of one quiz item as a list and submits the chosen answers. The item arrives
 * as the Serializable "INTENT_ENTITY" extra in initBundle, which also sets the title from it.
 * initData later copies its questions into mPrizeList for PrizeAdapter. The submit menu item
 * collects answer maps from the adapter; only when there is one per question are they serialized
 * with Gson and posted through OKHttpApi.savePrize, whose callback closes the wait dialog and
 * reports success, repeat submission or failure.
 */
package com.yl.wenling.ui;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import butterknife.InjectView;

import com.google.gson.Gson;
import com.yl.wenling.R;
import com.yl.wenling.adapter.PrizeAdapter;
import com.yl.wenling.api.HttpResultCode;
import com.yl.wenling.api.OKHttp;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.base.BaseActivity;
import com.yl.wenling.bean.Item;
import com.yl.wenling.bean.Prize;
import com.yl.wenling.ui.empty.EmptyLayout;
import com.yl.wenling.util.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 有奖答题
 */
public class PrizeDetailActivity extends BaseActivity{

    /**
     * Set in initBundle; initData and savePrizeData dereference it without a check, so it must be
     * non-null by then.
     */
    private Item item; // 实体对象
    private PrizeAdapter mPrizeAdapter;
    private List<Prize> mPrizeList = new ArrayList<>();

    @InjectView(R.id.listview)
    ListView mListView;
    @InjectView(R.id.error_layout)
    EmptyLayout mEmptyLayout;

    @Override
    protected void initBundle() {
        super.initBundle();
        item = (Item) getIntent().getSerializableExtra("INTENT_ENTITY");
        if(item != null){
            setActionBarTitle(item.getTitle());
        }
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    /**
     * The title is set from the item in initBundle rather than from a resource here.
     */
    @Override
    protected int getActionBarTitle() {
        return 0;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_prize_detail;
    }

    @Override
    public void initWidget() {

    }

    @Override
    public void initData() {
        // The adapter reads this list, so questions are copied into it before the adapter is
        // built.
        mPrizeList.addAll(item.getQuestion());

        mPrizeAdapter = new PrizeAdapter(this, mPrizeList);
        mListView.setAdapter(mPrizeAdapter);
        mPrizeAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private void savePrizeData() {
        List<Map> list = mPrizeAdapter.getTheAnswerData();
        // Answers are counted against questions: with 5 questions and 3 answers, list.size() + 1
        // gives 4, so the toast asks for question 4.
        if(mPrizeList.size() == list.size()){
            showWaitDialog("正在提交数据...");
            Gson gson = new Gson();
            String answer = gson.toJson(list);
            OKHttpApi.savePrize(String.valueOf(item.getId()), answer, okHttp);
        }else{
            UIHelper.showToast(mContext, "第" + (list.size() + 1) + "题还没有选择答案,请选择!");
        }
    }

    /**
     * Result of the save request; each branch hides the wait dialog opened in savePrizeData.
     */
    private OKHttp okHttp = new OKHttp() {
        @Override
        public void httpSuccess(Double resultCode, Map map) {
            hideWaitDialog();
            // Success leaves the screen; the repeat code means this item was already answered, and
            // the screen stays open.
            if(resultCode == HttpResultCode.SUCCESS_CODE){
                UIHelper.showToast(mContext, "提交答题结果成功!");
                onBackPressed();
            }else if(resultCode == HttpResultCode.REPEAT_VOTE_CODE){
                UIHelper.showToast(mContext, "您已经答过了,不能重复答题!");
            }else{
                UIHelper.showToast(mContext, "提交答题结果失败!");
            }
        }

        @Override
        public void httpFailure(int statusCode, String responseStr) {
            hideWaitDialog();
            UIHelper.showToast(mContext, "提交答题结果失败!");
        }

        @Override
        public void httpPareException(String msg) {
            hideWaitDialog();
            UIHelper.showToast(mContext, "提交答题结果失败!");
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.item_sure:
                savePrizeData();
                break;
        }
        // Returning true marks every menu event consumed, handled or not.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This menu supplies item_sure, which triggers savePrizeData.
        getMenuInflater().inflate(R.menu.submit_activity_menu, menu);
        return true;
    }
}
