/*
 * Shows a wallet payment QR code and the account balance, and obtains the signing key and server
 * factors the code needs. Setup runs as a chain of network calls: with no stored RSA private key,
 * an SMS dialog and bus events lead to generating a key pair and uploading its public half; then
 * the payment-password state is checked; then an online factor and, if needed, a fresh auth-code
 * secret are fetched, decrypted with the private key and digested into the QR text. The key, user
 * index, version and secret are kept both in fields and in default SharedPreferences, and the
 * field `updatable` blocks manual refresh while a request chain is in flight. A Handler repeats
 * the factor request 50 seconds after each code is drawn, and bus events drive the SMS steps and
 * two highway dialogs.
 */
package com.prisavo.beibuwan.activity.highway;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.WriterException;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.user.MyPurseChargeActivity;
import com.prisavo.beibuwan.activity.user.MyPurseTradeActivity;
import com.prisavo.beibuwan.activity.user.pay.OpenSecretPaymentThruwayActivity;
import com.prisavo.beibuwan.activity.user.pay.PaymentPasswordAddActivity;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.AppSetData;
import com.prisavo.beibuwan.bean.ErWeiMaSMSData;
import com.prisavo.beibuwan.bean.PayPasswordData;
import com.prisavo.beibuwan.bean.PukeyData;
import com.prisavo.beibuwan.bean.QrCordOnLineDivisor;
import com.prisavo.beibuwan.bean.QrCoreOnLineDivisorKeyData;
import com.prisavo.beibuwan.dialog.HighwayCountdownDialog;
import com.prisavo.beibuwan.dialog.HighwayExitDialog;
import com.prisavo.beibuwan.dialog.SmsCodeDialog;
import com.prisavo.beibuwan.event.CodePayload;
import com.prisavo.beibuwan.event.MessageEvent;
import com.prisavo.beibuwan.event.ProfileData;
import com.prisavo.beibuwan.helper.Base64Util;
import com.prisavo.beibuwan.helper.DigestUtil;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.helper.RsaUtil;
import com.prisavo.beibuwan.helper.SignUtil;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.helper.qrcode.QrCodeGenerator;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.StringUtil;

import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen whose QR content is signed with a per-device private key; every server call below signs
 * its parameter map with `privateKey`, so that field must be set before any request except the
 * SMS-code request.
 */
public class GaoSuTongXingActivity extends BaseActivity {

