package com.yl.wenling.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框辅助类: the dialogs are returned unshown (builders for the alert ones), so callers can
 * still set a title before show().
 */
public class DialogHelp {

    private DialogHelp() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获取一个等待对话框: spinner and message, not dismissed by a touch outside it
     */
    public static ProgressDialog getWaitDialog(Activity activity, String message) {
        ProgressDialog waitDialog = new ProgressDialog(activity);
        waitDialog.setMessage(message);
        waitDialog.setCanceledOnTouchOutside(false);
        return waitDialog;
    }

    /**
     * 获取一个确认对话框: 确定 runs onOkClickListener, 取消 only closes it
     */
    public static AlertDialog.Builder getConfirmDialog(Context context, String message,
                                                       DialogInterface.OnClickListener onOkClickListener) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", onOkClickListener)
                .setNegativeButton("取消", null);
    }

    /**
     * 获取一个信息对话框: the message and a 确定 that closes it
     */
    public static AlertDialog.Builder getMessageDialog(Context context, String message) {
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", null);
    }
}
