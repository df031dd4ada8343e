/*
 * Shows the wallet balance and runs the payment-password key setup. The balance is fetched from
 * the server by queryBalance in initViews, onResume and onNewIntent. The password button calls
 * loadKeyConfig. If a private key is stored, loadKeyConfig goes straight to checkPayPassword. If
 * none is stored, it posts code 1, which handleSomethingElse uses to open the SMS code dialog.
 * Codes arrive as CodePayload events, and only between onStart and onStop. Code 3 fetches smsData.
 * Code 2 then builds a key pair and uploads the public key. On success the key is saved and
 * checkPayPassword runs, so code 3 must come before code 2.
 */
package com.prisavo.beibuwan.activity.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.activity.home.WebMainActivity;
import com.prisavo.beibuwan.activity.user.pay.EditPaymentPasswordStepOneActivity;
import com.prisavo.beibuwan.activity.user.pay.NonSecretPaymentActivity;
import com.prisavo.beibuwan.activity.user.pay.PaymentPasswordActivity;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.AppSetData;
import com.prisavo.beibuwan.bean.BalanceQueryBean;
import com.prisavo.beibuwan.bean.ErWeiMaSMSData;
import com.prisavo.beibuwan.bean.PayPasswordData;
import com.prisavo.beibuwan.bean.PukeyData;
import com.prisavo.beibuwan.dialog.SmsCodeDialog;
import com.prisavo.beibuwan.event.CodePayload;
import com.prisavo.beibuwan.helper.Base64Util;
import com.prisavo.beibuwan.helper.BleServiceHelper;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.helper.RsaUtil;
import com.prisavo.beibuwan.helper.SignUtil;
import com.prisavo.beibuwan.helper.ToastUtil2;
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
import java.util.Locale;
import java.util.Map;

/**
 * 我的钱包
 */

public class MyPurseActivity extends BaseActivity {


    /**
     * Balance label, filled by the view binding; the amount is shown with the "元" suffix appended.
     */
    @BindView(R.id.out_purse_money)
    protected TextView out_purse_money;

