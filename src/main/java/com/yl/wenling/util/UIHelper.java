package com.yl.wenling.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

/**
 * 界面帮助类
 */
public class UIHelper {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private UIHelper() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 下载新版本: hands the APK at url to the system DownloadManager, which shows its progress and
     * the finished file in the notifications. The file goes to the public Download folder, or to
     * the app's own Download folder when the public one may not be written.
     */
    public static void openDownLoadService(Context context, String url, String versionName) {
        String version = StringUtils.isEmpty(versionName) ? "new" : versionName.replaceAll("[^0-9A-Za-z._-]", "_");
        String fileName = "update_" + version + ".apk";
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle("新版本 " + (versionName == null ? "" : versionName));
        request.setDescription("正在下载新版本");
        request.setMimeType(APK_MIME_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        try {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        } catch (IllegalStateException e) {
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        }
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            showToast(context, "无法下载新版本");
            return;
        }
        downloadManager.enqueue(request);
        showToast(context, "开始下载新版本");
    }
}
