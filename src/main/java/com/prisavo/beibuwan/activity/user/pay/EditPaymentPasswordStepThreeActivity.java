/*
 * Last step of the payment-password flow: it requests an SMS code and then submits the encrypted
 * password. OnClickSms builds a parameter map, signs it with the private key stored in default
 * SharedPreferences, and sends it. On a "0" reply it stores attr0 and attr2 and starts a 60-second
 * countdown that disables the SMS button. OnClickSubmin depends on that earlier reply. It
 * RSA-decrypts attr2 into an AES key and encrypts the new password, and the old one when present.
 * It builds a check field from the encrypted text, signs a larger map and sends it with attr0. On
 * success it posts an EventBus event, sets RESULT_OK and finishes.
 */
package com.prisavo.beibuwan.activity.user.pay;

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
import com.prisavo.beibuwan.helper.AesUtil;
import com.prisavo.beibuwan.helper.DigestUtil;
import com.prisavo.beibuwan.helper.HashUtil;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.helper.RsaUtil;
import com.prisavo.beibuwan.helper.SignUtil;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置或编辑密码
 */
public class EditPaymentPasswordStepThreeActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_sms)
    EditText etSms;
    @BindView(R.id.btn_getsms)
    Button btnGetsms;
    @BindView(R.id.pay_btn_submit)
    Button payBtnSubmit;

    private String oldPass;      //旧的支付密码
    private String newPass;      //新的支付密码
    private String type;         //模块类型（01-设置,02-修改,03-忘记）

    /**
     * Both values are set only by a successful OnClickSms reply and are read by OnClickSubmin.
     * attr0 is sent back unchanged, and attr2 is decrypted into the AES key.
     */
    private String attr0;
    private String attr2;

    private Bundle extras;

    /**
     * A single shared SecureRandom supplies the random digit strings for both requests.
     */
    private static final SecureRandom RANDOM = new SecureRandom();


    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_payment_password_step_three;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first. Otherwise a pending onTick or onFinish could update the
        // SMS button after the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        super.initViews();
        extras = getIntent().getExtras();
        if (extras != null) {
            // type is kept for the ecard_manageType field of both requests.
            type = extras.getString("type");
            if (type.equals("01")) {
                tvTitle.setText("设置密码");
            } else if (type.equals("02")) {
                tvTitle.setText("修改密码");
                // oldPass is read only for "02". For "01" and other codes it stays null, so
                // OnClickSubmin sends an empty ecard_pwold.
                oldPass = extras.getString("oldPass");     //旧的支付密码
            }
            newPass = extras.getString("newPass"); //新的支付密码
        }
    }

    @OnClick(R.id.ll_back)
    public void OnClickBack() {
        finish();
    }

    @OnClick(R.id.btn_getsms)
    public void OnClickSms() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // This is the local time in whole seconds, not milliseconds. The same value goes into the
        // signed map and the request.
        long timeNow = System.currentTimeMillis() / 1000;
        String strRand = "";
        // Each of the 18 loop passes appends one digit from 0 to 9, giving an 18-character numeric
        // string. The same string is both signed and sent.
        for (int i = 0; i < 18; i++) {
            strRand = strRand + String.valueOf(RANDOM.nextInt(10));
        }

        String userindex = BaseApplication.getInstance().getUserData().getUserindex();
        String phoneNo = BaseApplication.getInstance().getUserData().getMobile();
        String ecard_randssecret = BaseApplication.getInstance().getUserData().getNoncestr();    //随机因子

        String privkey = sharedPreferences.getString(AppSetData.privatekey, "");  //私钥

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("ecard_msgType", "8000002");
        paramsMap.put("ecard_localTime", timeNow);
        paramsMap.put("ecard_randnum", strRand);
        paramsMap.put("ecard_userIndex", userindex);
        paramsMap.put("ecard_retType", "json");
        paramsMap.put("ecard_phoneNo", phoneNo);
        // The phone number and random secret are part of the signed map but are not passed as
        // separate arguments to applyWalletManage.
        paramsMap.put("ecard_randSecret", ecard_randssecret);
        paramsMap.put("ecard_manageType", type);

        String str = null;
        // The signature covers every entry in paramsMap. If the key cannot be loaded, no request
        // is sent.
        try {
            str = SignUtil.signParams(paramsMap, RsaUtil.loadPrivateKey(Base64Util.decode(privkey)));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return;
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
            return;
        }

        LogUtil2.log("----sign-----", str);
        LogUtil2.log("----ecard_randSecret-----", ecard_randssecret);
        LogUtil2.log("----ecard_localTime-----", "" + timeNow);
        LogUtil2.log("----strRand-----", strRand);

        // bindToLifecycle ties the subscription to this activity's lifecycle. The request is
        // dropped if the screen goes away before the reply arrives.
        ApiClient.getService().applyWalletManage(BaseApplication.getInstance().getToken(), "8000002", str, timeNow, strRand, userindex, "json", type)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<PayPasswordData>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<PayPasswordData> t) {
                        PayPasswordData payPasswordData = t.getData();
                        // Only code "0" starts the countdown and stores attr0 and attr2. Any other
                        // code leaves the earlier values in place and shows no message.
                        if ("0".equals(payPasswordData.getEcard_code())) {
                            countDownTimer.start();
                            ToastUtil2.showShort(EditPaymentPasswordStepThreeActivity.this.activity, "验证码获取成功");
                            attr0 = payPasswordData.getEcard_attr0();     //须二次提交再次接口中得到的字段（无需解析）
                            attr2 = payPasswordData.getEcard_attr2();
                        }

                    }

                    @Override
                    public void onMessage(String message) {
                        ToastUtil2.showShort(EditPaymentPasswordStepThreeActivity.this.activity, "网络错误，请重新发送");
                    }

                    @Override
                    public void onRequestFailed() {
                    }
                });
    }

    @OnClick(R.id.pay_btn_submit)
    public void OnClickSubmin() {     //客户提交
        // The checks run in order: password present, password six characters, SMS field, SMS
        // length six. The first failure shows a toast and stops the submit.
        if (StringUtil.isEmpty(newPass)) {
            ToastUtil2.showShort(this, "支付密码不能为空！");
            return;
        }
        if(newPass.length()!=6){
            ToastUtil2.showShort(this, "支付密码长度不够6位！");
            return;
        }
        if (etSms.getText().toString() == null) {
            ToastUtil2.showShort(this, "短信验证码不能为空！");
            return;
        }
        if (etSms.getText().toString().length() !=6) {
            ToastUtil2.showShort(this, "短信验证码长度不够6位！");
            return;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        long timeNow = System.currentTimeMillis() / 1000;
        String strRand = "";
        // This request uses a 20-digit random string, while the SMS request uses 18.
        for (int i = 0; i < 20; i++) {
            strRand = strRand + String.valueOf(RANDOM.nextInt(10));
        }

        String userindex = BaseApplication.getInstance().getUserData().getUserindex();
        String phoneNo = BaseApplication.getInstance().getUserData().getMobile();
        String ecard_randssecret = BaseApplication.getInstance().getUserData().getNoncestr();    //随机因子
        String privkey = sharedPreferences.getString(AppSetData.privatekey, "");  //私钥

        String ecard_pwnew = ""; //新的支付密码
        String ecard_pwold = ""; //旧的支付密码
        String ecard_crc16 = "";   //加密后的新支付密码的校验域
        try {
            // attr2 is Base64-decoded and then RSA-decrypted with the stored private key, giving
            // the AES key that encrypts both the old and new passwords. Any exception in this
            // block stops the submission and asks for a new SMS.
            byte[] byteKey = RsaUtil.decryptData(Base64Util.decode(attr2), RsaUtil.loadPrivateKeyFromBase64(privkey));//使用商户私钥  RSA解密 对应二次提交再次接口中得到的字段attr2
            // oldPass is non-null only in the modify flow. In that case it is encrypted with the
            // same AES key as the new password.
            if (oldPass != null) {
                byte[] bytesOldPass = AesUtil.encrypt(oldPass.getBytes("utf-8"), byteKey);
                ecard_pwold = Base64Util.encode(bytesOldPass);   //旧的支付密码
            }

            byte[] bytesNewPass = AesUtil.encrypt(newPass.getBytes("utf-8"), byteKey);
            ecard_pwnew = Base64Util.encode(bytesNewPass);   //新的支付密码
            LogUtil2.logDebug("--ecard_attr2---",Base64Util.decode(attr2)+"");
            LogUtil2.log("----ecard_pwnew-----", ecard_pwnew);


            // The check field is computed over the Base64 text of the encrypted new password, not
            // over the plain password. The digest bytes go to HashUtil.hash, and the resulting
            // string is upper-cased.
            byte[] bytesSHA = DigestUtil.digest(ecard_pwnew.getBytes("utf-8"));
            String ecard_crc16_str12Hex = HashUtil.hash(bytesSHA);
            ecard_crc16 = ecard_crc16_str12Hex.toUpperCase();
            LogUtil2.log("----ecard_crc16-----", ecard_crc16);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil2.showShort(this, "请重新获取短信！");
            return;
        }

        // The map holds the same base fields as the SMS request. It adds the encrypted passwords,
        // the typed SMS code, attr0 and the check field.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("ecard_msgType", "8000003");
        paramsMap.put("ecard_localTime", timeNow);
        paramsMap.put("ecard_randnum", strRand);
        paramsMap.put("ecard_userIndex", userindex);
        paramsMap.put("ecard_retType", "json");
        paramsMap.put("ecard_phoneNo", phoneNo);
        paramsMap.put("ecard_randSecret", ecard_randssecret);
        paramsMap.put("ecard_manageType", type);
        paramsMap.put("ecard_pwold", ecard_pwold);
        paramsMap.put("ecard_sms", etSms.getText().toString());
        paramsMap.put("ecard_attr0", attr0);
        paramsMap.put("ecard_pwnew", ecard_pwnew);
        paramsMap.put("ecard_crc16", ecard_crc16);

        String str = null;
        try {
            str = SignUtil.signParams(paramsMap, RsaUtil.loadPrivateKey(Base64Util.decode(privkey)));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }

        LogUtil2.log("----sign-----", str);
        LogUtil2.log("----ecard_randSecret-----", ecard_randssecret);
        LogUtil2.log("----ecard_localTime-----", "" + timeNow);
        LogUtil2.log("----strRand-----", strRand);
        LogUtil2.log("----ecard_crc16-----", ecard_crc16);
        LogUtil2.log("----ecard_pwold-----", ecard_pwold);
        LogUtil2.log("----ecard_pwnew-----", ecard_pwnew);

        // The SMS code, phone number and random secret are covered by the signature but are not
        // separate arguments here. This call also has no bindToLifecycle.
        ApiClient.getService().modifyWalletPassword(BaseApplication.getInstance().getToken(),
                "8000003", str, timeNow, strRand, userindex, "json", type, attr0, ecard_pwold, ecard_pwnew, ecard_crc16)
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<PayPasswordData>(getSelf(), "提交中...") {
                    @Override
                    public void onSuccess(ApiResponse<PayPasswordData> t) {
                        PayPasswordData payPasswordData = t.getData();
                        // Result codes are handled as follows: "0" posts the event, sets RESULT_OK
                        // and finishes, which also closes step one. "1" shows the server's
                        // message, and "5" asks for a new SMS. A null reply or any other code is
                        // ignored silently.
                        if (payPasswordData != null && "0".equals(payPasswordData.getEcard_code())) {
                            ToastUtil2.showShort(EditPaymentPasswordStepThreeActivity.this.activity, "设置成功！");
                            EventBus.getDefault().post("ojbk");
                            setResult(RESULT_OK);
                            finish();
                        } else if (payPasswordData != null && "1".equals(payPasswordData.getEcard_code())) {
                            ToastUtil2.showShort(EditPaymentPasswordStepThreeActivity.this.activity, payPasswordData.getEcard_msg());
                        } else if (payPasswordData != null && "5".equals(payPasswordData.getEcard_code())) {
                            ToastUtil2.showShort(EditPaymentPasswordStepThreeActivity.this.activity, "请重新获取短信！");
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        ToastUtil2.showShort(EditPaymentPasswordStepThreeActivity.this.activity, "网络错误，请重试");
                    }

                    @Override
                    public void onRequestFailed() {
                    }
                });
    }


    /**
     * The timer counts 60 seconds in 1-second ticks and shows the whole seconds left on the
     * button. For example, a tick with 59000 ms left shows "59". It is built as a field, so it
     * exists before onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            btnGetsms.setText(String.valueOf(l / 1000));
            btnGetsms.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is re-enabled and its label is restored, so the
            // user can request another code.
            btnGetsms.setEnabled(true);
            btnGetsms.setText("获取验证码");
        }
    };


}
