/*
 * Header view showing an auto-playing image banner with titles, filled first from a JSON cache and
 * then from a network reply. The constructor's init inflates the layout, configures the banner,
 * shows any cached entries and then calls the subclass's requestNetData. okHttp accepts only a
 * successful, non-empty banner list and hands it to mBannerHandler, which updates the banner and
 * overwrites the cache. Failed or empty replies leave the cached banner in place.
 */
package com.yl.wenling.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.yl.wenling.R;
import com.yl.wenling.api.HttpResultCode;
import com.yl.wenling.api.JsonUtils;
import com.yl.wenling.api.OKHttp;
import com.yl.wenling.bean.BannerEntity;
import com.yl.wenling.cache.JsonCacheManager;
import com.yl.wenling.util.BannerImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 加载走马灯的通用头部view
 */
public abstract class HeadBannerView extends RelativeLayout {
    // 广告图片地址
    private List<String> mBannerImagesList = new ArrayList<>();
    // 广告标题
    private List<String> mBannerTitlesList = new ArrayList<>();

    /**
     * Java initializes this class's fields before any subclass field or constructor body runs, so
     * getCacheKey runs here first. An override therefore must not rely on subclass state, and the
     * key stays fixed afterwards.
     */
    protected String mBannerCache = getCacheKey();

    protected Banner mBannerView;

    public HeadBannerView(Context context) {
        super(context);
        init(context);
    }


    protected void init(Context context) {
        // The banner must be found and configured before cached data is pushed into it; the
        // network request starts last.
        LayoutInflater.from(context).inflate(R.layout.head_view_banner, this, true);

        mBannerView =  (Banner) findViewById(R.id.banner);
        List<BannerEntity> banners = JsonCacheManager.readListJson(context, mBannerCache, BannerEntity.class);
        initBanner();
        updateBannerData(banners);
        requestNetData();
    }

    public abstract String getCacheKey();

    public abstract void requestNetData();

    private void updateBannerData(List<BannerEntity> list) {
        // A null list, such as when no cache exists, leaves the banner unchanged. Otherwise titles
        // and image URLs are built in step, so index i of each list describes the same entry.
        if (list != null) {
            int size = list.size();
            List<String> curBannerTitlesList = new ArrayList<String>();
            List<String> curBannerImagesList = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                BannerEntity banner = list.get(i);
                curBannerTitlesList.add(banner.getTitle());
                curBannerImagesList.add(banner.getImageUrl());
            }
            mBannerView.update(curBannerImagesList, curBannerTitlesList);
        }
    }

    private void initBanner() {
        //设置banner样式
        mBannerView.setBannerStyle(3);
        //设置图片加载器
        mBannerView.setImageLoader(new BannerImageLoader());
        //设置banner动画效果
        mBannerView.setBannerAnimation(Transformer.ZoomOutSlide);
        //设置图片集合
        mBannerView.setImages(mBannerImagesList);
        //设置banner标题集合（与图片对应）
        mBannerView.setBannerTitles(mBannerTitlesList);
        //设置自动轮播
        mBannerView.isAutoPlay(true);
        //设置轮播时间
        mBannerView.setDelayTime(5000);
        //设置指示器位置（当banner模式中有指示器时）
        mBannerView.setIndicatorGravity(7);
        //banner设置方法全部调用完毕时最后调用
        mBannerView.start();
    }

    /**
     * Only a success code with at least one entry reaches the handler.
     */
    protected OKHttp okHttp = new OKHttp() {
        @Override
        public void httpSuccess(Double resultCode, Map map) {
            if (resultCode == HttpResultCode.SUCCESS_CODE) {
                List<BannerEntity> list = JsonUtils.getInstance().getBannerEntity(map);

                if (list != null && list.size() > 0) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = list;
                    mBannerHandler.sendMessage(msg);
                }
            }
        }

        @Override
        public void httpFailure(int statusCode, String responseStr) {

        }

        @Override
        public void httpPareException(String msg) {

        }
    };

    /**
     * The Handler is built without a Looper argument, so it binds to the thread that creates the
     * view. The banner update and cache write therefore run there, not necessarily on the thread
     * that ran the HTTP callback.
     */
    Handler mBannerHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    List<BannerEntity> bannerList = (List<BannerEntity>) msg.obj;
                    updateBannerData(bannerList);
                    // The cache is replaced only by a non-empty network list, and init reads it
                    // the next time the view is built.
                    JsonCacheManager.saveToJson(getContext(), mBannerCache, bannerList);
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

}
