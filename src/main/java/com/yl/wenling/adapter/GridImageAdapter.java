package com.yl.wenling.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yl.wenling.R;
import com.yl.wenling.util.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片/视频选择网格: the chosen media, then an add cell while fewer than the maximum are chosen.
 * The adapter changes no data itself: a tap on the add cell or on an item's delete mark is
 * reported to the listener, and the owner of the list removes the item and notifies.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    /** listener types */
    public static final int TYPE_ADD = 0;
    public static final int TYPE_DELETE = 1;

    private static final int VIEW_TYPE_MEDIA = 1;
    private static final int VIEW_TYPE_ADD = 2;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<LocalMedia> mList = new ArrayList<>();
    private int mSelectMax;
    private onAddPicClickListener mOnAddPicClickListener;

    public GridImageAdapter(Context context, int selectMax, onAddPicClickListener listener) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mSelectMax = selectMax;
        this.mOnAddPicClickListener = listener;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                // A removal that takes a full grid below the maximum also brings the add cell
                // back, which the removal notice alone does not announce.
                if (mList.size() < mSelectMax && mList.size() + itemCount >= mSelectMax) {
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The list is kept by reference, so removals made by its owner are seen here.
     */
    public void setList(List<LocalMedia> list) {
        mList = list == null ? new ArrayList<LocalMedia>() : list;
    }

    @Override
    public int getItemCount() {
        return mList.size() < mSelectMax ? mList.size() + 1 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position >= mList.size() ? VIEW_TYPE_ADD : VIEW_TYPE_MEDIA;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(mInflater.inflate(R.layout.item_grid_image, parent, false));
        // The position is read at click time, since earlier removals move the items.
        holder.fl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && position < mList.size()
                        && mOnAddPicClickListener != null) {
                    mOnAddPicClickListener.onAddPicClick(TYPE_DELETE, position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && getItemViewType(position) == VIEW_TYPE_ADD
                        && mOnAddPicClickListener != null) {
                    mOnAddPicClickListener.onAddPicClick(TYPE_ADD, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_ADD) {
            holder.fl_delete.setVisibility(View.GONE);
            holder.iv_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageManager.getInstance().loadImage(mContext, R.drawable.add_media, holder.iv_image);
            return;
        }
        LocalMedia media = mList.get(position);
        holder.fl_delete.setVisibility(View.VISIBLE);
        holder.iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A video shows the video mark, a picture its own file.
        if (media.getMimeType() == PictureMimeType.ofVideo()) {
            ImageManager.getInstance().loadImage(mContext, R.drawable.video, holder.iv_image);
        } else {
            String path = media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
            ImageManager.getInstance().loadImage(mContext, path, holder.iv_image);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        View fl_delete;

        ViewHolder(View view) {
            super(view);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            fl_delete = view.findViewById(R.id.fl_delete);
        }
    }

    /**
     * type 0: the add cell was tapped; type 1: the item at position is to be deleted.
     */
    public interface onAddPicClickListener {
        void onAddPicClick(int type, int position);
    }
}
