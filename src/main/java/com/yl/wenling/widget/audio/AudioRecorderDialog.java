/*
 * Builds, in code, a popup panel that takes neither focus nor touches: a dark rounded column
 * holding a fixed title, a horizontal level bar and an mm:ss time label. Each showAtLocation
 * clears the bar and time before the popup appears, and the caller then feeds setLevel and setTime
 * while it stays up. Every setter clamps its input instead of rejecting it.
 */
package com.yl.wenling.widget.audio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * The panel shown while a hold-to-record button is held: a level bar for the loudness
 * (setLevel, in decibels 0 to 90 as AudioRecorderUtils reports them) and the elapsed time
 * (setTime, in ms).
 */
public class AudioRecorderDialog extends PopupWindow {

    /**
     * Used as the bar's maximum, so progress equals the decibel level one to one; 45 fills half
     * the bar.
     */
    private static final int MAX_LEVEL = 90;

    private final LinearLayout mContent;
    private final ProgressBar mLevelBar;
    private final TextView mTvTime;

    public AudioRecorderDialog(Context context) {
        super(context);
        // 20 dp in pixels, used for the padding on all four sides.
        int padding = dp(context, 20);

        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setGravity(Gravity.CENTER);
        mContent.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context, 8));
        // The rounded dark background sits on the content view; the popup's own background is set
        // transparent further down, so only the rounded shape shows.
        mContent.setBackgroundDrawable(background);

        TextView title = new TextView(context);
        title.setText("正在录音，松开结束");
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mContent.addView(title);

        // The horizontal style attribute gives a determinate bar; the default ProgressBar style is
        // an indeterminate spinner that shows no progress value.
        mLevelBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mLevelBar.setMax(MAX_LEVEL);
        mLevelBar.setProgress(0);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(dp(context, 160), dp(context, 12));
        barParams.topMargin = dp(context, 12);
        mContent.addView(mLevelBar, barParams);

        mTvTime = new TextView(context);
        mTvTime.setText("00:00");
        mTvTime.setTextColor(Color.WHITE);
        mTvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeParams.topMargin = dp(context, 8);
        mContent.addView(mTvTime, timeParams);

        setContentView(mContent);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With focus and touch off, touches reach the window below instead of the popup.
        setFocusable(false);
        setTouchable(false);
    }

    /**
     * Opacity of the panel, 0 (clear) to 1.
     */
    public void setShowAlpha(float alpha) {
        // Applied to the content view and clamped, so 1.5 becomes 1 and -0.2 becomes 0.
        mContent.setAlpha(Math.max(0f, Math.min(1f, alpha)));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The level and time are reset before the popup is shown, so a reused panel never shows
        // the previous recording's values.
        setLevel(0);
        setTime(0);
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * @param level loudness in decibels; 0 to 90 fills the bar
     */
    public void setLevel(int level) {
        // Values past either end are clamped: 120 fills the bar, -5 empties it.
        mLevelBar.setProgress(Math.max(0, Math.min(MAX_LEVEL, level)));
    }

    /**
     * @param time elapsed time in ms, shown as mm:ss
     */
    public void setTime(long time) {
        // Negative times show 00:00, and integer division drops part seconds, so 75999 ms becomes
        // 75 s and shows "01:15". Minutes do not roll over into hours: 3600000 ms shows "60:00".
        long seconds = Math.max(0, time) / 1000;
        mTvTime.setText(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
    }

    /**
     * Converts dp to pixels and casts down; at density 1.5, 8 dp gives 12 px.
     */
    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
