/*
 * Registers a phone number in two server steps that share one SMS code. The code button asks for
 * an SMS of type "register". The register button first calls register with the code; on success,
 * the same handler calls resetUserPwdBySmsCode with the code and password, and a second success
 * closes the screen. The registered flag records that the first step worked, so a retry after a
 * failed password step skips registration and only sets the password.
 */
package com.yl.wenling.ui;

import android.view.View;
import android.widget.EditText;

import com.yl.wenling.R;
import com.yl.wenling.api.HttpResultCode;
import com.yl.wenling.api.OKHttp;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.base.BaseActivity;
import com.yl.wenling.util.StringUtils;
import com.yl.wenling.util.UIHelper;

import java.util.Map;

/**
 * 注册: an SMS code for the phone, registerUser with the code, then the password set with the
 * same code through resetPasswd
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtPhone;
    private EditText mEtCode;
    private EditText mEtPwd;
    private EditText mEtPwdConfirm;
    /**
     * code and pwd are held in fields so the handler's second step resends the same values that
     * were checked in onClick.
     */
    private String code;
    private String pwd;
    // registered, password not yet set: a retry only sets the password
    private boolean registered;

    @Override
    protected int getContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.register;
    }

    @Override
    protected void initWidget() {
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mEtPwdConfirm = (EditText) findViewById(R.id.et_pwd_confirm);
        findViewById(R.id.btn_get_code).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_get_code) {
            String phone = mEtPhone.getText().toString().trim();
            if (StringUtils.isEmpty(phone)) {
                UIHelper.showToast(mContext, "请输入手机号");
            } else {
                OKHttpApi.getSMSCode(phone, "register", mCodeHandler);
            }
            // Without this return, a tap on the code button would fall through into the register
            // path.
            return;
        }
        code = mEtCode.getText().toString().trim();
        // The code is trimmed but the password is not, so leading or trailing spaces stay part of
        // the password.
        pwd = mEtPwd.getText().toString();
        if (StringUtils.isEmpty(code) || StringUtils.isEmpty(pwd)) {
            UIHelper.showToast(mContext, "验证码和密码不能为空");
        } else if (!pwd.equals(mEtPwdConfirm.getText().toString())) {
            UIHelper.showToast(mContext, "两次输入的密码不一致");
        } else {
            showWaitDialog("正在注册...");
            if (registered) {
                OKHttpApi.resetUserPwdBySmsCode(pwd, code, mRegisterHandler);
            } else {
                OKHttpApi.register(code, mRegisterHandler);
            }
        }
    }

    private OKHttp mCodeHandler = new OKHttp() {
        @Override
        public void httpSuccess(Double resultCode, Map map) {
            // No wait dialog is shown for the code request, so this handler only shows a toast.
            UIHelper.showToast(mContext, HttpResultCode.SUCCESS_CODE == resultCode ? "验证码已发送" : HttpResultCode.getErrorMsg(resultCode));
        }

        @Override
        public void httpFailure(int statusCode, String error) {
            UIHelper.showToast(mContext, "获取验证码失败!");
        }

        @Override
        public void httpPareException(String error) {
            UIHelper.showToast(mContext, "获取验证码失败!");
        }
    };

    private OKHttp mRegisterHandler = new OKHttp() {
        @Override
        public void httpSuccess(Double resultCode, Map map) {
            // A non-success code in either step stops the chain here, and registered keeps its
            // value, so the next tap repeats only the step that failed.
            if (HttpResultCode.SUCCESS_CODE != resultCode) {
                hideWaitDialog();
                UIHelper.showToast(mContext, HttpResultCode.getErrorMsg(resultCode));
            } else if (!registered) {
                // The flag is set before the password request, so if that request fails, a retry
                // goes straight to resetUserPwdBySmsCode.
                registered = true;
                // Passing this sends the password step's answer back into this method, where
                // registered is now true and the else branch finishes.
                OKHttpApi.resetUserPwdBySmsCode(pwd, code, this);
            } else {
                hideWaitDialog();
                UIHelper.showToast(mContext, "注册成功");
                finish();
            }
        }

        @Override
        public void httpFailure(int statusCode, String error) {
            // The wait dialog stays up between the two steps and is hidden only at the end of the
            // chain or on a failure.
            hideWaitDialog();
            UIHelper.showToast(mContext, "注册失败!");
        }

        @Override
        public void httpPareException(String error) {
            hideWaitDialog();
            UIHelper.showToast(mContext, "注册失败!");
        }
    };
}
