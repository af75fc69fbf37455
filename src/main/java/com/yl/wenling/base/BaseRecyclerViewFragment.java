/*
 * Fragment form of the same paged-list base: a RecyclerView in a pull-to-refresh layout under an
 * EmptyLayout, filled first from cache and then from the network. initWidget finds the three views
 * from the root, and initData, which dereferences them, wires the adapter, listeners and one
 * OKHttp callback before showing cached items and starting a refresh. onRefreshing and onLoadMore
 * set mCurrentPage and call the subclass's requestData. Replies flow through parseList and
 * setListData, and isRefreshing tells a first page from an appended one until onComplete clears
 * it. Page size is configurable, result codes reach httpResult, and dragging hides the keyboard.
 */
package com.yl.wenling.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import com.yl.wenling.util.TDevice;
import com.yl.wenling.widget.RecyclerRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 默认的recycler的界面
 * R.layout.fragment_base_recycler_view;
 */
public abstract class BaseRecyclerViewFragment<T extends Entity> extends BaseFragment
        implements RecyclerRefreshLayout.SuperRefreshLayoutListener, BaseRecyclerAdapter.OnItemClickListener, View.OnClickListener, BaseGeneralRecyclerAdapter.Callback {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Assigned in initWidget, not by injection, so it is null until that has run.
     */
    protected RecyclerView mRecyclerView;

    protected RecyclerRefreshLayout mRefreshLayout;

    protected EmptyLayout mErrorLayout;

    protected BaseRecyclerAdapter<T> mAdapter;
    protected ListEntity<T> mBean;
    protected OKHttp mHandler;
    /**
     * One-based page index: reset to 1 on refresh, raised by load-more, and lowered again when a
     * load-more fails or is refused.
     */
    protected int mCurrentPage = 1;
    protected int mCatalog = 1;//默认1
    //是否刷新
    protected boolean isRefreshing;

    /**
     * Items in a full page; a shorter reply ends paging in setListData.
     */
    protected int mPageSize = 20;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_recycler_view;
    }

    protected abstract BaseRecyclerAdapter<T> getRecyclerAdapter();

    protected String getCacheKey() {
        // Keyed by runtime class and mCatalog, so two subclasses, or one subclass with catalogs 1
        // and 2, keep separate caches.
        StringBuffer temp = new StringBuffer(getClass().getName() + "_" + mCatalog);
        return temp.toString();
    }

    /**
     * setListData compares every reply against this value. With 10, a 10-item page keeps load-more
     * on and a 9-item page stops it.
     */
    protected void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    @Override
    protected void initWidget(View root) {
        // initData uses all three views without null checks, so any layout returned by getLayoutId
        // must contain these ids with these types.
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);

        mRefreshLayout = (RecyclerRefreshLayout) root.findViewById(R.id.refreshLayout);
        mErrorLayout = (EmptyLayout) root.findViewById(R.id.error_layout);
    }

    protected List<T> parseList(Map map) {
        // Returns null unless overridden, and a null list ends paging in setListData.
        return null;
    }

    /**
     * 若当前有缓存 则 recycler显示本地数据，刷新列表（setRefreshing 本地数据无法断网刷新数据- 显示 请求数据的view）
     * 若无缓存 则显示 请求数据的view，请求网络数据
     */
    @Override
    public void initData() {
        //具体显示数据的bean
        mBean = new ListEntity<>();
        mAdapter = getRecyclerAdapter();
        mAdapter.setState(BaseRecyclerAdapter.STATE_HIDE, false);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);

        mErrorLayout.setOnLayoutClickListener(this);
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        mAdapter.setState(BaseRecyclerAdapter.STATE_HIDE, false);

        mRecyclerView.setLayoutManager(getLayoutManager());

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The refresh gesture is allowed only when the first attached child is not
                // scrolled above the top edge, or when there are no children.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
                mRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

                // When a drag begins (1 is RecyclerView.SCROLL_STATE_DRAGGING) and the host
                // activity has a focused view, the soft keyboard is hidden. The null checks cover
                // a fragment without an activity.
                if (1 == newState && getActivity() != null && getActivity().getCurrentFocus() != null) {
                    TDevice.hideSoftKeyboard(getActivity().getCurrentFocus());
                }
            }
        });

        mRefreshLayout.setColorSchemeResources(
                R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);

        mHandler = new OKHttp() {
            @Override
            public void httpSuccess(Double resultCode, Map map) {
                if (resultCode == HttpResultCode.SUCCESS_CODE) {
                    // setListData runs before onRequestSuccess, so the hook sees the updated
                    // adapter.
                    List<T> list = parseList(map);
                    setListData(list);
                    onRequestSuccess(resultCode);
                } else {
                    // Unlike the activity, any non-zero code sets state 7 and leaves the error
                    // layout alone. A refused load-more asks for the same page again next time.
                    mAdapter.setState(BaseRecyclerAdapter.STATE_ERROR, true);
                    if (!isRefreshing) {
                        mCurrentPage--;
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

            @Override
            public void httpResultCode(Double statusCode) {
                // Result codes delivered to this callback go to httpResult, which does nothing
                // unless overridden.
                BaseRecyclerViewFragment.this.httpResult(statusCode);
            }
        };

        boolean isNeedEmptyView = isNeedEmptyView();
        // With the empty view on, the list stays hidden behind the loading layout until cached
        // items or the first reply fill it.
        if (isNeedEmptyView) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mRefreshLayout.setVisibility(View.GONE);
            mBean = new ListEntity<>();
            List<T> items = null;

            if (isNeedCache()) {
                // Reads with the host activity as context and getCacheClass as element type; a
                // null result is treated as no cache.
                items = JsonCacheManager.readListJson(getActivity(), getCacheKey(), getCacheClass());
            }

            mBean.setList(items);
            if (items == null) {
                mBean.setList(new ArrayList<T>());
                onRefreshing();
            } else {
                mAdapter.addAll(mBean.getList());
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mRefreshLayout.setVisibility(View.VISIBLE);

                // With cached items showing, the refresh is posted on the root view so it runs
                // after initData returns, with the spinner on over the cached list.
                mRoot.post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(true);
                        onRefreshing();
                    }
                });
            }
        } else {
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

            mRefreshLayout.setVisibility(View.VISIBLE);
            // On this path the cache is never read, so the first refresh is always posted with the
            // spinner on.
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
        // isRefreshing is set before requestData so the reply replaces the list and rewrites the
        // cache instead of appending.
        isRefreshing = true;
        mAdapter.setState(BaseRecyclerAdapter.STATE_HIDE, true);
        mCurrentPage = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // The footer state depends on whether a refresh is still in flight; then the next page is
        // requested.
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
        // Only an empty list switches to the error views; shown items stay.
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
        // This is the only place isRefreshing goes false, so the first-page handling elsewhere
        // applies only when it runs before the request's onAfter callback.
        mRefreshLayout.onComplete();
        isRefreshing = false;
    }

    /**
     * 具体数据显示
     */
    protected void setListData(List<T> resultBean) {
        if (isRefreshing) {
            // Only a refresh stores the time stamp and the cache, and the cache keeps just this
            // first page, never pages appended later.
            AppConfig.getAppConfig(getActivity()).set("system_time", StringUtils.getCurDateTime());
            mBean.setList(resultBean);
            mAdapter.clear();

            mAdapter.addAll(resultBean);

            // Re-enabling load-more here lets a refresh undo an earlier end-of-list stop.
            mRefreshLayout.setCanLoadMore(true);
            if (isNeedCache()) {
                JsonCacheManager.saveToJson(getActivity(), getCacheKey(), mBean.getList());
            }
        } else {
            mAdapter.addAll(resultBean);
        }

        // With the default mPageSize of 20, a load-more returning 20 items leaves paging on. One
        // returning 7 appends them, then shows the no-more footer and turns load-more off.
        if (resultBean == null || resultBean.size() < mPageSize) {
            mAdapter.setState(BaseRecyclerAdapter.STATE_NO_MORE, true);
            mRefreshLayout.setCanLoadMore(false);
        }

        if (mAdapter.getItems().size() > 0) {
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mRefreshLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            // An empty adapter shows NODATA only when isNeedEmptyView is true; otherwise the
            // overlay stays hidden.
            int errorType = isNeedEmptyView() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT;
            mErrorLayout.setErrorType(errorType);
        }
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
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
        // False skips reading the cache in initData and writing it on refresh.
        return true;
    }

    /**
     * 是否需要显示空布局emptyview
     */
    protected boolean isNeedEmptyView() {
        // False starts with the overlay hidden and never sets NODATA or NETWORK_ERROR.
        return true;
    }

    private void log(String msg) {
    }

    /**
     * Empty hook for the result code forwarded by mHandler; subclasses override it to react to
     * particular codes.
     */
    public void httpResult(Double statusCode) {

    }
}
