/*
 * Logs a user in with phone and password. The click handler checks both fields and starts the
 * request. mLoginHandler then closes the wait dialog. On the success code it saves the user and
 * token through AppContext and closes the screen; otherwise it shows an error toast.
 */
package com.yl.wenling.ui;

import android.view.View;
import android.widget.EditText;

import com.yl.wenling.AppContext;
import com.yl.wenling.R;
import com.yl.wenling.api.HttpResultCode;
import com.yl.wenling.api.JsonUtils;
import com.yl.wenling.api.OKHttp;
import com.yl.wenling.api.OKHttpApi;
import com.yl.wenling.base.BaseActivity;
import com.yl.wenling.bean.User;
import com.yl.wenling.util.PageTransitionsUtils;
import com.yl.wenling.util.StringUtils;
import com.yl.wenling.util.UIHelper;

import java.util.Map;

/**
 * 登录: the user and the token of a successful login are kept by AppContext
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtPhone;
    private EditText mEtPwd;
    private String phone;
    private String pwd;

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected int getActionBarTitle() {
        return R.string.login;
    }

    @Override
    protected void initWidget() {
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The register link and the login button share this listener, so any view other than the
        // register link is treated as the login button.
        if (v.getId() == R.id.tv_register) {
            PageTransitionsUtils.jumpRegisterView(this);
            return;
        }
        // The phone is trimmed but the password is kept as typed, spaces included. Both are stored
        // in fields because the response handler passes them on to parseUserJson.
        phone = mEtPhone.getText().toString().trim();
        pwd = mEtPwd.getText().toString();
        if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(pwd)) {
            UIHelper.showToast(mContext, "手机号和密码不能为空");
            return;
        }
        showWaitDialog("正在登录...");
        OKHttpApi.login(phone, pwd, mLoginHandler);
    }

    private OKHttp mLoginHandler = new OKHttp() {
        @Override
        public void httpSuccess(Double resultCode, Map map) {
            // Each of the three callbacks hides the wait dialog first, because showWaitDialog is
            // called before every login request.
            hideWaitDialog();
            // Any result code other than SUCCESS_CODE is turned into a message by
            // HttpResultCode.getErrorMsg.
            if (HttpResultCode.SUCCESS_CODE == resultCode) {
                Map data = (Map) map.get("data");
                User user = JsonUtils.getInstance().parseUserJson(data, phone, pwd);
                AppContext.getInstance().saveLoginInfo(user, (String) data.get("token"));
                UIHelper.showToast(mContext, "登录成功");
                finish();
            } else {
                UIHelper.showToast(mContext, HttpResultCode.getErrorMsg(resultCode));
            }
        }

        @Override
        public void httpFailure(int statusCode, String error) {
            hideWaitDialog();
            UIHelper.showToast(mContext, "登录失败!");
        }

        @Override
        public void httpPareException(String error) {
            hideWaitDialog();
            UIHelper.showToast(mContext, "登录失败!");
        }
    };
}
