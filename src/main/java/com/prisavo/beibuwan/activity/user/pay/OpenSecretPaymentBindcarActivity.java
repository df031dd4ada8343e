/*
 * Turns on password-free automatic deduction for bound-card payment once the user has ticked the
 * agreement checkbox. With type 0 it sends the enable request directly. Any other type must first
 * prove a signing key: a stored RSA private key is loaded and used to sign a wallet-password
 * query. If no key is stored, an SMS flow driven by CodePayload events requests an SMS code,
 * generates a new key pair and uploads the public key. The server's answer then either sends the
 * user to set a payment password or sends the enable request. Key material and the user index
 * persist in default SharedPreferences.
 */
package com.prisavo.beibuwan.activity.user.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.activity.home.WebMainActivity;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.AppSetData;
import com.prisavo.beibuwan.bean.ErWeiMaSMSData;
import com.prisavo.beibuwan.bean.PayPasswordData;
import com.prisavo.beibuwan.bean.PukeyData;
import com.prisavo.beibuwan.dialog.SmsCodeDialog;
import com.prisavo.beibuwan.event.CodePayload;
import com.prisavo.beibuwan.helper.RsaUtil;
import com.prisavo.beibuwan.helper.SignUtil;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.helper.BleServiceHelper;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.helper.Base64Util;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;

public class OpenSecretPaymentBindcarActivity extends BaseActivity{
    @BindView(R.id.checkbox)
    protected CheckBox checkbox;
    /**
     * 类型  0  开通    1   校验密码
     */
    private int payType = 0;
    /**
     * 用户索引
     */
    private long userIndex;

    private boolean enabled = true;

    /**
     * Set only by a successful requestSmsData. bindPublicKey does nothing while this is null.
     */
    private ErWeiMaSMSData qrSmsData;
    private String mwVersion;
    private String nonceStr;
    /**
     * Either loaded from preferences or freshly generated. bindPublicKey signs with it and, once
     * the upload succeeds, stores it Base64-encoded.
     */
    private PrivateKey privateKey;
    //手机的授权码秘钥
    private String authCodeSecret;
    //手机授权码秘钥有效时间
    private long authCodeSecretEffTime;
    //手机授权码秘钥版本号
    private int verNo;
    /**
     * Created and shown anew on each code-1 event; the reference always points to the latest
     * dialog.
     */
    private SmsCodeDialog loadingDialog = null;

    @Override
    protected void initViews() {
        super.initViews();

        // Without extras, payType stays 0, which is the direct enable path.
        if (getIntent().getExtras() != null) {
            payType = getIntent().getExtras().getInt("type", 0);
        }
    }

    @OnClick(R.id.ll_back)
    public void OnClickBack() {
        setResult(1);
        finish();
    }

