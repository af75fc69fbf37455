/*
 * Checks that a banner header shows the banners saved in its cache file at once, then replaces
 * them with the server's answer and saves that answer. It also checks that an empty answer or a
 * failed request leaves both the screen and the file as they were. AppBannerView supplies the two
 * hooks the header needs: a cache key and the request call. settled points the API at a host,
 * builds the view and lets pending work finish before the test reads its texts.
 */
package com.yl.wenling.base;

import android.content.Context;

import com.yl.wenling.AppTestCase;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.util.FileUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.*;

public class HeadBannerViewTest extends AppTestCase {

    /** The caller's part: a cache key and the banner request. */
    static class AppBannerView extends HeadBannerView {
        AppBannerView(Context context) {
            super(context);
        }

        @Override
        public String getCacheKey() {
            return "apply_banner";
        }

        @Override
        public void requestNetData() {
            OKHttpApi.getApplyBannerList(okHttp);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The name is the cache key plus ".json". The tests write and read this file to stand for what
     * the header keeps between runs.
     */
    private final File cache = new File(context.getCacheDir(), "apply_banner.json");

    private AppBannerView settled(String host) {
        OKHttpApi.TEST_HOST = host;
        AppBannerView view = new AppBannerView(context);
        settle();
        return view;
    }

    @Test
    public void cachedBannersShowFirstThenAnswerReplacesAndIsCached() {
        FileUtils.writeString(cache, "[{\"title\":\"旧图\"}]");
        // TEST_HOST is static and is read by the request the view starts, so it must be set before
        // the view is constructed.
        OKHttpApi.TEST_HOST = server.baseUrl();
        AppBannerView view = new AppBannerView(context);
        // The pair is the banner's title and its position text, so a single cached banner reads
        // "1/1" before any answer arrives.
        assertEquals(Arrays.asList("旧图", "1/1"), texts(view));
        waitFor(() -> texts(view).equals(Arrays.asList("美丽乡村", "1/2")));
        String saved = FileUtils.readString(cache);
        assertTrue(saved, saved.contains("美丽乡村") && saved.contains("渔港风光"));
    }

    @Test
    public void emptyAnswerOrFailureKeepsWhatIsShownAndCached() {
        FileUtils.writeString(cache, "[{\"title\":\"旧图\"}]");
        synchronized (server) {
            server.table("banners").clear();
        }
        assertEquals(Arrays.asList("旧图", "1/1"), texts(settled(server.baseUrl())));
        assertEquals("[{\"title\":\"旧图\"}]", FileUtils.readString(cache));

        cache.delete();
        // Nothing listens at port 1 on loopback, so the request fails. With no cache file, title
        // and counter stay empty and no file is written.
        assertEquals(Arrays.asList("", ""), texts(settled("http://127.0.0.1:1/")));
        assertFalse(cache.exists());
    }
}
