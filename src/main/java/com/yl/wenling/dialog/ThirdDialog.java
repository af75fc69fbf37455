/*
 * A two-level area picker dialog. The first list shows the given areas. Tapping one clears the
 * second list and asks OKHttpApi.getRegionData for that area's sub-areas, and a successful reply
 * fills the second list with a new adapter. Tapping a second-list item sends both picks to the
 * registered DictItemClickListener and then dismisses the dialog. When both region and county
 * names are given, the matching first entry is selected and its sub-areas are requested at once,
 * and the matching county is highlighted once they arrive. Each reply passes through townHandler,
 * which drops it unless its area is still dictUnit1, before mGetTownInfoHandler uses it.
 */
package com.yl.wenling.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yl.wenling.R;
import com.yl.wenling.adapter.DictDialogAdapter;
import com.yl.wenling.api.HttpResultCode;
import com.yl.wenling.api.JsonUtils;
import com.yl.wenling.api.OKHttp;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.bean.Area;
import com.yl.wenling.util.DictDataManager;
import com.yl.wenling.util.UIHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * XML文件自定义对话框
 *
 */
public class ThirdDialog extends MultiDialog {

    private DictDialogAdapter mListView1Adapter;
    private DictDialogAdapter mListView2Adapter;
    private List<Area> areaList;
    private LinearLayout mRootView;
    private ListView mListView1;
    private ListView mListView2;
    private View view1;
    private View view2;
    private View view3;
    private int mWidth;
    public DictDataManager mDictDataManager = DictDataManager.getInstance();
    /**
     * Replaced by the parsed list on every successful reply, so it always holds the towns of the
     * last accepted answer.
     */
    private List<Area> areaList2 = new ArrayList<Area>();
    /**
     * The first-level area now chosen; townHandler compares against it by reference to accept or
     * drop replies.
     */
    private Area dictUnit1;
    private Area dictUnit2;
    /**
     * The names to preselect, set once in the constructor; preselection runs only when both are
     * non-null.
     */
    private String region = null;
    private String county = null;

    /**
     * areaList is handed straight to the first adapter, so it must not be null; region and county
     * may be null to skip preselection.
     */
    public ThirdDialog(Context context, List<Area> areaList, String region, String county) {
        super(context);
        this.areaList = areaList;
        this.region = region;
        this.county = county;
        mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // mContentView is set before initViews runs its findViewById calls.
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog, null);
        initViews();
        setTitle("选择村镇");
    }

    private void initViews() {
        mRootView = (LinearLayout) findViewById(R.id.rootview);

        mListView1 = (ListView) findViewById(R.id.listview1);
        mListView2 = (ListView) findViewById(R.id.listview2);

        mListView1Adapter = new DictDialogAdapter(mContext, areaList);
        mListView1Adapter.setSelectedBackground(R.drawable.select_white);
        mListView1Adapter.setHasDivider(true);
        mListView1Adapter.setNormalBackgroundResource(R.color.dictdialog_bg_gray);
        mListView1.setAdapter(mListView1Adapter);

        if (region != null && county != null) {
            // The loop does not break. If two entries share the region name, each sends a request,
            // and the last match ends up selected and in dictUnit1, so only its reply passes
            // townHandler.
            for (int i = 0; i < areaList.size(); i++) {
                if (areaList.get(i).getName().equals(region)) {
                    mListView1Adapter.setSelectedItem(i);
                    dictUnit1 = areaList.get(i);
                    OKHttpApi.getRegionData(dictUnit1.getCode(), townHandler(dictUnit1));
                }
            }
        }

        mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dictUnit1 = areaList.get(position);
                mListView1Adapter.setSelectedItem(position);
                // The towns of the last region are cleared; the second list is filled again only
                // when this request succeeds with status 0.
                mListView2.setAdapter(null);
                // A new handler is bound to this exact Area. Tapping the same item twice binds the
                // same reference, so both replies are accepted and the list is filled twice.
                OKHttpApi.getRegionData(dictUnit1.getCode(), townHandler(dictUnit1));
            }
        });

        mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the adapter now set on the second list, so it always
                // belongs to the latest accepted reply.
                dictUnit2 = (Area) parent.getItemAtPosition(position);
                setDictItemClickListener(dictUnit1, dictUnit2);
            }
        });
    }

    public interface DictItemClickListener {
        void onDictItemClick(Area dictUnit1, Area dictUnit2);
    }

    /**
     * Despite the name, this fires the listener and then dismisses; the dialog closes even when no
     * listener is set.
     */
    private void setDictItemClickListener(Area dictUnit1, Area dictUnit2) {
        if (mDictItemClickListener != null) {
            mDictItemClickListener.onDictItemClick(dictUnit1, dictUnit2);
        }

        dismiss();
    }

    private DictItemClickListener mDictItemClickListener;

    public final void setonItemClickListener(DictItemClickListener dictItemClickListener) {
        mDictItemClickListener = dictItemClickListener;
    }


    /**
     * Hands the answer on to mGetTownInfoHandler only while its region is still the chosen one, so
     * a late answer for an earlier region is dropped.
     */
    private OKHttp townHandler(final Area region) {
        return new OKHttp() {
            @Override
            public void httpSuccess(Double statusCode, Map map) {
                if (region == dictUnit1) mGetTownInfoHandler.httpSuccess(statusCode, map);
            }

            @Override
            public void httpFailure(int statusCode, String responseStr) {
                if (region == dictUnit1) mGetTownInfoHandler.httpFailure(statusCode, responseStr);
            }

            @Override
            public void httpPareException(String errorStr) {
                if (region == dictUnit1) mGetTownInfoHandler.httpPareException(errorStr);
            }
        };
    }

    /**
     * Shared by every request; it acts only on the replies that townHandler lets through.
     */
    private OKHttp mGetTownInfoHandler = new OKHttp() {
        @Override
        public void httpSuccess(Double statusCode, Map map) {
            // Only status 0 fills the second list. For no-data or any other code the list stays as
            // the click left it, empty, and a toast is shown.
            if (HttpResultCode.SUCCESS_CODE == statusCode) {
                areaList2.clear();
                areaList2 = JsonUtils.getInstance().getRegionData(map);
                mListView2Adapter = new DictDialogAdapter(mContext, areaList2);
                mListView2Adapter.setSelectedBackground(R.drawable.select_white);
                mListView2Adapter.setHasDivider(true);
                mListView2Adapter.setNormalBackgroundResource(R.color.dictdialog_bg_gray);
                mListView2.setAdapter(mListView2Adapter);
                // This runs on every successful load, not only the first. So after the user
                // switches region, a town whose name equals county is still highlighted, and with
                // several matches the last one wins.
                if (region != null && county != null) {
                    for (int i = 0; i < areaList2.size(); i++) {
                        if (areaList2.get(i).getName().equals(county)) {
                            mListView2Adapter.setSelectedItem(i);
                        }
                    }
                }
            } else if (HttpResultCode.NO_DATA_CODE == statusCode) {
                UIHelper.showToast(mContext, "没有查询到相关数据!");
            } else {
                UIHelper.showToast(mContext, "查询数据失败!");
            }
        }

        @Override
        public void httpFailure(int statusCode, String responseStr) {
            // Transport failures and parse errors only toast, and the second list stays empty.
            UIHelper.showToast(mContext, "查询数据失败!");
        }

        @Override
        public void httpPareException(String errorStr) {
            UIHelper.showToast(mContext, "查询数据失败!");
        }
    };
}
