/*
 * Lists hot news items under a header holding an image banner, a section title and a sub-column
 * grid. requestData fetches the current page of main node contents; parseList extracts the items
 * and posts any sub-columns to mSubHandler, which refills the grid or hides the header.
 * setListData replaces the list on refresh, stamping the time and caching it, appends on
 * load-more, and shows the empty view only when neither items nor sub-columns exist. Item taps
 * open details and bump click counts; the column-reading helpers end in the same main-content
 * request.
 */
package com.yl.wenling.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.yl.wenling.AppConfig;
import com.yl.wenling.AppContext;
import com.yl.wenling.R;
import com.yl.wenling.adapter.BaseRecyclerAdapter;
import com.yl.wenling.adapter.ItemRvAdapter;
import com.yl.wenling.adapter.SubColumnGridAdapter;
import com.yl.wenling.api.JsonUtils;
import com.yl.wenling.api.OKHttp;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.base.BaseGeneralRecyclerFragment;
import com.yl.wenling.bean.Column;
import com.yl.wenling.bean.Item;
import com.yl.wenling.bean.ListEntity;
import com.yl.wenling.bean.NodeResult;
import com.yl.wenling.bean.SubColumn;
import com.yl.wenling.cache.CacheManager;
import com.yl.wenling.cache.JsonCacheManager;
import com.yl.wenling.ui.UserManagerActivity;
import com.yl.wenling.ui.empty.EmptyLayout;
import com.yl.wenling.util.BannerImageLoader;
import com.yl.wenling.util.PageTransitionsUtils;
import com.yl.wenling.util.StringUtils;
import com.yl.wenling.util.UIHelper;
import com.yl.wenling.widget.BaseGridView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 热门界面
 *
 */
