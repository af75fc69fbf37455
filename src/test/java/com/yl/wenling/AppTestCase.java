package com.yl.wenling;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yl.wenling.api.JsonUtils;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.server.StubServer;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh stand-in server per test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final String DEMO_PHONE = "13800000000";
    protected static final String DEMO_PWD = "123456";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        OKHttpApi.HTTP_FULL_HOST = server.baseUrl();
        OKHttpApi.BASE_URL = server.baseUrl() + "wasuCMS/Interface/";
        OKHttpApi.LIVE_HOST = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as answers arrive from the server. */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Waits until no request runs and its answer has reached the main looper. */
    public static void settle() {
        waitFor(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the activity's window out at 480 x 800. */
    public static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Scrolls the laid-out list to its end while the server is out of reach, then again with it back. */
    public static void loadMoreAfterAFailure(RecyclerView list) {
        String host = OKHttpApi.BASE_URL;
        OKHttpApi.BASE_URL = "http://127.0.0.1:1/";
        list.scrollBy(0, 100000);
        settle();
        OKHttpApi.BASE_URL = host;
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
    }

    /** Signs the demo user in as the login screen does, keeping user and token in AppContext. */
    protected void login(String phone, String pwd) throws Exception {
        Request request = new Request.Builder().url(OKHttpApi.BASE_URL + "signin")
                .post(new FormBody.Builder().add("phoneNo", phone).add("userPwd", pwd).build()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        Map data = (Map) JsonUtils.getInstance().getMapByJson(body).get("data");
        AppContext.getInstance().saveLoginInfo(
                JsonUtils.getInstance().parseUserJson(data, phone, pwd), (String) data.get("token"));
    }

    /** The texts of the TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
