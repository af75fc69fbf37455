// Stand-in for the banner library's ImageLoader: an ImageLoaderInterface whose pages are plain
// ImageViews; subclasses only say how to draw a path into one.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
