/*
 * Recycler adapter for emergency broadcast rows, built on the header and footer base. It inflates
 * one row layout and writes each item's title, status and operate time into three text views as
 * they are.
 */
package com.yl.wenling.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yl.wenling.R;
import com.yl.wenling.bean.Emergency;

/**
 * 应急广播列表: title, review status and time of each broadcast
 */
public class EmergencyAdapter extends BaseGeneralRecyclerAdapter<Emergency> {

    public EmergencyAdapter(Callback callback, int mode) {
        super(callback, mode);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the row gets its layout params without
        // being added to the list.
        return new ViewHolder(mInflater.inflate(R.layout.list_cell_emergency, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Emergency item, int position) {
        // The cast holds because every item holder comes from onCreateDefaultViewHolder above.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_title.setText(item.getTitle());
        viewHolder.tv_status.setText(item.getStatus());
        viewHolder.tv_time.setText(item.getOperate_time());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_status;
        TextView tv_time;

        public ViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
