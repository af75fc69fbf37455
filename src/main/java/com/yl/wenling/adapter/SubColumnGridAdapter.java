/*
 * Grid adapter for sub-columns: each cell shows the name and, when there is one, an icon loaded
 * through ImageManager. An icon path that does not start with http is made absolute with the API
 * host before loading. Cells are reused through a holder kept in the view's tag.
 */
package com.yl.wenling.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.wenling.R;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.bean.SubColumn;
import com.yl.wenling.util.ImageManager;
import com.yl.wenling.util.StringUtils;

import java.util.List;

/**
 * 子栏目网格: each cell shows the sub-column's icon and name. The list is kept by reference, so
 * the caller changes it and calls notifyDataSetChanged.
 */
public class SubColumnGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<SubColumn> mList;

    public SubColumnGridAdapter(Context context, List<SubColumn> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public SubColumn getItem(int position) {
        // A position out of range gives null instead of throwing.
        return position >= 0 && position < getCount() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_sub_column, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SubColumn subColumn = getItem(position);
        holder.tv_name.setText(subColumn.getName());

        // A column without an icon shows its name only. A server-relative icon path gets the
        // host in front, as portraits do.
        String icons = subColumn.getIcons();
        if (StringUtils.isEmpty(icons)) {
            holder.iv_icon.setVisibility(View.GONE);
        } else {
            // startsWith("http") also matches https addresses, which are used as given.
            if (!icons.startsWith("http")) {
                // Example: "/img/a.png" and "img/a.png" both become HTTP_FULL_HOST + "img/a.png",
                // because a leading slash is dropped.
                icons = OKHttpApi.HTTP_FULL_HOST + (icons.startsWith("/") ? icons.substring(1) : icons);
            }
            // Visibility is set on every bind, because a reused cell may have had its icon hidden.
            holder.iv_icon.setVisibility(View.VISIBLE);
            ImageManager.getInstance().loadImage(mContext, icons, holder.iv_icon);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;

        ViewHolder(View view) {
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
