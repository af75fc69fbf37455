package com.yl.wenling.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.yl.wenling.AppContext;
import com.yl.wenling.R;
import com.yl.wenling.api.HttpResultCode;
import com.yl.wenling.api.JsonUtils;
import com.yl.wenling.api.OKHttp;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.base.BaseActivity;
import com.yl.wenling.bean.DistrictNode;
import com.yl.wenling.bean.User;
import com.yl.wenling.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 绑定社区: the streets of getDistrict with their communities; a picked community is bound
 */
public class EditBindVillageActivity extends BaseActivity {

    private ExpandableListView mListView;
    private List<DistrictNode> mStreets = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_bind_village;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.bind_village;
    }

    @Override
    protected void initWidget() {
        mListView = (ExpandableListView) findViewById(R.id.elv_district);
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                showWaitDialog("正在提交...");
                OKHttpApi.bindUserVillage(mStreets.get(groupPosition).getChildren().get(childPosition).getId(), mBindHandler);
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        showWaitDialog();
        OKHttpApi.getDistrict(mDistrictHandler);
    }

    private List<Map<String, String>> names(List<DistrictNode> nodes) {
        List<Map<String, String>> list = new ArrayList<>();
        for (DistrictNode node : nodes) {
            list.add(Collections.singletonMap("text", node.getText()));
        }
        return list;
    }

    private OKHttp mDistrictHandler = new OKHttp() {
        @Override
        public void httpSuccess(Double resultCode, Map map) {
            hideWaitDialog();
            if (HttpResultCode.SUCCESS_CODE == resultCode) {
                mStreets = JsonUtils.getInstance().getDistrict(map).getChildren();
                List<List<Map<String, String>>> communities = new ArrayList<>();
                for (DistrictNode street : mStreets) {
                    communities.add(names(street.getChildren()));
                }
                String[] from = {"text"};
                int[] to = {android.R.id.text1};
                mListView.setAdapter(new SimpleExpandableListAdapter(mContext, names(mStreets),
                        android.R.layout.simple_expandable_list_item_1, from, to, communities,
                        android.R.layout.simple_list_item_1, from, to));
            } else {
                UIHelper.showToast(mContext, "查询数据失败!");
            }
        }

        @Override
        public void httpFailure(int statusCode, String error) {
            hideWaitDialog();
            UIHelper.showToast(mContext, "查询数据失败!");
        }

        @Override
        public void httpPareException(String error) {
            hideWaitDialog();
            UIHelper.showToast(mContext, "查询数据失败!");
        }
    };

    private OKHttp mBindHandler = new OKHttp() {
        @Override
        public void httpSuccess(Double resultCode, Map map) {
            hideWaitDialog();
            if (HttpResultCode.SUCCESS_CODE == resultCode) {
                User kept = AppContext.getInstance().getLoginUser();
                User user = JsonUtils.getInstance().parseUserJson((Map) map.get("data"), kept.getAccount(), kept.getPwd());
                kept.setBindRegionId(user.getBindRegionId());
                kept.setBindRegionName(user.getBindRegionName());
                kept.setBindRegionStatus(user.getBindRegionStatus());
                AppContext.getInstance().saveLoginInfo(kept, AppContext.getInstance().getLoginUserToken());
                UIHelper.showToast(mContext, "绑定成功");
                finish();
            } else {
                UIHelper.showToast(mContext, HttpResultCode.getErrorMsg(resultCode));
            }
        }

        @Override
        public void httpFailure(int statusCode, String error) {
            hideWaitDialog();
            UIHelper.showToast(mContext, "绑定失败!");
        }

        @Override
        public void httpPareException(String error) {
            hideWaitDialog();
            UIHelper.showToast(mContext, "绑定失败!");
        }
    };
}
