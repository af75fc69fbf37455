/*
 * Shows a full-screen, swipeable gallery of images whose paths arrive as a string-list extra named
 * "bean". onCreate sets the fullscreen flag, inflates the layout and injects views before
 * initData, which needs the label and pager already bound. initData builds one black-backed
 * ImageView per path, hands loading to ImageManager and gives the views to the pager adapter. The
 * activity then listens to page changes to keep a "current/total" label in step, and the dismiss
 * view finishes it.
 */
package com.yl.wenling.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.yl.wenling.R;
import com.yl.wenling.adapter.PreviewImageAdapter;
import com.yl.wenling.util.ImageManager;

import java.util.ArrayList;
import java.util.List;

public class PreviewImageActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener{


    @InjectView(R.id.tv_index)
    TextView mTvIndex;
    @InjectView(R.id.vp)
    ViewPager mViewPager;

    /**
     * Image count, set once in initData; it stays 0 when the extra is absent or empty.
     */
    private int mTotalSize;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview_image);
        // Must run before initData, since initData dereferences the injected pager and label.
        ButterKnife.inject(this);
        initData();
    }

    protected void initData() {
        Intent intent = getIntent();
        if(intent != null){
            List<String> images = intent.getStringArrayListExtra("bean");
            // With no images the pager gets no adapter and no listener, and the label keeps its
            // layout text.
            if(images == null || images.size() == 0){
                return;
            }
            mTotalSize = images.size();

            // A single params object is shared by every ImageView, so each view fills its pager
            // page.
            final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            List<ImageView> ivList = new ArrayList<>();
            ImageView imageView;
            for (String path : images) {
                imageView = new ImageView(this);
                imageView.setLayoutParams(layoutParams);
                imageView.setBackgroundColor(Color.BLACK);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageManager.getInstance().loadImage(this, path, imageView);
                ivList.add(imageView);
            }
            mViewPager.setAdapter(new PreviewImageAdapter(ivList));
            mViewPager.addOnPageChangeListener(this);
            // Pages are zero-based but the label is one-based, so five images start as 1/5.
            mTvIndex.setText(String.format("%d/%d", 1, mTotalSize));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 shows 1/N and the last position shows N/N.
        mTvIndex.setText(String.format("%d/%d", position + 1, mTotalSize));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick(R.id.iv_dis)
    public void back() {
        finish();
    }
}
