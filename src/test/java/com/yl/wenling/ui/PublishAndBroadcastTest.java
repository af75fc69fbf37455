/*
 * End-to-end tests of publishing content and sending emergency broadcasts against the test server.
 * Each flow starts from a bare host activity, follows the intent it launches to a list screen,
 * opens the editor for a result, fills the form, attaches media, submits through the menu, checks
 * the newest server row and hands the editor's result back to the list. Helpers cover the shared
 * steps: publishFrom opens the editor, pick answers a picker request with a file, submit waits for
 * the editor to finish, and row0 forces a layout so the first RecyclerView row exists. Server
 * tables are read and changed only while synchronized on the server.
 */
package com.yl.wenling.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.yl.wenling.AppTestCase;
import com.yl.wenling.R;
import com.yl.wenling.adapter.BaseRecyclerAdapter;
import com.yl.wenling.api.JsonUtils;
import com.yl.wenling.api.OKHttp;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.bean.Emergency;
import com.yl.wenling.bean.Item;
import com.yl.wenling.bean.PublishColumn;
import com.yl.wenling.util.PageTransitionsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PublishAndBroadcastTest extends AppTestCase {

    @Test
    public void contentPublishedThenListedAndDeleted() throws Exception {
        login(DEMO_PHONE, DEMO_PWD);
        // The callback keep stores the success map in answer; waitFor blocks until it arrives, and
        // the last parsed column is the one published to.
        OKHttpApi.getMyPublishColumn(keep);
        waitFor(() -> answer != null);
        List<PublishColumn> columns = JsonUtils.getInstance().getPublishColumnList(answer);
        PublishColumn column = columns.get(columns.size() - 1);
        assertEquals("随手拍", column.getName());

        // A bare Activity runs the navigation helper, and the intent it started is used to build
        // the list screen, so the test follows the real navigation extras.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageTransitionsUtils.jumpMyPublishContentListView(host, column);
        MyPublishContentActivity list = start(MyPublishContentActivity.class, shadowOf(host).getNextStartedActivity());
        ShadowActivity.IntentForResult open = publishFrom(list);
        PublishContentActivity publish = start(PublishContentActivity.class, open.intent);
        fill(publish, "新桥落成", "村口新桥今天通车。");
        // Each pick clicks the grid's last cell and answers the picker with a file; images use
        // request code 100 and video 200, and the expected cell counts after the three picks are
        // 2, 3 and 1.
        pick(publish, R.id.picView, 100, file("p.jpg", 300), 2);
        pick(publish, R.id.picView, 100, file("q.jpg", 300), 3); // the picker answers with both
        pick(publish, R.id.videoView, 200, file("v.mp4", 500), 1);
        submit(publish);
        // The newest items row is the one just submitted; node_code 26 is the same code the
        // refusal test sets on its hand-built column.
        Map<String, Object> row = last("items");
        assertEquals("新桥落成", row.get("title"));
        assertEquals("26", row.get("node_code"));
        assertEquals(2, ((List) row.get("imglists")).size());
        assertTrue(((String) row.get("videopath")).endsWith(".mp4"));

        // Passing the editor's result code and intent back to the list stands in for
        // onActivityResult, which makes the list reload until the new row's id is first in the
        // adapter.
        shadowOf(list).receiveResult(open.intent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerView);
        BaseRecyclerAdapter<Item> adapter = (BaseRecyclerAdapter<Item>) rv.getAdapter();
        waitFor(() -> adapter.getCount() > 0 && row.get("id").equals(adapter.getItem(0).getId()));
        // A long press on the first row opens a confirmation dialog, and its positive button sends
        // the delete.
        row0(rv).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server) {
            assertFalse(server.table("items").contains(row));
        }
        // After the delete the adapter either becomes empty or no longer starts with the deleted
        // id.
        waitFor(() -> adapter.getCount() == 0 || !row.get("id").equals(adapter.getItem(0).getId()));
    }

    @Test
    public void broadcastSentThenListedAndOpened() throws Exception {
        login(DEMO_PHONE, DEMO_PWD);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageTransitionsUtils.jumpEmergencyBroadcastListView(host);
        EmergencyListActivity list = start(EmergencyListActivity.class, shadowOf(host).getNextStartedActivity());
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerView);
        BaseRecyclerAdapter<Emergency> adapter = (BaseRecyclerAdapter<Emergency>) rv.getAdapter();
        // The list starts with the three broadcasts already in the server table.
        waitFor(() -> adapter.getCount() == 3);

        ShadowActivity.IntentForResult open = publishFrom(list);
        EmergencyBroadcastActivity send = start(EmergencyBroadcastActivity.class, open.intent);
        fill(send, "防汛演练", "明天上午全村防汛演练。");
        send.rdYellow.setChecked(true);
        // Each date comes from its dialog's positive button; idling the main looper lets the
        // chosen date reach the text field before the next step.
        chooseDate(send, R.id.selectStartDate);
        chooseDate(send, R.id.selectEndDate);
        View button = send.findViewById(R.id.btn_audio);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        assertEquals(View.VISIBLE, send.mBtnRecord.getVisibility()); // a cancelled press ends the recording
        // The second press is held from event time 100 to 900, and recorder.amr is written in
        // between so a file exists when the release ends the recording.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_DOWN, 0, 0, 0));
        file("recorder.amr", 800); // what the microphone would have recorded
        button.dispatchTouchEvent(MotionEvent.obtain(0, 900, MotionEvent.ACTION_UP, 0, 0, 0));
        submit(send);
        Map<String, Object> row = last("broadcasts");
        // Checking yellow stores this colour value, and the start time is saved exactly as the
        // field shows it.
        assertEquals("黄", row.get("color"));
        assertEquals(send.startTime.getText().toString(), row.get("start_time"));
        // A length of 10 fits a yyyy-MM-dd date such as 2030-01-01.
        assertEquals(10, ((String) row.get("end_time")).length());

        shadowOf(list).receiveResult(open.intent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        // With the result handed back, the list reloads from 3 rows to 4.
        waitFor(() -> adapter.getCount() == 4);
        row0(rv).performClick();
        ActivityController<EmergencyContentActivity> screen =
                Robolectric.buildActivity(EmergencyContentActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        EmergencyContentActivity content = screen.get();
        assertEquals("防汛演练", content.mTvTitle.getText().toString());
        // A 3000 ms clip is registered for the URL built from HTTP_FULL_HOST and the row's audio
        // path, so playback has a known duration, shown as 3 seconds once the looper idles.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(OKHttpApi.HTTP_FULL_HOST + row.get("audio")),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // The create listener captures the shadow of the player the screen builds, so its state
        // can still be checked after the screen is destroyed.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        content.mBtnRecord.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3″", content.mTvAudioTime.getText().toString());
        screen.pause().stop().destroy(); // leaving the screen ends the clip
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
    }

    @Test
    public void broadcastListAsksAgainForAPageThatFailed() throws Exception {
        login(DEMO_PHONE, DEMO_PWD);
        synchronized (server) {
            List<Map<String, Object>> rows = server.table("broadcasts");
            // Twenty copies of the first row with ids 100 to 119 bring the table to 23 rows: a
            // first page of 20 and a second page of 3.
            for (int i = 0; i < 20; i++) {
                Map<String, Object> more = new HashMap<>(rows.get(0));
                more.put("id", String.valueOf(100 + i));
                rows.add(more);
            }
        }
        EmergencyListActivity list = start(EmergencyListActivity.class, null);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recyclerView);
        BaseRecyclerAdapter<Emergency> adapter = (BaseRecyclerAdapter<Emergency>) rv.getAdapter();
        waitFor(() -> adapter.getCount() == 20);
        layOut(list);
        loadMoreAfterAFailure(rv); // the first try at page 2 fails
        // Reaching 23 shows that the failed second page was requested again and appended, 20 + 3.
        waitFor(() -> adapter.getCount() == 23);
    }

    @Test
    public void emptyFieldsAndMissingDatesAreRefused() throws Exception {
        login(DEMO_PHONE, DEMO_PWD);
        PublishColumn column = new PublishColumn();
        column.setNode_code("26");
        // The editor reads its column from the INTENT_ENTITY extra, so a hand-built column with
        // only a node code is enough.
        PublishContentActivity publish = start(PublishContentActivity.class, new Intent().putExtra("INTENT_ENTITY", column));
        // Each refusal is checked right after the click, with no wait, so these checks run before
        // any request and keep the editor open.
        refused(publish, "", "内容", "标题不能为空!");
        refused(publish, "标题", "", "内容不能为空!");

        EmergencyBroadcastActivity send = start(EmergencyBroadcastActivity.class, null);
        refused(send, "", "内容", "标题不能为空!");
        refused(send, "标题", "", "内容不能为空!");
        refused(send, "标题", "内容", "请选择开播时间!");
        // The start date is set straight on the field, so the next refusal reaches the missing end
        // date.
        send.startTime.setText("2030-01-01");
        refused(send, "标题", "内容", "请选择停播时间!");
        synchronized (server) {
            // None of the refused sends added a row; the table still holds its three starting
            // rows.
            assertEquals(3, server.table("broadcasts").size());
        }
        // blue needs no dates; a send without its recording fails, and the next one goes through
        file("recorder.amr", 10); // an earlier broadcast's clip, not sent again
        send = start(EmergencyBroadcastActivity.class, null);
        fill(send, "标题", "内容");
        send.rbBlue.setChecked(true);
        send.onOptionsItemSelected(new RoboMenuItem(R.id.item_sure));
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("发布应急广播失败~"));
        // The recorder file is written again before this send, which then succeeds.
        file("recorder.amr", 10);
        submit(send);
        // A blue broadcast sent without dates is stored with an empty start_time.
        assertEquals("", last("broadcasts").get("start_time"));
    }

    /**
     * The publish menu item must start the editor for a result with request code 1; the tests
     * reuse that intent when they hand the result back.
     */
    private static ShadowActivity.IntentForResult publishFrom(Activity list) {
        list.onOptionsItemSelected(new RoboMenuItem(R.id.item_publish));
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(1, open.requestCode); // started for a result, so it comes back
        return open;
    }

    /**
     * A successful send ends with the editor finishing after the server replies, so the wait is on
     * isFinishing rather than on a toast.
     */
    private static void submit(Activity activity) {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.item_sure));
        waitFor(activity::isFinishing);
    }

    /**
     * Fills the form, presses send and expects the given toast at once with the activity still
     * open.
     */
    private void refused(Activity activity, String title, String text, String toast) {
        fill(activity, title, text);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.item_sure));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    private static void fill(Activity activity, String title, String text) {
        ((TextView) activity.findViewById(R.id.et_title)).setText(title);
        ((TextView) activity.findViewById(R.id.et_content)).setText(text);
    }

    /**
     * Lays the grid out, clicks its last adapter position, expects a picker request with the given
     * code, answers RESULT_OK with the file's URI and checks the new item count.
     */
    private static void pick(Activity activity, int grid, int requestCode, File picked, int cells) {
        RecyclerView rv = (RecyclerView) activity.findViewById(grid);
        row0(rv);
        rv.findViewHolderForAdapterPosition(rv.getAdapter().getItemCount() - 1).itemView.performClick(); // the add cell
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(cells, rv.getAdapter().getItemCount());
    }

    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static View row0(RecyclerView rv) {
        // Without a measure and layout the RecyclerView binds no view holders and
        // findViewHolderForAdapterPosition returns null; the tall 480 by 4000 box makes room for
        // the first rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    private static void chooseDate(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** a file of the size under external storage, where the recorder writes too */
    private static File file(String name, int size) throws Exception {
        // FileOutputStream truncates an existing file, so writing recorder.amr again replaces its
        // content with the new size.
        File f = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /**
     * The newest row is the last one in the table's list; an empty table makes get throw.
     */
    private Map<String, Object> last(String table) {
        synchronized (server) {
            List<Map<String, Object>> rows = server.table(table);
            return rows.get(rows.size() - 1);
        }
    }

    /**
     * Set only by keep's success callback, so after a failed request it stays null and the waitFor
     * on it never succeeds.
     */
    private Map answer;

    /**
     * Failures and parse errors are ignored; only a success fills answer.
     */
    private final OKHttp keep = new OKHttp() {
        public void httpSuccess(Double code, Map map) { answer = map; }
        public void httpFailure(int id, String error) { }
        public void httpPareException(String error) { }
    };
}
