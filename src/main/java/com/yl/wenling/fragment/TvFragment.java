/*
 * Shows two live-TV thumbnails from bundled drawables and, when a play button is tapped, opens
 * VideoFullPlayActivity on a live stream. Both buttons go through goToPlay, which wraps a stream
 * URL built on OKHttpApi.LIVE_HOST in a fresh Item.
 */
package com.yl.wenling.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.yl.wenling.R;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.base.BaseFragment;
import com.yl.wenling.bean.Item;
import com.yl.wenling.ui.VideoFullPlayActivity;
import com.yl.wenling.util.ImageManager;
import com.yl.wenling.widget.RatioImageView;

/**
 * 电视界面
 */
public class TvFragment extends BaseFragment {
    @InjectView(R.id.iv_thumbnail1)
    RatioImageView mIvThumbnail1;
    @InjectView(R.id.iv_thumbnail2)
    RatioImageView mIvThumbnail2;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tv;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        ImageManager.getInstance().loadImage(getActivity(), R.drawable.wjtv, mIvThumbnail1);
        ImageManager.getInstance().loadImage(getActivity(), R.drawable.cctv, mIvThumbnail2);

    }

    @OnClick(R.id.iv_play1)
    public void onIvPlay1Clicked() {
        // The path is appended with no leading slash, so LIVE_HOST has to end with one.
        goToPlay(OKHttpApi.LIVE_HOST + "live/wj1.m3u8");
    }
    @OnClick(R.id.iv_play2)
    public void onIvPlay2Clicked() {
        goToPlay(OKHttpApi.LIVE_HOST + "live/wj2.m3u8");
    }

    private void goToPlay(String url) {
        Intent intent = new Intent(getContext(), VideoFullPlayActivity.class);
        // Only the video path is set on the new Item; it travels as the "INTENT_ENTITY" extra
        // together with "hideControl" set to true.
        Item item = new Item();
        item.setVideopath(url);
        intent.putExtra("INTENT_ENTITY", item);
        intent.putExtra("hideControl", true);
        startActivity(intent);
    }
}
