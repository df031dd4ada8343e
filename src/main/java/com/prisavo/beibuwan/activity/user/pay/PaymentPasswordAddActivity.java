/*
 * Sets a new six-digit payment password in two steps that must run in order. OnClickSms signs a
 * request with the Base64 RSA private key kept in default SharedPreferences; on a reply code of
 * "0" it starts a 60-second resend countdown and stores ecardAttr0 and ecardAttr2. OnClickSubmit
 * validates both entries and the SMS code, turns ecardAttr2 into an AES key with the same private
 * key, encrypts the password, adds a CRC16 over its digest, signs every field and sends them. The
 * "type" extra decides whether success also opens PaymentPasswordActivity; back exits set result
 * 1, success sets 0.
 */
package com.prisavo.beibuwan.activity.user.pay;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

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
import com.prisavo.beibuwan.helper.AesUtil;
import com.prisavo.beibuwan.helper.DigestUtil;
import com.prisavo.beibuwan.helper.HashUtil;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.helper.RsaUtil;
import com.prisavo.beibuwan.helper.SignUtil;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.jungly.gridpasswordview.GridPasswordView;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;

public class PaymentPasswordAddActivity extends BaseActivity {

    /**
     * Set only by a successful SMS request; submit sends ecardAttr0 back and decrypts ecardAttr2,
     * so if that step throws the user is asked to fetch the SMS again.
     */
    private String ecardAttr0;
    private String ecardAttr2;
    @BindView(R.id.pay_number_comm)
    protected GridPasswordView gridPasswordView;
    @BindView(R.id.pay_number_comm_agin)
    protected GridPasswordView gridPasswordView2;
    @BindView(R.id.et_sms)
    protected EditText et_sms;
    @BindView(R.id.btn_getsms)
    protected Button btn_getsms;
    /**
     * Read from the "type" int extra, 0 when absent; only 0 opens PaymentPasswordActivity after a
     * successful submit.
     */
    private int type = 0;
    /**
     * One shared SecureRandom supplies every digit of the random number string in both requests.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Runs 60000 ms in 1000 ms ticks: each tick shows the remaining whole seconds, e.g. l = 42000
     * shows "42", and keeps the button disabled until onFinish re-enables it and restores its
     * label.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            btn_getsms.setText("" + l / 1000);
            btn_getsms.setEnabled(false);
        }

        @Override
        public void onFinish() {
            btn_getsms.setEnabled(true);
            btn_getsms.setText("获取验证码");
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating btn_getsms after the activity is torn down.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type", 0);
        }
    }

    @OnClick(R.id.ll_back)
    public void OnClickBack() {
        setResult(1);
        finish();
    }

    @OnClick(R.id.btn_getsms)
    public void OnClickSms() {
        SharedPreferences shares = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Time in whole seconds, e.g. 123456789 ms becomes 123456; the same value is both signed
        // and sent.
        long localTime = System.currentTimeMillis() / 1000;

        // Builds an 18-character decimal string one digit at a time, so leading zeros are kept,
        // e.g. "004917...".
        String strRand = "";
        for (int i = 0; i < 18; i++) {
            strRand += String.valueOf(RANDOM.nextInt(10));
        }

        String str_userindex = BaseApplication.getInstance().getUserData().getUserindex();
        String mobile = BaseApplication.getInstance().getUserData().getMobile();
        String ecard_randSecret = BaseApplication.getInstance().getUserData().getNoncestr();
        // Falls back to an empty string when no private key has been stored.
        String str = shares.getString(AppSetData.privatekey, "");

        String sign = null;
        // The signature covers the phone number and randSecret too, although the request itself
        // does not pass them as arguments.
        Map<String, Object> params = new HashMap<>();
        params.put("ecard_msgType", "8000002");
        params.put("ecard_localTime", localTime);
        params.put("ecard_randnum", strRand);
        params.put("ecard_userIndex", str_userindex);
        params.put("ecard_retType", "json");
        params.put("ecard_phoneNo", mobile);
        params.put("ecard_randSecret", ecard_randSecret);
        params.put("ecard_manageType", "01");
        // A key that fails to load is printed and no request is sent.
        try {
            sign = SignUtil.signParams(params, RsaUtil.loadPrivateKey(Base64Util.decode(str)));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return;
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
            return;
        }

        LogUtil2.debug("----sign-----", sign);
        LogUtil2.debug("----ecard_randSecret-----", ecard_randSecret);
        LogUtil2.debug("----ecard_localTime-----", localTime + "");
        LogUtil2.debug("----strRand-----", strRand);

        ApiClient.getService()
                .applyWalletManage(BaseApplication.getInstance().getToken(),
                        "8000002", sign, localTime, strRand, str_userindex, "json", "01"
                )
                .compose(this.<ApiResponse<PayPasswordData>>bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<PayPasswordData>>compose())
                .subscribe(new LoadingObserver<PayPasswordData>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<PayPasswordData> data) {
                        PayPasswordData payPasswordData = data.getData();
                        // Only reply code "0" starts the countdown and stores the two attributes;
                        // any other code leaves both and shows nothing.
                        if ("0".equals(payPasswordData.getEcard_code())) {
                            countDownTimer.start();
                            ToastUtil2.showShort(PaymentPasswordAddActivity.this, "验证码获取成功");

                            ecardAttr0 = payPasswordData.getEcard_attr0();
                            ecardAttr2 = payPasswordData.getEcard_attr2();
                        }
                    }

                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onMessage(String error) {

                    }
                });
    }

    @OnClick(R.id.pay_btn_submit)
    public void OnClickSubmit() {
        // Checks run in order and the first failure shows a toast and returns: password present,
        // both entries exactly six characters, entries equal, not one of two rejected sequences,
        // SMS code six characters.
        if (gridPasswordView.getPassWord() == null) {
            ToastUtil2.showShort(PaymentPasswordAddActivity.this, "支付密码不能为空！");
            return;
        }
        if (gridPasswordView.getPassWord().length() != 6 || gridPasswordView2.getPassWord().length() != 6) {
            ToastUtil2.showShort(PaymentPasswordAddActivity.this, "支付密码长度不够6位！");
            return;
        }
        if (!gridPasswordView2.getPassWord().equals(gridPasswordView.getPassWord())) {
            ToastUtil2.showShort(PaymentPasswordAddActivity.this, "两次支付密码不一致！");
            return;
        }
        // Testing only the first entry is enough because the previous check already forced both
        // entries to be equal.
        if ("123456".equals(gridPasswordView.getPassWord()) || "654321".equals(gridPasswordView.getPassWord())) {
            ToastUtil2.showShort(PaymentPasswordAddActivity.this, "支付密码过于简单！");
            return;
        }

        if (et_sms.getText().toString() == null) {
            ToastUtil2.showShort(PaymentPasswordAddActivity.this, "短信验证码不能为空！");
            return;
        }

        if (et_sms.getText().toString().length() != 6) {
            ToastUtil2.showShort(PaymentPasswordAddActivity.this, "短信验证码长度不够6位！");
            return;
        }

        SharedPreferences shares = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        long localTime = System.currentTimeMillis() / 1000;

        String strRand = "";
        // This request uses a 20-digit random string, two digits longer than the one in
        // OnClickSms.
        for (int i = 0; i < 20; i++) {
            strRand += String.valueOf(RANDOM.nextInt(10));
        }

        String str_userindex = BaseApplication.getInstance().getUserData().getUserindex();
        String mobile = BaseApplication.getInstance().getUserData().getMobile();
        String ecard_randSecret = BaseApplication.getInstance().getUserData().getNoncestr();
        String str = shares.getString(AppSetData.privatekey, "");
        String ecard_pwnew = "";
        String ecard_crc16 = "";
        String sign = null;
        try {
            // 用私钥解密 ecard_attr2 得到密钥，再加密支付密码
            byte[] ecard_attr2decBytes = RsaUtil.decryptData(Base64Util.decode(ecardAttr2), RsaUtil.loadPrivateKeyFromBase64(str));
            // The password's UTF-8 bytes are AES-encrypted with the decrypted key bytes and
            // Base64-encoded to form ecard_pwnew.
            ecard_pwnew = Base64Util.encode(AesUtil.encrypt(gridPasswordView.getPassWord().getBytes("utf-8"), ecard_attr2decBytes));
            LogUtil2.info("--ecard_attr2---", "" + Base64Util.decode(ecardAttr2));
            LogUtil2.debug("----ecard_pwnew-----", ecard_pwnew);
            // The check value hashes the Base64 text of the encrypted password, not the raw
            // password, then uppercases the CRC16 string over that digest.
            byte[] pwNewMD5 = DigestUtil.digest(ecard_pwnew.getBytes("utf-8"));
            ecard_crc16 = HashUtil.crc16(pwNewMD5).toUpperCase();
            LogUtil2.debug("----ecard_crc16-----", ecard_crc16);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil2.showShort(this, "请重新获取短信！");
            return;
        }

        // Every field sent, plus the phone number, randSecret and the SMS code, is placed in the
        // map that gets signed.
        Map<String, Object> params = new HashMap<>();
        params.put("ecard_msgType", "8000003");
        params.put("ecard_localTime", localTime);
        params.put("ecard_randnum", strRand);
        params.put("ecard_userIndex", str_userindex);
        params.put("ecard_retType", "json");
        params.put("ecard_phoneNo", mobile);
        params.put("ecard_randSecret", ecard_randSecret);
        params.put("ecard_manageType", "01");
        params.put("ecard_sms", et_sms.getText().toString());
        params.put("ecard_attr0", ecardAttr0);
        params.put("ecard_pwnew", ecard_pwnew);
        params.put("ecard_crc16", ecard_crc16);
        try {
            sign = SignUtil.signParams(params, RsaUtil.loadPrivateKey(Base64Util.decode(str)));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }

        LogUtil2.debug("----sign-----", sign);
        LogUtil2.debug("----ecard_randSecret-----", ecard_randSecret);
        LogUtil2.debug("----ecard_localTime-----", localTime + "");
        LogUtil2.debug("----strRand-----", strRand);

        LogUtil2.debug("----ecard_crc16-----", ecard_crc16);

        // Unlike the SMS request, this call is not bound to the lifecycle, and the loading dialog
        // shows a submitting message.
        ApiClient.getService()
                .modifyWalletPassword(BaseApplication.getInstance().getToken(),
                        "8000003", sign, localTime, strRand, str_userindex, "json", "01", ecardAttr0, "", ecard_pwnew, ecard_crc16
                )
                .compose(RxSchedulers.<ApiResponse<PayPasswordData>>compose())
                .subscribe(new LoadingObserver<PayPasswordData>(getSelf(), "提交中...") {
                    @Override
                    public void onSuccess(ApiResponse<PayPasswordData> data) {
                        PayPasswordData payPasswordData = data.getData();
                        // A null payload or any code other than "0" shows the server's message and
                        // keeps the screen open for another try.
                        if (payPasswordData != null && "0".equals(payPasswordData.getEcard_code())) {
                            ToastUtil2.showShort(PaymentPasswordAddActivity.this, "设置成功！");
                            if (type == 0) {
                                startPageIfLoggedIn(PaymentPasswordActivity.class);
                            }
                            // Result code 0 tells the caller the password was set, unlike the 1
                            // set by back exits.
                            setResult(0);
                            finish();
                        } else {
                            ToastUtil2.showShort(PaymentPasswordAddActivity.this, data.getMsg());
                        }
                    }

                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onMessage(String error) {
                        // Any error message from the request is replaced with a generic
                        // network-error toast.
                        ToastUtil2.showShort(PaymentPasswordAddActivity.this, "网络错误，请重试");
                    }
                });
    }

    @OnClick(R.id.tv_forget_password)
    public void OnClickForget() {
        // The recovery screen replaces this one, so back from it does not return here.
        startPageIfLoggedIn(RetrievePaymentPasswordActivity.class);
        finish();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_password_add;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key reports result code 1, the same as the on-screen back button.
        if (keyCode == event.KEYCODE_BACK) {
            setResult(1);
        }
        return super.onKeyDown(keyCode, event);
    }

}
