/*
 * Shows picked local media as a multi-type list, choosing an image, video or audio row layout by
 * each item's MIME type. Two flags, read at bind time, control whether rows show a delete button
 * and whether tapping a row previews it. Deletion and image preview go back to the owner through
 * OnMediaListener. Video preview starts VideoFullPlayActivity directly, and audio is played in-row
 * by a single shared AudioUtils. The owner must call destroy to release that player.
 */
package com.yl.wenling.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yl.wenling.R;
import com.yl.wenling.bean.Item;
import com.yl.wenling.ui.VideoFullPlayActivity;
import com.yl.wenling.util.AudioUtils;
import com.yl.wenling.util.ImageManager;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MediaAdapter  extends MultiItemTypeAdapter<LocalMedia> {

    /**
     * Both flags default to true and are read during convert, so changing them affects only rows
     * bound after the change.
     */
    private boolean mIsShowDelete = true;
    private boolean mIsPreview = true;
    private OnMediaListener mOnMediaListener;
    /**
     * Created lazily on the first audio tap and shared by every audio row, so only one clip plays
     * through it at a time.
     */
    private AudioUtils mAudioUtils;

    public MediaAdapter(Context context, List<LocalMedia> datas) {
        super(context, datas);
        // Each delegate claims items by MIME type in isForViewType; an item matching none of the
        // three has no row layout.
        addItemViewDelegate(new ItemImage());
        addItemViewDelegate(new ItemVideo());
        addItemViewDelegate(new ItemAudio());
    }

    public void setShowDelete(boolean isShowDelete) {
        mIsShowDelete = isShowDelete;
    }

    public void setPreview(boolean isPreview) {
        mIsPreview = isPreview;
    }


    public void setOnMediaListener(OnMediaListener onMediaListener) {
        this.mOnMediaListener = onMediaListener;
    }

    /**
     * The delete button appears only when deletion is enabled and a listener is set, because the
     * button has nothing to call without the listener.
     */
    private void showDelete(View iv, final LocalMedia media) {
        if (mIsShowDelete && mOnMediaListener != null) {
            iv.setVisibility(View.VISIBLE);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnMediaListener.delete(media);
                }
            });
        } else {
            iv.setVisibility(View.GONE);
        }
    }


    class ItemImage implements ItemViewDelegate<LocalMedia> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_media_image;
        }

        @Override
        public boolean isForViewType(LocalMedia item, int position) {
            // MIME types are compared as values returned by the picker library, so ofImage,
            // ofVideo and ofAudio decide which delegate wins.
            return item.getMimeType() == PictureMimeType.ofImage();
        }

        @Override
        public void convert(ViewHolder holder, LocalMedia media, int position) {
            showDelete(holder.getView(R.id.iv_delete), media);
            ImageManager.getInstance().loadImage(mContext, media.getPath(), (ImageView) holder.getView(R.id.iv_image));
            // Image preview needs the listener as well, since previewImages takes no argument and
            // the owner decides which images to show.
            if (mIsPreview && mOnMediaListener != null) {
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnMediaListener != null) {
                            mOnMediaListener.previewImages();
                        }
                    }
                });

            }
        }
    }

    class ItemVideo implements ItemViewDelegate<LocalMedia> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_media_video;
        }

        @Override
        public boolean isForViewType(LocalMedia item, int position) {
            return item.getMimeType() == PictureMimeType.ofVideo();
        }

        @Override
        public void convert(ViewHolder holder, final LocalMedia media, int position) {
            showDelete(holder.getView(R.id.iv_delete), media);

            // Unlike image preview, video preview needs no listener: the tap builds an Item
            // holding only the video path and passes it to VideoFullPlayActivity under
            // "INTENT_ENTITY".
            if (mIsPreview) {
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, VideoFullPlayActivity.class);
                        Item entity = new Item();
                        entity.setVideopath(media.getPath());
                        intent.putExtra("INTENT_ENTITY", entity);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }



    class ItemAudio implements ItemViewDelegate<LocalMedia> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_media_audio;
        }

        @Override
        public boolean isForViewType(LocalMedia item, int position) {
            return item.getMimeType() == PictureMimeType.ofAudio();
        }

        @Override
        public void convert(ViewHolder holder, final LocalMedia media, int position) {
            showDelete(holder.getView(R.id.iv_delete), media);
            TextView tvDuration = holder.getView(R.id.tv_duration);
            // A duration of 0 hides the label; any other value is printed with a "″" suffix, for
            // example 12 becomes "12″".
            if (media.getDuration() != 0) {
                tvDuration.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_duration, media.getDuration() + "″");
            } else {
                tvDuration.setVisibility(View.GONE);
            }
            final ImageView ivVolume = holder.getView(R.id.iv_volume);
            // The icon drawable is reset on every bind, so a recycled row does not keep the level
            // of a clip that played earlier.
            ivVolume.setImageResource(R.drawable.list_voice);

            if (mIsPreview) {
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(media.getPath())) {
                            if (mAudioUtils == null) {
                                // The cast requires the adapter's context to be an Activity; any
                                // other context throws here on the first audio tap.
                                mAudioUtils = new AudioUtils((Activity) mContext);
                            }
                            // The play listener is replaced on each tap, so volume levels always
                            // drive the icon of the row tapped last.
                            mAudioUtils.setOnPlayListener(new AudioUtils.OnPlayListener() {
                                @Override
                                public void volume(int level) {
                                    ivVolume.setImageLevel(level);
                                }

                                @Override
                                public void position(String position) {
                                }

                                @Override
                                public void onCompleted() {
                                    // Level 0 returns the icon to its resting state when playback
                                    // ends or fails.
                                    ivVolume.setImageLevel(0);
                                }

                                @Override
                                public void onError() {
                                    ivVolume.setImageLevel(0);
                                }
                            });
                            mAudioUtils.startPlay(media.getPath());
                        }

                    }
                });
            }

        }
    }

    /**
     * Implemented by the owner to remove a media item and to open the image preview.
     */
    public interface OnMediaListener {
        void delete(LocalMedia media);

        void previewImages();
    }

    /**
     * Releases the shared player if one was created; safe to call when no audio was ever played.
     */
    public void destroy() {
        if (mAudioUtils != null) {
            mAudioUtils.destroy();
        }
    }

}
