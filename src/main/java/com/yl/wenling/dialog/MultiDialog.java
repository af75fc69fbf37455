package com.yl.wenling.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.wenling.R;

/**
 * 对话框基类: a subclass sets mContentView, normally in its constructor, and may look its views up
 * at once with findViewById. The dialog draws its own title bar above that view, showing the
 * text given to setTitle.
 */
public class MultiDialog extends Dialog {

    protected Context mContext;
    protected View mContentView;

    private TextView mTitleView;
    private CharSequence mTitle;

    public MultiDialog(Context context) {
        super(context);
        mContext = context;
        // The title is drawn by this class, so the window's own is turned off before any content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        float density = mContext.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        mTitleView = new TextView(mContext);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setTextColor(ContextCompat.getColor(mContext, R.color.text_primary));
        mTitleView.setGravity(Gravity.CENTER_VERTICAL);
        mTitleView.setPadding(padding, padding / 2, padding, padding / 2);
        mTitleView.setMinHeight((int) (48 * density));
        root.addView(mTitleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showTitle();

        if (mContentView != null) {
            if (mContentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }
            root.addView(mContentView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mTitle = title;
        showTitle();
    }

    private void showTitle() {
        if (mTitleView != null) {
            mTitleView.setText(mTitle);
            mTitleView.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Searches mContentView once a subclass has set it, so views can be found before the dialog
     * is shown; otherwise the window, as usual.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        if (mContentView != null) {
            return (T) mContentView.findViewById(id);
        }
        return super.findViewById(id);
    }
}