public class VillageFragment extends BaseGeneralRecyclerFragment<Item> {
    private static final int REQUEST_COLUMN_MANAGE = 100;
    private View mHeaderView;
    private SubColumnGridAdapter mSubColumnAdapter;
    private Column column;
    /**
     * Shared with the grid adapter and refilled in place by mSubHandler; setListData also reads it
     * to decide whether the screen is empty.
     */
    private List<SubColumn> mSubColumnList = new ArrayList<>();
    private Banner banner;

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
    }

    @Override
    public void initData() {
        mHeaderView = View.inflate(getContext(), R.layout.head_view_item, null);
        mSubColumnAdapter = new SubColumnGridAdapter(getContext(), mSubColumnList);
        BaseGridView mSubGvColumn = (BaseGridView) mHeaderView.findViewById(R.id.gv_subColumn);
        banner = (Banner) mHeaderView.findViewById(R.id.banner);
        mHeaderView.findViewById(R.id.item_title_parent).setVisibility(View.VISIBLE);
        mHeaderView.findViewById(R.id.item_line).setVisibility(View.VISIBLE);
        ((TextView)mHeaderView.findViewById(R.id.item_title)).setText("热点新闻");
        // The banner is made visible and started before the grid listener and adapter are
        // attached.
        banner.setVisibility(View.VISIBLE);
        initBanner();
        mSubGvColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SubColumn subColumn = mSubColumnAdapter.getItem(position);
                if (subColumn != null) {
                    PageTransitionsUtils.jumpSubColumnListView(getActivity(), subColumn);
                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });
        mSubGvColumn.setAdapter(mSubColumnAdapter);
        super.initData();
        // mAdapter is used only after super.initData(); the stored "system_time", written by
        // setListData on each refresh, is handed to it here.
        mAdapter.setHeaderView(mHeaderView);
        mAdapter.setSystemTime(AppConfig.getAppConfig(getActivity()).get("system_time"));
    }

    @Override
    public void onItemClick(int position, long itemId) {
        Item item = mAdapter.getItem(position);
        if (item != null) {
            PageTransitionsUtils.jumpItemDetailView(getActivity(), item);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // Type id "9" items open without a click count change or report.
            if (!"9".equals(item.getTypeid())) {
                String click_num = item.getClick_num();
                if (click_num == null) click_num = "0";
                // A null count starts at 0, so "15" becomes "16"; a non-numeric count makes
                // parseInt throw NumberFormatException.
                item.setClick_num("" + (Integer.parseInt(click_num) + 1));
                mAdapter.updateItem(position);
                // The raised count stays shown whatever the server answers, as every
                // mClickNumHandler callback is empty.
                OKHttpApi.saveItemDataClickNum(String.valueOf(item.getId()), mClickNumHandler);
            }
        }
    }

    private OKHttp mClickNumHandler = new OKHttp() {
        @Override
        public void httpSuccess(Double resultCode, Map map) {

        }

        @Override
        public void httpFailure(int statusCode, String responseStr) {

        }

        @Override
        public void httpPareException(String msg) {

        }
    };


    /**
     * Bound to the looper of the thread that built the fragment; what 1 swaps the grid's contents
     * for msg.obj and shows the header, what 2 hides the header and ignores msg.obj.
     */
    private Handler mSubHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    List<SubColumn> list = (List<SubColumn>) msg.obj;
                    mSubColumnList.clear();
                    mSubColumnList.addAll(list);
                    mSubColumnAdapter.notifyDataSetChanged();
                    mAdapter.getHeaderView().setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mAdapter.getHeaderView().setVisibility(View.GONE);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    List<SubColumn> subColumnList = new ArrayList<>();


    /**
     * Posts the list as msg.obj of a new Message with the given what code, so grid changes happen
     * on mSubHandler's thread rather than the caller's.
     */
    public void sendMessage(int what, List<SubColumn> listEntity) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = listEntity;
        mSubHandler.sendMessage(msg);
    }

    @Override
    protected List<Item> parseList(Map res) {
        List<Item> beans;
        beans = null;
        // When this is null the result is a null item list and no message is sent; what 2 also
        // covers a null sub-column list.
        NodeResult nodeResult = JsonUtils.getInstance().getNodeContents(res);
        if(nodeResult!=null){
            beans = nodeResult.getItems();
            List<SubColumn> subColumnList = nodeResult.getNodelists();
            if(subColumnList!=null && subColumnList.size()>0){
                sendMessage(1,subColumnList);
            }else{
                sendMessage(2, subColumnList);
            }
        }
        return beans;
    }

    @Override
    protected void requestData() {
        OKHttpApi.getMainNodeContents(mCurrentPage,mHandler);
    }

    @Override
    protected void setListData(List<Item> resultBean) {
        // On refresh the stored "system_time" is set to now, the adapter's contents are replaced
        // and load-more is re-enabled; the new list is saved to the JSON cache under getCacheKey()
        // only when isNeedCache() is true.
        if (this.isRefreshing) {
            AppConfig.getAppConfig(getActivity()).set("system_time", StringUtils.getCurDateTime());
            mBean.setList(resultBean);
            mAdapter.clear();
            mAdapter.addAll(resultBean);
            mRefreshLayout.setCanLoadMore(true);
            if (isNeedCache()) {
                JsonCacheManager.saveToJson(getActivity(), getCacheKey(), mBean.getList());
            }
        } else {
            // Load-more pages are appended without touching the cache or the time stamp.
            mAdapter.addAll(resultBean);
        }
        // A short or null page marks the end: if mPageSize were 20, a page of 7 items sets
        // STATE_NO_MORE and turns load-more off.
        if (resultBean == null || resultBean.size() < mPageSize) {
            mAdapter.setState(BaseRecyclerAdapter.STATE_NO_MORE, true);
            mRefreshLayout.setCanLoadMore(false);
        }
        // the sub-column grid in the header also counts as content
        if (mAdapter.getItems().size() <= 0 && mSubColumnList.size() <= 0) {
            // With nothing to show, isNeedEmptyView() chooses between the no-data view and simply
            // hiding the error layout.
            mErrorLayout.setErrorType(isNeedEmptyView() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
        } else {
            // Any content, even only sub-columns, hides the error layout and makes the refresh
            // layout and list visible.
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mRefreshLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected BaseRecyclerAdapter<Item> getRecyclerAdapter() {
        return new ItemRvAdapter(getActivity(), 3);
    }

    @Override
    protected Class<Item> getCacheClass() {
        return Item.class;
    }

    /**
     * Resolves columns in order: an empty or "0" region id opens the picker; else the in-memory
     * columns if non-empty, then the cached "USER_COLUMN" list, and otherwise the picker.
     */
    private void readColumnCache() {
        String userRegionId = AppContext.getInstance().getUserRegionId();
        if (StringUtils.isEmpty(userRegionId) || "0".equals(userRegionId)) {
            jumpUserManager();
        } else {
            List<Column> userColumnList = AppContext.getInstance().getUserColumnList();
            if (userColumnList != null && userColumnList.size() > 0) {
                initColumn(userColumnList);
            } else {
                ListEntity listEntity = (ListEntity) CacheManager.readObject(getContext(), "USER_COLUMN");
                if (listEntity != null && listEntity.getList() != null) {
                    List<Column> list = listEntity.getList();
                    initColumn(list);
                } else {
                    jumpUserManager();
                }
            }
        }

    }

    private void jumpUserManager() {
        UIHelper.showToast(getActivity(), "请选择所属社区");
        Intent i = new Intent(getActivity(), UserManagerActivity.class);
        startActivityForResult(i, REQUEST_COLUMN_MANAGE);
    }

    /**
     * Any result for the picker's request code, cancelled or not, refetches main contents for the
     * current page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_COLUMN_MANAGE) {
            OKHttpApi.getMainNodeContents(mCurrentPage,mHandler);
        }
    }

    /**
     * list must be non-empty, since get(0) throws IndexOutOfBoundsException on an empty list;
     * whatever the columns, it ends by requesting main contents for mCurrentPage.
     */
    private void initColumn(List<Column> list) {
        for (Column column : list) {
            SubColumn subColumn = new SubColumn();
            subColumn.setIcons(column.getIcons());
            subColumn.setName(column.getName());
            subColumn.setNode_code(column.getNode_code());
            subColumn.setNode_level(column.getNode_level());
            subColumn.setId(column.getId());
        }
        Column columnEntity = list.get(0);
        OKHttpApi.getMainNodeContents(mCurrentPage,mHandler);
    }

    /**
     * Fills the header banner with two bundled images and two titles that pair by index, so adding
     * an image needs a matching title; it rotates automatically every 5000 ms.
     */
    private void initBanner() {
        //设置banner样式
        banner.setBannerStyle(3);
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.ZoomOutSlide);
        //设置图片集合
        List<Integer> mBannerImagesList = new ArrayList<>();
        mBannerImagesList.add(R.drawable.banner1);
        mBannerImagesList.add(R.drawable.banneer2);
        banner.setImages(mBannerImagesList);
        //设置标题集合（当banner样式有显示title时）
        List<String> mBannerTitlesList = new ArrayList<>();
        mBannerTitlesList.add("温岭田洋村");
        mBannerTitlesList.add("市第一人民医院党员志愿者为田洋村村民送温暖");
        banner.setBannerTitles(mBannerTitlesList);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(5000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(7);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

}
