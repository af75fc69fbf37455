package com.yl.wenling.util;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * Draws one banner page: a String is a URL (or file path), an Integer a drawable resource.
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (path instanceof Integer) {
            ImageManager.getInstance().loadImage(context, (Integer) path, imageView);
        } else {
            ImageManager.getInstance().loadImage(context, path == null ? null : path.toString(), imageView);
        }
    }
}
