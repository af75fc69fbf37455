/*
 * Covers sign-in, registration, password change, profile editing, village binding and column
 * management against the test server. Each test checks both what AppContext keeps for the
 * signed-in user and what the server's users table stores. Each test builds one activity, types
 * into its fields, clicks, then waits for a toast or for the activity to finish. type, toast and
 * started are helpers for those steps, and demoRow returns the first users row, the demo account.
 * column, ids and cachedIds build and read Column lists for the last test.
 */
package com.yl.wenling.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.wenling.AppContext;
import com.yl.wenling.AppTestCase;
import com.yl.wenling.R;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.bean.Column;
import com.yl.wenling.bean.ListEntity;
import com.yl.wenling.bean.User;
import com.yl.wenling.cache.CacheManager;
import com.yl.wenling.dialog.ThirdDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountActivitiesTest extends AppTestCase {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void toast(final String text) {
        // Polls until the latest toast is exactly the text; refusals made before any request are
        // instead asserted right after the click.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String started(Activity a) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // once.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private Map<String, Object> demoRow() {
        return server.table("users").get(0);
    }

    @Test
    public void loginKeepsUserAndTokenAcrossRestart() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_phone, DEMO_PHONE);
        type(a, R.id.et_pwd, DEMO_PWD);
        a.findViewById(R.id.btn_login).performClick();
        waitFor(a::isFinishing);
        String token = AppContext.getInstance().getLoginUserToken();
        assertFalse(token.isEmpty());
        // Running onCreate again stands for a restart. User id, token and region id must be the
        // same afterwards for the test to pass.
        AppContext.getInstance().onCreate();
        assertEquals(1, AppContext.getInstance().getLoginUser().getId());
        assertEquals(token, AppContext.getInstance().getLoginUserToken());
        assertEquals("331081001000", AppContext.getInstance().getUserRegionId());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.btn_login).performClick();
        // With both fields empty, the refusal toast is already there when the click returns, so no
        // wait is needed.
        assertEquals("手机号和密码不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_phone, DEMO_PHONE);
        type(a, R.id.et_pwd, "654321");
        a.findViewById(R.id.btn_login).performClick();
        toast("用户名或者密码错误");
        // A wrong password must leave no signed-in user.
        assertNull(AppContext.getInstance().getLoginUser());
        a.findViewById(R.id.tv_register).performClick();
        assertEquals(RegisterActivity.class.getName(), started(a));
    }

    @Test
    public void registerThenLoginWithNewPassword() throws Exception {
        final String phone = "13700000000";
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.et_phone, phone);
        a.findViewById(R.id.btn_get_code).performClick();
        // The SMS code is taken from the server's record for this phone, so it is awaited after
        // the request.
        waitFor(() -> server.lastSmsCode(phone) != null);
        type(a, R.id.et_code, server.lastSmsCode(phone));
        type(a, R.id.et_pwd, "654321");
        type(a, R.id.et_pwd_confirm, "654321");
        a.findViewById(R.id.btn_register).performClick();
        waitFor(a::isFinishing);
        login(phone, "654321");
        assertEquals(phone, AppContext.getInstance().getLoginUser().getPhone());
    }

    @Test
    public void registerRefusesMismatchedPasswordsAndWrongCode() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.et_phone, "13700000000");
        a.findViewById(R.id.btn_get_code).performClick();
        toast("验证码已发送");
        // "1" is a wrong code. The mismatched confirmation is refused first with no wait; after
        // the confirmation is corrected, the server refuses the code and the activity stays open.
        type(a, R.id.et_code, "1");
        type(a, R.id.et_pwd, "654321");
        type(a, R.id.et_pwd_confirm, "654320");
        a.findViewById(R.id.btn_register).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_pwd_confirm, "654321");
        a.findViewById(R.id.btn_register).performClick();
        toast("验证码错误");
        assertFalse(a.isFinishing());
    }

    @Test
    public void pwdUpdateRefusesMismatchAndWrongOldThenKeepsNewPassword() throws Exception {
        login(DEMO_PHONE, DEMO_PWD);
        PwdUpdateActivity a = Robolectric.buildActivity(PwdUpdateActivity.class).setup().get();
        // Three attempts: the mismatch is refused at once, the wrong old password is refused by
        // the server, and the third attempt succeeds and finishes the screen.
        type(a, R.id.et_old_pwd, "000000");
        type(a, R.id.et_new_pwd, "abcdef");
        type(a, R.id.et_confirm_pwd, "abcdeg");
        a.findViewById(R.id.btn_sure).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_confirm_pwd, "abcdef");
        a.findViewById(R.id.btn_sure).performClick();
        toast("用户名或者密码错误");
        type(a, R.id.et_old_pwd, DEMO_PWD);
        a.findViewById(R.id.btn_sure).performClick();
        waitFor(a::isFinishing);
        // The new password must be kept both by the signed-in user and in the server's row.
        assertEquals("abcdef", AppContext.getInstance().getLoginUser().getPwd());
        assertEquals("abcdef", demoRow().get("password"));
    }

    @Test
    public void userManagerSavesProfileCommunityAndPortrait() throws Exception {
        login(DEMO_PHONE, DEMO_PWD);
        // The server row's name is changed before the screen opens, so seeing "张三丰" shows the form
        // loaded the profile from the server.
        demoRow().put("name", "张三丰");
        final UserManagerActivity a = Robolectric.buildActivity(UserManagerActivity.class).setup().get();
        final TextView name = (TextView) a.findViewById(R.id.et_name);
        waitFor(() -> "张三丰".equals(name.getText().toString()));

        a.findViewById(R.id.iv_portrait).performClick();
        File png = File.createTempFile("face", ".png");
        Files.write(png.toPath(), new byte[]{1, 2, 3});
        // The picker is answered with a file URI; uploading it must fill the row's photo column,
        // which was empty.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> !"".equals(demoRow().get("photo")));

        type(a, R.id.et_nickname, "阿张");
        a.findViewById(R.id.tv_community).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ThirdDialog);
        // listview2 shows the chosen region's towns, and listview1 shows the regions.
        final ListView towns = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview2);
        final ListView regions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview1);
        waitFor(() -> towns.getAdapter() != null);
        String host = OKHttpApi.BASE_URL;
        // The request for another region's towns goes to a dead address, so it fails with a toast
        // and the town list loses its adapter. BASE_URL is restored before region 0 is picked
        // again.
        OKHttpApi.BASE_URL = "http://127.0.0.1:1/"; // another region's towns fail to load
        regions.performItemClick(null, 1, 0);
        waitFor(() -> "查询数据失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(towns.getAdapter());
        OKHttpApi.BASE_URL = host;
        regions.performItemClick(null, 0, 0);
        waitFor(() -> towns.getAdapter() != null);
        // Town 1 under region 0 gives region id 331081001002 and the region name joined with "@".
        towns.performItemClick(null, 1, 0);
        a.findViewById(R.id.btn_save).performClick();
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        User user = AppContext.getInstance().getLoginUser();
        assertEquals("阿张", user.getNickName());
        assertEquals("331081001002", AppContext.getInstance().getUserRegionId());
        assertEquals("温岭市@城东街道@柳溪村", user.getRegionName());
        assertTrue(user.getFaceUrl().startsWith(server.baseUrl()));
    }

    @Test
    public void userManagerWithoutLoginOpensLogin() {
        UserManagerActivity a = Robolectric.buildActivity(UserManagerActivity.class).setup().get();
        // Opening the manager without a signed-in user starts LoginActivity and finishes itself.
        assertEquals(LoginActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void bindVillageBindsPickedCommunity() throws Exception {
        login(DEMO_PHONE, DEMO_PWD);
        EditBindVillageActivity a = Robolectric.buildActivity(EditBindVillageActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) a.findViewById(R.id.elv_district);
        waitFor(() -> list.getExpandableListAdapter() != null);
        // After group 0 is expanded, flat position 0 is that group and 1 its first child, so
        // position 2 is its second child, which gives the community 510115001002.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(0);
        list.performItemClick(null, 2, 0);
        waitFor(a::isFinishing);
        User user = AppContext.getInstance().getLoginUser();
        assertEquals("510115001002", user.getBindRegionId());
        assertEquals("杏园社区", user.getBindRegionName());
        assertEquals("510115001002", demoRow().get("bind_regionid"));
    }

    private static Column column(String id) {
        Column column = new Column();
        column.setId(id);
        return column;
    }

    private static List<String> ids(List<Column> list) {
        List<String> ids = new ArrayList<>();
        for (Column column : list) {
            ids.add(column.getId());
        }
        return ids;
    }

    private static List<String> cachedIds(String key) {
        return ids(((ListEntity<Column>) CacheManager.readObject(AppContext.getInstance(), key)).getList());
    }

    @Test
    public void columnsMovedAndReorderedAreSaved() throws Exception {
        login(DEMO_PHONE, DEMO_PWD);
        // User columns 11 and 12 and other columns 14 and 15 are cached before the activity is
        // built, so the screen starts from these lists.
        ListEntity<Column> user = new ListEntity<>(), other = new ListEntity<>();
        user.setList(Arrays.asList(column("11"), column("12")));
        other.setList(Arrays.asList(column("14"), column("15")));
        CacheManager.saveObject(AppContext.getInstance(), user, "USER_COLUMN");
        CacheManager.saveObject(AppContext.getInstance(), other, "OTHER_COLUMN");
        ColumnManagerListActivity a = Robolectric.buildActivity(ColumnManagerListActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_other);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        // Tapping the first other column moves 14 to the end of the user list, giving 11, 12, 14.
        // Moving item 2 to position 0 then gives 14, 11, 12, which leaves 15 as the only other
        // column.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        a.onItemMove(2, 0);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.item_sure));
        // Confirming saves the lists; the test waits until AppContext holds the user column list
        // again.
        waitFor(() -> AppContext.getInstance().getUserColumnList() != null);
        List<String> expected = Arrays.asList("14", "11", "12");
        assertEquals(expected, demoRow().get("fav_nodes"));
        assertEquals(Arrays.asList("15"), demoRow().get("rec_nodes"));
        assertEquals(expected, ids(AppContext.getInstance().getUserColumnList()));
        assertEquals(expected, cachedIds("USER_COLUMN"));
        assertEquals("15", cachedIds("OTHER_COLUMN").get(0));
    }
}
