/*
 * Handles password login. initViews clears the current user data and restores the remembered phone
 * number and checkbox state from default shared preferences. onClickLogin validates the input
 * locally, then calls the login API. On success it stores the user, saves or clears the remembered
 * phone, saves the user as JSON, registers the push alias and finishes with RESULT_OK. Every back
 * path also returns RESULT_OK. Registration is started for result with code 102, and a phone
 * number it returns fills the account field.
 */
package com.prisavo.beibuwan.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.UserData;
import com.prisavo.beibuwan.helper.AppUtil;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.widget.ClearableEditText;
import com.prisavo.beibuwan.widget.PasswordEditText;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.GsonUtils;
import com.pingan.sdklibrary.utils.PreferenceUtils;
import com.pingan.sdklibrary.utils.StringUtil;

public class NewLoginActivity extends BaseActivity {

    @BindView(R.id.common_login_user)
    protected ClearableEditText mClearableEditText;

    @BindView(R.id.common_login_password)
    protected PasswordEditText mPasswordEditText;

    /**
     * Mirrors the checkbox. Read in the login success callback to decide whether the phone number
     * is kept.
     */
    private boolean rememberPhone = false;

    @BindView(R.id.login_checkbox)
    protected CheckBox login_checkbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_login;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The user data is cleared whenever this screen initialises and is set again only by a
        // successful login below.
        BaseApplication.getInstance().setUserData(null);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getSelf());
        mClearableEditText.setText(sharedPreferences.getString("phone",""));
        rememberPhone = sharedPreferences.getBoolean("checked",false);
        login_checkbox.setChecked(rememberPhone);
        login_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Updated on click rather than on a checked change, so the setChecked above does
                // not trigger it. rememberPhone was already loaded from preferences.
                rememberPhone =login_checkbox.isChecked();
            }
        });
    }

    @OnClick(R.id.login_activity_back)
    public void onClickBack() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @OnClick(R.id.common_login_login)
    public void onClickLogin() {
        // final because the success callback captures it to save the remembered phone.
        final String phone = mClearableEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();

        // Checks run in this order: phone non-empty, phone exactly 11 characters, password
        // non-empty, password at least 6 characters. The first failure puts an error on its field
        // and returns without a request. For example, a 10-digit phone never reaches the password
        // checks.
        if (phone.isEmpty()) {
            mClearableEditText.setError("请输入账号");
            return;
        } else if (phone.length() != 11) {
            mClearableEditText.setError("请输入正确的手机号码");
            return;
        }

        if (password.isEmpty()) {
            mPasswordEditText.setError("请输入密码");
            return;
        } else if (password.length() < 6) {
            mPasswordEditText.setError("密码不能小于6位");
            return;
        }

        // Sends the device brand, OS release and app version name along with the credentials.
        ApiClient.getService().loginWithPassword(phone, password, android.os.Build.BRAND, android.os.Build.VERSION.RELEASE, AppUtil.getVersionName(activity))
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<UserData>(getSelf(), "正在登录……") {
                    @Override
                    public void onSuccess(ApiResponse<UserData> response) {
                        UserData userData = response.getData();
                        // A response without user data counts as a failure, and the server's
                        // message is shown.
                        if (userData != null) {
                            BaseApplication.getInstance().setUserData(userData);
                            BaseApplication.refreshAppSetData();
                            // When remembered, the phone is saved and checked is stored as true.
                            // Otherwise the phone key is removed and false is stored.
                            if (rememberPhone) {
                                PreferenceUtils.setPrefString(getSelf(), "phone", phone);
                                PreferenceUtils.setPrefBoolean(getSelf(), "checked", rememberPhone);
                            } else {
                                PreferenceUtils.clearPrefByKey(getSelf(), "phone");
                                PreferenceUtils.setPrefBoolean(getSelf(), "checked", false);
                            }
                            // The whole user object is serialised to a JSON string under
                            // "sdk_user_info".
                            PreferenceUtils.setPrefString(getSelf(), "sdk_user_info", GsonUtils.objectToString(userData));
                            LogUtil2.log("---", BaseApplication.getInstance().getUserData().getCmm() + "," + BaseApplication.getInstance().isCmmUser());
                            // Must follow setUserData, because the alias is read from the new
                            // user's getUser_no.
                            setJPushAlias();
                            ToastUtil2.showLong(getSelf(), "登录成功");
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            ToastUtil2.showLong(getSelf(), response.getMsg());
                        }
                    }

                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onMessage(String message) {
                        // Falls back to a fixed failure text when the message is empty.
                        if (StringUtil.isNotEmpty(message)) {
                            ToastUtil2.showLong(getSelf(), message);
                        } else {
                            ToastUtil2.showLong(getSelf(), "登录失败");
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The result is set before super so the caller receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    private void setJPushAlias() {
        // If push is stopped, it is resumed and the alias set. The check below sets the alias
        // again whenever isLoggedIn is true, so after a resume the same alias can be sent twice
        // with sequence number 1.
        if (JPushInterface.isPushStopped(getApplicationContext())) {
            JPushInterface.resumePush(getApplicationContext());
            JPushInterface.setAlias(this, 1, BaseApplication.getInstance().getUserData().getUser_no());
        }
        if (BaseApplication.getInstance().isLoggedIn()) {
            JPushInterface.setAlias(this, 1, BaseApplication.getInstance().getUserData().getUser_no());
        }
    }

    @OnClick(R.id.common_login_register)
    public void onClickRegister() {
        // Request code 102 must match the case in onActivityResult.
        startPageForResult(RegisterAcitity.class, 102);
    }

    @OnClick(R.id.common_login_forget)
    public void onClickForgetPassword() {
        startPage(ForgetPasswordActivity.class);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 102 is handled, and resultCode is ignored. Any returned intent with a
        // non-empty "phone" extra fills the account field.
        switch (requestCode) {
            case 102:
                if (data != null) {
                    String phone = data.getStringExtra("phone");
                    if (!TextUtils.isEmpty(phone)) {
                        mClearableEditText.setText(phone);
                    }
                }
                break;
        }
    }

}