    @OnClick(R.id.ecard_btn_back)
    public void OnClickBack() {
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Formats the stored balance to two decimals, e.g. "12.5" becomes "12.50"; the text is
        // kept in `balanceText` so the checkbox can restore it after masking.
        balanceText = String.format("%.2f", Float.valueOf(BaseApplication.getInstance().getUserData().getAccount_balance()));
        // The show-balance choice persists under "isCbMoney" and defaults to visible when never
        // saved.
        boolean isCb = PreferenceManager.getDefaultSharedPreferences(getSelf()).getBoolean("isCbMoney", true);
        highway_cb_hide.setChecked(isCb);
        gaosutongxing_money.setText(isCb ? balanceText : "****");
        // When the user data flag is "0", another screen is opened first with request code 2; its
        // result comes back through onActivityResult, which then calls loadPrivateKey, so the key
        // is only loaded after that screen returns.
        if ("0".equals(BaseApplication.getInstance().getUserData().getNo_passwd_by_scancode())) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            startPageForResult(OpenSecretPaymentThruwayActivity.class, bundle, 2);
        } else {
            loadPrivateKey();
        }
        // Only the SMS dialog created by the loadPrivateKey call just above gets this listener;
        // closing it before any SMS data has arrived closes the whole screen, since nothing can be
        // signed without a key.
        if (loadingDialog != null) {
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (erWeiMaSmsData == null) {
                        GaoSuTongXingActivity.this.finish();
                    }
                }
            });
        }
        bindCheckListener();
    }

    /**
     * Attached after the initial setChecked call, so restoring the saved state does not write the
     * preference back or re-run the listener.
     */
    private void bindCheckListener() {
        highway_cb_hide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit() writes synchronously, so the choice is already stored if the screen is
                // closed right after toggling.
                PreferenceManager.getDefaultSharedPreferences(getSelf()).edit().putBoolean("isCbMoney", isChecked).commit();
                if (isChecked) {
                    gaosutongxing_money.setText(balanceText);

                } else {
                    gaosutongxing_money.setText("****");

                }
            }
        });
    }

    /**
     * Key used both to sign every request and to decrypt the factor and secret in buildQrCode; set
     * by loadPrivateKey from preferences or by generateKeyPair for a new key.
     */
    private PrivateKey privateKey;
    @BindView(R.id.highway_cb_hide)
    protected CheckBox highway_cb_hide;
    /**
     * SMS request result; submitPublicKey needs it for the message number, expiry and nonce, and
     * the dismiss listener in initViews uses its absence to close the screen.
     */
    private ErWeiMaSMSData erWeiMaSmsData;
    @BindView(R.id.gaosutongxing_money)
    protected TextView gaosutongxing_money;
    /**
     * Either starts the SMS key-setup flow when no key is stored, or restores the key and the
     * cached QR parameters and continues with the password check. Also called after the server
     * rejects the signature, once the stored key has been removed, so that a new key is set up.
     */
    private void loadPrivateKey() {
        // Blocks the refresh button until a later step ends the chain, either by failing or by
        // drawing a code.
        updatable = false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        preferences.getString(AppSetData.USER_QR, "");
        String base64Private = preferences.getString(AppSetData.privatekey, "");
        // An empty stored key starts the SMS flow: the dialog posts the bus events handled in
        // handleSomethingElse(CodePayload), ending in generateKeyPair.
        if (TextUtils.isEmpty(base64Private)) {
            //先获取二维码所需的数据
            loadingDialog = new SmsCodeDialog(this);
            loadingDialog.show();
        } else {
            try {
                privateKey = RsaUtil.loadPrivateKey(Base64Util.decode(base64Private));
                // Restores the values saved by submitPublicKey and refreshAuthCode; the defaults 0
                // and "" apply when a value was never saved, and an expiry time of 0 makes
                // requestQrFactor fetch a new secret.
                userIndex = preferences.getLong(AppSetData.keyuserIndex, 0);
                mwVersion = preferences.getString(AppSetData.keymwVersion, "");
                nonceStr = BaseApplication.getInstance().getUserData().getNoncestr();
                authCodeSecret = preferences.getString(AppSetData.ecard_authCodeSecret, "");
                authCodeSecretEffTime = preferences.getLong(AppSetData.ecard_authCodeSecretEffTime, 0);
                verNo = preferences.getInt(AppSetData.ecard_verNo, 0);
                checkPaymentPassword();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                updatable = true;
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
                updatable = true;
            }
        }
    }

    @BindView(R.id.erweima_image)
    protected ImageView imageView;
    /**
     * Current SMS code dialog; replaced each time the SMS flow starts or the CodePayload event
     * with code 1 arrives.
     */
    private SmsCodeDialog loadingDialog = null;

    /**
     * Encodes the text at the image view's current width, so the view must already be laid out; an
     * encoding failure leaves the previous image in place.
     */
    private void showQrCode(String msg) {
        try {
            Bitmap bitmap = QrCodeGenerator.generate(msg, imageView.getWidth());
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.Recharge)
    public void Recharge() {
        startPage(MyPurseChargeActivity.class);
    }

    @OnClick(R.id.tradeDetail)
    public void tradeDetail() {
        startPage(MyPurseTradeActivity.class);
    }

    /**
     * True when no request chain is running; set false at the start of loadPrivateKey and
     * requestQrFactor, and set back to true on each failure callback and after a code is drawn.
     */
    private boolean updatable = true;

    /**
     * Shared generator for the decimal random strings that go into each signed request.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Ignored while a chain is running, so repeated taps cannot start overlapping requests.
     */
    @OnClick(R.id.erweima_update_layout)
    public void onClickUpdate() {
        if (updatable) {
            loadPrivateKey();
        }
    }


    /**
     * The new private key must be stored in the field before submitPublicKey runs, because it
     * signs the upload with that field; `s` is the SMS code the user typed.
     */
    private void generateKeyPair(String s) {
        KeyPair keyPair = RsaUtil.generateKeyPair();
        privateKey = keyPair.getPrivate();
        PublicKey publicKey = keyPair.getPublic();
        submitPublicKey(Base64Util.encode(publicKey.getEncoded()), s);
    }

    /**
     * Only fills `erWeiMaSmsData`; no toast or retry follows on a transport failure, and an empty
     * response leaves the previous value.
     */
    private void requestSmsData() {
        ApiClient.getService().sendQrSmsCode(BaseApplication.getInstance().getToken(), BaseApplication.getInstance().getUserData().getMobile())
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<ErWeiMaSMSData>(getSelf(), false) {
                    @Override
                    public void onSuccess(ApiResponse<ErWeiMaSMSData> response) {
                        if (response.getData() != null) {
                            erWeiMaSmsData = response.getData();
                        }
                    }

                    @Override
                    public void onMessage(String data) {
                        if (StringUtil.isNotEmpty(data)) {
                            ToastUtil2.showLong(activity, data);
                        } else {
                            ToastUtil2.showLong(activity, "网络异常");
                        }
                    }

                    @Override
                    public void onRequestFailed() {

                    }
                });
    }


    /**
     * Proves control of the new key by signing the SMS details with it while uploading the public
     * key; `smsCode` becomes the signed "msgContext".
     */
    private void submitPublicKey(String publicKey, String smsCode) {
        Map<String, Object> params = new HashMap<>();
        // Without SMS data there is no message number to sign, so the flow is abandoned and the
        // screen closed.
        if (erWeiMaSmsData ==    null){
            ToastUtil2.showShort(this, "验证码错误");
            finish();
            return;
        }
        String timestamps = erWeiMaSmsData.getExpireTime();
        params.put("expireTime", timestamps);
        params.put("msgNo", erWeiMaSmsData.getMsgNo());
        params.put("msgContext", smsCode);
        params.put("nonceStr", erWeiMaSmsData.getNonceStr());
        params.put("userNo", BaseApplication.getInstance().getUserData().getUserno());
        // The signature covers expiry, message number, typed code, nonce and user number, while
        // the upload call sends the expiry and message number alongside it.
        String sign = SignUtil.signParams(params, privateKey);


        ApiClient.getService().uploadWalletPublicKey(BaseApplication.getInstance().getToken(), publicKey, erWeiMaSmsData.getMsgNo(), timestamps, sign)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<PukeyData>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<PukeyData> response) {
                        PukeyData data = response.getData();
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getSelf());
                        SharedPreferences.Editor edit = preferences.edit();
                        // Fields are updated for this session and the same values saved for later
                        // launches, which read them back in loadPrivateKey.
                        userIndex = erWeiMaSmsData.getUserIndex();
                        mwVersion = erWeiMaSmsData.getMwVersion();
                        nonceStr = erWeiMaSmsData.getNonceStr();

                        edit.putString(AppSetData.USER_QR, BaseApplication.getInstance().getUserData().getMobile());
                        // The private key is saved Base64-encoded as a PKCS#8 byte array, which is
                        // what loadPrivateKey decodes.
                        edit.putString(AppSetData.privatekey, Base64Util.encode(privateKey.getEncoded()));
                        edit.putLong(AppSetData.keyuserIndex, erWeiMaSmsData.getUserIndex());
                        edit.putString(AppSetData.keymwVersion, erWeiMaSmsData.getMwVersion());
                        edit.putString(AppSetData.randSecret, erWeiMaSmsData.getNonceStr());
                        // Must finish before checkPaymentPassword, which reads the private key
                        // back from preferences rather than from the field.
                        edit.commit();
                        Log.e("123", "用户索引-------" + userIndex);
                        Log.e("123", "公钥Base64数据-------" + publicKey);
                        try {
                            // Continues the chain exactly as loadPrivateKey does when a key was
                            // already stored.
                            checkPaymentPassword();
                        } catch (InvalidKeySpecException e) {
                            e.printStackTrace();
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMessage(String data) {
                        if (StringUtil.isNotEmpty(data)) {
                            ToastUtil2.showLong(activity, data);
                        } else {
                            ToastUtil2.showLong(activity, "网络异常");
                        }
                    }

                    @Override
                    public void onRequestFailed() {

                    }
                });

    }

    /**
     * Asks the server whether a payment password exists and routes to password setup or QR
     * generation; it also detects a rejected signature. The key is re-read from preferences, so a
     * missing stored key makes loadPrivateKey throw here.
     */
    private void checkPaymentPassword() throws InvalidKeySpecException, NoSuchAlgorithmException {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Unix time in seconds, signed and sent as "ecard_localTime".
        long localTime = System.currentTimeMillis() / 1000;

        // Builds 16 random decimal digits, e.g. "4071938255601827", as the request's random
        // number.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 16; i++) {
            sb.append(String.valueOf(RANDOM.nextInt(10)));
        }
        String strRand = sb.toString();
        String userIndex = BaseApplication.getInstance().getUserData().getUserindex();

        String phoneNo = BaseApplication.getInstance().getUserData().getMobile();
        String nonceStr = BaseApplication.getInstance().getUserData().getNoncestr();

        //获得SharePrefernece中的私钥对象
        String base64Private = preferences.getString(AppSetData.privatekey, "");
        PrivateKey privateKey = null;


        // The signed map includes phone number and nonce that the call does not send, so the
        // server must know those values to check the signature.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ecard_msgType", "8000001");

        params.put("ecard_localTime", localTime);
        params.put("ecard_randnum", strRand);
        params.put("ecard_userIndex", userIndex);
        params.put("ecard_retType", "json");

        params.put("ecard_phoneNo", phoneNo);
        params.put("ecard_randSecret", nonceStr);

        privateKey = RsaUtil.loadPrivateKey(Base64Util.decode(base64Private));
        String sign = SignUtil.signParams(params, privateKey);
        LogUtil2.debug("----sign-----", sign);
        LogUtil2.debug("----ecard_randSecret-----", nonceStr);
        LogUtil2.debug("----ecard_localTime-----", localTime + "");
        LogUtil2.debug("----strRand-----", strRand);
        ApiClient.getService().checkWalletPassword(BaseApplication.getInstance().getToken(),
                "8000001", sign, localTime, strRand, userIndex, "json")
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<PayPasswordData>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<PayPasswordData> response) {
                        PayPasswordData data = response.getData();
                        // Checks run in order: a failed-signature code or message drops the stored
                        // key and restarts key setup; an unset password opens the password screen
                        // with request code 0; a set password fetches the QR factor. Any other
                        // response does nothing, so `updatable` stays false.
                        if ("5".equals(data.getEcard_code()) || "延签失败！".equals(data.getEcard_msg())) {
                            ToastUtil2.showShort(GaoSuTongXingActivity.this, "验证码错误");
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            SharedPreferences.Editor edit = preferences.edit();
                            edit.remove(AppSetData.privatekey);
                            edit.commit();
                            loadPrivateKey();
                        } else if (("0".equals(data.getEcard_code()) && "未设置支付密码".equals(data.getEcard_msg()))
                                || "0".equals(data.getEcard_settrage())) {
                            //跳转到设置支付密码页面
                            startPageForResult(PaymentPasswordAddActivity.class, 0);
                        } else if (("0".equals(data.getEcard_code()) && "已经设置支付密码".equals(data.getEcard_msg()))
                                || "1".equals(data.getEcard_settrage())) {
                            //获取二维码
                            requestQrFactor();
                        }

                    }

                    // Failures re-enable manual refresh so the user can retry from the start.
                    @Override
                    public void onRequestFailed() {
                        updatable = true;
                    }

                    @Override
                    public void onMessage(String data) {
                        updatable = true;
                        if (StringUtil.isNotEmpty(data)) {
                            ToastUtil2.showLong(activity, data);
                        } else {
                            ToastUtil2.showLong(activity, "网络异常");
                        }
                    }
                });
    }

    /**
     * Result codes are checked before request codes. A result of 0 with a key loaded fetches the
     * QR factor, a result of 1 closes this screen, and any other result for request 2 loads the
     * key. After the first-run screen started in initViews returns with 0, the key is still null,
     * so the request-2 branch runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0 && privateKey != null) {
            requestQrFactor();
        } else if (resultCode == 1) {
            finish();
        } else if (requestCode == 2) {
            loadPrivateKey();
        }
        LogUtil2.info("----", requestCode + " ,   " + resultCode);
    }

    /**
     * Fetches a new auth-code secret when the cached one is missing, near expiry or cannot be
     * decrypted, saves it with its expiry and version, and then draws the code.
     */
    private void refreshAuthCode() {
        long localTime = System.currentTimeMillis() / 1000;
        StringBuffer sb = new StringBuffer();
        // Uses 24 random digits, against 16 in the other signed requests.
        for (int i = 0; i < 24; i++) {
            sb.append(String.valueOf(RANDOM.nextInt(10)));
        }
        String strRand = sb.toString();
        long userIndex = GaoSuTongXingActivity.this.userIndex;
        String phoneNo = BaseApplication.getInstance().getUserData().getMobile();
        // Uses the nonce held in the field, set in loadPrivateKey or submitPublicKey, while
        // requestQrFactor reads it from user data.
        String nonceStr = GaoSuTongXingActivity.this.nonceStr;

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ecard_msgType", "7000002");
        params.put("ecard_localTime", localTime);
        params.put("ecard_randnum", strRand);
        params.put("ecard_userIndex", userIndex);
        params.put("ecard_phoneNo", phoneNo);
        params.put("ecard_randSecret", nonceStr);

        String sign = SignUtil.signParams(params, privateKey);
        ApiClient.getService().getQrCodeDivisorKey(BaseApplication.getInstance().getToken(),
                "7000002", localTime, strRand, userIndex, sign)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<QrCoreOnLineDivisorKeyData>(getSelf(), false) {
                    @Override
                    public void onSuccess(ApiResponse<QrCoreOnLineDivisorKeyData> response) {
                        QrCoreOnLineDivisorKeyData data = response.getData();
                        // The secret, its expiry time and version are stored so a later
                        // requestQrFactor can skip this call while the secret stays valid.
                        authCodeSecret = data.getEcard_authCodeSecret();
                        authCodeSecretEffTime = data.getEcard_authCodeSecretEffTime();
                        verNo = data.getEcard_verNo();
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getSelf());
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.putString(AppSetData.ecard_authCodeSecret, authCodeSecret);
                        edit.putLong(AppSetData.ecard_authCodeSecretEffTime, authCodeSecretEffTime);
                        edit.putInt(AppSetData.ecard_verNo, verNo);
                        edit.commit();
                        // The code is built with the server time from this response; the online
                        // factor used comes from the preceding requestQrFactor call.
                        buildQrCode(data.getEcard_serverTime());
                        hideProgress();
                    }

                    @Override
                    public void onMessage(String data) {
                        updatable = true;
                        if (StringUtil.isNotEmpty(data)) {
                            ToastUtil2.showLong(activity, data);
                        } else {
                            ToastUtil2.showLong(activity, "网络异常");
                        }
                        hideProgress();
                    }

                    @Override
                    public void onRequestFailed() {
                        updatable = true;
                        hideProgress();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.gaosutongxing_activity;
    }

    /**
     * Fetches the encrypted online factor, then draws the code directly or first renews the
     * auth-code secret. Also run by the refresh handler 50 seconds after each drawn code.
     */
    private void requestQrFactor() {
        showProgress("获取二维码中");
        // Set before the request so a tap on the refresh button during the call is ignored.
        updatable = false;
        long localTime = System.currentTimeMillis() / 1000;

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 16; i++) {
            sb.append(String.valueOf(RANDOM.nextInt(10)));
        }
        String strRand = sb.toString();
        long userIndex = GaoSuTongXingActivity.this.userIndex;
        String phoneNo = BaseApplication.getInstance().getUserData().getMobile();
        // Nonce comes from user data, as in checkPaymentPassword.
        String nonceStr = BaseApplication.getInstance().getUserData().getNoncestr();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ecard_msgType", "7000001");
        params.put("ecard_localTime", localTime);
        params.put("ecard_randnum", strRand);
        params.put("ecard_userIndex", userIndex);
        params.put("ecard_phoneNo", phoneNo);
        params.put("ecard_randSecret", nonceStr);

        String sign = SignUtil.signParams(params, privateKey);
        ApiClient.getService().getQrCodeDivisor(BaseApplication.getInstance().getToken(), "7000001", localTime, strRand, userIndex, sign)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<QrCordOnLineDivisor>(getSelf(), false) {
                    @Override
                    public void onSuccess(ApiResponse<QrCordOnLineDivisor> response) {
                        // State 200 continues, 101 means the key was rejected, and any other state
                        // only hides the progress and leaves `updatable` false.
                        if (response.getState() == 200) {
                            QrCordOnLineDivisor data = response.getData();
                            onlineFactor = data.getEcard_onlineFactor();
                            onlineEffectTime = data.getEcard_onlineEffectTime();
                            Log.e("111","ecard_authCodeSecretEffTime="+authCodeSecretEffTime);
                            Log.e("111","serverTime="+data.getEcard_serverTime());
                            // The cached secret is reused only when its expiry exceeds the server
                            // time by more than 120: expiry 1000 with server time 850 gives 150
                            // and draws at once, while server time 900 gives 100 and fetches a new
                            // secret.
                            if (authCodeSecretEffTime - data.getEcard_serverTime() > 120) {
                                buildQrCode(data.getEcard_serverTime());
                                hideProgress();
                            } else {
                                refreshAuthCode();
                            }
                        } else if (response.getState() == 101) {
                            // Same recovery as a failed signature in checkPaymentPassword: remove
                            // the stored key and start key setup again.
                            hideProgress();
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            SharedPreferences.Editor edit = preferences.edit();
                            edit.remove(AppSetData.privatekey);
                            edit.commit();
                            loadPrivateKey();
                        } else {
                            hideProgress();
                        }

                    }

                    @Override
                    public void onMessage(String data) {
                        updatable = true;
                        if (StringUtil.isNotEmpty(data)) {
                            ToastUtil2.showLong(activity, data);
                        } else {
                            ToastUtil2.showLong(activity, "网络异常");
                        }
                        hideProgress();
                    }

                    @Override
                    public void onRequestFailed() {
                        updatable = true;
                        hideProgress();
                    }
                });
    }

    /**
     * Parameters shared by the QR steps, loaded from preferences or server responses and read by
     * buildQrCode and the signed requests.
     */
    private String mwVersion;
    private long userIndex;
    private String nonceStr;
    private String authCodeSecret;
    private String onlineFactor;
    /**
     * Compared with the server time in requestQrFactor to decide whether the cached secret can
     * still be used.
     */
    private long authCodeSecretEffTime;
    private long onlineEffectTime;
    private int verNo;
    private String balanceText;

    /**
     * Decrypts the online factor and auth-code secret with the private key, digests them with
     * version, user index, secret version and the given server time, and shows the result. Each
     * successful draw reschedules the next refresh.
     */
    private void buildQrCode(long serverTime) {
        Log.e("123", "版本号-------" + mwVersion);
        Log.e("123", "用户索引-------" + userIndex);
        Log.e("123", "付款码版本号-------" + verNo);
        Log.e("123", "付款码因子-------" + onlineFactor);
        Log.e("123", "付款码因子秘钥-------" + authCodeSecret);
        try {
            // Both values arrive Base64-encoded and encrypted with the uploaded public key, so
            // only the matching private key can read them.
            byte[] onlineFactorBytes = RsaUtil.decryptData(Base64Util.decode(onlineFactor), privateKey);
            byte[] authCodeSecretBytes = RsaUtil.decryptData(Base64Util.decode(authCodeSecret), privateKey);
            Log.e("123213", "因子明文---"+onlineFactorBytes);
            Log.e("123213", "因子秘钥---"+authCodeSecretBytes);
            // A factor that cannot be decrypted stops here. A null secret triggers fetching a
            // fresh secret, which then rebuilds the code.
            if (onlineFactorBytes == null) {
                ToastUtil2.showLong(this, "生成二维码失败");
                updatable = true;
                return;
            }
            if (authCodeSecretBytes == null) {
                refreshAuthCode();
                return;
            }
            // The drawn text depends on the server time passed in, so a new code is produced on
            // each refresh even with unchanged secrets.
            String digest = DigestUtil.digest(mwVersion, userIndex, verNo, serverTime, onlineFactorBytes, authCodeSecretBytes);

            showQrCode(digest);
            updatable = true;
            // The handler is null after onDestroy, so a late response draws the code but schedules
            // nothing.
            if (refreshHandler != null) {
                refreshHandler.removeMessages(refreshWhat);
                // Earlier pending refreshes are removed first, so at most one refresh stays
                // queued.
                refreshHandler.sendEmptyMessageDelayed(refreshWhat, 50000);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil2.showLong(this, "生成二维码失败");
        }
    }

    /**
     * Steps of the SMS key-setup flow arrive as bus events while the screen is started;
     * registration happens in onStart.
     */
    @Subscribe
    public void handleSomethingElse(CodePayload eventMessage) {
        // Code -1 closes the screen, 1 opens a new SMS dialog, 2 creates and uploads a key with
        // the message as the SMS code, and 3 requests SMS data; other codes are ignored.
        int type = eventMessage.code;
        switch (type) {
            case -1:
                finish();
                break;
            case 1:
                loadingDialog = new SmsCodeDialog(this);
                loadingDialog.show();
                break;
            // Needs SMS data from code 3 first; otherwise submitPublicKey finds no data and closes
            // the screen.
            case 2:
                generateKeyPair(eventMessage.message);
                break;
            case 3:
                requestSmsData();
                break;
            default:
                break;
        }
    }

    /**
     * Message code shared by scheduling in buildQrCode, cancelling in onDestroy and the check in
     * handleMessage.
     */
    private final int refreshWhat = 1;
    /**
     * Runs on the main looper, so the scheduled requestQrFactor starts on the UI thread.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == refreshWhat) {
                // 定时刷新二维码
                requestQrFactor();
            }
        }
    };

    /**
     * Pending refreshes are removed and the handler nulled, so no request starts after the screen
     * is gone.
     */
    @Override
    protected void onDestroy() {
        refreshHandler.removeMessages(refreshWhat);
        refreshHandler = null;
        dismissTipDialog();
        dismissInfoDialog();
        super.onDestroy();
    }

    /**
     * Events are delivered only between onStart and onStop; events posted while the screen is
     * stopped are not delivered to it.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Countdown dialog reused across events; nulled on dismiss so the next event builds one with
     * new text.
     */
    private HighwayCountdownDialog tipDialog = null;

    /**
     * Event code 10086 shows the countdown dialog unless the exit dialog is visible or the
     * activity is closing.
     */
    @Subscribe
    public void handleSomethingElse(MessageEvent eventMessage) {
        if (eventMessage.code == 10086) {
            if (infoDialog != null && infoDialog.isShowing()) {
                return;
            }
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // An existing dialog is shown again with the text of the event that created it, not
            // the new event's text.
            if (tipDialog == null) {

                tipDialog = new HighwayCountdownDialog(
                        this,
                        eventMessage.title, eventMessage.message, eventMessage.leftText, eventMessage.rightText);
                tipDialog.setOnDismissListener(tipDismissListener);
            }
            if (!tipDialog.isShowing()) {
                tipDialog.show();
            }
        }
    }

    private HighwayExitDialog infoDialog = null;

    /**
     * The exit dialog replaces any countdown dialog and is reused while it exists, so a later
     * event only re-shows it if hidden.
     */
    @Subscribe
    public void handleSomethingElse(ProfileData eventMessage) {
        dismissTipDialog();
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (infoDialog == null) {
            infoDialog = new HighwayExitDialog(
                    this,
                    eventMessage.getTitle(),
                    eventMessage.getSubtitle(),
                    eventMessage.getAuthor(),
                    eventMessage.getSummary(),
                    eventMessage.getRemark(),
                    eventMessage.getStatus(),
                    eventMessage.getToken(),
                    eventMessage.getAmount());
            infoDialog.setOnDismissListener(infoDismissListener);
        }
        if (!infoDialog.isShowing()) {
            infoDialog.show();
        }
    }

    /**
     * Clears the field so the next event creates a new dialog with its own text.
     */
    private DialogInterface.OnDismissListener tipDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            tipDialog = null;
        }
    };

    /**
     * Clears the field so a later event builds a new exit dialog with its own data.
     */
    private DialogInterface.OnDismissListener infoDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            infoDialog = null;
        }
    };

    /**
     * Nulls the field even when the dialog was not showing, so a hidden dialog is not reused.
     */
    private void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog = null;
    }

    /**
     * Same as dismissTipDialog for the exit dialog; called from onDestroy so no dialog remains
     * attached to the destroyed window.
     */
    private void dismissInfoDialog() {
        if (infoDialog != null && infoDialog.isShowing()) {
            infoDialog.dismiss();
        }
        infoDialog = null;
    }
}
