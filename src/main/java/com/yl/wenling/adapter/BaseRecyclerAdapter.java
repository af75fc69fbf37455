/*
 * RecyclerView adapter that puts an optional header row before the items and an optional footer
 * row after them. Rows run as header (0 or 1 row), then items, then footer, and an item's index is
 * its position minus headerCount. The mode decides which extra rows may appear, and the header
 * also needs a view to be set. Subclasses create and bind only the item rows. The footer is a
 * centered TextView whose text and visibility follow the state given to setState.
 */
package com.yl.wenling.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类: an optional header row, the items, and an optional footer row showing the
 * load state
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** modes: which extra rows the list has */
    public static final int ONLY_HEADER = 1;
    public static final int ONLY_FOOTER = 2;
    public static final int BOTH_HEADER_FOOTER = 3;

    /** footer states */
    public static final int STATE_NO_MORE = 1;
    public static final int STATE_HIDE = 5;
    public static final int STATE_ERROR = 7;
    public static final int STATE_LOADING = 8;

    /**
     * Negative, so they are distinct from the 0 that getItemViewType returns for every item row.
     */
    private static final int VIEW_TYPE_HEADER = -1;
    private static final int VIEW_TYPE_FOOTER = -2;

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected View mHeaderView;
    protected String mSystemTime;
    private final int mMode;
    /**
     * The footer starts hidden until setState is called.
     */
    private int mState = STATE_HIDE;
    private final List<T> mItems = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private OnLoadingHeaderCallBack mOnLoadingHeaderCallBack;

    public BaseRecyclerAdapter(Context context, int mode) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mMode = mode;
    }

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    private int headerCount() {
        // The header counts only when the mode allows it and a header view has been set. Example:
        // BOTH_HEADER_FOOTER with no header view gives 0.
        return (mMode == ONLY_HEADER || mMode == BOTH_HEADER_FOOTER) && mHeaderView != null ? 1 : 0;
    }

    private boolean hasFooter() {
        // The footer row exists whenever the mode allows it, even while hidden; STATE_HIDE only
        // makes it GONE.
        return mMode == ONLY_FOOTER || mMode == BOTH_HEADER_FOOTER;
    }

    @Override
    public int getItemCount() {
        // Example: a header, 3 items and a footer give 5 rows.
        return headerCount() + mItems.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return VIEW_TYPE_HEADER;
        }
        // Example: with a header and 3 items, position 0 is the header, 1 to 3 are items and 4 is
        // the footer.
        if (position >= headerCount() + mItems.size()) {
            return VIEW_TYPE_FOOTER;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            // When a header callback is set, it creates the header holder; otherwise the stored
            // header view itself is wrapped.
            return mOnLoadingHeaderCallBack != null
                    ? mOnLoadingHeaderCallBack.onCreateHeaderHolder(parent)
                    : new HeaderViewHolder(mHeaderView);
        }
        if (viewType == VIEW_TYPE_FOOTER) {
            // The footer is built in code rather than inflated, and its padding is given in
            // pixels.
            TextView footer = new TextView(mContext);
            footer.setGravity(android.view.Gravity.CENTER);
            footer.setPadding(0, 24, 0, 24);
            return new HeaderViewHolder(footer);
        }
        final RecyclerView.ViewHolder holder = onCreateDefaultViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position minus the header gives the item index. NO_POSITION (-1)
                // becomes negative, so that click is dropped.
                int position = holder.getAdapterPosition() - headerCount();
                if (mOnItemClickListener != null && position >= 0) {
                    // The holder's item id is RecyclerView.NO_ID unless the adapter reports stable
                    // ids.
                    mOnItemClickListener.onItemClick(position, holder.getItemId());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == VIEW_TYPE_HEADER) {
            // Without a header callback, the header row is left as it was created.
            if (mOnLoadingHeaderCallBack != null) {
                mOnLoadingHeaderCallBack.onBindHeaderHolder(holder, position);
            }
        } else if (type == VIEW_TYPE_FOOTER) {
            TextView footer = (TextView) holder.itemView;
            // Any state other than NO_MORE and LOADING, STATE_ERROR included, shows the failure
            // text.
            footer.setVisibility(mState == STATE_HIDE ? View.GONE : View.VISIBLE);
            footer.setText(mState == STATE_NO_MORE ? "没有更多数据了"
                    : mState == STATE_LOADING ? "正在加载..." : "加载失败");
        } else {
            int index = position - headerCount();
            // Subclasses receive the item index, not the adapter position.
            onBindDefaultViewHolder(holder, mItems.get(index), index);
        }
    }

    public void setState(int state, boolean isUpdate) {
        mState = state;
        if (isUpdate && hasFooter()) {
            // The footer is always the last row, so only that row is redrawn. Without a footer,
            // only the state is stored.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public int getCount() {
        return mItems.size();
    }

    public List<T> getItems() {
        // Returns the live list, so a direct change to it needs a notify call afterwards.
        return mItems;
    }

    public T getItem(int position) {
        // A position out of range gives null instead of throwing.
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    public void addAll(List<T> items) {
        // A null list is ignored and nothing is notified.
        if (items != null) {
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void updateItem(int position) {
        // Takes an item index and shifts it past the header row.
        notifyItemChanged(position + headerCount());
    }

    public void setHeaderView(View view) {
        // A header inflated without a parent spans the list's width.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderView = view;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Only stored for subclasses; this class never reads it.
     */
    public void setSystemTime(String systemTime) {
        mSystemTime = systemTime;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnLoadingHeaderCallBack(OnLoadingHeaderCallBack callBack) {
        mOnLoadingHeaderCallBack = callBack;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, long itemId);
    }

    public interface OnLoadingHeaderCallBack {
        RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent);

        void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }
}
