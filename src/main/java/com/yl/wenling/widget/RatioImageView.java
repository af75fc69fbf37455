/*
 * Keeps a 16:9 frame: ImageView measures the width as usual, then the height is replaced by one
 * derived from that width, whatever height the parent offered.
 */
package com.yl.wenling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose height is 9/16 of its width (video thumbnails).
 */
public class RatioImageView extends ImageView {

    private static final float RATIO = 9f / 16f;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // For example, a width of 320 gives 320 × 0.5625 = 180, and a width of 321 gives 180.5625,
        // rounded to 181.
        setMeasuredDimension(width, Math.round(width * RATIO));
    }
}
