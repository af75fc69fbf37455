/*
 * Edits the logged-in user's profile. initData fills the fields from the kept user, then asks the
 * server for fresh data. A tap on the portrait opens a one-image gallery picker, and the result is
 * uploaded. A tap on the community loads region data into a town/village dialog, and the pick
 * fills address and addressId. Save sends the text fields plus that pick. Each server answer goes
 * to a UserHandler tagged LOAD, PORTRAIT or SAVE. The handler replaces the kept user with the
 * parsed one and then refreshes the screen or closes it, depending on the tag.
 */
package com.yl.wenling.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yl.wenling.AppContext;
import com.yl.wenling.R;
import com.yl.wenling.api.HttpResultCode;
import com.yl.wenling.api.JsonUtils;
import com.yl.wenling.api.OKHttp;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.base.BaseActivity;
import com.yl.wenling.bean.Area;
import com.yl.wenling.bean.User;
import com.yl.wenling.dialog.ThirdDialog;
import com.yl.wenling.util.ImageManager;
import com.yl.wenling.util.PageTransitionsUtils;
import com.yl.wenling.util.UIHelper;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 用户信息: profile, community and portrait of the logged-in user; RESULT_OK after a save
 */
public class UserManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code used to pick out the gallery picker's answer in onActivityResult.
     */
    private static final int REQUEST_PORTRAIT = 100;
    // what an answer of getUserInfo / updateUserInfo is for
    private static final int LOAD = 0, PORTRAIT = 1, SAVE = 2;

    private ImageView mIvPortrait;
    private EditText mEtName;
    private EditText mEtNickname;
    private EditText mEtSex;
    private EditText mEtBirthday;
    private TextView mTvCommunity;
    private String typeid;
    // the picked community, "温岭市@town@village" and its code; empty keeps the saved one
    private String address = "";
    private String addressId = "";

    @Override
    protected int getContentView() {
        return R.layout.activity_user_manager;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.user_manager;
    }

    @Override
    protected void initBundle() {
        typeid = getIntent().getStringExtra("INTENT_ENTITY");
    }

    @Override
    protected void initWidget() {
        mIvPortrait = (ImageView) findViewById(R.id.iv_portrait);
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtNickname = (EditText) findViewById(R.id.et_nickname);
        mEtSex = (EditText) findViewById(R.id.et_sex);
        mEtBirthday = (EditText) findViewById(R.id.et_birthday);
        mTvCommunity = (TextView) findViewById(R.id.tv_community);
        mIvPortrait.setOnClickListener(this);
        mTvCommunity.setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        User user = AppContext.getInstance().getLoginUser();
        if (user == null) {
            PageTransitionsUtils.jumpLoginView(this);
            finish();
            // The return keeps showUser and the server request from running without a user.
            return;
        }
        // The kept copy fills the fields at once; the LOAD answer overwrites them when it arrives.
        showUser(user);
        OKHttpApi.getUserInfo(new UserHandler(LOAD));
    }

    private void showUser(User user) {
        mEtName.setText(user.getUserName());
        mEtNickname.setText(user.getNickName());
        mEtSex.setText(user.getSex());
        mEtBirthday.setText(user.getBirthday());
        // The stored name separates its parts with "@", shown as spaces: "温岭市@A镇@B村" reads "温岭市 A镇
        // B村".
        mTvCommunity.setText(user.getRegionName().replace("@", " "));
        ImageManager.getInstance().loadImage(mContext, user.getFaceUrl(), mIvPortrait);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_portrait) {
            // Only one image can be picked, and it is compressed. forResult returns the choice
            // through onActivityResult with REQUEST_PORTRAIT.
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).maxSelectNum(1)
                    .compress(true).forResult(REQUEST_PORTRAIT);
        } else if (v.getId() == R.id.tv_community) {
            // The region list for the fixed code given here is fetched on every tap; the answer
            // goes to mRegionHandler.
            OKHttpApi.getRegionData("331081000000", mRegionHandler);
        } else {
            // The only other view with this listener is btn_save, so the else branch is the save.
            showWaitDialog("正在保存...");
            // address and addressId stay empty unless a village was picked during this visit.
            OKHttpApi.saveUserInfo(mEtName.getText().toString(), mEtNickname.getText().toString(),
                    mEtSex.getText().toString(), mEtBirthday.getText().toString(), address, addressId,
                    new UserHandler(SAVE));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PORTRAIT && resultCode == RESULT_OK) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            // An empty result starts no upload and shows no dialog.
            if (!list.isEmpty()) {
                showWaitDialog("正在上传...");
                // The compressed copy (requested with compress(true)) is uploaded, not the
                // original file.
                OKHttpApi.updatePortrait(new File(list.get(0).getCompressPath()), new UserHandler(PORTRAIT));
            }
        }
    }

    /**
     * The user map answered by getUserInfo and updateUserInfo becomes the kept user and is shown
     * (a portrait's answer shows just the portrait, keeping unsaved edits); a save then closes the
     * screen with RESULT_OK.
     */
    private class UserHandler extends OKHttp {
        /**
         * Which request this answer belongs to, so that httpSuccess picks the follow-up.
         */
        private final int what;

        UserHandler(int what) {
            this.what = what;
        }

        @Override
        public void httpSuccess(Double resultCode, Map map) {
            hideWaitDialog();
            if (HttpResultCode.SUCCESS_CODE == resultCode) {
                User kept = AppContext.getInstance().getLoginUser();
                // The parsed user carries over the kept account and password, so the stored login
                // keeps both after the replacement.
                User user = JsonUtils.getInstance().parseUserJson((Map) map.get("data"), kept.getAccount(), kept.getPwd());
                AppContext.getInstance().saveLoginInfo(user, AppContext.getInstance().getLoginUserToken());
                if (what == SAVE) {
                    UIHelper.showToast(mContext, "保存成功");
                    // Only a save returns RESULT_OK. LOAD and PORTRAIT answers leave the screen
                    // open.
                    setResult(RESULT_OK);
                    finish();
                } else if (what == PORTRAIT) {
                    ImageManager.getInstance().loadImage(mContext, user.getFaceUrl(), mIvPortrait);
                } else {
                    // LOAD refills every field, including community and portrait.
                    showUser(user);
                }
            } else {
                // On a non-success code the kept user is not replaced.
                UIHelper.showToast(mContext, HttpResultCode.getErrorMsg(resultCode));
            }
        }

        @Override
        public void httpFailure(int statusCode, String error) {
            hideWaitDialog();
            UIHelper.showToast(mContext, "操作失败!");
        }

        @Override
        public void httpPareException(String error) {
            hideWaitDialog();
            UIHelper.showToast(mContext, "操作失败!");
        }
    }

    private OKHttp mRegionHandler = new OKHttp() {
        @Override
        public void httpSuccess(Double resultCode, Map map) {
            if (HttpResultCode.SUCCESS_CODE == resultCode) {
                // the kept region name is "温岭市@town@village": its town and village are preselected
                String[] names = AppContext.getInstance().getLoginUser().getRegionName().split("@");
                // Any other count means no preselection; for example, an empty name splits into
                // one element.
                boolean known = names.length == 3;
                ThirdDialog dialog = new ThirdDialog(mContext, JsonUtils.getInstance().getRegionData(map),
                        known ? names[1] : null, known ? names[2] : null);
                dialog.setonItemClickListener(new ThirdDialog.DictItemClickListener() {
                    @Override
                    public void onDictItemClick(Area town, Area village) {
                        // With no village chosen, the earlier pick and the shown text stay
                        // unchanged.
                        if (village != null) {
                            // Town "X镇" and village "Y村" give "温岭市@X镇@Y村", shown as "温岭市 X镇 Y村";
                            // the village code then goes out with the save.
                            address = "温岭市@" + town.getName() + "@" + village.getName();
                            addressId = village.getCode();
                            mTvCommunity.setText(address.replace("@", " "));
                        }
                    }
                });
                dialog.show();
            } else {
                UIHelper.showToast(mContext, "查询数据失败!");
            }
        }

        @Override
        public void httpFailure(int statusCode, String error) {
            UIHelper.showToast(mContext, "查询数据失败!");
        }

        @Override
        public void httpPareException(String error) {
            UIHelper.showToast(mContext, "查询数据失败!");
        }
    };
}
