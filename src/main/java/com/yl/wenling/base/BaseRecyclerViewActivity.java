/*
 * Base screen for a paged list: a RecyclerView inside a pull-to-refresh layout, with an
 * EmptyLayout covering it while loading, empty or failing. initData wires the adapter, listeners
 * and one OKHttp callback, shows any cached first page and then starts a refresh. onRefreshing and
 * onLoadMore set mCurrentPage and call requestData, which subclasses override to send the request
 * with mHandler. A successful reply flows through parseList into setListData, which replaces or
 * appends items and decides whether more pages can load. isRefreshing marks a first-page load from
 * onRefreshing until onComplete clears it.
 */
package com.yl.wenling.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.yl.wenling.AppConfig;
import com.yl.wenling.R;
import com.yl.wenling.adapter.BaseGeneralRecyclerAdapter;
import com.yl.wenling.adapter.BaseRecyclerAdapter;
import com.yl.wenling.api.HttpResultCode;
import com.yl.wenling.api.OKHttp;
import com.yl.wenling.bean.Entity;
import com.yl.wenling.bean.ListEntity;
import com.yl.wenling.cache.JsonCacheManager;
import com.yl.wenling.ui.empty.EmptyLayout;
import com.yl.wenling.util.StringUtils;
import com.yl.wenling.widget.RecyclerRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 默认的recycler的界面
 * R.layout.activity_base_recycler_view
 */
