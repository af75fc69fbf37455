package com.yl.wenling.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yl.wenling.adapter.GridImageAdapter;

import java.util.List;

/**
 * 图片/视频选择: sets up the selection grids and opens the picker. The picked media arrive in
 * onActivityResult of the caller under the request code used here.
 */
public class PictureSelectorUtils {

    /** request codes of the two selections opened from an activity */
    public static final int REQUEST_CODE_PICTURE = 100;
    public static final int REQUEST_CODE_VIDEO = 200;

    /** 图片最多9张, 视频1个 */
    public static final int MAX_PICTURE_NUM = 9;
    public static final int MAX_VIDEO_NUM = 1;

    private static final int GRID_SPAN_COUNT = 4;

    public PictureSelectorUtils() {
    }

    /**
     * 图片选择网格: four columns, an add cell while fewer than nine pictures are chosen
     */
    public GridImageAdapter initPictureSelector(Activity activity, RecyclerView recyclerView,
                                                GridImageAdapter.onAddPicClickListener listener) {
        return initGrid(activity, recyclerView, MAX_PICTURE_NUM, listener);
    }

    /**
     * 视频选择网格: an add cell until one video is chosen
     */
    public GridImageAdapter initVideoSelector(Activity activity, RecyclerView recyclerView,
                                              GridImageAdapter.onAddPicClickListener listener) {
        return initGrid(activity, recyclerView, MAX_VIDEO_NUM, listener);
    }

    private GridImageAdapter initGrid(Activity activity, RecyclerView recyclerView, int maxCount,
                                      GridImageAdapter.onAddPicClickListener listener) {
        recyclerView.setLayoutManager(new GridLayoutManager(activity, GRID_SPAN_COUNT,
                GridLayoutManager.VERTICAL, false));
        GridImageAdapter adapter = new GridImageAdapter(activity, maxCount, listener);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /**
     * 打开图片选择: up to nine images, compressed, answered under request code 100
     */
    public void openPictureSelectorDialog(Activity activity, List<LocalMedia> selectList) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(MAX_PICTURE_NUM)
                .selectionMedia(selectList)
                .compress(true)
                .forResult(REQUEST_CODE_PICTURE);
    }

    /**
     * 打开视频选择: one video, answered under request code 200
     */
    public void openVideoSelectorDialog(Activity activity, List<LocalMedia> selectList) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(MAX_VIDEO_NUM)
                .selectionMedia(selectList)
                .forResult(REQUEST_CODE_VIDEO);
    }

    /**
     * 多选图片 from a fragment: up to maxCount images, compressed
     */
    public static void getImageMultipleOption(Fragment fragment, List<LocalMedia> selectList,
                                              int maxCount, int requestCode) {
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxCount)
                .selectionMedia(selectList)
                .compress(true)
                .forResult(requestCode);
    }

    /**
     * 单选视频 from a fragment
     */
    public static void getVideoSingleOption(Fragment fragment, int requestCode) {
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofVideo())
                .maxSelectNum(1)
                .forResult(requestCode);
    }
}
