package com.yl.wenling.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh around a RecyclerView that also asks for the next page. A pull (or a call to
 * onRefresh) reaches SuperRefreshLayoutListener.onRefreshing(). When the user scrolls down until
 * the last item shows, onLoadMore() is called once, provided loading more is allowed and no
 * refresh or load is running; onComplete() ends either and allows the next load.
 */
public class RecyclerRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

    private SuperRefreshLayoutListener mListener;
    private RecyclerView mRecyclerView;
    private boolean mCanLoadMore = true;
    private boolean mIsOnLoading = false;

    public interface SuperRefreshLayoutListener {
        void onRefreshing();

        void onLoadMore();
    }

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(this);
    }

    public void setSuperRefreshLayoutListener(SuperRefreshLayoutListener listener) {
        mListener = listener;
    }

    /**
     * Whether reaching the end of the list asks for the next page.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    /**
     * Called by a pull, and by callers that want the list reloaded from its first page.
     */
    @Override
    public void onRefresh() {
        if (mListener != null) {
            mListener.onRefreshing();
        }
    }

    /**
     * The request of a refresh or a load-more has finished: hides the spinner and allows the next
     * load-more.
     */
    public void onComplete() {
        mIsOnLoading = false;
        setRefreshing(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mRecyclerView == null) {
            attachRecyclerView();
        }
    }

    /**
     * Finds the RecyclerView child and watches its scrolling.
     */
    private void attachRecyclerView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                mRecyclerView = (RecyclerView) child;
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Only a scroll towards the end counts; the layout passes report dy == 0.
                        if (dy > 0 && isScrolledToEnd(recyclerView)) {
                            loadMore();
                        }
                    }
                });
                return;
            }
        }
    }

    private void loadMore() {
        if (mListener != null && mCanLoadMore && !mIsOnLoading && !isRefreshing()) {
            mIsOnLoading = true;
            mListener.onLoadMore();
        }
    }

    private static boolean isScrolledToEnd(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager == null) {
            return false;
        }
        int count = manager.getItemCount();
        if (count == 0) {
            return false;
        }
        int last;
        if (manager instanceof LinearLayoutManager) {
            // also GridLayoutManager
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            last = -1;
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        } else {
            return !recyclerView.canScrollVertically(1);
        }
        return last >= count - 1;
    }
}
