/*
 * Runs the main tabbed screen and lets a logged-in user change their region. On creation it
 * injects the views, shows the user's saved region name in the header and builds the tabs. Tapping
 * the region bar requests region data, and mGetTownInfoHandler opens a picker dialog with the
 * result. Picking an entry saves the profile through editUserHandler, which updates the header and
 * refreshes the current tab's list; when the region code changed it also fetches new columns
 * through mColumnHandler. The arrow icon turns from 0 to 180 degrees when the request starts, and
 * from 180 to 360 when the picker is cancelled or a choice is saved.
 */
package com.yl.wenling.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.luck.picture.lib.permissions.RxPermissions;
import com.yl.wenling.AppContext;
import com.yl.wenling.AppManager;
import com.yl.wenling.R;
import com.yl.wenling.api.HttpResultCode;
import com.yl.wenling.api.JsonUtils;
import com.yl.wenling.api.OKHttp;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.bean.Area;
import com.yl.wenling.bean.Column;
import com.yl.wenling.bean.ListEntity;
import com.yl.wenling.bean.User;
import com.yl.wenling.cache.DataCleanManager;
import com.yl.wenling.dialog.ThirdDialog;
import com.yl.wenling.interf.BaseViewInterface;
import com.yl.wenling.interf.OnTabReselectListener;
import com.yl.wenling.util.ColumnHandler;
import com.yl.wenling.util.FragmentTabHelp;
import com.yl.wenling.util.StringUtils;
import com.yl.wenling.util.UIHelper;
import com.yl.wenling.widget.MyFragmentTabHost;
import com.yl.wenling.widget.RecyclerRefreshLayout;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainActivity extends AppCompatActivity implements
        TabHost.OnTabChangeListener,
        BaseViewInterface, View.OnClickListener,
        View.OnTouchListener {
    @InjectView(android.R.id.tabhost)
    public MyFragmentTabHost mTabHost;
    @InjectView(R.id.chosearea)
    TextView chosearea;
    @InjectView(R.id.img_expand_more)
    ImageView imgExpandMore;
    @InjectView(R.id.ll_choice_region)
    RelativeLayout llChoiceRegion;

    /**
     * Replaced on every showRotateAnimation call; setFillAfter keeps the icon at the final angle
     * between calls.
     */
    private Animation animationImgRotate;
    private CharSequence mTitle;
    private DoubleClickExitHelper mDoubleClickExit;

    private String regionId;
    /**
     * Last picked second-level area. editUserHandler reads its name, and the click listener sets
     * it before saveUserInfo is sent.
     */
    private Area dictUnit;
    /**
     * address and addressId hold the last chosen region's '@'-joined name and its code. They stay
     * empty until a choice is saved, and isResetUserColumn does nothing while addressId is empty.
     */
    private String address = "";
    private String addressId = "";

    /**
     * Region code the columns were last loaded for. It starts as the login user's region id and is
     * compared with addressId so an unchanged region does not reload columns.
     */
    private String originalCommunityCode = "";

    private Context mContext;

    /**
     * 查询区域信息，用于界面显示
     */
    private OKHttp mGetTownInfoHandler = new OKHttp() {

        @Override
        public void httpSuccess(Double resultCode, Map map) {
            // Only a success code opens the picker; a no-data code and every other code show
            // different toasts instead.
            if (HttpResultCode.SUCCESS_CODE == resultCode) {
                List<Area> areaList = JsonUtils.getInstance().getRegionData(map);

                // Without a login the picker opens with nothing preselected.
                User user = AppContext.getInstance().getLoginUser();
                String region = null;
                String county = null;
                if (user != null) {
                    String region_name = user.getRegionName();
                    // The stored name has three '@'-separated parts. The text between the first
                    // and last '@' is the region and the text after the last '@' is the county, so
                    // "A@B@C" gives region "B" and county "C".
                    region = region_name.substring(region_name.indexOf("@") + 1, region_name.lastIndexOf("@"));
                    county = region_name.substring(region_name.lastIndexOf("@") + 1);
                }


                ThirdDialog dialog = new ThirdDialog(MainActivity.this, areaList, region, county);
                // Clearing both flags leaves the screen behind the dialog neither dimmed nor
                // blurred.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND
                        | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Turns the arrow from 180 to 360 degrees, which looks the same as its
                        // starting angle of 0.
                        showRotateAnimation(180f, 360f);
                    }
                });

                dialog.setonItemClickListener(new ThirdDialog.DictItemClickListener() {
                    @Override
                    public void onDictItemClick(Area dictUnit1, Area dictUnit2) {
                        // Only a pick that includes a second-level area does anything; otherwise
                        // nothing changes.
                        if (null != dictUnit2) {

                            dictUnit = dictUnit2;
                            User loginUser = AppContext.getInstance().getLoginUser();
                            // With no user or user id 0, dictUnit is kept but nothing is saved,
                            // and the arrow stays at 180 degrees.
                            if (loginUser == null || loginUser.getId() == 0) {

                                return;
                            }
                            // Builds the same three-part shape that onCreate parses: a fixed
                            // prefix, the first-level name and the second-level name, joined by
                            // '@'.
                            address = ("延安市富县@") + dictUnit1.getName() + "@" + dictUnit2.getName().toString();
                            addressId = String.valueOf(dictUnit2.getCode());

                            // Resends the user's other profile values as they are, together with
                            // the new address and code; the response goes to editUserHandler.
                            OKHttpApi.saveUserInfo(loginUser.getUserName(), loginUser.getNickName(),
                                    loginUser.getSex(), loginUser.getBirthday(),
                                    address, addressId, editUserHandler);

                            showRotateAnimation(180f, 360f);
                        }
                    }
                });
                dialog.show();

            } else if (HttpResultCode.NO_DATA_CODE == resultCode) {
                UIHelper.showToast(mContext, "没有查询到相关数据!");
            } else {
                UIHelper.showToast(mContext, "查询数据失败!");
            }
        }

        @Override
        public void httpFailure(int statusCode, String responseStr) {
            UIHelper.showToast(mContext, "查询数据失败!");
        }

        @Override
        public void httpPareException(String msg) {
            UIHelper.showToast(mContext, "查询数据失败!");
        }
    };

    /**
     * OKTTP修改用户信息
     */
    private OKHttp editUserHandler = new OKHttp() {

        @Override
        public void httpSuccess(Double resultCode, Map map) {
            if (HttpResultCode.SUCCESS_CODE == resultCode) {
                AppContext.showToast("修改用户信息成功!");
                // The header shows only the second-level name, which matches the third part that
                // onCreate displays.
                chosearea.setText(dictUnit.getName());

                // The column request is sent before the current tab is refreshed. A tab is
                // refreshed only if its index is below 3 and its fragment view contains a
                // refreshLayout.
                isResetUserColumn();
                if (mTabHost.getCurrentTab() < 3) {
                    RecyclerRefreshLayout mRefreshLayout = (RecyclerRefreshLayout) getCurrentFragment().getView().findViewById(R.id.refreshLayout);
                    if (mRefreshLayout != null) {
                        mRefreshLayout.onRefresh();
                    }
                }

            } else {
                UIHelper.showToast(MainActivity.this, "修改用户信息失败!");
            }
        }

        @Override
        public void httpFailure(int statusCode, String responseStr) {
            UIHelper.showToast(MainActivity.this, "修改用户信息失败!");
        }

        @Override
        public void httpPareException(String msg) {
            UIHelper.showToast(MainActivity.this, "修改用户信息失败!");
        }
    };

    /**
     * 跟新用户区域栏目
     */
    private OKHttp mColumnHandler = new OKHttp() {

        @Override
        public void httpSuccess(Double resultCode, Map map) {

            if (HttpResultCode.SUCCESS_CODE == resultCode) {
                List<Column> columnList = JsonUtils.getInstance().getColumnList(map);
                if (columnList != null) {
                    ListEntity listEntity = new ListEntity();
                    listEntity.setList(columnList);

                    // The columns go to ColumnHandler with 1 as the first argument. Both failure
                    // callbacks are empty, so a failed column request has no visible effect here.
                    new ColumnHandler(mContext).sendMessage(1, listEntity);
                }
            }
        }

        @Override
        public void httpFailure(int statusCode, String responseStr) {

        }

        @Override
        public void httpPareException(String msg) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        AppManager.getAppManager().addActivity(this);
        // Injection must come before the uses of chosearea below and of mTabHost and
        // llChoiceRegion in initView.
        ButterKnife.inject(this);
        User loginUser = AppContext.getInstance().getLoginUser();
        mContext = this;

        //获取用户所在的regionId
        if (loginUser != null && loginUser.getId() != 0) {
            String address = loginUser.getRegionName();
            originalCommunityCode = loginUser.getRegionId();
            regionId = loginUser.getRegionId();

            if (!StringUtils.isEmpty(address)) {
                try {
                    // A name without '@' is shown whole; otherwise the third part is shown, so
                    // "A@B@C" shows "C". A name with fewer than three parts throws, the empty
                    // catch swallows it, and the header keeps its layout text.
                    if (address.indexOf("@") < 0) {
                        chosearea.setText(address);
                    } else {
                        String[] addressArray = address.split("@");
                        chosearea.setText(addressArray[2]);
                    }
                } catch (Exception e) {

                }
            }
        }

        initView();
        getPermission();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mTitle = getTitle();
        //主界面双击返回检查器
        mDoubleClickExit = new DoubleClickExitHelper(this);
        //初始化Fragment
        FragmentTabHelp frTabHelp = new FragmentTabHelp();
        // The tabs must exist before setCurrentTab(0) can select one.
        frTabHelp.initTabs(mTabHost, this);
        mTabHost.setCurrentTab(0);
        // The listener is attached after tab 0 is selected, so the initial selection does not pass
        // through onTabChanged.
        mTabHost.setOnTabChangedListener(this);

        // On the first start the internal cache is cleared once, and the flag is then cleared so
        // this does not repeat.
        if (AppContext.isFirstStart()) {
            DataCleanManager.cleanInternalCache(AppContext.getInstance());
            AppContext.setFirstStart(false);
        }

        llChoiceRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String countyId = "331081000000";
                // Always requests the fixed countyId, whatever the user's region is. The arrow
                // turns to 180 degrees right away, before any response arrives.
                OKHttpApi.getRegionData(countyId, mGetTownInfoHandler);
                showRotateAnimation(0f, 180f);
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onTabChanged(String tabId) {
        // Only the current tab's view is marked selected. The menu is then invalidated so it is
        // rebuilt for the new tab.
        int size = mTabHost.getTabWidget().getTabCount();
        for (int i = 0; i < size; i++) {
            View v = mTabHost.getTabWidget().getChildAt(i);
            if (i == mTabHost.getCurrentTab()) {
                v.setSelected(true);

            } else {
                v.setSelected(false);
            }
        }

        supportInvalidateOptionsMenu();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true only for ACTION_DOWN on the current tab's view when its fragment implements
        // OnTabReselectListener. Every other touch returns false, so the view keeps handling it.
        super.onTouchEvent(event);
        boolean ret = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.equals(mTabHost.getCurrentTabView())) {
                Fragment fragment = getCurrentFragment();
                if (fragment != null && fragment instanceof OnTabReselectListener) {
                    OnTabReselectListener listener = (OnTabReselectListener) fragment;
                    listener.onTabReselect();
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Looks up the fragment by the current tab's tag; returns null when no fragment has that tag.
     */
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(
                mTabHost.getCurrentTabTag());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to DoubleClickExitHelper while the KEY_DOUBLE_CLICK_EXIT setting is
        // true, which is also its default. Other keys, or back with the setting off, get default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && AppContext.get("KEY_DOUBLE_CLICK_EXIT", true)) {
            return mDoubleClickExit.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Does not call super, so neither the activity's nor its fragments' state is written to
     * outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    private void getPermission() {
        // Requests five permissions at startup. Both consumers are empty, so neither the grant
        // result nor an error is acted on here.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    /**
     * 当用户修改所在区域时，如果所在区域栏目发生改变，则重置用户栏目
     */
    private void isResetUserColumn() {
        // Stores the new code first, so choosing the same region again does not refetch. It then
        // saves the region info locally and requests that region's columns.
        if (!StringUtils.isEmpty(addressId) && !addressId.equals(originalCommunityCode)) {
            originalCommunityCode = addressId;
            AppContext.getInstance().saveRegionInfo(addressId,address);
            OKHttpApi.getColumn(addressId, mColumnHandler);
        }
    }

    /**
     * 执行旋转动画
     */
    private void showRotateAnimation(float fromDegrees, float toDegrees) {
        // The pivot is the image centre in pixels; before layout, width and height are 0 and the
        // pivot would be the top-left corner. The rotation lasts 700 ms.
        float px1 = imgExpandMore.getWidth() / 2.0f;
        float py1 = imgExpandMore.getHeight() / 2.0f;

        animationImgRotate = new RotateAnimation(fromDegrees, toDegrees, px1, py1);
        animationImgRotate.setFillAfter(true);
        animationImgRotate.setDuration(700);

        imgExpandMore.startAnimation(animationImgRotate);
    }

}
