/*
 * Drives the alarm form on the main screen's fourth tab through a full report: community, type,
 * description, a location picked on a map, a picture and a voice clip. It then checks the row the
 * server stored and how that report is listed and opened from the messages screen; a second test
 * checks the form's refusals. Geo replaces the platform geocoder, so every reverse lookup answers
 * with whatever Geo.line holds at that moment. openForm signs in, grants recording and location
 * permissions and runs Rx IO work in place, and resetRx undoes that after each test because
 * RxJavaPlugins is global.
 */
package com.yl.wenling.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.*;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.yl.wenling.*;
import com.yl.wenling.adapter.BaseRecyclerAdapter;
import com.yl.wenling.bean.*;
import com.yl.wenling.ui.*;
import com.yl.wenling.widget.*;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = AlarmFragmentTest.Geo.class)
public class AlarmFragmentTest extends AppTestCase {

    /** The device's geocoder: every lookup finds line. */
    @Implements(Geocoder.class)
    public static class Geo {
        /**
         * Read on every lookup, so a test changes the address the map shows simply by assigning it
         * between taps.
         */
        static String line;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // The arguments are ignored: each call returns one address whose first line is line.
            Address found = new Address(null);
            found.setAddressLine(0, line);
            return Collections.singletonList(found);
        }
    }

    private MainActivity mMain;
    private AlarmFragment mForm;

    /** The 报警 tab, signed in, with the permissions given; AudioUtils' background work runs in place. */
    @Before
    public void openForm() throws Exception {
        login(DEMO_PHONE, DEMO_PWD);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // The trampoline scheduler runs IO work on the thread that schedules it, so a clip's
        // result exists when the touch that ends recording returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 3 is the fourth tab, and its fragment is then found by the tag "报警".
        mMain.mTabHost.setCurrentTab(3);
        waitFor(() -> true);
        mForm = (AlarmFragment) mMain.getSupportFragmentManager().findFragmentByTag("报警");
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    private <T extends View> T view(Activity a, int id) {
        // A null activity means the form fragment's own view is searched rather than an activity's
        // window.
        return a == null ? mForm.getView().findViewById(id) : a.findViewById(id);
    }

    private void click(int id) {
        view(null, id).performClick();
        waitFor(() -> true);
    }

    private void send(String toast) {
        click(R.id.btn_send);
        // The outcome of a send is judged only by the latest toast matching the expected text
        // exactly.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void pick(int... positions) {
        // The dialog appears after the click, so it is awaited first. The list is fetched once,
        // and each position is clicked on it in turn, so pick(0, 0) clicks the first entry twice.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        for (int p : positions) list.performItemClick(null, p, p);
    }

    private void answer(Intent data) {
        shadowOf(mMain).receiveResult(shadowOf(mMain).getNextStartedActivity(), Activity.RESULT_OK, data);
        waitFor(() -> true);
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time, event time and meta state are all 0; only the action and coordinates matter
        // to the views touched here.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Holds the record button for some ms; with bytes, the microphone fills the clip's file. */
    private void record(int millis, byte[] bytes) throws Exception {
        click(R.id.fab_audio);
        RecordDialog dialog = (RecordDialog) ShadowDialog.getLatestDialog();
        // The button is found by position, as the third child of the first child of the dialog's
        // content, so a change in that layout moves the touch elsewhere.
        View button = ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        touch(button, MotionEvent.ACTION_DOWN, 0, 0);
        // mPath is private, so it is read by reflection; the given bytes are written into the
        // clip's file while the button is still held.
        Field path = RecordDialog.class.getDeclaredField("mPath");
        path.setAccessible(true);
        if (bytes != null) Files.write(new File((String) path.get(dialog)).toPath(), bytes);
        Thread.sleep(millis); // AudioUtils times the clip by the wall clock
        touch(button, MotionEvent.ACTION_UP, 0, 0);
        waitFor(() -> true);
    }

    private static <T extends View> T laidOut(T view) {
        // measure with 0 passes UNSPECIFIED specs, and the 480 by 4000 layout is tall enough that
        // rows are bound and findViewHolderForAdapterPosition finds them.
        view.measure(0, 0);
        view.layout(0, 0, 480, 4000);
        return view;
    }

    private static List<AlarmDetails> items(Fragment page) {
        return ((BaseRecyclerAdapter<AlarmDetails>) ((RecyclerView) page.getView().findViewById(R.id.recyclerView)).getAdapter()).getItems();
    }

    @Test
    public void aReportSentFromTheFormIsListedAndOpened() throws Exception {
        click(R.id.tv_community);
        pick(0, 0);
        click(R.id.tv_type);
        pick(1);
        click(R.id.tv_details);
        Intent next = shadowOf(mMain).peekNextStartedActivity();
        // The description editor must be opened with 100 under "int1".
        assertEquals(100, next.getIntExtra("int1", 0));
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, next).setup().get();
        ((EditText) view(edit, R.id.et_content)).setText("楼道起火");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.item_sure));
        answer(shadowOf(edit).getResultIntent());

        click(R.id.tv_loc);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.37);
        fix.setLongitude(121.38);
        // The simulated GPS fix is where the map starts, and Geo names that point "东湖路1号".
        shadowOf((LocationManager) mMain.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Geo.line = "东湖路1号";
        MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(mMain).peekNextStartedActivity()).setup().get();
        YLTextViewGroup loc = view(map, R.id.tv_loc);
        waitFor(() -> "东湖路1号".equals(loc.getTextRight()));
        Geo.line = "太平街道"; // a tap east of the fix picks another point
        View mapView = view(map, R.id.map);
        // x is 40 px right of the map's centre and y is at the centre, so the tapped point lies
        // east of the fix. The later check that the stored longitude exceeds 121.38 relies on
        // this.
        float x = mapView.getWidth() / 2f + 40, y = mapView.getHeight() / 2f;
        touch(mapView, MotionEvent.ACTION_DOWN, x, y);
        touch(mapView, MotionEvent.ACTION_UP, x, y);
        waitFor(() -> "太平街道".equals(loc.getTextRight()));
        map.onOptionsItemSelected(new RoboMenuItem(R.id.item_sure));
        answer(shadowOf(map).getResultIntent());

        click(R.id.fab_image);
        File png = new File(mMain.getCacheDir(), "a.png");
        Files.write(png.toPath(), new byte[]{1, 2});
        answer(new Intent().setData(Uri.fromFile(png)));
        // A 2100 ms hold with two bytes written yields a clip the media list labels "2″"; together
        // with the picture this gives the form its two media.
        record(2100, new byte[]{3, 4});
        assertTrue(texts(laidOut(view(null, R.id.rv_media))).contains("2″"));

        send("报警成功");
        // A successful send clears the description field.
        assertEquals("", ((YLTextViewGroup) view(null, R.id.tv_details)).getTextRight());
        // The server's alarms table starts with three rows (the second test expects 3 after a
        // refused send), so the new report is at index 3.
        Map<String, Object> row = server.table("alarms").get(3);
        // Region, type, description, address and latitude are joined with spaces, followed by the
        // picture count, which is 1 for the one png sent.
        assertEquals("510115001001 120报警 楼道起火 太平街道 28.37 1", row.get("region_id") + " " + row.get("type") + " "
                + row.get("alarm_desc") + " " + row.get("address") + " " + row.get("latitude") + " " + ((List) row.get("pics")).size());
        assertTrue(Double.parseDouble((String) row.get("longitude")) > 121.38);
        assertNotEquals("", row.get("audio"));

        synchronized (server) { // more alarms than a page: the unpaged list shows them all
            for (int i = 0; i < 20; i++) {
                Map<String, Object> old = new HashMap<>(row);
                // Each copy gets a fresh id from 100 to 119 and an old time, so the 20 copies
                // don't take the place of the report just sent.
                old.put("id", String.valueOf(100 + i));
                old.put("a_time", "2000-01-01 00:00:00");
                server.table("alarms").add(old);
            }
        }
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages, which is how the two tabs' fragments are found.
        Fragment ing = messages.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":0");
        Fragment ed = messages.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":1");
        // The first tab must hold 22 alarms and the second only one, whose description is checked
        // next.
        waitFor(() -> items(ing).size() == 22 && items(ed).size() == 1);
        assertEquals("路边电线杆倾斜", items(ed).get(0).getAlarm_desc());
        // The first row must be the report just sent; tapping it must open its details, which
        // contain its description.
        laidOut((RecyclerView) ing.getView().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        AlarmDetailsActivity details = Robolectric.buildActivity(AlarmDetailsActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();
        assertTrue(texts(details.getWindow().getDecorView()).contains("楼道起火"));
        RecyclerView grid = laidOut(view(details, R.id.rv_details));
        // The details grid must hold two entries, matching the one picture and one clip sent.
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the first entry must start a screen given the row's picture list under "bean".
        assertEquals(row.get("pics"), shadowOf(details).getNextStartedActivity().getStringArrayListExtra("bean"));
    }

    @Test
    public void theFormRefusesEmptyFieldsInOrderShortClipsAndFailedSends() throws Exception {
        // Sending with every field empty: each refusal names the first empty field in form order,
        // which is community, type, description, then location.
        send("社区不能为空");
        click(R.id.tv_community);
        pick(0, 0);
        send("报警类型不能为空");
        click(R.id.tv_type);
        pick(0);
        send("事件描述不能为空");
        click(R.id.tv_details);
        // The description is answered directly under "result", without going through the editor.
        answer(new Intent().putExtra("result", "路灯不亮"));
        send("位置不能为空");
        // A 500 ms hold is refused as too short, and nothing is added to the media list.
        record(500, null);
        assertEquals("时间太短", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) view(null, R.id.rv_media)).getAdapter().getItemCount());

        LocInfo loc = new LocInfo();
        loc.setLatitude(28.37);
        loc.setLongitude(121.38);
        click(R.id.tv_loc);
        // The location comes back as a LocInfo under "result", with no address set.
        answer(new Intent().putExtra("result", loc));
        // The user is saved again with the token "stale", so the server refuses the send and the
        // alarms table keeps its three rows.
        AppContext.getInstance().saveLoginInfo(AppContext.getInstance().getLoginUser(), "stale");
        send("报警失败");
        assertEquals(3, server.table("alarms").size());
    }
}
