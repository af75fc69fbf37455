/*
 * Shows a single-slot video picker: one picked video tile or an "add" tile. The caller's list is
 * held directly and edited on delete. Tapping a video opens VideoFullPlayActivity with an Item
 * carrying its path; tapping the add tile asks the owner for a video.
 */
package com.yl.wenling.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.luck.picture.lib.entity.LocalMedia;
import com.yl.wenling.R;
import com.yl.wenling.bean.Item;
import com.yl.wenling.ui.VideoFullPlayActivity;
import com.yl.wenling.util.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class MediaVideoAdapter extends RecyclerView.Adapter<MediaVideoAdapter.ViewHolder > {

    private List<LocalMedia> mDatas = new ArrayList<>();
    private Context mContext;
    private OnAddVideoListener mOnAddVideoListener;

    /**
     * The caller's list is kept by reference, so a delete here also changes it.
     */
    public MediaVideoAdapter(List<LocalMedia> data) {
        mDatas = data;
    }

    public void setOnAddVideoListener(OnAddVideoListener onAddVideoListener) {
        this.mOnAddVideoListener = onAddVideoListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_video, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Data rows show the fixed video drawable, not a frame from the clip.
        if (position < mDatas.size()) {
            ImageManager.getInstance().loadImage(mContext, R.drawable.video, holder.mIvThumbnail);
            holder.mIvDelete.setVisibility(View.VISIBLE);
            holder.mIvThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, VideoFullPlayActivity.class);
                    Item entity = new Item();
                    // The position captured at bind time picks the path; the Item carries only
                    // videopath under the "INTENT_ENTITY" key.
                    entity.setVideopath(mDatas.get(position).getPath());
                    intent.putExtra("INTENT_ENTITY", entity);
                    mContext.startActivity(intent);
                }
            });
        } else {
            ImageManager.getInstance().loadImage(mContext, R.drawable.add_media, holder.mIvThumbnail);
            // The add tile hides delete, so only data rows can be removed.
            holder.mIvDelete.setVisibility(View.GONE);
            holder.mIvThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddVideoListener != null) {
                        mOnAddVideoListener.addVideo();
                    }
                }
            });
        }

        holder.mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the item at the bound position is removed, the full refresh rebinds the
                // slot, which then shows the add tile.
                mDatas.remove(position);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Always one row: 0 items give 1 (the add tile) and 1 or more give 1 (the first video
        // only).
        return mDatas.size() < 1 ? mDatas.size() + 1 : 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.iv_thumbnail)
        ImageView mIvThumbnail;

        @InjectView(R.id.iv_delete)
        ImageView mIvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Implemented by the owner to start picking a video when the add tile is tapped.
     */
    public interface OnAddVideoListener {
        void addVideo();
    }
}
