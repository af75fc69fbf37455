/*
 * Changes the logged-in user's password. initData sends a user who is not logged in to the login
 * screen. onClick checks the three fields and sends the new password, the old password and the
 * user's phone to the server. mPwdHandler then handles the answer: on success it writes the new
 * password into the kept user, re-saves it with the current token and closes the screen; on any
 * other result it only reports the error.
 */
package com.yl.wenling.ui;

import android.view.View;
import android.widget.EditText;

import com.yl.wenling.AppContext;
import com.yl.wenling.R;
import com.yl.wenling.api.HttpResultCode;
import com.yl.wenling.api.OKHttp;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.base.BaseActivity;
import com.yl.wenling.bean.User;
import com.yl.wenling.util.PageTransitionsUtils;
import com.yl.wenling.util.StringUtils;
import com.yl.wenling.util.UIHelper;

import java.util.Map;

/**
 * 修改密码 of the logged-in user; the kept password follows the change
 */
public class PwdUpdateActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtOldPwd;
    private EditText mEtNewPwd;
    private EditText mEtConfirmPwd;
    /**
     * Kept as a field because the success handler runs later and must store exactly the value that
     * was sent.
     */
    private String newPwd;

    @Override
    protected int getContentView() {
        return R.layout.activity_pwd_update;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.pwd_update;
    }

    @Override
    protected void initWidget() {
        mEtOldPwd = (EditText) findViewById(R.id.et_old_pwd);
        mEtNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        mEtConfirmPwd = (EditText) findViewById(R.id.et_confirm_pwd);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Without a logged-in user, onClick would fail on getLoginUser().getPhone().
        if (AppContext.getInstance().getLoginUser() == null) {
            PageTransitionsUtils.jumpLoginView(this);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        String oldPwd = mEtOldPwd.getText().toString();
        newPwd = mEtNewPwd.getText().toString();
        // Both fields must be non-empty before the new password is compared with its confirmation.
        // The new password is never compared with the old one here.
        if (StringUtils.isEmpty(oldPwd) || StringUtils.isEmpty(newPwd)) {
            UIHelper.showToast(mContext, "密码不能为空");
        } else if (!newPwd.equals(mEtConfirmPwd.getText().toString())) {
            UIHelper.showToast(mContext, "两次输入的密码不一致");
        } else {
            showWaitDialog("正在提交...");
            // The argument order is new password, old password, then the phone of the logged-in
            // user.
            OKHttpApi.changePwd(newPwd, oldPwd, AppContext.getInstance().getLoginUser().getPhone(), mPwdHandler);
        }
    }

    private OKHttp mPwdHandler = new OKHttp() {
        @Override
        public void httpSuccess(Double resultCode, Map map) {
            hideWaitDialog();
            if (HttpResultCode.SUCCESS_CODE == resultCode) {
                User user = AppContext.getInstance().getLoginUser();
                user.setPwd(newPwd);
                // The current token is saved again with the updated user, so the kept password
                // matches the server and the session stays as it was.
                AppContext.getInstance().saveLoginInfo(user, AppContext.getInstance().getLoginUserToken());
                UIHelper.showToast(mContext, "密码修改成功");
                finish();
            } else {
                UIHelper.showToast(mContext, HttpResultCode.getErrorMsg(resultCode));
            }
        }

        @Override
        public void httpFailure(int statusCode, String error) {
            // A transport failure and an unparseable answer (next method) give the same message.
            hideWaitDialog();
            UIHelper.showToast(mContext, "密码修改失败!");
        }

        @Override
        public void httpPareException(String error) {
            hideWaitDialog();
            UIHelper.showToast(mContext, "密码修改失败!");
        }
    };
}
