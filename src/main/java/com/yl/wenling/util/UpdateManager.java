/*
 * Checks the server for a newer app build and, in interactive mode, reports each outcome in a
 * dialog. checkUpdate() optionally shows a wait dialog and then calls OKHttpApi.checkUpdate. Every
 * callback path hides that dialog, and a success with result code 0 parses the reply into mUpdate
 * and runs onFinishCheck(). onFinishCheck() compares versions through haveNew() and either offers
 * the download or, when isShow is true, says the app is current. With isShow false the only dialog
 * that can appear is the update offer.
 */
package com.yl.wenling.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yl.wenling.AppContext;
import com.yl.wenling.api.JsonUtils;
import com.yl.wenling.api.OKHttp;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.bean.Update;

import java.util.Map;

public class UpdateManager {

    private Context mContext;
    private Update mUpdate;

    private ProgressDialog _waitDialog;

    /**
     * True for a check with feedback (wait, failure and up-to-date dialogs); false shows only the
     * update offer.
     */
    private boolean isShow = false;

    public UpdateManager(Context context, boolean isShow) {
        this.mContext = context;
        this.isShow = isShow;
    }

    /**
     * Returns false until a successful check has filled mUpdate. For example, installed
     * versionCode 12 against server versionCode 13 gives true, while an equal or higher installed
     * code gives false.
     */
    public boolean haveNew() {
        boolean res = false;
        if (mUpdate == null) {
            return false;
        }
        int curVerCode = TDevice.getVersionCode(AppContext.getInstance().getPackageName());
        if (curVerCode < mUpdate.getVersionCode()) {
            // 有新版本
            res = true;
        }
        return res;
    }

    public void checkUpdate() {
        if (isShow) {
            showCheckDialog();
        }
        OKHttpApi.checkUpdate(new OKHttp() {
            @Override
            public void httpSuccess(Double resultCode, Map result) {
                hideCheckDialog();
                // Any non-zero result code stops here and shows no dialog, even when isShow is
                // true.
                if (0.0d == resultCode) {
                    mUpdate = JsonUtils.getInstance().getApKUpdate(result);
                    onFinishCheck();
                }
            }

            @Override
            public void httpFailure(int statusCode, String responseStr) {
                hideCheckDialog();
                if (isShow) {
                    showFailDialog();
                }
            }

            // A parse error only hides the wait dialog; no failure dialog is shown.
            @Override
            public void httpPareException(String content) {
                hideCheckDialog();
            }
        });
    }

    private void onFinishCheck() {
        if (haveNew()) {
            showUpdateInfo();
        } else {
            if (isShow) {
                showLatestDialog();
            }
        }
    }

    private void showCheckDialog() {
        if (null == _waitDialog) {
            // The cast needs an Activity context whenever isShow is true. The dialog is created
            // once and reused by later checks.
            _waitDialog = DialogHelp.getWaitDialog((Activity) mContext, "正在获取新版本信息...");
        }
        _waitDialog.show();
    }

    private void hideCheckDialog() {
        if (_waitDialog != null) {
            _waitDialog.dismiss();
        }
    }

    private void showUpdateInfo() {
        if (mUpdate != null) {
            // The server's update log becomes the dialog message. Confirming starts a download of
            // HTTP_FULL_HOST joined with the relative download URL, labelled with the version
            // name.
            AlertDialog.Builder dialog = DialogHelp.getConfirmDialog(mContext,mUpdate.getUpdateLog(), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    UIHelper.openDownLoadService(mContext, OKHttpApi.HTTP_FULL_HOST +
                            mUpdate.getDownloadUrl(), mUpdate.getVersionName());
                }
            });
            dialog.setTitle("版本更新");
            dialog.show();
        }

    }

    private void showLatestDialog() {
        DialogHelp.getMessageDialog(mContext,"已经是最新版本了").show();
    }

    /**
     * 显示版本更新失败，网络异常，无法获取新版本信息
     */
    private void showFailDialog() {
        DialogHelp.getMessageDialog(mContext,"网络异常，无法获取新版本信息").show();
    }
}
