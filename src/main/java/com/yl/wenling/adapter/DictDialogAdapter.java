/*
 * Backs the list of an area picker: each row shows an Area's name and, optionally, a divider, and
 * rows are reused through a holder kept in the view's tag. The selected position, the two
 * background resources and the divider flag are stored here, and each setter redraws the whole
 * list. getView picks each row's background from the selected position, so the selection stays on
 * the right row while scrolling.
 */
package com.yl.wenling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.wenling.R;
import com.yl.wenling.bean.Area;

import java.util.List;

/**
 * 区域选择列表: one row per Area with its name. The selected row takes the selected background,
 * every other row the normal one.
 */
public class DictDialogAdapter extends BaseAdapter {

    private Context mContext;
    private List<Area> mList;
    /**
     * Starts at -1, so no row is selected until setSelectedItem is called.
     */
    private int mSelectedItem = -1;
    /** background resources; 0 leaves the row's own background */
    private int mSelectedBackground;
    private int mNormalBackground;
    private boolean mHasDivider;

    public DictDialogAdapter(Context context, List<Area> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setSelectedBackground(int drawableRes) {
        mSelectedBackground = drawableRes;
        notifyDataSetChanged();
    }

    public void setHasDivider(boolean hasDivider) {
        mHasDivider = hasDivider;
        notifyDataSetChanged();
    }

    public void setNormalBackgroundResource(int res) {
        mNormalBackground = res;
        notifyDataSetChanged();
    }

    /**
     * -1 selects nothing.
     */
    public void setSelectedItem(int position) {
        mSelectedItem = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Area getItem(int position) {
        // There is no range check here, so callers pass positions from 0 to getCount() - 1.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_dict_dialog, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Area area = getItem(position);
        // A null area shows an empty name.
        holder.tv_name.setText(area == null ? "" : area.getName());
        holder.v_divider.setVisibility(mHasDivider ? View.VISIBLE : View.GONE);

        // Set on every bind, because a recycled row may have been the selected one.
        convertView.setBackgroundResource(position == mSelectedItem ? mSelectedBackground : mNormalBackground);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
        View v_divider;

        ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            v_divider = view.findViewById(R.id.v_divider);
        }
    }
}
