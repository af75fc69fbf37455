package com.yl.wenling.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载: every image of the app goes through Glide here. The scale type of the target view
 * decides the fit (centerCrop or fitCenter), so no transformation is forced.
 */
public class ImageManager {

    private static ImageManager instance;

    private ImageManager() {
    }

    public static synchronized ImageManager getInstance() {
        if (instance == null) {
            instance = new ImageManager();
        }
        return instance;
    }

    /**
     * Loads a URL or a local file path. A null or empty one clears the view.
     */
    public void loadImage(Context context, String urlOrPath, ImageView imageView) {
        if (imageView == null) return;
        Context ctx = usableContext(context, imageView);
        if (ctx == null) return;
        if (StringUtils.isEmpty(urlOrPath)) {
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(ctx).load(urlOrPath).into(imageView);
    }

    /**
     * Loads a drawable resource of the app.
     */
    public void loadImage(Context context, int drawableRes, ImageView imageView) {
        if (imageView == null) return;
        Context ctx = usableContext(context, imageView);
        if (ctx == null) return;
        Glide.with(ctx).load(drawableRes).into(imageView);
    }

    /**
     * Glide refuses an activity that is finishing or destroyed; such a load is dropped. A null
     * context falls back to the view's own.
     */
    private Context usableContext(Context context, ImageView imageView) {
        Context ctx = context != null ? context : imageView.getContext();
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            if (activity.isFinishing()) return null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return null;
            }
        }
        return ctx;
    }
}
