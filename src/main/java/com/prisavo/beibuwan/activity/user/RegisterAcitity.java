/*
 * Registers a new account by phone number, SMS code and password, and hands the phone number back
 * to the screen that opened it. Clicks arrive through the bound click handlers: getSms validates
 * the number and the agreement checkbox, starts a shared 60-second countdown and requests a code.
 * onClickLogin validates all three fields and calls the register service. countDownTimer is
 * created in initViews and cancelled in onDestroy, so initViews must run before any click. Touches
 * outside the focused text field hide the soft keyboard.
 */
package com.prisavo.beibuwan.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.bean.UserData;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.widget.ClearableEditText;
import com.prisavo.beibuwan.widget.PasswordEditText;
import com.pingan.sdklibrary.activity.WebViewActivity;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.StringUtil;

public class RegisterAcitity extends BaseActivity {
    /**
     * These view fields are filled by the view binding before use and set back to null when it
     * unbinds, so they are only valid while the views are bound.
     */
    @BindView(R.id.register_phone)
    protected ClearableEditText mClearableEditText;
    @BindView(R.id.register_sms)
    protected EditText mEditText;
    @BindView(R.id.register_password)
    protected PasswordEditText mPasswordEditText;
    @BindView(R.id.register_getsms)
    protected Button getSMSButton;

    @BindView(R.id.checkbox)
    protected CheckBox checkbox;

    @BindView(R.id.tvAgreement)
    protected TextView tvAgreement;

    @BindView(R.id.tvAgreementOther)
    protected TextView tvAgreementOther;


    /**
     * Cancelling here stops onTick and onFinish from writing to getSMSButton after the activity is
     * destroyed; the null check covers a destroy that happens before initViews created the timer.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Counts down 60 seconds in 1-second steps and shows the whole seconds left on the button,
        // using integer division; for example 42500 ms left shows "42". The button stays disabled
        // until onFinish restores its text and enables it.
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

        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvAgreement.getPaint().setAntiAlias(true);//抗锯齿

        tvAgreementOther.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvAgreementOther.getPaint().setAntiAlias(true);//抗锯齿
    }

    /**
     * 服从协议
     */
    @OnClick(R.id.tvAgreement)
    public void onClickAgreement() {
        // Both agreement links open the shared web view screen, passing the page to load in the
        // "web_url" extra.
        Intent intent = new Intent(getSelf(), WebViewActivity.class);
        intent.putExtra("web_url", "http://app.example:8781/h5/agreement/yhxy.html");
        getSelf().startActivity(intent);
    }

    /**
     * 服从协议
     */
    @OnClick(R.id.tvAgreementOther)
    public void onClickAgreementOther() {
        Intent intent = new Intent(getSelf(), WebViewActivity.class);
        intent.putExtra("web_url", "http://app.example:8781/h5/agreement/yhsqxy.html");
        getSelf().startActivity(intent);
    }

    @OnClick(R.id.register_back)
    public void onClickBack() {
        finish();
    }

    /**
     * Checks are made in order and stop at the first failure: empty phone, then a length other
     * than 11, then an unticked agreement box.
     */
    @OnClick(R.id.register_getsms)
    protected void getSms(View view) {
        final String phone = mClearableEditText.getText().toString();
        if (phone.isEmpty()) {
            mClearableEditText.setError("请输入账号");
        } else if (phone.length() != 11) {
            mClearableEditText.setError("请输入正确的手机号码");
        } else if (!checkbox.isChecked()) {
            ToastUtil2.showShort(this, "请服从北部湾市民云用户服务协议");
        } else {
            // The countdown starts before the request is sent, so the button stays disabled for
            // the full 60 seconds whatever the server answers.
            countDownTimer.start();
            // bindToLifecycle ties the request to this activity's lifecycle, and RxSchedulers
            // picks the threads the call runs and reports on. A successful send shows nothing;
            // only a message from the server is shown as a toast.
            ApiClient.getService().sendSmsCode(phone, "1")
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.<ApiResponse<String>>compose())
                    .subscribe(new LoadingObserver<String>(getSelf(), "正在获取...") {
                        @Override
                        public void onSuccess(ApiResponse response) {
                        }

                        @Override
                        public void onMessage(String message) {
                            if (StringUtil.isNotEmpty(message)) {
                                ToastUtil2.showLong(getSelf(), message);
                            } else {
                                ToastUtil2.showLong(getSelf(), "获取验证码失败");
                            }
                        }

                        @Override
                        public void onRequestFailed() {

                        }
                    });
        }
    }

    /**
     * Checks stop at the first failing field: phone must be 11 characters, the code at least 4 and
     * the password at least 6. For example, a 3-character code puts an error on the code field and
     * sends nothing.
     */
    @OnClick(R.id.register_register)
    public void onClickLogin() {
        final String phone = mClearableEditText.getText().toString();
        final String code = mEditText.getText().toString();
        String psw = mPasswordEditText.getText().toString();
        if (phone.isEmpty()) {
            mClearableEditText.setError("请输入账号");
        } else if (phone.length() != 11) {
            mClearableEditText.setError("请输入正确的手机号码");
        } else if (code.isEmpty()) {
            mEditText.setError("请输入短信验证码");
        } else if (code.length() < 4) {
            mEditText.setError("请输入4位验证码");
        } else if (psw.isEmpty()) {
            mPasswordEditText.setError("请输入密码");
        } else if (psw.length() < 6) {
            mPasswordEditText.setError("密码不能小于6位");
        } else {
            ApiClient.getService().register(phone, code, psw)
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.<ApiResponse<UserData>>compose())
                    .subscribe(new LoadingObserver<UserData>(getSelf()) {
                        @Override
                        public void onSuccess(ApiResponse<UserData> response) {
                            // A response whose data is null counts as a failure here, and its
                            // message is shown instead.
                            if (response.getData() != null) {
                                ToastUtil2.showLong(RegisterAcitity.this, "注册成功");
                                Intent intent = new Intent();
                                // The phone is read again from the field rather than from the
                                // captured value, and returned to the caller with result code 102.
                                intent.putExtra("phone", mClearableEditText.getText().toString());
                                setResult(102, intent);
                                getSelf().finish();
                            } else {
                                ToastUtil2.showLong(getSelf(), response.getMsg());
                            }
                        }

                        @Override
                        public void onMessage(String message) {
                            if (StringUtil.isNotEmpty(message)) {
                                ToastUtil2.showLong(getSelf(), message);
                            } else {
                                ToastUtil2.showLong(getSelf(), "登录失败");
                            }
                        }

                        @Override
                        public void onRequestFailed() {

                        }
                    });
        }
    }

    /**
     * Shared by getSms, the two timer callbacks and onDestroy; it is created in initViews.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.register_activity;
    }

    /**
     * Back leaves through the same path as the back button, so no result is set and the caller
     * receives the default cancelled result.
     */
    @Override
    public void onBackPressed() {
        onClickBack();
    }

    /**
     * 点击屏幕键盘消失
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down decides whether to hide the keyboard, and the event still goes on to
        // normal dispatch afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutside(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Reached only when no view in the window consumed the event.
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is a text field and the touch lies strictly inside
     * none of its edges. Both the touch and the window location are in window coordinates. For
     * example, a field at left 40, top 300, width 600 and height 120 keeps x in (40, 640) and y in
     * (300, 420), so a touch at (100, 500) returns true. A null focus or a non-text view returns
     * false, which leaves the keyboard alone.
     */
    public boolean isTouchOutside(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
