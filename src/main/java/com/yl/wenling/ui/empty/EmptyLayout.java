/*
 * Builds its content in code: a progress spinner above a message line, centred on the window
 * background. setErrorType stores the state and either calls show, with the spinner visible only
 * while loading, or hides the view. onClick forwards a tap to the outside listener only in retry
 * states, so taps while loading or hidden do nothing.
 */
package com.yl.wenling.ui.empty;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yl.wenling.R;

/**
 * Covers a list or page while it has nothing to show. setErrorType picks the state:
 * {@link #NETWORK_ERROR} 1, {@link #NETWORK_LOADING} 2, {@link #NODATA} 3, {@link #HIDE_LAYOUT} 4
 * (gone) and {@link #LOAD_FAILED} 5. In states 1, 3 and 5 a tap calls the listener given to
 * setOnLayoutClickListener (retry). It starts hidden.
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;
    public static final int LOAD_FAILED = 5;

    private ProgressBar mProgress;
    private TextView mTvMessage;
    private View.OnClickListener mListener;
    /**
     * Read by onClick to decide whether a tap is forwarded.
     */
    private int mErrorState;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(ContextCompat.getColor(context, R.color.window_bg));
        // Also keeps taps from reaching the views it covers.
        setClickable(true);
        setOnClickListener(this);

        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTvMessage = new TextView(context);
        mTvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvMessage.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels for the screen density; at density 2.0 this is 32 px on each
        // side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        mTvMessage.setPadding(padding, padding, padding, padding);
        addView(mTvMessage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setErrorType(HIDE_LAYOUT);
    }

    public void setErrorType(int type) {
        mErrorState = type;
        switch (type) {
            case NETWORK_ERROR:
                show(false, "网络错误，点击重试", 0xFFE53935);
                break;
            case NETWORK_LOADING:
                show(true, "加载中…", ContextCompat.getColor(getContext(), R.color.text_secondary));
                break;
            case NODATA:
                show(false, "暂无数据", ContextCompat.getColor(getContext(), R.color.text_secondary));
                break;
            case LOAD_FAILED:
                show(false, "加载失败", 0xFFFB8C00);
                break;
            case HIDE_LAYOUT:
            // Any unknown number, such as 0 or 6, also hides the layout and is still stored, so
            // onClick ignores taps.
            default:
                setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The message and colour are set first, then the layout is made visible.
     */
    private void show(boolean loading, String message, int color) {
        mProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        mTvMessage.setText(message);
        mTvMessage.setTextColor(color);
        setVisibility(View.VISIBLE);
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // A tap with no listener set, or in the loading state, is swallowed here, because the
        // layout itself is clickable.
        if (mListener != null && (mErrorState == NETWORK_ERROR || mErrorState == NODATA
                || mErrorState == LOAD_FAILED)) {
            mListener.onClick(v);
        }
    }
}
