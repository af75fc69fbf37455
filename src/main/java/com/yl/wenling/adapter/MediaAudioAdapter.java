/*
 * Shows a single-slot audio picker: either one picked clip with play and delete controls, or an
 * "add" tile that asks the owner for audio. The list passed to the constructor is used directly,
 * so deleting here changes the caller's list. Tapping a clip plays it through one lazily created
 * AudioUtils, and the volume icon follows the playback level. getItemCount keeps the list at one
 * row.
 */
package com.yl.wenling.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.luck.picture.lib.entity.LocalMedia;
import com.yl.wenling.R;
import com.yl.wenling.util.AudioUtils;
import com.yl.wenling.util.ImageManager;
import com.yl.wenling.widget.SquareRelativityLayout;

import java.util.ArrayList;
import java.util.List;

public class MediaAudioAdapter extends RecyclerView.Adapter<MediaAudioAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list, and removals below act on
     * that shared list.
     */
    private List<LocalMedia> mDatas = new ArrayList<>();
    /**
     * Captured in onCreateViewHolder, so it is null until the first holder is created.
     */
    private Context mContext;
    private OnAddAudioListener mOnAddVideoListener;
    private AudioUtils mAudioUtils;

    public MediaAudioAdapter(List<LocalMedia> data) {
        mDatas = data;
    }

    public void setOnAddVideoListener(OnAddAudioListener onAddVideoListener) {
        this.mOnAddVideoListener = onAddVideoListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_audio2, parent, false);
        return new ViewHolder(v);
    }



    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The position is fixed at bind time; after a removal, notifyDataSetChanged rebinds every
        // row so the captured positions match again.
        final int itemPosition = position;
        // The add icon is loaded on every bind, data rows included; on those rows its container is
        // only made INVISIBLE, so it keeps its space.
        ImageManager.getInstance().loadImage(mContext, R.drawable.add_media, holder.mIvAdd);

        // Positions below the list size show a clip; the position at the list size is the add
        // tile.
        if (position < mDatas.size()) {
            holder.mRlAdd.setVisibility(View.INVISIBLE);
            holder.mRlVolume.setVisibility(View.VISIBLE);
            holder.mIvDelete.setVisibility(View.VISIBLE);
            final ImageView iv_volume = holder.mIvVolume;
            holder.mRlVolume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalMedia media = mDatas.get(itemPosition);
                    if (!TextUtils.isEmpty(media.getPath())) {
                        if (mAudioUtils == null) {
                            // The adapter's context must be an Activity, or this cast throws on
                            // the first tap.
                            mAudioUtils = new AudioUtils((Activity) mContext);
                        }

                        mAudioUtils.setOnPlayListener(new AudioUtils.OnPlayListener() {
                            @Override
                            public void volume(int level) {
                                iv_volume.setImageLevel(level);
                            }

                            @Override
                            public void position(String position) {
                            }

                            @Override
                            public void onCompleted() {
                                // When playback ends or fails the volume icon is hidden; the next
                                // tap shows it again after startPlay.
                                iv_volume.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                iv_volume.setVisibility(View.GONE);
                            }
                        });
                        mAudioUtils.startPlay(media.getPath());
                        iv_volume.setVisibility(View.VISIBLE);
                        // The drawable is set after starting playback, and the listener's volume
                        // callbacks then change its level.
                        iv_volume.setImageResource(R.drawable.list_volume);
                    }
                }
            });
        } else {
            holder.mRlAdd.setVisibility(View.VISIBLE);
            holder.mRlVolume.setVisibility(View.GONE);
            holder.mIvDelete.setVisibility(View.GONE);
            holder.mIvDelete.setVisibility(View.GONE);
            // The add tile forwards the tap only when a listener is set; otherwise nothing
            // happens.
            holder.mSlAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddVideoListener != null) {
                        mOnAddVideoListener.addAudio();
                    }
                }
            });
        }

        holder.mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item at the position captured at bind time is removed, and the full refresh
                // rebinds the add tile in its place.
                mDatas.remove(itemPosition);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Always one row: an empty list gives 0 + 1 = 1 (the add tile), and a list of one or more
        // also gives 1 (the first clip only).
        return mDatas.size() < 1 ? mDatas.size() + 1 : 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.rl_add)
        LinearLayout mRlAdd;

        @InjectView(R.id.sl_add)
        SquareRelativityLayout mSlAdd;

        @InjectView(R.id.iv_add)
        ImageView mIvAdd;

        @InjectView(R.id.iv_volume)
        ImageView mIvVolume;

        @InjectView(R.id.iv_delete)
        ImageView mIvDelete;

        @InjectView(R.id.rl_volume)
        RelativeLayout mRlVolume;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the annotated fields from itemView here, so they can be used as
            // soon as the constructor returns.
            ButterKnife.inject(this, itemView);
        }
    }

    public interface OnAddAudioListener {
        void addAudio();
    }

    /**
     * Releases the player if any clip was played; the owner should call this when the list is no
     * longer shown.
     */
    public void destroy() {
        if (mAudioUtils != null) {
            mAudioUtils.destroy();
        }
    }
}
