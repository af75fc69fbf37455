/*
 * Binds a list of articles to RecyclerView rows, with an optional header row that the base adapter
 * manages. Each row shows title, source, type, comment and click counts, and a friendly publish
 * time. Images are shown in one of three layouts chosen by how many image URLs the article has.
 * Articles whose type id is "9" swap the info row for a block of content text. The adapter
 * registers itself as the base class's header callback, so header creation and binding also pass
 * through this class.
 */
package com.yl.wenling.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.wenling.R;
import com.yl.wenling.bean.Item;
import com.yl.wenling.util.ImageManager;
import com.yl.wenling.util.StringUtils;

import java.util.List;

/**
 * Description:文章列表
 */
public class ItemRvAdapter extends BaseRecyclerAdapter<Item> implements BaseRecyclerAdapter.OnLoadingHeaderCallBack{

    /**
     * Registering itself as the header callback lets the base adapter call onCreateHeaderHolder
     * and onBindHeaderHolder below whenever it needs the header row.
     */
    public ItemRvAdapter(Context context, int mode) {
        super(context, mode);
        setOnLoadingHeaderCallBack(this);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout params from the XML apply.
        return new ViewHolder(mInflater.inflate(R.layout.list_cell_item, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, Item item, int position) {
        // The cast holds because onCreateDefaultViewHolder is the only place this adapter creates
        // holders for ordinary rows.
        ViewHolder viewHolder = (ViewHolder) holder;
        String title = item.getTitle();
        viewHolder.item_title.setText(title);
        viewHolder.item_source.setText(item.getName());
        // Both counts are concatenated after fixed label text, so a null count would print as
        // "null" after the label.
        viewHolder.comment_count.setText("评论" + item.getCommentsnum());
        viewHolder.click_count.setText("点击量" + item.getClick_num());
        viewHolder.list_item_local.setText(item.getType());

        String time = item.getPublishTime();
        // An empty publish time falls back to the current date-time, so friendly_time always gets
        // a value and the row shows the newest time rather than a blank.
        if (StringUtils.isEmpty(time)) {
            time = StringUtils.getCurDateTime();
        }
        viewHolder.publish_time.setText(StringUtils.friendly_time(time));

        List<String> imgUrlList = item.getImglists();
        // Image layout by URL count: null or 0 hides every image view, 1 or 2 shows only
        // right_image, and 3 or more shows the three-image strip; large_image is hidden in every
        // branch.
        if (imgUrlList == null || imgUrlList.size() == 0) {
            viewHolder.right_image.setVisibility(View.GONE);
            viewHolder.large_image.setVisibility(View.GONE);
            viewHolder.item_image_layout.setVisibility(View.GONE);
        } else {
            // Only the first three URLs are used, so a list of five loads indices 0, 1 and 2 and
            // ignores the rest.
            if (imgUrlList.size() >= 3) {
                viewHolder.large_image.setVisibility(View.GONE);
                viewHolder.right_image.setVisibility(View.GONE);
                viewHolder.item_image_layout.setVisibility(View.VISIBLE);
                ImageManager.getInstance().loadImage(mContext, imgUrlList.get(0), viewHolder.item_image_0);
                ImageManager.getInstance().loadImage(mContext, imgUrlList.get(1), viewHolder.item_image_1);
                ImageManager.getInstance().loadImage(mContext, imgUrlList.get(2), viewHolder.item_image_2);

            } else {
                // With one or two URLs only the first is loaded; for two URLs the second is never
                // shown.
                viewHolder.item_image_layout.setVisibility(View.GONE);
                viewHolder.large_image.setVisibility(View.GONE);
                viewHolder.right_image.setVisibility(View.VISIBLE);
                ImageManager.getInstance().loadImage(mContext, imgUrlList.get(0), viewHolder.right_image);
            }
        }

        String typeId = item.getTypeid();
        // Comparing from the literal side means a null type id takes the else branch instead of
        // throwing.
        if ("9".equals(typeId)) {
            viewHolder.info_layout.setVisibility(View.GONE);
            viewHolder.item_content.setVisibility(View.VISIBLE);
            viewHolder.item_content.setText(item.getContents());
        } else {
            // Each view is set visible again because holders are recycled; a holder last bound to
            // a type-9 item would otherwise keep its info row hidden.
            viewHolder.info_layout.setVisibility(View.VISIBLE);
            viewHolder.comment_count.setVisibility(View.VISIBLE);
            viewHolder.click_count.setVisibility(View.VISIBLE);
            viewHolder.publish_time.setVisibility(View.VISIBLE);
            viewHolder.item_source.setVisibility(View.VISIBLE);
            viewHolder.item_content.setVisibility(View.GONE);
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent) {
        // The header holder wraps the base class's mHeaderView, so that view must be set before
        // the header row is created.
        return new HeaderViewHolder(mHeaderView);
    }

    @Override
    public void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position) {

    }



    public static class ViewHolder extends  RecyclerView.ViewHolder {
        TextView item_title;
        TextView item_source;
        TextView list_item_local;
        TextView comment_count;
        TextView click_count;
        TextView publish_time;
        ImageView right_image;
        ImageView item_image_0;
        ImageView item_image_1;
        ImageView item_image_2;
        ImageView large_image;
        LinearLayout item_image_layout;
        LinearLayout info_layout;
        TextView item_content;

        /**
         * All lookups run once per holder, so binding a recycled row only sets values and
         * visibility.
         */
        public ViewHolder(View view) {
            super(view);
            item_title = (TextView) view.findViewById(R.id.item_title);
            item_source = (TextView) view.findViewById(R.id.item_source);
            list_item_local = (TextView) view.findViewById(R.id.list_item_local);
            comment_count = (TextView) view.findViewById(R.id.comment_count);
            click_count = (TextView) view.findViewById(R.id.click_count);
            publish_time = (TextView) view.findViewById(R.id.publish_time);

            right_image = (ImageView) view.findViewById(R.id.right_image);
            item_image_0 = (ImageView) view.findViewById(R.id.item_image_0);
            item_image_1 = (ImageView) view.findViewById(R.id.item_image_1);
            item_image_2 = (ImageView) view.findViewById(R.id.item_image_2);
            large_image = (ImageView) view.findViewById(R.id.large_image);

            item_image_layout = (LinearLayout) view.findViewById(R.id.item_image_layout);
            info_layout = (LinearLayout) view.findViewById(R.id.info_layout);
            item_content = (TextView) view.findViewById(R.id.item_content);
        }
    }

}
