/*
 * Shows a paged list of alarm reports for one status, read from the "String1" argument with "ing"
 * as the default. Managers get the paged request and other users a single unpaged one. Tapping a
 * row opens AlarmDetailsActivity with that alarm.
 */
package com.yl.wenling.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.yl.wenling.AppContext;
import com.yl.wenling.adapter.BaseRecyclerAdapter;
import com.yl.wenling.adapter.WorkEventAdapter;
import com.yl.wenling.api.HttpResultCode;
import com.yl.wenling.api.JsonUtils;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.base.BaseGeneralRecyclerFragment;
import com.yl.wenling.bean.AlarmDetails;
import com.yl.wenling.bean.User;
import com.yl.wenling.ui.AlarmDetailsActivity;
import com.yl.wenling.ui.empty.EmptyLayout;

import java.util.List;
import java.util.Map;

public class AlarmListPageFragment extends BaseGeneralRecyclerFragment<AlarmDetails> {

    private String mStatus="ing";

    @Override
    protected BaseRecyclerAdapter<AlarmDetails> getRecyclerAdapter() {
        return new WorkEventAdapter(mActivity,0);
    }

    @Override
    protected List<AlarmDetails> parseList(Map map) {
        return JsonUtils.getInstance().getAlarmList(map);
    }

    @Override
    public void initData() {
        Bundle bundle=getArguments();
        if(bundle!=null){
            // The status is read before super.initData, so the first request already uses it.
            mStatus = bundle.getString("String1","ing");
        }
        super.initData();
    }

    @Override
    protected void requestData() {
        User mUser= AppContext.getInstance().getLoginUser();
        // A logged-out user or one whose type is "普通用户" gets the unpaged user list. Every other
        // type gets the manager list at mCurrentPage.
        if(mUser!=null&&!"普通用户".equals(mUser.getUserType())){
            OKHttpApi.getManagerAlarmList(mCurrentPage,mStatus,mHandler);
        }else{
            OKHttpApi.getUserAlarmList(mStatus,mHandler);
        }
    }

    @Override
    public void onItemClick(int position, long itemId) {
        Intent intent=new Intent(mActivity,AlarmDetailsActivity.class);
        intent.putExtra("bean",mAdapter.getItem(position));
        startActivity(intent);
    }

    @Override
    protected boolean isNeedCache() {
        // Without a cache, each load depends on the network reply.
        return false;
    }

    @Override
    public void httpResult(Double statusCode) {
        // No data empties the list and shows the empty view.
        if(statusCode == HttpResultCode.NO_DATA_CODE){
            mAdapter.clear();
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        }
    }
}
