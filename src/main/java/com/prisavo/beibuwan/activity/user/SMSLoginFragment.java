/*
 * Logs a user in with a phone number and a one-time SMS code, inside a host activity that must be
 * a LoginActivity. getSms validates the number, starts a 60-second countdown on the button and
 * requests a code. onClickLogin validates the number and a 6-character code, then logs in. On
 * success it stores the returned user in the application instance and in preferences, and closes
 * the host. The countdown is created in initViews and cancelled in onDestroyView, so it lives only
 * as long as the fragment's views.
 */
package com.prisavo.beibuwan.activity.user;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.bean.UserData;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.widget.ClearableEditText;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.GsonUtils;
import com.pingan.sdklibrary.utils.PreferenceUtils;
import com.pingan.sdklibrary.utils.StringUtil;

public class SMSLoginFragment  extends BaseFragment{
    @BindView(R.id.sms_login_phone)
    protected ClearableEditText mClearableEditText;
    @BindView(R.id.sms_login_sms)
    protected EditText mEditText;
    @BindView(R.id.sms_login_getsms)
    protected Button getSMSButton;

    @Override
    public void initViews() {
        super.initViews();
        // Same countdown as on the register screen: whole seconds left on a disabled button, for
        // example 59000 ms left shows "59", and the button is enabled again with its original
        // label at the end.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                getSMSButton.setText(String.valueOf(l / 1000));
                getSMSButton.setEnabled(false);
            }

            @Override
            public void onFinish() {
                getSMSButton.setEnabled(true);
                getSMSButton.setText(getString(R.string.login_getsms));
            }
        };
    }

    /**
     * Needs only a non-empty, 11-character phone number; unlike registration, no agreement
     * checkbox is checked here.
     */
    @OnClick(R.id.sms_login_getsms)
    protected void getSms(View view) {
        String phone = mClearableEditText.getText().toString();
        if (phone.isEmpty()) {
            mClearableEditText.setError("请输入账号");
        } else if (phone.length() != 11){
            mClearableEditText.setError("请输入正确的手机号码");
        } else {
            countDownTimer.start();
            // The countdown starts before the request, so the button stays locked for 60 seconds
            // even when sending fails.
            ApiClient.getService().sendSmsCode(phone,"3")
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.<ApiResponse<String>>compose())
                    .subscribe(new LoadingObserver<String>(getActivity(),"正在获取...") {
                        @Override
                        public void onSuccess(ApiResponse response) {
                            // On success the server's own message is shown.
                            Toast.makeText(getActivity(),response.getMsg(),Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onMessage(String message) {
                            if (StringUtil.isNotEmpty(message)) {
                                ToastUtil2.showLong(getActivity(), message);
                            } else {
                                ToastUtil2.showLong(getActivity(),"获取验证码失败");
                            }
                        }

                        @Override
                        public void onRequestFailed() {

                        }
                    });
        }
    }

    @OnClick(R.id.sms_login_login)
    public void onClickLogin() {
        final String phone = mClearableEditText.getText().toString();
        final String code = mEditText.getText().toString();
        if (phone.isEmpty()) {
            mClearableEditText.setError("请输入账号");
        } else if (phone.length() != 11){
            mClearableEditText.setError("请输入正确的手机号码");
        } else if (code.isEmpty()) {
            mEditText.setError("请输入短信验证码");
        } else if (code.length() != 6){
            mEditText.setError("请输入6位验证码");
        } else {
            ApiClient.getService().loginWithSms(phone,code)
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.<ApiResponse<UserData>>compose())
                    .subscribe(new LoadingObserver<UserData>(getActivity()) {
                        @Override
                        public void onSuccess(ApiResponse<UserData> response) {
                            if (response.getData() != null) {
                                // The user is kept in two places: in memory on the application
                                // instance, and as JSON in preferences under "sdk_user_info". Each
                                // is written before the host activity is closed.
                                BaseApplication.getInstance()
                                        .setUserData(response.getData());
                                PreferenceUtils.setPrefString(getActivity(),
                                        "sdk_user_info",
                                        GsonUtils.objectToString(response.getData()));
                                ToastUtil2.showLong(getActivity(),"登录成功");
                                getActivity().finish();
                            } else {
                                ToastUtil2.showLong(getActivity(),response.getMsg());
                            }
                        }

                        @Override
                        public void onMessage(String message) {
                            if (StringUtil.isNotEmpty(message)) {
                                ToastUtil2.showLong(getActivity(), message);
                            } else {
                                ToastUtil2.showLong(getActivity(),"登录失败");
                            }
                        }

                        @Override
                        public void onRequestFailed() {

                        }
                    });
        }
    }

    /**
     * Casts the host to LoginActivity, so this fragment throws a ClassCastException in any other
     * activity. It opens the register screen and then closes the login screen.
     */
    @OnClick(R.id.sms_login_reg)
    public void onClickRegister(){
        ((LoginActivity)getActivity()).startPage(RegisterAcitity.class);
        ((LoginActivity)getActivity()).finish();
    }

    private CountDownTimer countDownTimer;

    /**
     * Cancels before the views go, so no tick reaches getSMSButton after it is unbound. This
     * relies on initViews having created the timer.
     */
    @Override
    public void onDestroyView() {
        countDownTimer.cancel();
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.sms_login_fragment;
    }

    @Override
    protected void loadData() {

    }
}
