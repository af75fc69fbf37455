/*
 * Checks the app page screen that jumpApplyDownUrlView opens. A valid http address is loaded into
 * the web view and the empty layout shows no text, while an empty or ftp address, or no active
 * network, loads nothing and shows the empty layout's message. open starts the screen from the
 * intent a plain host activity sends, and shown joins the last loaded URL with the empty layout's
 * texts.
 */
package com.yl.wenling.ui;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.yl.wenling.AppTestCase;
import com.yl.wenling.util.PageTransitionsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ApplyActivityTest extends AppTestCase {

    private ApplyActivity open(String title, String url) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PageTransitionsUtils.jumpApplyDownUrlView(caller, title, url);
        return Robolectric.buildActivity(ApplyActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    private static String shown(ApplyActivity activity) {
        return shadowOf(activity.mUIWebView).getLastLoadedUrl() + " " + texts(activity.mEmptyLayout);
    }

    @Test
    public void opensThePageOfTheApp() {
        Map<String, Object> app = server.table("apply").get(0);
        ApplyActivity activity = open((String) app.get("name"), (String) app.get("appDownUrl"));
        assertEquals("便民缴费", activity.getSupportActionBar().getTitle().toString());
        // "[]" means the empty layout shows no text while the page loads.
        assertEquals(server.baseUrl() + "files/update.apk []", shown(activity));
    }

    @Test
    public void invalidUrlOrNoNetworkShowsTheEmptyLayout() {
        // "null" means no URL was loaded into the web view.
        assertEquals("null [加载失败]", shown(open("便民缴费", "")));
        assertEquals("null [加载失败]", shown(open("便民缴费", "ftp://host/a")));
        // With no active network info, even the server's own address gives the network error
        // message.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("null [网络错误，点击重试]", shown(open("便民缴费", server.baseUrl())));
    }
}
