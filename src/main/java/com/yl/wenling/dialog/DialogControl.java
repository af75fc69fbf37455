/*
 * Declares how a host shows a wait dialog and hides it again, with a default message, a given
 * string, or an int id.
 */
package com.yl.wenling.dialog;

import android.app.ProgressDialog;

public interface DialogControl {
    ProgressDialog showWaitDialog();
    ProgressDialog showWaitDialog(String message);
    ProgressDialog showWaitDialog(int resid);
    void hideWaitDialog();
}
