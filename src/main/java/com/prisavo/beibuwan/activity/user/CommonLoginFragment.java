/*
 * Logs a user in with phone number and password. initViews restores the saved phone and the
 * remember-me state from preferences. The login button validates the input and calls the login
 * API. On success it stores the user in the application, saves or clears the phone according to
 * the checkbox, saves the user as JSON and finishes the host activity with RESULT_OK. Register and
 * forgot-password start other pages through the host, which must be a LoginActivity because the
 * code casts to it.
 */
package com.prisavo.beibuwan.activity.user;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.bean.UserData;
import com.prisavo.beibuwan.helper.AppUtil;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.widget.ClearableEditText;
import com.prisavo.beibuwan.widget.PasswordEditText;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.GsonUtils;
import com.pingan.sdklibrary.utils.PreferenceUtils;
import com.pingan.sdklibrary.utils.StringUtil;

public class CommonLoginFragment extends BaseFragment {

    @BindView(R.id.common_login_user)
    protected ClearableEditText mClearableEditText;

    @BindView(R.id.common_login_password)
    protected PasswordEditText mPasswordEditText;
    @BindView(R.id.login_checkbox)
    protected CheckBox login_checkbox;

    /**
     * Tracks the checkbox and is read only inside onSuccess, so a toggle made while the request is
     * still running still decides whether the phone is remembered.
     */
    private boolean rememberAccount = false;


    @Override
    public int getLayoutId() {
        return R.layout.common_login_fragment;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The empty default leaves the field blank on first use, or after an unchecked login
        // removed the "phone" key.
        String account = PreferenceUtils.getPrefString(getActivity(), "phone", "");
        mClearableEditText.setText(account);
        rememberAccount = PreferenceUtils.getPrefBoolean(getActivity(), "checked", false);
        login_checkbox.setChecked(rememberAccount);
        login_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Updated on each click so the field matches the box when the login response
                // arrives.
                rememberAccount = login_checkbox.isChecked();
            }
        });

    }


    @OnClick(R.id.common_login_login)
    public void onClickLogin(){
        // Final because the anonymous observer reads it after the request returns, to save it as
        // the remembered phone.
        final String account = mClearableEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();

        if (account.isEmpty()) {
            mClearableEditText.setError("请输入账号");
            return;
        }

        // Only the length is checked, so any 11-character entry passes; a 10-character entry stops
        // here with an error on the field.
        if (account.length() != 11) {
            mClearableEditText.setError("请输入正确的手机号码");
            return;
        }

        if (password.isEmpty()) {
            mPasswordEditText.setError("请输入密码");
            return;
        }

        // The checks run in order and return at the first failure, so only one field shows an
        // error at a time.
        if (password.length() < 6) {
            mPasswordEditText.setError("密码不能小于6位");
            return;
        }

        // Sends the device brand, OS release and app version along with the credentials.
        // bindToLifecycle ties the subscription to the fragment's lifecycle.
        ApiClient.getService().loginWithPassword(account, password, Build.BRAND, Build.VERSION.RELEASE, AppUtil.getVersionName
                (getActivity())).compose(bindToLifecycle()).compose(RxSchedulers.compose()).subscribe(new LoadingObserver<UserData>(getActivity()) {
            @Override
            public void onSuccess(ApiResponse<UserData> data) {
                UserData userData = data.getData();
                // A success response with null data does nothing: no toast is shown and the page
                // stays open.
                if(userData != null){
                    BaseApplication.getInstance().setUserData(userData);
                    // Checked saves both keys; unchecked removes the phone and stores false, so
                    // the next initViews shows an empty field and an unchecked box.
                    if (rememberAccount) {
                        PreferenceUtils.setPrefString(getActivity(), "phone", account);
                        PreferenceUtils.setPrefBoolean(getActivity(), "checked", rememberAccount);
                    } else {
                        PreferenceUtils.clearPrefByKey(getActivity(), "phone");
                        PreferenceUtils.setPrefBoolean(getActivity(), "checked", false);
                    }
                    // The same "sdk_user_info" key is written by ForgetPasswordActivity after a
                    // reset.
                    PreferenceUtils.setPrefString(getActivity(), "sdk_user_info", GsonUtils.objectToString(userData));

                    ToastUtil2.showLong(getActivity(), "登录成功");
                    // RESULT_OK tells an activity that started this page for a result that the
                    // login succeeded.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }

            @Override
            public void onMessage(String message) {
                // Shows the server's message when there is one, otherwise a generic login-failed
                // text.
                if(StringUtil.isNotEmpty(message)) {
                    ToastUtil2.showLong(getActivity(), message);
                } else {
                    ToastUtil2.showLong(getActivity(), "登录失败");
                }
            }

            @Override
            public void onRequestFailed() {

            }
        });
    }


    @OnClick(R.id.common_login_register)
    public void onClickRegister(){
        ((LoginActivity) getActivity()).startPage(RegisterAcitity.class);
        // Registration finishes the login page, so going back from registration does not return
        // here. Forgot-password below keeps the login page on the stack.
        getActivity().finish();
    }

    @OnClick(R.id.common_login_forget)
    public void onClickForgetPassword(){
        ((LoginActivity) getActivity()).startPage(ForgetPasswordActivity.class);
    }

    @Override
    protected void loadData() {

    }
}
