/*
 * Adds a back button and the Item's title and text to the video player, using a layout that holds
 * those views.
 */
package com.yl.wenling.ui;

import android.widget.TextView;

import com.yl.wenling.R;

/**
 * 视频详情: the Item's video with a controller, its title and text.
 */
public class VideoPlayActivity extends VideoFullPlayActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_video_play;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void initWidget() {
        // super runs first, so the video view and its controller are set up before the texts are
        // filled.
        super.initWidget();
        ((TextView) findViewById(R.id.tv_title)).setText(mItem.getTitle());
        ((TextView) findViewById(R.id.tv_content)).setText(mItem.getContents());
    }
}
