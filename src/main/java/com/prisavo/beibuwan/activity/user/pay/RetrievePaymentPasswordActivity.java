/*
 * Lets a logged-in user request an SMS code for resetting the payment password, then move on to
 * the next step with that code. Tapping the send button builds a parameter map that includes an
 * 18-digit random string and a timestamp in seconds. It signs the map with the private key kept in
 * default shared preferences and calls applyWalletManage. When the result code is zero, it starts
 * a 60-second cooldown and keeps the two attributes the server returns. The next button checks the
 * entered code and forwards it, with those attributes and the type "03", to
 * EditPaymentPasswordStepOneActivity. The page closes when that step returns RESULT_OK or when an
 * "ojbk" string event arrives over EventBus.
 */
package com.prisavo.beibuwan.activity.user.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.AppSetData;
import com.prisavo.beibuwan.bean.PayPasswordData;
import com.prisavo.beibuwan.helper.Base64Util;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.helper.RsaUtil;
import com.prisavo.beibuwan.helper.SignUtil;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RetrievePaymentPasswordActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    protected TextView tv_phone;

    @BindView(R.id.et_sms)
    protected EditText et_sms;

    @BindView(R.id.btn_getsms)
    protected Button btn_getsms;

    /**
     * Both stay null until a send succeeds, and OnClickNext refuses to continue while either is
     * null.
     */
    private String ecardAttr0;
    private String ecardAttr2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_retrieve_payment_password;
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that no later tick or finish callback touches btn_getsms after
        // the activity is gone.
        smsTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Masks the middle four digits of an 11-digit run, so 12345678901 becomes 123****8901; a
        // number without 11 consecutive digits is shown unchanged.
        tv_phone.setText(BaseApplication.getInstance().getUserData().getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));

    }

    @OnClick(R.id.ll_back)
    public void OnClickBack() {
        finish();
    }

    @OnClick(R.id.btn_getsms)
    public void OnClickSms() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Seconds since the epoch; the same value goes into the signed map and into the request,
        // so the two must not be computed separately.
        long time = System.currentTimeMillis() / 1000;
        String str = "";//随机数
        SecureRandom random = new SecureRandom();
        // Each pass appends one digit from 0 to 9, giving 18 characters; the value may start with
        // 0 because it is kept as text.
        for (int i = 0; i < 18; i++) {//产生18位数的随机数
            str = str + String.valueOf(random.nextInt(10));//0-9的随机数
        }
        String ecard_userIndex = BaseApplication.getInstance().getUserData().getUserindex();
        String ecard_phoneNo = BaseApplication.getInstance().getUserData().getMobile();
        String ecard_randSecret = BaseApplication.getInstance().getUserData().getNoncestr();
        //私钥签名
        String privatekey = sp.getString(AppSetData.privatekey, "");
        // The map exists to be signed; the time, random string, user index and type values in it
        // are also passed one by one to the request below.
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("ecard_msgType", "8000002");
        parameters.put("ecard_localTime", time);
        parameters.put("ecard_randnum", str);
        parameters.put("ecard_userIndex", ecard_userIndex);
        parameters.put("ecard_retType", "json");
        parameters.put("ecard_phoneNo", ecard_phoneNo);
        parameters.put("ecard_randSecret", ecard_randSecret);
        parameters.put("ecard_manageType", "03");
        //生成签名字符串
        String sign = null;
        // If the stored key cannot be loaded with these two exceptions, no request is sent.
        try {
            // The preference holds the key as Base64 text, which is decoded to bytes before
            // RsaUtil builds the PrivateKey.
            PrivateKey pk = RsaUtil.loadPrivateKey(Base64Util.decode(privatekey));
            sign = SignUtil.signParams(parameters, pk);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return;
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
            return;
        }
        LogUtil2.debug("----sign-----", sign);
        LogUtil2.debug("----ecard_localTime-----", time + "");
        LogUtil2.debug("----strRand-----", str);
        // bindToLifecycle ties the subscription to this activity's lifecycle, so the stream is
        // ended at the lifecycle event matching the one at which it was subscribed.
        ApiClient.getService().applyWalletManage(BaseApplication.getInstance().getToken(),
                "8000002", sign, time, str, ecard_userIndex, "json",
                "03").compose(this.<ApiResponse<PayPasswordData>>bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<PayPasswordData>>compose())
                .subscribe(new LoadingObserver<PayPasswordData>(getSelf()) {

                    @Override
                    public void onSuccess(ApiResponse<PayPasswordData> t) {
                        PayPasswordData data = t.getData();
                        // Only an ecard_code of "0" counts as sent; any other code leaves the
                        // button enabled and the stored attributes unchanged, and shows no
                        // message.
                        if ("0".equals(data.getEcard_code())) {
                            // Starting the countdown here rather than on tap means a failed
                            // request does not lock the button for a minute.
                            smsTimer.start();
                            ToastUtil2.showShort(RetrievePaymentPasswordActivity.this, "验证码获取成功");
                            // Overwritten on every successful send, so the next step receives the
                            // attributes that came with the most recent code.
                            ecardAttr0 = data.getEcard_attr0();
                            ecardAttr2 = data.getEcard_attr2();
                        }
                    }

                    @Override
                    public void onRequestFailed() {
                    }

                    @Override
                    public void onMessage(String msg) {
                        // Shows a fixed network-error prompt instead of the received text.
                        ToastUtil2.showShort(RetrievePaymentPasswordActivity.this, "网络错误，请重新发送");
                    }
                });
    }

    @OnClick(R.id.pay_btn_next)
    public void OnClickNext() {
        // The checks run in order: empty input, a length other than 6, then whether a code has
        // been sent; the first one that fails shows its toast and stops.
        if (et_sms.getText().toString().isEmpty()) {
            ToastUtil2.showShort(this, "短信验证码不能为空！");
            return;
        }
        if (et_sms.getText().toString().length() != 6) {
            ToastUtil2.showShort(this, "短信验证码长度不够6位！");
            return;
        }
        if (ecardAttr0 == null || ecardAttr2 == null) {
            ToastUtil2.showShort(this, "请耐心等待验证码发送");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("ecard_attr0", ecardAttr0);
        bundle.putString("ecard_attr2", ecardAttr2);
        bundle.putString("type", "03");
        bundle.putString("sms", et_sms.getText().toString().trim());
        // The request code 40000 is the one onActivityResult matches to close this page.
        startPageForResult(EditPaymentPasswordStepOneActivity.class, bundle, 40000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        // Any other string posted on the bus is ignored.
        if ("ojbk".equals(msg)) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 注册EventBus订阅者
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 验证码倒计时
     */
    private CountDownTimer smsTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long l) {
            // Integer division truncates, so 59800 ms remaining shows 59.
            btn_getsms.setText(String.valueOf(l / 1000));
            btn_getsms.setEnabled(false);
        }

        @Override
        public void onFinish() {
            btn_getsms.setEnabled(true);
            btn_getsms.setText("获取验证码");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the next step closes this page too; any other result leaves it open so
        // the user can try again.
        if (requestCode == 40000 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
