/*
 * Builds a horizontal form row in code from two TextViews: a single-line label that keeps its own
 * width, and a right-aligned value that takes all remaining width. When the row is inflated from
 * XML, the label, value and hint come from its styleable attributes; afterwards callers change and
 * read the value through setTextRight and getTextRight.
 */
package com.yl.wenling.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.wenling.R;

/**
 * A form row: a label on the left and its value on the right. XML attributes (res-auto):
 * textLeft (label), textRight (initial value), hintRight (shown while the value is empty).
 */
public class YLTextViewGroup extends LinearLayout {

    private TextView mTvLeft;
    private TextView mTvRight;

    public YLTextViewGroup(Context context) {
        // Passes null attributes, so both texts start empty and no styled attributes are read.
        this(context, null);
    }

    public YLTextViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mTvLeft = new TextView(context);
        mTvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvLeft.setTextColor(ContextCompat.getColor(context, R.color.text_primary));
        mTvLeft.setSingleLine(true);
        addView(mTvLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTvRight = new TextView(context);
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvRight.setTextColor(0xFF424242);
        mTvRight.setHintTextColor(ContextCompat.getColor(context, R.color.text_hint));
        mTvRight.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Converts 16 dp to pixels for the screen's density; at density 2.0 this gives 32 px, so
        // the value gets 32 px of left padding and 16 px above and below.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        mTvRight.setPadding(padding, padding / 2, 0, padding / 2);
        // A width of 0 with weight 1 makes the value fill whatever width the wrap_content label
        // leaves, so long values wrap or cut inside that space and never push the label out.
        LayoutParams rightParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        rightParams.weight = 1;
        addView(mTvRight, rightParams);

        // attrs is null only through the one-argument constructor.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YLTextViewGroup);
            // getString gives null for an attribute left out, and setText(null) shows an empty
            // text, so every attribute is optional.
            mTvLeft.setText(a.getString(R.styleable.YLTextViewGroup_textLeft));
            mTvRight.setText(a.getString(R.styleable.YLTextViewGroup_textRight));
            mTvRight.setHint(a.getString(R.styleable.YLTextViewGroup_hintRight));
            // The TypedArray must not be used after recycle, so all three reads come first.
            a.recycle();
        }
    }

    public void setTextRight(String text) {
        mTvRight.setText(text);
    }

    /**
     * The value shown on the right; "" when empty (never null).
     */
    public String getTextRight() {
        return mTvRight.getText().toString();
    }
}