public abstract class BaseRecyclerViewActivity<T extends Entity> extends BaseActivity
        implements RecyclerRefreshLayout.SuperRefreshLayoutListener, BaseRecyclerAdapter.OnItemClickListener, View.OnClickListener, BaseGeneralRecyclerAdapter.Callback {

    private final String TAG = this.getClass().getSimpleName();

    @InjectView(R.id.recyclerView)
    protected RecyclerView mRecyclerView;

    @InjectView(R.id.refreshLayout)
    protected RecyclerRefreshLayout mRefreshLayout;

    @InjectView(R.id.error_layout)
    protected EmptyLayout mErrorLayout;

    @InjectView(R.id.rl_actionbar)
    protected RelativeLayout mRlActionbar;

    @InjectView(R.id.toolbar)
    protected Toolbar mToolbar;

    @InjectView(R.id.iv_back)
    protected ImageView mIvBack;

    @InjectView(R.id.tv_menu)
    protected TextView mTvMenu;

    protected BaseRecyclerAdapter<T> mAdapter;
    /**
     * Holds only the list from the last refresh, since load-more pages go straight to the adapter;
     * this list is what gets written to the cache.
     */
    protected ListEntity<T> mBean;
    protected OKHttp mHandler;
    /**
     * Part of getCacheKey, so a subclass that changes it keeps a separate cache.
     */
    protected int mCatalog = 1;//默认1

    /**
     * One-based page: onRefreshing sets it to 1, onLoadMore adds one, and a failed load-more takes
     * it back.
     */
    protected int mCurrentPage = 1;
    //是否刷新
    protected boolean isRefreshing;

    @Override
    public int getContentView() {
        return R.layout.activity_base_recycler_view;
    }

    protected abstract BaseRecyclerAdapter<T> getRecyclerAdapter();

    /**
     * Returns null unless overridden, and setListData treats null as a final page.
     */
    protected List<T> parseList(Map map) {
        return null;
    }

    protected String getCacheKey() {
        // The runtime class name separates each subclass's cache; for example, a subclass whose
        // getName() is x.NewsActivity with mCatalog 2 uses the key x.NewsActivity_2.
        StringBuffer temp = new StringBuffer(getClass().getName() + "_" + mCatalog);
        return temp.toString();
    }

    @Override
    public void initData() {
        super.initData();
        mBean = new ListEntity<>();
        mAdapter = getRecyclerAdapter();
        mAdapter.setState(BaseRecyclerAdapter.STATE_HIDE, false);

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        mErrorLayout.setOnLayoutClickListener(this);
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        mAdapter.setState(BaseRecyclerAdapter.STATE_HIDE, false);

        mRecyclerView.setLayoutManager(getLayoutManager());
        // Pull-to-refresh is allowed only when the first attached child's top is not above the
        // list's top edge. No children counts as top 0, so refresh stays enabled.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
                mRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });

        mRefreshLayout.setColorSchemeResources(
                R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);

        // One callback object serves every request; its methods route into the overridable hooks
        // below.
        mHandler = new OKHttp() {
            @Override
            public void httpSuccess(Double resultCode, Map map) {
                if (resultCode == HttpResultCode.SUCCESS_CODE) {
                    // setListData runs before onRequestSuccess, so the hook sees the adapter
                    // already updated.
                    List<T> list = parseList(map);
                    setListData(list);
                    onRequestSuccess(resultCode);
                } else {
                    // A refused request with nothing shown turns the overlay to LOAD_FAILED. With
                    // items shown, it keeps them and stops further load-more instead. mCurrentPage
                    // is left as it is on this path.
                    if (mAdapter.getCount() == 0) {
                        mErrorLayout.setErrorType(EmptyLayout.LOAD_FAILED);
                    } else {
                        mAdapter.setState(BaseRecyclerAdapter.STATE_NO_MORE, true);
                        mRefreshLayout.setCanLoadMore(false);
                    }
                }
            }

            @Override
            public void httpFailure(int statusCode, String responseStr) {
                onRequestError();
            }

            @Override
            public void httpPareException(String msg) {
                onRequestError();
            }

            @Override
            public void onAfter(int id) {
                onRequestFinish();
            }
        };

        // With the empty view, the list stays hidden behind the loading layout until cached items
        // or the first reply arrive.
        boolean isNeedEmptyView = isNeedEmptyView();
        if (isNeedEmptyView) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mRefreshLayout.setVisibility(View.GONE);
            mBean = new ListEntity<>();
            List<T> items = null;

            if (isNeedCache()) {
                items = JsonCacheManager.readListJson(mContext, getCacheKey(), getCacheClass());
            }

            mBean.setList(items);
            if (items == null) {
                mBean.setList(new ArrayList<T>());
                onRefreshing();
            } else {
                mAdapter.addAll(mBean.getList());
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mRefreshLayout.setVisibility(View.VISIBLE);
                // Cached items are shown at once. The refresh is posted so it runs on a later pass
                // of the main message queue, after initData has returned, with the spinner on over
                // the cached list.
                getWindow().getDecorView().findViewById(android.R.id.content).post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(true);
                        onRefreshing();
                    }
                });
            }
        } else {
            // Without the empty view, the cache is never read, and the first refresh is always
            // posted with the spinner on.
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mRefreshLayout.setVisibility(View.VISIBLE);

            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                    onRefreshing();
                }
            });
        }

    }


    @Override
    public void onClick(View v) {
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        onRefreshing();
    }

    @Override
    public void onItemClick(int position, long itemId) {

    }

    @Override
    public void onRefreshing() {
        // isRefreshing is set before requestData so the reply is handled as a first page: the
        // adapter is cleared and the cache rewritten.
        isRefreshing = true;
        mAdapter.setState(BaseRecyclerAdapter.STATE_HIDE, true);
        mCurrentPage = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Passes one footer state while a refresh is still in flight and another otherwise, then
        // requests the next page.
        mAdapter.setState(isRefreshing ? 5 : 8, true);
        mCurrentPage++;
        requestData();
    }

    /**
     * 自定义oncrete请求
     */
    protected void requestData() {

    }
    ;

    /**
     * 请求成功呀查看一下数据呗
     */
    protected void onRequestSuccess(double code) {

    }
    ;

    /**
     * 取消刷新或者下拉~
     */
    protected void onRequestFinish() {
        onComplete();
    }
    ;

    /**
     * 请求失败error
     */
    protected void onRequestError() {
        // Errors only change the views when nothing is shown; existing items stay visible.
        // A failed load-more asks for the same page again next time.
        if (!isRefreshing) {
            mCurrentPage--;
        }
        if (mAdapter.getItems().size() == 0) {
            if (isNeedEmptyView()) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
            mAdapter.setState(BaseRecyclerAdapter.STATE_ERROR, true);
        }
    }

    protected void onComplete() {
        // Only this clears isRefreshing. The first-page branches in setListData and onRequestError
        // therefore apply only when they run before the request's onAfter reaches onRequestFinish.
        mRefreshLayout.onComplete();
        isRefreshing = false;
    }

    /**
     * 具体数据显示
     */
    protected void setListData(List<T> resultBean) {
        // A refresh replaces the adapter contents, records system_time and caches only this first
        // page. A load-more just appends.
        if (isRefreshing) {
            AppConfig.getAppConfig(mContext).set("system_time", StringUtils.getCurDateTime());
            mBean.setList(resultBean);
            mAdapter.clear();

            mAdapter.addAll(resultBean);

            // Re-enabling load-more on each refresh undoes an earlier last-page stop.
            mRefreshLayout.setCanLoadMore(true);
            if (isNeedCache()) {
                JsonCacheManager.saveToJson(mContext, getCacheKey(), mBean.getList());
            }
        } else {
            mAdapter.addAll(resultBean);
        }

        // Null or fewer than 20 items marks the last page. For example, a load-more returning 12
        // items appends them, shows the no-more footer and turns load-more off; exactly 20 leaves
        // it on.
        if (resultBean == null || resultBean.size() < 20) {
            mAdapter.setState(BaseRecyclerAdapter.STATE_NO_MORE, true);
            mRefreshLayout.setCanLoadMore(false);
        }

        if (mAdapter.getItems().size() > 0) {
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mRefreshLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            int errorType = isNeedEmptyView() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT;
            mErrorLayout.setErrorType(errorType);
        }
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    protected Class<T> getCacheClass() {
        return null;
    }

    @Override
    public Date getSystemTime() {
        return new Date();
    }

    /**
     * 是否加载缓存
     */
    protected boolean isNeedCache() {
        // Return false to skip both reading the cache in initData and writing it on refresh.
        return true;
    }

    /**
     * 是否需要显示空布局emptyview
     */
    protected boolean isNeedEmptyView() {
        // False skips the loading overlay at start and the NODATA and NETWORK_ERROR states.
        return true;
    }

    private void log(String msg) {
    }

    @Override
    public Context getContext() {
        return mContext;
    }

}
