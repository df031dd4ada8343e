/*
 * Resets or changes a password using an SMS code. The int extra "type" sets the mode: 1 retitles
 * the page as a change and, when a logged-in user has a mobile number, locks the phone field to
 * it; any other value keeps reset mode. Requesting a code starts a 60-second countdown on the
 * button and calls sendSmsCode. Submitting validates the phone, code and password, then calls
 * resetPassword; on state 200 it saves the returned user to preferences and the application and
 * closes. A touch outside the focused text field hides the soft keyboard.
 */
package com.prisavo.beibuwan.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.UserData;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.widget.ClearableEditText;
import com.prisavo.beibuwan.widget.PasswordEditText;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.GsonUtils;
import com.pingan.sdklibrary.utils.PreferenceUtils;
import com.pingan.sdklibrary.utils.StringUtil;

public class ForgetPasswordActivity extends BaseActivity {
    @BindView(R.id.forget_phone)
    protected ClearableEditText mClearableEditText;

    @BindView(R.id.forget_sms)
    protected EditText mEditText;

    @BindView(R.id.forget_password)
    protected PasswordEditText mPasswordEditText;

    @BindView(R.id.forget_getsms)
    protected Button getSMSButton;

    @BindView(R.id.title)
    protected TextView title;


    /**
     * Created in initViews and started by getSms. onDestroy cancels it so no tick touches the
     * button after the activity is gone.
     */
    private CountDownTimer smsTimer;
    private int type = 0;// 0 重置  1 修改

    @Override
    public int getLayoutId() {
        return R.layout.activity_forgetpassword;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (smsTimer != null) {
            smsTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs 60,000 ms with 1,000 ms ticks, and each tick shows the whole seconds left; for
        // example, 59,500 ms remaining shows "59".
        smsTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getSMSButton.setText(String.valueOf(millisUntilFinished / 1000));
                // The button stays disabled for the whole countdown and is re-enabled and
                // relabelled only in onFinish.
                getSMSButton.setEnabled(false);
            }

            @Override
            public void onFinish() {
                getSMSButton.setEnabled(true);
                getSMSButton.setText(getString(R.string.login_getsms));
            }
        };

        readIntent();


    }

    private void readIntent() {

        Intent intent = getIntent();
        // A missing intent or missing extras leave type at 0, reset mode. initTitle then changes
        // nothing.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                type = bundle.getInt("type");
            }
        }
        initTitle();
    }

    public void initTitle() {
        if (type == 1) {
            title.setText("修改密码");
            UserData userData = BaseApplication.getInstance().getUserData();
            // With no user or an empty mobile, the phone field stays editable even in change mode.
            if (userData != null && StringUtil.isNotEmpty(userData.getMobile())) {
                mClearableEditText.setText(userData.getMobile());
                // Disabled and unfocusable, so the number cannot be edited while in change mode.
                mClearableEditText.setClearDrawableVisible(false);
                mClearableEditText.setEnabled(false);
                mClearableEditText.setFocusable(false);
            }
        }
    }

    @OnClick(R.id.forget_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.forget_getsms)
    protected void getSms(View v) {

        String phone = mClearableEditText.getText().toString();
        if (phone.isEmpty()) {
            mClearableEditText.setError("请输入账号");
            return;
        }

        if (phone.length() != 11) {
            mClearableEditText.setError("请输入正确的手机号码");
            return;
        }

        //防止多次点击
        smsTimer.start();
        // The countdown starts before the request, so the button is disabled while it runs. The
        // countdown is not cancelled when the request fails.
        ApiClient.getService().sendSmsCode(phone, "2")
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<String>(getSelf(), "正在获取...") {
                    @Override
                    public void onSuccess(ApiResponse data) {
                        // 0 is Toast.LENGTH_SHORT; the toast shows the server's message.
                        Toast.makeText(ForgetPasswordActivity.this, data.getMsg(), 0).show();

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

    @OnClick(R.id.forget_install)
    public void onClickChange() {
        final String phone = mClearableEditText.getText().toString();
        String smsCode = mEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();


        if (phone.isEmpty()) {
            mClearableEditText.setError("请输入账号");
            return;
        }

        if (phone.length() != 11) {
            mClearableEditText.setError("请输入正确的手机号码");
            return;
        }

        if (smsCode.isEmpty()) {
            mEditText.setError("请输入短信验证码");
            return;
        }

        // A code needs at least 4 characters and a password at least 6; validation returns at the
        // first failing field.
        if (smsCode.length() < 4) {
            mEditText.setError("请输入正确的验证码");
            return;
        }

        if (password.isEmpty()) {
            mPasswordEditText.setError("请输入密码");
            return;
        }

        if (password.length() < 6) {
            mPasswordEditText.setError("密码不能小于6位");
            return;
        }

        ApiClient.getService().resetPassword(phone, smsCode, password)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<UserData>(getSelf(), "重置密码中……") {
                    @Override
                    public void onSuccess(ApiResponse<UserData> data) {
                        // onSuccess can still carry a state other than 200. Then the server's
                        // message, or a generic failure text, is shown and the page stays open.
                        if (data.getState() == 200) {
                            ToastUtil2.showLong(getSelf(), "重置成功");
                            // Overwrites the user saved under the same key the login page uses,
                            // then updates the in-memory user to match.
                            PreferenceUtils.setPrefString(getSelf(), "sdk_user_info", GsonUtils.objectToString(data.getData()));
                            BaseApplication.getInstance().setUserData(data.getData());
                            onClickBack();
                        } else {
                            ToastUtil2.showLong(getSelf(), StringUtil.isNotEmpty(data.getMsg()) ? data.getMsg() : "操作失败");
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        if (StringUtil.isNotEmpty(message)) {
                            ToastUtil2.showLong(getSelf(), message);
                        } else {
                            ToastUtil2.showLong(getSelf(), "网络异常，修改失败");
                        }
                    }

                    @Override
                    public void onRequestFailed() {
                    }
                });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard is hidden when the touch falls outside the focused EditText.
        // Normal dispatch then follows, so the touched view still gets the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // view is non-null here because isTouchOutsideEditText returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Reached only for actions other than ACTION_DOWN that no view in the window consumed.
        return onTouchEvent(ev);
    }


    /**
     * Compares the touch point with the focused view's position in the window. For a field at left
     * 40, top 300, size 600 by 120, a touch at (100, 350) is inside and returns false, while (100,
     * 500) returns true. Touches exactly on an edge count as outside. The method returns false
     * when the focused view is not an EditText, so the keyboard is left alone.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the on-screen back button and just finishes
        // the activity.
        onClickBack();
    }
}