    @Override
    protected void initViews() {
        super.initViews();
        // The balance passed in the "qianbaoBalance" extra is shown at once, and the server query
        // below replaces it when it returns.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            balance = bundle.getString("qianbaoBalance");
            // A missing or empty extra leaves the label as the layout defines it.
            if(!TextUtils.isEmpty(balance)){
                out_purse_money.setText(balance+"元");
            }
        }
        queryBalance();
    }


    //请求本地存储秘钥信息
    private boolean keyReady = true;
    private String mwVersion;// 版本号
    private String nonceStr;
    /**
     * Taken from preferences in loadKeyConfig, or from smsData after a successful public key
     * upload.
     */
    private long userIndex;// 用户索引
    /**
     * Last balance shown, kept without the currency suffix.
     */
    private String balance;
    /**
     * Set by requestQrSmsData; submitPublicKey returns early with a toast until it is non-null.
     */
    private ErWeiMaSMSData smsData;
    /**
     * Either decoded from preferences or freshly generated by uploadPublicKey. It is written back
     * to preferences only after the upload succeeds.
     */
    private PrivateKey privateKey;
    /**
     * A new dialog is created each time code 1 arrives.
     */
    private SmsCodeDialog loadingDialog = null;


    /**
     * Decides between the existing key and the SMS enrollment flow, based only on whether the
     * stored private key string is empty.
     */
    private void loadKeyConfig() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String USER_QR = preferences.getString(AppSetData.USER_QR, "");
        String privatekey = preferences.getString(AppSetData.privatekey, "");
        LogUtil2.info("----USER_QR----", AppSetData.USER_QR);
        LogUtil2.info("----privatekey----", AppSetData.privatekey);
        if (TextUtils.isEmpty(privatekey)) {
            keyReady = false;
            // Code 1 is the same code handleSomethingElse uses to open the SMS code dialog.
            BleServiceHelper.postEvent(1, "发送短信");
        } else {
            // checkPayPassword is inside this try, so its declared key exceptions land in these
            // same catches and only print a stack trace.
            try {
                privateKey = RsaUtil.loadPrivateKey(Base64Util.decode(privatekey));
                // Missing preferences fall back to 0 or an empty string.
                userIndex = preferences.getLong(AppSetData.keyuserIndex, 0);
                mwVersion = preferences.getString(AppSetData.keymwVersion, "");
                nonceStr = BaseApplication.getInstance().getUserData().getNoncestr();
                authCodeSecret = preferences.getString(AppSetData.ecard_authCodeSecret, "");
                authCodeSecretEffTime = preferences.getLong(AppSetData.ecard_authCodeSecretEffTime, 0);
                verNo = preferences.getInt(AppSetData.ecard_verNo, 0);
                //需要请求交易网关验证支付密码

                checkPayPassword();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Signs a fixed set of fields with the stored private key, sends the signature to
     * checkWalletPassword, and picks the next screen from the reply.
     */
    private void checkPayPassword() throws InvalidKeySpecException, NoSuchAlgorithmException {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Unix time in seconds; for example, 1234567 ms becomes 1234.
        long time = System.currentTimeMillis() / 1000;
        String strRand = "";
        // Builds a 16-character string of decimal digits, each from nextInt(10), so it can start
        // with 0, for example "0482913375102946".
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 16; i++)
            strRand += String.valueOf(random.nextInt(10));

        String userindex = BaseApplication.getInstance().getUserData().getUserindex();
        String phone = BaseApplication.getInstance().getUserData().getMobile();
        String randSecret = BaseApplication.getInstance().getUserData().getNoncestr();

        // The key is read back from preferences rather than from the privateKey field. After an
        // upload, the commit in submitPublicKey must therefore finish before this call.
        String keyStr = preferences.getString(AppSetData.privatekey, "");
        Map<String, Object> signMap = new HashMap<>();
        signMap.put("ecard_msgType", "8000001");
        signMap.put("ecard_localTime", time);
        signMap.put("ecard_randnum", strRand);
        signMap.put("ecard_userIndex", userindex);
        signMap.put("ecard_retType", "json");
        signMap.put("ecard_phoneNo", phone);
        signMap.put("ecard_randSecret", randSecret);
        // phone and randSecret are covered by the signature but are not arguments of
        // checkWalletPassword; only msgType, time, random digits, user index and return type
        // travel with it.
        String sign = SignUtil.signParams(signMap, RsaUtil.loadPrivateKey(Base64Util.decode(keyStr)));
        LogUtil2.debug("----sign-----", sign);
        LogUtil2.debug("----ecard_randSecret-----", randSecret);
        LogUtil2.debug("----ecard_localTime-----", time + "");
        LogUtil2.debug("----strRand-----", strRand);
        ApiClient.getService().checkWalletPassword(BaseApplication.getInstance().getToken(), "8000001", sign, time, strRand, userindex, "json")
            .compose(bindToLifecycle())
            .compose(RxSchedulers.compose())
            .subscribe(new LoadingObserver<PayPasswordData>(getSelf()) {

                // Both failure callbacks do nothing, so the user gets no message from this screen
                // when the check fails.
                @Override
                public void onRequestFailed() {

                }

                @Override
                public void onMessage(String failMessage) {

                }

                @Override
                public void onSuccess(ApiResponse<PayPasswordData> apiResponse) {
                    PayPasswordData payPasswordData = apiResponse.getData();
                    // Code "5", or a signature-failure message, counts as a rejected key.
                    if ("5".equals(payPasswordData.getEcard_code())
                        || "延签失败！".equals(payPasswordData.getEcard_msg())) {  //延签失败
                        //重新请求验证码
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.remove(AppSetData.privatekey);
                        // commit writes synchronously, so the loadKeyConfig call below sees the
                        // key as removed and starts the SMS enrollment path again.
                        editor.commit();
                        loadKeyConfig();
                    } else if ("0".equals(payPasswordData.getEcard_code()) && "未设置支付密码".equals(payPasswordData.getEcard_msg())
                        || "0".equals(payPasswordData.getEcard_settrage())) {
                        //转到设置密码页面
                        Bundle bundle = new Bundle();
                        // Type "01" tells the next page to set a new payment password.
                        bundle.putString("type", "01"); //设置支付密码
                        startPageIfLoggedIn(EditPaymentPasswordStepOneActivity.class, bundle);
                    } else if ("0".equals(payPasswordData.getEcard_code()) && "已经设置支付密码".equals(payPasswordData.getEcard_msg())
                        || "1".equals(payPasswordData.getEcard_settrage())) {
                        //转到输入密码页面
                        startPageIfLoggedIn(PaymentPasswordActivity.class);
                    }
                }
            });

    }


    /**
     * 此方法接收到EventBus发送的消息，根据需要做相应的逻辑处理
     * 此方法的命名没有强制规定，但是必须加上@Subscribe注解
     *
     * @param payload 发送的消息对象
     */
    @Subscribe
    public void handleSomethingElse(CodePayload payload) {
        // Codes 1, 2, 3 and -1 are handled; any other code is ignored.
        switch (payload.code) {
            case 1:
                loadingDialog = new SmsCodeDialog(this);
                loadingDialog.show();
                break;
            case 2:
                // This text becomes smsContent in submitPublicKey and is signed as msgContext.
                String result = payload.message;  //返回的短信内容信息Id
                //开始生成公私密钥对
                uploadPublicKey(result);
                break;
            case 3:
                requestQrSmsData();
                break;
            case -1:
                // -1 closes the wallet screen.
                finish();
        }
    }

    /**
     * 生成公私密钥对
     */
    private void uploadPublicKey(String result) {
        // The previous privateKey field is replaced before the upload. If the upload fails,
        // preferences still hold the old key string, or none.
        KeyPair keyPair = RsaUtil.generateKeyPair();
        privateKey = keyPair.getPrivate();
        String publicKey = Base64Util.encode(keyPair.getPublic().getEncoded());
        //提交公钥
        submitPublicKey(publicKey, result);

    }

    /**
     * 请求二维码短信
     */
    private void requestQrSmsData() {
        // Asks the server for the enrollment SMS for the user's mobile number; the reply supplies
        // msgNo, expireTime, nonceStr, userIndex and mwVersion.
        ApiClient.getService().sendQrSmsCode(
            BaseApplication.getInstance().getToken(),
            BaseApplication.getInstance().getUserData().getMobile())
            .compose(bindToLifecycle())
            .compose(RxSchedulers.compose())
            .subscribe(new LoadingObserver<ErWeiMaSMSData>(getSelf(), false) {

                @Override
                public void onRequestFailed() {

                }

                @Override
                public void onMessage(String failMessage) {
                    if (StringUtil.isNotEmpty(failMessage)) {
                        ToastUtil2.showLong(MyPurseActivity.this.activity, failMessage);
                    } else {
                        ToastUtil2.showLong(MyPurseActivity.this.activity, "网络异常");
                    }
                }

                @Override
                public void onSuccess(ApiResponse<ErWeiMaSMSData> apiResponse) {
                    // A reply without data keeps any earlier smsData.
                    if (apiResponse.getData() != null) {
                        ErWeiMaSMSData smsData = apiResponse.getData();
                        MyPurseActivity.this.smsData = smsData;
                    }

                }
            });

    }

    /**
     * verNo, authCodeSecretEffTime and authCodeSecret are filled only by loadKeyConfig from
     * preferences.
     */
    private int verNo;
    private long authCodeSecretEffTime;
    private String authCodeSecret;

    /**
     * 提交发给后台的公钥
     *
     * @param publicKey  公钥的Base64编码
     * @param smsContent 短信中的密码
     */
    private void submitPublicKey(String publicKey, String smsContent) {
        // Without smsData there is no msgNo or expiry to sign, so the method shows a network error
        // toast and stops.
        if (smsData == null) {
            ToastUtil2.showLong(MyPurseActivity.this, "网络异常");
            return;
        }
        // The signed map mixes server-issued values from smsData with the SMS text the user
        // entered, and ties the new key to that message.
        Map<String, Object> map = new HashMap<>();
        String expireTime = smsData.getExpireTime();
        map.put("expireTime", expireTime);
        map.put("msgNo", smsData.getMsgNo());
        map.put("msgContext", smsContent);
        map.put("nonceStr", smsData.getNonceStr());
        map.put("userNo", BaseApplication.getInstance().getUserData().getUserno());

        //使用私钥进行签名加密
        String sign = SignUtil.signParams(map, privateKey);

        ApiClient.getService().uploadWalletPublicKey(
            BaseApplication.getInstance().getToken(),
            publicKey,
            smsData.getMsgNo(),
            expireTime,
            sign)
            .compose(bindToLifecycle())
            .compose(RxSchedulers.compose())
            .subscribe(new LoadingObserver<PukeyData>(getSelf()) {
                @Override
                public void onSuccess(ApiResponse<PukeyData> apiResponse) {
                    // The in-memory fields and preferences are refreshed from smsData, not from
                    // the returned PukeyData.
                    PukeyData key = apiResponse.getData();
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getSelf()).edit();
                    userIndex = smsData.getUserIndex();
                    mwVersion = smsData.getMwVersion();
                    nonceStr = smsData.getNonceStr();
                    edit.putString(AppSetData.USER_QR, BaseApplication.getInstance().getUserData().getMobile());
                    // The private key is stored as Base64 of its encoded form; loadKeyConfig and
                    // checkPayPassword decode it the same way.
                    edit.putString(AppSetData.privatekey, Base64Util.encode(privateKey.getEncoded()));
                    edit.putLong(AppSetData.keyuserIndex, smsData.getUserIndex());
                    edit.putString(AppSetData.keymwVersion, smsData.getMwVersion());
                    edit.putString(AppSetData.randSecret, smsData.getNonceStr());
                    // Synchronous commit, so the checkPayPassword call below reads the new key
                    // from preferences.
                    edit.commit();

                    Log.e("123", "用户索引-------" + userIndex);
                    Log.e("123", "公钥Base64数据-------" + publicKey);
                    try {
                        // Enrollment ends in the same password check as the stored-key path.
                        checkPayPassword();
                    } catch (InvalidKeySpecException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMessage(String failMessage) {
                    // The server message is shown when present, otherwise a generic network error.
                    if (StringUtil.isNotEmpty(failMessage)) {
                        ToastUtil2.showLong(MyPurseActivity.this, failMessage);
                    } else {
                        ToastUtil2.showLong(MyPurseActivity.this, "网络异常");
                    }
                }

                @Override
                public void onRequestFailed() {

                }
            });

    }

    @OnClick(R.id.out_purse_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.out_purse_charge)
    public void onClickCharge() {
        startPageIfLoggedIn(MyPurseChargeActivity.class);
    }

    @OnClick(R.id.out_purse_pay)
    public void onClickPay() {
        // Request code 111 is matched in onActivityResult to handle the scan result.
        startPageForResult(QRCodeActivity.class, 111);
    }

    @OnClick(R.id.out_purse_trade)
    public void onClickTrade() {
        startPageIfLoggedIn(MyPurseTradeActivity.class);
    }

    @OnClick(R.id.out_purse_password)
    public void onClickPayPassword() {
        // Every tap re-reads preferences, so a key removed after a signature failure sends the
        // user through SMS enrollment.
        loadKeyConfig();
    }

    @OnClick(R.id.out_purse_freepay)
    public void onClickFreePay() {
        startPageIfLoggedIn(NonSecretPaymentActivity.class);
    }

    @OnClick(R.id.out_purse_help)
    public void onClickhelp() {
        // Placeholder; only a short toast is shown.
        ToastUtil2.showShort(this, "功能建设中");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_purse;
    }

    //查询账户余额
    private void queryBalance() {
        // Fetches the account balance and updates the label, the balance field and the cached user
        // data.
        ApiClient.getService().getAccountBalance(
            BaseApplication.getInstance().getToken())
            .compose(bindToLifecycle())
            .compose(RxSchedulers.compose())
            .subscribe(new LoadingObserver<BalanceQueryBean>(getSelf()) {

                @Override
                public void onSuccess(ApiResponse<BalanceQueryBean> apiResponse) {
                    if (apiResponse == null || apiResponse.getData() == null) {
                        return;
                    }
                    //实时展示余额
                    String Balance = String.format(Locale.US, "%.2f", Double.parseDouble(apiResponse.getData().getAccount_balance()));
                    LogUtil2.info("lenita", "余额 =" + Balance);
                    if (!TextUtils.isEmpty(Balance)) {
                        balance = Balance + "";
                        out_purse_money.setText(Balance + "元");
                        // Stored as a float on the application's user data, which other screens
                        // can read.
                        BaseApplication.getInstance().getUserData().setAccount_balance(Float.valueOf(Balance));
                    }
                }

                @Override
                public void onMessage(String failMessage) {

                }

                @Override
                public void onRequestFailed() {

                }
            });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The resultCode is not checked; only requests with code 111 that return a data intent
        // with extras are handled.
        if (requestCode == 111 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // Type 1 opens the scanned URL in WebMainActivity titled "扫码支付". Type 2 shows a
            // failure toast. Other types are ignored.
            if (bundle.getInt("result_type") == 1) {
                // 解析二维码得到url跳转到相应的页面
                String url = bundle.getString("result_string");
                LogUtil2.print("解析结果:" + url);

                Bundle bundle2 = new Bundle();
                bundle2.putString("url", url);
                bundle2.putString("title", "扫码支付");
                startPage(WebMainActivity.class, bundle2);
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(this, "扫码失败", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-querying on resume refreshes the balance after returning from the charge or payment
        // pages.
        queryBalance();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        queryBalance();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so CodePayload events are delivered only while the
        // activity is started.
        EventBus.getDefault().register(this);    //注册EventBus
    }

    @Override
    protected void onStop() {
        super.onStop();
        //取消注册EventBus
        EventBus.getDefault().unregister(this);
    }

}