    @OnClick(R.id.tvAgreement)
    public void onClickAgreement() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "收费公路通行服务协议");
        bundle.putString("url", "http://app.example:8781/malls//view/android/gsxy.html");
        startPage(WebMainActivity.class, bundle);
    }

    @OnClick(R.id.pay_btn_open_secret_payment)
    public void OnClickOpen() {
        // The agreement checkbox gates both paths. If it is unchecked, only a toast appears.
        if (!checkbox.isChecked()) {
            ToastUtil2.showShort(OpenSecretPaymentBindcarActivity.this, "请服从示例应用免密支付协议");
            return;
        }
        if (payType == 0) {// 打开
            ApiClient.getService().setNoPasswordPay(BaseApplication.getInstance().getToken(), "autoPay", "1")
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.<ApiResponse<String>>compose())
                    .subscribe(new LoadingObserver<String>(getSelf()) {
                        @Override
                        public void onSuccess(ApiResponse<String> response) {
                            // Updates the cached user record, so NonSecretPaymentActivity's click
                            // routing treats the mode as on even before its next refresh.
                            BaseApplication.getInstance().getUserData().setNo_passwd_by_autopay("1");
                            if (payType == 0) {
                                startPageIfLoggedIn(NonSecretPaymentActivity.class);
                                finish();
                            } else {
                                setResult(2);
                                finish();
                            }
                        }
                        @Override
                        public void onRequestFailed() {
                        }

                        @Override
                        public void onMessage(String message) {
                        }
                    });

        } else {
            // A non-zero type starts the signed password check instead of enabling directly.
            loadLocalKeys();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Hardware back reports result 1, the same code as the on-screen back button.
            setResult(1);
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        setResult(1);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 注册EventBus接受者
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void loadLocalKeys() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Only the stored private key decides the path. An empty value means no key exists yet, so
        // the SMS route is taken.
        String USER_QR = prefs.getString(AppSetData.USER_QR, "");
        String privatekey = prefs.getString(AppSetData.privatekey, "");
        // These log the preference key names, not the stored values.
        LogUtil2.logE("----USER_QR----", AppSetData.USER_QR);
        LogUtil2.logE("----privatekey----", AppSetData.privatekey);
        // 本地KEY数据
        if (!TextUtils.isEmpty(privatekey)) {// 获取本地数据
            try {
                // The stored value is the Base64 form of the encoded private key, as bindPublicKey
                // writes it.
                privateKey = RsaUtil.loadPrivateKey(Base64Util.decode(privatekey));
                userIndex = prefs.getLong(AppSetData.keyuserIndex, 0);
                mwVersion = prefs.getString(AppSetData.keymwVersion, "");
                nonceStr = BaseApplication.getInstance().getUserData().getNoncestr();

                authCodeSecret = prefs.getString(AppSetData.ecard_authCodeSecret, "");
                authCodeSecretEffTime = prefs.getLong(AppSetData.ecard_authCodeSecretEffTime, 0);
                verNo = prefs.getInt(AppSetData.ecard_verNo, 0);
                checkPayPasswordStatus();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }
        } else {// 调取短信接口
            // Nothing else happens on this path. A new key appears only after a code-2 event
            // reaches regenerateKeyPair and the public-key upload succeeds.
            BleServiceHelper.sendCommand(1, "发送短信");
        }
    }

    /**
     * 查询支付密码
     */
    private void checkPayPasswordStatus() throws InvalidKeySpecException, NoSuchAlgorithmException {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The request time is in whole seconds; for example, a clock reading of 1000999 ms gives
        // 1000.
        long localTime = System.currentTimeMillis() / 1000;
        String randnum = "";
        SecureRandom random = new SecureRandom();
        // Builds a 16-character string of decimal digits, each drawn 0 to 9 from SecureRandom,
        // such as "4071938265501734". Leading zeros are kept because the value stays a string.
        for (int i = 0; i < 16; i++) {
            randnum += String.valueOf(random.nextInt(10));
        }

        String ecard_userIndex = BaseApplication.getInstance().getUserData().getUserindex();

        String phoneNo = BaseApplication.getInstance().getUserData().getMobile();
        String randSecret = BaseApplication.getInstance().getUserData().getNoncestr();

        String privatekey = prefs.getString(AppSetData.privatekey, "");

        // Seven fields are signed, but the request carries only five of them plus the signature
        // and token. The phone number and randSecret enter only the signature.
        Map<String, Object> signParams = new HashMap();
        signParams.put("ecard_msgType", "8000001");
        signParams.put("ecard_localTime", localTime);
        signParams.put("ecard_randnum", randnum);
        signParams.put("ecard_userIndex", ecard_userIndex);
        signParams.put("ecard_retType", "json");
        signParams.put("ecard_phoneNo", phoneNo);
        signParams.put("ecard_randSecret", randSecret);
        // The signing key is parsed again from preferences rather than taken from the privateKey
        // field. The key must therefore already be committed before this method runs.
        String signature = SignUtil.signParams(signParams, RsaUtil.loadPrivateKey(Base64Util.decode(privatekey)));
        LogUtil2.logI("----sign-----", signature);
        LogUtil2.logI("----ecard_randSecret-----", randSecret);
        LogUtil2.logI("----ecard_localTime-----", localTime + "");
        LogUtil2.logI("----strRand-----", randnum);

        ApiClient.getService().checkWalletPassword(BaseApplication.getInstance().getToken(), "8000001",
                signature, localTime, randnum, ecard_userIndex, "json").compose(bindToLifecycle()).compose(RxSchedulers.<ApiResponse<PayPasswordData>>compose())
                .subscribe(new LoadingObserver<PayPasswordData>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<PayPasswordData> responese) {
                        PayPasswordData data = responese.getData();
                        // Code "5" or this exact message drops the stored key and reruns
                        // loadLocalKeys. With the key gone, that call takes the SMS branch, so
                        // this does not loop.
                        if ("5".equals(data.getEcard_code()) || "延签失败！".equals(data.getEcard_msg())) {
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            SharedPreferences.Editor editor = prefs.edit();
                            // 清楚私钥
                            editor.remove(AppSetData.privatekey);
                            // commit writes synchronously, so the following loadLocalKeys already
                            // sees the key as removed.
                            editor.commit();
                            loadLocalKeys();
                        } else {
                            // && binds tighter than ||, so each test is either code "0" with the
                            // exact message, or the settrage flag alone. Settrage "0" opens
                            // password setup with type "01", and settrage "1" enables the mode.
                            // Any other combination does nothing.
                            if ("0".equals(data.getEcard_code()) && "未设置支付密码".equals(data.getEcard_msg())
                                    || "0".equals(data.getEcard_settrage())) {// 0   未交易密码   1  已经设置密码
                                Bundle bundle = new Bundle();
                                bundle.putString("type", "01");
                                startPageIfLoggedIn(EditPaymentPasswordStepOneActivity.class, bundle);
                            } else if ("0".equals(data.getEcard_code()) && "已经设置支付密码".equals(data.getEcard_msg())
                                    || "1".equals(data.getEcard_settrage())) {
                                //免密支付  了
                                ApiClient.getService().setNoPasswordPay(BaseApplication.getInstance().getToken(), "autoPay", "1")
                                        .compose(getSelf().bindToLifecycle())
                                        .compose(RxSchedulers.<ApiResponse<String>>compose())
                                        .subscribe(new LoadingObserver<String>(getSelf()) {
                                            @Override
                                            public void onSuccess(ApiResponse<String> response) {
                                                BaseApplication.getInstance().getUserData().setNo_passwd_by_autopay("1");
                                                if (payType == 0) {
                                                    startPageIfLoggedIn(NonSecretPaymentActivity.class);
                                                    finish();
                                                } else {
                                                    setResult(2);
                                                    finish();
                                                }
                                            }
                                            @Override
                                            public void onRequestFailed() {
                                            }

                                            @Override
                                            public void onMessage(String message) {
                                            }
                                        });
                            }
                        }
                    }

                    // Server messages and failures are ignored on this query, so the page simply
                    // stays open.
                    @Override
                    public void onMessage(String message) {
                    }

                    @Override
                    public void onRequestFailed() {
                    }

                });

    }

    /**
     * 接收订阅
     *
     * @param payload
     */
    @Subscribe
    public void handleSomethingElse(CodePayload payload) {
        // Code 1 opens the SMS code dialog, code 3 requests the SMS data, code 2 carries the
        // entered code in message and starts key generation, and -1 closes the page; other codes
        // are ignored. Code 3 must succeed before code 2, or bindPublicKey returns without
        // uploading.
        switch (payload.code) {
            case 1:// 加载短信数据
                loadingDialog = new SmsCodeDialog(this);
                loadingDialog.show();
                break;
            case 2:// 根据短信验证完毕
                regenerateKeyPair(payload.message);
                break;
            case 3:// 短信
                requestSmsData();
                break;
            case -1:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 生成公、私钥
     */
    private void regenerateKeyPair(String message) {
        // The fresh pair replaces any earlier privateKey in memory. It is persisted only after the
        // server accepts the public key.
        KeyPair keyPair = RsaUtil.generateKeyPair();
        // 获取私钥信息
        privateKey = keyPair.getPrivate();
        // 获取公钥信息，获取公钥base64字符串
        String publicKeyBase64 = Base64Util.encode(keyPair.getPublic().getEncoded());
        bindPublicKey(publicKeyBase64, message);
    }

    // 请求短信数据
    private void requestSmsData() {
        // Asks the server to send an SMS code to the user's mobile. The response's message number,
        // expiry, nonce, user index and version are kept in qrSmsData, where later steps use them
        // for signing and storage.
        ApiClient.getService()
                .sendQrSmsCode(BaseApplication.getInstance().getToken(), BaseApplication.getInstance().getUserData().getMobile())
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<ErWeiMaSMSData>>compose())
                .subscribe(new LoadingObserver<ErWeiMaSMSData>(getSelf(), false) {
                    @Override
                    public void onSuccess(ApiResponse<ErWeiMaSMSData> response) {
                        if (response.getData() != null) {
                            qrSmsData = response.getData();
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        // Shows the server's text, or a network-error fallback when that text is
                        // empty.
                        if (StringUtil.isNotEmpty(message)) {
                            ToastUtil2.showLong(OpenSecretPaymentBindcarActivity.this.activity, message);
                        } else {
                            ToastUtil2.showLong(OpenSecretPaymentBindcarActivity.this.activity, "网络异常");
                        }
                    }

                    @Override
                    public void onRequestFailed() {

                    }
                });

    }


    /**
     * 绑定公钥
     *
     * @param publicKeyBase64
     * @param msgContext
     */
    private void bindPublicKey(String publicKeyBase64, String msgContext) {
        // Without SMS data there is nothing to sign, so the typed code is dropped silently.
        if (qrSmsData == null) {
            return;
        }
        // Signs the expiry, message number, typed SMS code, nonce and user number with the new
        // private key. The upload carries the public key, message number, expiry and signature, so
        // the code itself travels only inside the signature.
        Map<String, Object> signParams = new HashMap<>();
        String expireTime = qrSmsData.getExpireTime();
        signParams.put("expireTime", expireTime);
        signParams.put("msgNo", qrSmsData.getMsgNo());
        signParams.put("msgContext", msgContext);
        signParams.put("nonceStr", qrSmsData.getNonceStr());
        signParams.put("userNo", BaseApplication.getInstance().getUserData().getUserno());
        String signature = SignUtil.signParams(signParams, privateKey);
        ApiClient.getService().uploadWalletPublicKey(BaseApplication.getInstance().getToken(), publicKeyBase64, qrSmsData.getMsgNo(), expireTime, signature)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<PukeyData>>compose())
                .subscribe(new LoadingObserver<PukeyData>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<PukeyData> response) {
                        PukeyData data = response.getData();
                        // 获取SharedPreferences对象(存储KEY与自定义用户数据)
                        Context ctx = getSelf();
                        // Persists the new identity under the keys loadLocalKeys reads on later
                        // runs: the mobile number under USER_QR, the Base64 private key, the user
                        // index, the version and the nonce.
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
                        SharedPreferences.Editor editor = prefs.edit();
                        userIndex = qrSmsData.getUserIndex();
                        mwVersion = qrSmsData.getMwVersion();
                        nonceStr = qrSmsData.getNonceStr();
                        editor.putString(AppSetData.USER_QR, BaseApplication.getInstance().getUserData().getMobile());
                        editor.putString(AppSetData.privatekey, Base64Util.encode(privateKey.getEncoded()));
                        editor.putLong(AppSetData.keyuserIndex, qrSmsData.getUserIndex());
                        editor.putString(AppSetData.keymwVersion, qrSmsData.getMwVersion());

                        //保存宿主随机数
                        editor.putString(AppSetData.randSecret, qrSmsData.getNonceStr());
                        // 提交
                        editor.commit();
                        Log.e("123", "用户索引-------" + userIndex);
                        Log.e("123", "公钥Base64数据-------" + publicKeyBase64);
                        // 公钥回传成功  自动上送查询支付密码
                        try {
                            // This runs only after commit, because checkPayPasswordStatus reads
                            // the private key back from preferences.
                            checkPayPasswordStatus();
                        } catch (InvalidKeySpecException e) {
                            e.printStackTrace();
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        // Shows the server's text, or a network-error fallback when that text is
                        // empty.
                        if (StringUtil.isNotEmpty(message)) {
                            ToastUtil2.showLong(OpenSecretPaymentBindcarActivity.this.activity, message);
                        } else {
                            ToastUtil2.showLong(OpenSecretPaymentBindcarActivity.this.activity, "网络异常");
                        }
                    }

                    @Override
                    public void onRequestFailed() {
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_secret_payment_bindcar;
    }
}
