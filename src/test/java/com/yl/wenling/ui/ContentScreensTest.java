/*
 * Opens each detail screen an item of the server's main list leads to and checks what it shows and
 * what it stores on the server. The screens are article, picture and text votes, monitor, videos,
 * quiz, topic and sub-column lists, plus image preview. main fetches that list through OKHttpApi
 * and parses it with JsonUtils, and item takes the first item with a given typeid. open passes an
 * item through jumpItemDetailView from a bare host activity and builds whatever activity the
 * resulting intent names, so each test also checks which screen a type leads to. shown lays a view
 * out 480 px wide before reading its texts, and lastRow reads the newest row of a server table.
 */
package com.yl.wenling.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.yl.wenling.AppTestCase;
import com.yl.wenling.R;
import com.yl.wenling.api.JsonUtils;
import com.yl.wenling.api.OKHttp;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.bean.Item;
import com.yl.wenling.bean.NodeResult;
import com.yl.wenling.bean.SubColumn;
import com.yl.wenling.util.PageTransitionsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContentScreensTest extends AppTestCase {

    /** The main list's answer, fetched as VillageFragment does. */
    private NodeResult main() {
        // A one-element array lets the anonymous callback hand back its result. Failures leave it
        // null, so waitFor keeps waiting.
        final NodeResult[] result = new NodeResult[1];
        OKHttpApi.getMainNodeContents(1, new OKHttp() {
            public void httpSuccess(Double code, Map map) { result[0] = JsonUtils.getInstance().getNodeContents(map); }
            public void httpFailure(int id, String error) { }
            public void httpPareException(String error) { }
        });
        waitFor(() -> result[0] != null);
        return result[0];
    }

    private Item item(String typeid) {
        for (Item item : main().getItems()) if (typeid.equals(item.getTypeid())) return item;
        // With no item of that type, the test fails with the typeid as its message.
        throw new AssertionError(typeid);
    }

    private Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) throws Exception {
        // The class is loaded from the intent's component name so one helper can start any screen,
        // and the cast trusts the caller's T.
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Opens the item as a tap on a list row does. */
    private <T extends Activity> T open(Item item) throws Exception {
        Activity host = host();
        PageTransitionsUtils.jumpItemDetailView(host, item);
        return start(shadowOf(host).getNextStartedActivity());
    }

    private static String shown(View view) {
        // An exact width of 480 and a height of at most 4000 give wrapped text a real width before
        // its texts are read.
        view.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(4000, AT_MOST));
        view.layout(0, 0, 480, 4000);
        return texts(view).toString();
    }

    private Map<String, Object> lastRow(String table) {
        synchronized (server) {
            List<Map<String, Object>> rows = server.table(table);
            // Null on an empty table, which the quiz test uses to show nothing was stored.
            return rows.isEmpty() ? null : rows.get(rows.size() - 1);
        }
    }

    @Test
    public void articleShowsItsItemAndCommentsAndAddsAComment() throws Exception {
        login(DEMO_PHONE, DEMO_PWD);
        Item item = item("1");
        final NewDetailActivity a = open(item);
        final ViewGroup comments = a.findViewById(R.id.ll_comments);
        // The server already holds two comments for item 1.
        waitFor(() -> comments.getChildCount() == 2);
        String shown = shown(a.findViewById(android.R.id.content));
        for (String s : new String[]{item.getTitle(), item.getName(), item.getPublishTime(), item.getContents(), "支持！"}) {
            assertTrue(shown, shown.contains(s));
        }
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.ll_images)).getChildCount());
        ((EditText) a.findViewById(R.id.et_comment)).setText(" 很好 ");
        a.findViewById(R.id.btn_send).performClick();
        waitFor(() -> comments.getChildCount() == 3);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(comments).contains("很好"));
        Map<String, Object> row = lastRow("comments");
        assertEquals(Arrays.asList("1", "1", "很好"), Arrays.asList(row.get("item_id"), row.get("user_id"), row.get("content")));
    }

    @Test
    public void commentsComeTwentyAPageAndEmptyOrUnsignedOnesAreNotStored() throws Exception {
        // The 25 added comments and the 2 already present make 27. The first page shows 20, and
        // tapping more loads the other 7 and hides the more button.
        synchronized (server) {
            for (int i = 0; i < 25; i++) {
                Map<String, Object> c = new HashMap<>();
                c.put("id", "" + (100 + i));
                c.put("item_id", "1");
                c.put("name", "老李");
                c.put("content", "第" + i + "条");
                c.put("time", "2019-07-01 10:00:" + (10 + i));
                server.table("comments").add(c);
            }
        }
        final NewDetailActivity a = open(item("1"));
        final ViewGroup comments = a.findViewById(R.id.ll_comments);
        waitFor(() -> comments.getChildCount() == 20);
        a.findViewById(R.id.tv_more).performClick();
        waitFor(() -> comments.getChildCount() == 27);
        assertEquals(View.GONE, a.findViewById(R.id.tv_more).getVisibility());

        ((EditText) a.findViewById(R.id.et_comment)).setText("  ");
        a.findViewById(R.id.btn_send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_comment)).setText("好");
        a.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "TOKEN错误或者已失效".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server) {
            assertEquals(27, server.table("comments").size());
        }
    }

    @Test
    public void pictureVoteIsStoredCountsShownAndARepeatRefused() throws Exception {
        login(DEMO_PHONE, DEMO_PWD);
        PhotoGridConsultActivity a = open(item("4"));
        final ViewGroup grid = a.findViewById(R.id.gv_options);
        assertTrue(shown(grid).contains("2号庭院"));
        ((android.widget.GridView) grid).performItemClick(null, 1, 1);
        waitFor(() -> shown(grid).contains("2号庭院  7票"));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        assertEquals("402", lastRow("votes").get("opt_id"));

        ((android.widget.GridView) grid).performItemClick(null, 2, 2);
        waitFor(() -> "您已投过票，请勿重复投票".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server) {
            assertEquals(1, server.table("votes").size());
        }
    }

    @Test
    public void textVoteIsStoredAndCountsShown() throws Exception {
        login(DEMO_PHONE, DEMO_PWD);
        Item item = item("5");
        ConsultActivity a = open(item);
        assertTrue(shown(a.findViewById(android.R.id.content)).contains(item.getContents()));
        final android.widget.GridView grid = a.findViewById(R.id.gv_options);
        // Position 1 is "基本满意". Its count must become 6, and the row stored must be item 5, option
        // 502 and user 1.
        grid.performItemClick(null, 1, 1);
        waitFor(() -> shown(grid).contains("基本满意  6票"));
        Map<String, Object> vote = lastRow("votes");
        assertEquals(Arrays.asList("5", "502", "1"), Arrays.asList(vote.get("item_id"), vote.get("opt_id"), vote.get("user_id")));
    }

    @Test
    public void monitorPlaysTheUrlItsAddressAnswers() throws Exception {
        MonitorPlayActivity a = open(item("2"));
        final VideoView video = a.findViewById(R.id.video_view);
        // The monitor asks its address for the play URL first, so the video URI is awaited before
        // it is compared.
        waitFor(() -> shadowOf(video).getVideoURIString() != null);
        assertEquals(server.baseUrl() + "files/clip.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void videosPlayTheItemsPathAndTvHidesTheController() throws Exception {
        Item item = item("8");
        VideoPlayActivity a = open(item);
        VideoView video = a.findViewById(R.id.video_view);
        assertEquals(item.getVideopath(), shadowOf(video).getVideoURIString());
        // mMediaController is private in VideoView and read reflectively; a non-null value means
        // the player shows a controller.
        assertNotNull(ReflectionHelpers.getField(video, "mMediaController"));
        assertTrue(shown(a.findViewById(android.R.id.content)).contains(item.getContents()));

        item = item("7");
        video = ((VideoFullPlayActivity) open(item)).findViewById(R.id.video_view);
        assertEquals(item.getVideopath(), shadowOf(video).getVideoURIString());
        assertNotNull(ReflectionHelpers.getField(video, "mMediaController"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 2's first play button opens the full-screen player on the live stream, with no
        // controller.
        main.mTabHost.setCurrentTab(2);
        waitFor(() -> main.findViewById(R.id.iv_play1) != null);
        main.findViewById(R.id.iv_play1).performClick();
        video = ((VideoFullPlayActivity) start(shadowOf(main).getNextStartedActivity())).findViewById(R.id.video_view);
        assertEquals(server.baseUrl() + "live/wj1.m3u8", shadowOf(video).getVideoURIString());
        assertNull(ReflectionHelpers.getField(video, "mMediaController"));
    }

    @Test
    public void quizNamesTheFirstUnansweredQuestionThenStoresTheAnswers() throws Exception {
        login(DEMO_PHONE, DEMO_PWD);
        final PrizeDetailActivity a = open(item("6"));
        ViewGroup list = a.findViewById(R.id.listview);
        // With only question 1 answered, the toast names question 2 and no answers row is stored.
        assertTrue(shown(list).contains("2. 台风来临时应当怎样做？"));
        ((RadioGroup) list.getChildAt(0).findViewById(R.id.rg_options)).getChildAt(1).performClick();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.item_sure));
        assertEquals("第2题还没有选择答案,请选择!", ShadowToast.getTextOfLatestToast());
        assertNull(lastRow("answers"));

        ((RadioGroup) list.getChildAt(1).findViewById(R.id.rg_options)).getChildAt(1).performClick();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.item_sure));
        waitFor(a::isFinishing);
        assertEquals("提交答题结果成功!", ShadowToast.getTextOfLatestToast());
        // Answers are stored as each question's id with the chosen option's text.
        assertEquals("[{id=601, answer=有害垃圾}, {id=602, answer=待在坚固的室内}]", lastRow("answers").get("answers").toString());
    }

    /** Shows the list's rows and taps the one titled so; returns the screen it opens. */
    private Intent tapRow(Activity a, String title) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Laying the list out first gives it children. Every child whose texts contain the title
        // is clicked, and the last started intent is returned.
        shown(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) list.getChildAt(i).performClick();
        }
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void topicListsItsItemsAndOpensThem() throws Exception {
        Item topic = item("9");
        final DynamicItemListActivity a = open(topic);
        // The topic list must hold 3 items. Its row "专题报道9-2" must open VideoPlayActivity for item
        // 52.
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        assertEquals(topic.getTitle(), a.getSupportActionBar().getTitle());
        Intent next = tapRow(a, "专题报道9-2");
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("52", ((Item) next.getSerializableExtra("INTENT_ENTITY")).getId());
    }

    @Test
    public void subColumnListsItsItemsAndOpensThem() throws Exception {
        // The first sub-column of the main answer must open a list titled "时政要闻" whose row
        // "全县经济工作会议召开" opens item 28.
        SubColumn column = main().getNodelists().get(0);
        Activity host = host();
        PageTransitionsUtils.jumpSubColumnListView(host, column);
        final ItemListActivity a = start(shadowOf(host).getNextStartedActivity());
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        assertEquals("时政要闻", a.getSupportActionBar().getTitle());
        Intent next = tapRow(a, "全县经济工作会议召开");
        assertEquals(NewDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("28", ((Item) next.getSerializableExtra("INTENT_ENTITY")).getId());
    }

    @Test
    public void previewPagesThroughTheImages() {
        ArrayList<String> images = new ArrayList<>(Arrays.asList(server.baseUrl() + "files/a.png", server.baseUrl() + "files/b.png"));
        Intent intent = new Intent().putStringArrayListExtra("bean", images);
        PreviewImageActivity a = Robolectric.buildActivity(PreviewImageActivity.class, intent).setup().get();
        TextView index = a.findViewById(R.id.tv_index);
        assertEquals("1/2", index.getText().toString());
        ViewPager pager = a.findViewById(R.id.vp);
        assertEquals(2, pager.getAdapter().getCount());
        // Moving to the second page must update the index text to "2/2".
        pager.setCurrentItem(1);
        assertEquals("2/2", index.getText().toString());
    }
}
