/*
 * Drives the main screen under Robolectric: the region header and tab labels on launch, picking a
 * village in the region dialog with and without a logged-in user, the shop tab's web page, and the
 * double-back exit with its cache cleanup. Helpers start the activity, read the header label and
 * script the two-list region dialog. Tests that need a user call login before start(), so the
 * activity finds that state when it is created. Effects on the server are checked in its users
 * table, read while synchronized on the server like every other table read in these tests.
 */
package com.yl.wenling.ui;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.wenling.AppContext;
import com.yl.wenling.AppTestCase;
import com.yl.wenling.R;
import com.yl.wenling.cache.CacheManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    /**
     * setup() runs create, start and resume, so the views, tabs and header already exist when a
     * test inspects them.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startsWithRegionHeaderAndFiveTabs() {
        MainActivity activity = start();
        // With nobody logged in the header shows this placeholder text instead of a village name.
        assertEquals("选择村镇", label(activity));
        // All tab indicator texts are joined into one string, so each label check is a substring
        // search and a failure prints every label that was shown.
        String shown = texts(activity.mTabHost).toString();
        for (String tab : new String[]{"热门", "乡镇", "电视", "报警", "商城"}) {
            assertTrue(shown, shown.contains(tab));
        }
    }

    private static String label(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.chosearea)).getText().toString();
    }

    /** Opens the region picker and picks the second village of the first town. */
    private static void pickVillage(MainActivity activity) {
        activity.findViewById(R.id.ll_choice_region).performClick();
        // The picker dialog is created asynchronously, so the test waits until Robolectric reports
        // a latest dialog before reading its lists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicking the first town fills the second list later; waiting for more than one row keeps
        // performItemClick(1) from running before position 1 exists.
        shadowOf((ListView) dialog.findViewById(R.id.listview1)).performItemClick(0);
        final ListView villages = (ListView) dialog.findViewById(R.id.listview2);
        waitFor(() -> villages.getAdapter() != null && villages.getAdapter().getCount() > 1);
        shadowOf(villages).performItemClick(1);
    }

    /**
     * Both region tests log in with DEMO_PHONE and then read region_id from the first users row,
     * so that row is treated as the demo account.
     */
    private Map<String, Object> demoUser() {
        synchronized (server) {
            return server.table("users").get(0);
        }
    }

    @Test
    public void regionPickOfLoggedInUserIsSavedAndReloadsColumnsAndList() throws Exception {
        // Logging in before start makes the header show the user's stored village rather than the
        // placeholder.
        login(DEMO_PHONE, DEMO_PWD);
        MainActivity activity = start();
        assertEquals("东湖村", label(activity));
        pickVillage(activity);
        // The wait covers both the new label and a non-null user column list, so the assertions
        // below run only after the reload of columns has also finished.
        waitFor(() -> "柳溪村".equals(label(activity)) && AppContext.getInstance().getUserColumnList() != null);
        // The picked village's id is stored on the server row, in AppContext and, through the
        // column reload, in the USER_COLUMN cache entry.
        assertEquals("331081001002", demoUser().get("region_id"));
        assertEquals("331081001002", AppContext.getInstance().getUserRegionId());
        assertNotNull(CacheManager.readObject(activity, "USER_COLUMN"));
        assertTrue(((TextView) activity.findViewById(R.id.chosearea)).isShown());
    }

    @Test
    public void regionPickWithoutLoginOrWithARefusedTokenSavesNothing() throws Exception {
        MainActivity activity = start();
        // Without a login the pick leaves the label as the placeholder and the server row at its
        // starting region_id.
        pickVillage(activity);
        assertEquals("选择村镇", label(activity));
        assertEquals("331081001000", demoUser().get("region_id"));

        login(DEMO_PHONE, DEMO_PWD);
        // The stored user is kept but its token becomes "expired", so the save is sent and
        // rejected; the failure toast appears while the label and the server row stay as they
        // were.
        AppContext.getInstance().saveLoginInfo(AppContext.getInstance().getLoginUser(), "expired");
        activity = start();
        pickVillage(activity);
        waitFor(() -> "修改用户信息失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("东湖村", label(activity));
        assertEquals("331081001000", demoUser().get("region_id"));
    }

    @Test
    public void shopTabShowsItsPage() {
        MainActivity activity = start();
        // Index 4 is the fifth tab, the last label in the order checked by the first test.
        activity.mTabHost.setCurrentTab(4);
        waitFor(() -> activity.findViewById(R.id.webView) != null);
        assertEquals("http://shop.example/", shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        // A successful load leaves the error layout hidden.
        assertTrue(!activity.findViewById(R.id.error_layout).isShown());
    }

    @Test
    public void backTwiceExitsAndOnlyTheFirstStartClearsTheCache() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // A file placed in the cache directory before the first start is gone afterwards, so that
        // start cleared the directory.
        assertTrue(new File(cache, "old").createNewFile());
        MainActivity activity = start();
        assertTrue(!new File(cache, "old").exists());
        // This file is created after the clearing and still exists after a second start in the
        // same process, so the second start does not clear again.
        assertTrue(new File(cache, "kept").createNewFile());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the reminder toast; the second one finishes the
        // activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
        start();
        assertTrue(new File(cache, "kept").exists());
    }
}
