package com.yl.wenling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout as tall as it is wide (grid tiles).
 */
public class SquareRelativityLayout extends RelativeLayout {

    public SquareRelativityLayout(Context context) {
        super(context);
    }

    public SquareRelativityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativityLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width's spec is used for both, so the children are laid out in a square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
