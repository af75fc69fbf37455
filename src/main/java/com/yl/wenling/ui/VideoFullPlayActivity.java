/*
 * Plays the video of the Item passed under "INTENT_ENTITY". initBundle reads the Item, initWidget
 * finds the VideoView and adds a MediaController unless "hideControl" is true, and initData starts
 * playing its videopath. Subclasses reuse the Item, the view and play().
 */
package com.yl.wenling.ui;

import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import com.yl.wenling.R;
import com.yl.wenling.base.BaseActivity;
import com.yl.wenling.bean.Item;

/**
 * 全屏播放: plays the Item's videopath; the extra "hideControl" leaves out the controller.
 */
public class VideoFullPlayActivity extends BaseActivity {

    protected Item mItem;
    private VideoView mVideoView;

    @Override
    protected void initBundle() {
        super.initBundle();
        mItem = (Item) getIntent().getSerializableExtra("INTENT_ENTITY");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_video_full;
    }

    @Override
    public void initWidget() {
        mVideoView = (VideoView) findViewById(R.id.video_view);
        // The extra defaults to false, so the controller is added unless the caller asks for it to
        // be left out.
        if (!getIntent().getBooleanExtra("hideControl", false)) {
            mVideoView.setMediaController(new MediaController(this));
        }
    }

    @Override
    public void initData() {
        play(mItem.getVideopath());
    }

    /**
     * The URL string is turned into a Uri and playback starts at once.
     */
    protected void play(String url) {
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.start();
    }
}
