/*
 * Tests UpdateManager against the test server's version information. When the server offers a
 * newer version, the change log is shown and confirming enqueues the APK in DownloadManager and
 * shows a toast. With the wait flag set, a ProgressDialog shows during the check and closes when
 * the result dialog appears, either saying the app is current or reporting a network failure.
 */
package com.yl.wenling.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.yl.wenling.AppTestCase;
import com.yl.wenling.api.OKHttpApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UpdateManagerTest extends AppTestCase {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own freshly set-up
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * ProgressDialog extends AlertDialog, so the wait skips it and returns the message of the
     * first real result dialog.
     */
    private String shownMessage() {
        // the wait dialog is an AlertDialog too
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void newerVersionShowsLogAndConfirmDownloadsApk() {
        new UpdateManager(activity, false).checkUpdate();
        assertEquals("1. 新增应急广播\n2. 修复若干问题", shownMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the download request and its toast happen before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(server.baseUrl() + "files/update.apk",
                shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        assertEquals("开始下载新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withIsShowWaitThenLatestOrFailure() throws Exception {
        // Raising the installed versionCode to 2 makes the check report that the app is already up
        // to date.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 2;
        new UpdateManager(activity, true).checkUpdate();
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertEquals("已经是最新版本了", shownMessage());
        // The wait dialog closes once the result is shown.
        assertFalse(wait.isShowing());

        // Reset clears the latest dialog, so shownMessage waits for the dialog of the next check.
        ShadowAlertDialog.reset();
        // Nothing listens on port 1 on the loopback address, so the request fails and the network
        // error message is shown.
        OKHttpApi.BASE_URL = "http://127.0.0.1:1/";
        new UpdateManager(activity, true).checkUpdate();
        assertEquals("网络异常，无法获取新版本信息", shownMessage());
    }
}
