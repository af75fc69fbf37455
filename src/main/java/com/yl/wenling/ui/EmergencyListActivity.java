package com.yl.wenling.ui;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.yl.wenling.R;
import com.yl.wenling.adapter.BaseRecyclerAdapter;
import com.yl.wenling.adapter.EmergencyAdapter;
import com.yl.wenling.api.JsonUtils;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.base.BaseRecyclerViewActivity;
import com.yl.wenling.bean.Emergency;
import com.yl.wenling.util.PageTransitionsUtils;

import java.util.List;
import java.util.Map;

/**
 * 应急广播列表: a tap opens the broadcast, 发布 opens a new one and the list refreshes after it
 */
public class EmergencyListActivity extends BaseRecyclerViewActivity<Emergency> {

    @Override
    protected int getActionBarTitle() {
        return R.string.emergency_broadcast;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected BaseRecyclerAdapter<Emergency> getRecyclerAdapter() {
        return new EmergencyAdapter(this, BaseRecyclerAdapter.ONLY_FOOTER);
    }

    @Override
    protected List<Emergency> parseList(Map map) {
        return JsonUtils.getInstance().getEmergencyBroadcastList(map);
    }

    @Override
    protected void requestData() {
        OKHttpApi.getEmergencyBroadcastList(mCurrentPage, mHandler);
    }

    @Override
    public void onItemClick(int position, long itemId) {
        Emergency emergency = mAdapter.getItem(position);
        if (emergency != null) {
            PageTransitionsUtils.jumpEmergencyBroadcastDetailView(mContext, emergency);
        }
    }

    @Override
    protected Class<Emergency> getCacheClass() {
        return Emergency.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            onRefreshing();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.item_publish:
                PageTransitionsUtils.jumpEmergencyBroadcastView(this);
                break;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.publish_activity_menu, menu);
        return true;
    }
}
