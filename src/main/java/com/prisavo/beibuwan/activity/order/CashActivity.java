/*
 * Runs checkout for one order with wallet balance, WeChat or Alipay, and ends by returning
 * RESULT_OK with a "payResult" extra, "1" for paid and "0" otherwise. Order details come from
 * intent extras, and the balance is queried from the server for display. WeChat and Alipay first
 * ask the backend to start a trade, then submit the order, then hand the returned payload to that
 * SDK; results arrive through payHandler or a CodeMessage event. The balance path checks funds and
 * loads or creates an RSA key, using an SMS flow driven by CodePayload events. It then signs a
 * password-status query and opens either password setup or BalancePaymentActivity; EventBus events
 * only arrive between onStart and onStop.
 */
package com.prisavo.beibuwan.activity.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.activity.user.pay.EditPaymentPasswordStepOneActivity;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.bean.AppSetData;
import com.prisavo.beibuwan.bean.BalanceQueryBean;
import com.prisavo.beibuwan.bean.ErWeiMaSMSData;
import com.prisavo.beibuwan.bean.PayPasswordData;
import com.prisavo.beibuwan.bean.PayResult;
import com.prisavo.beibuwan.bean.PukeyData;
import com.prisavo.beibuwan.bean.WeiXinData;
import com.prisavo.beibuwan.bean.request.RequestBeanInitPay;
import com.prisavo.beibuwan.bean.request.RequestBeanPayOrder;
import com.prisavo.beibuwan.dialog.SmsCodeDialog;
import com.prisavo.beibuwan.event.CodePayload;
import com.prisavo.beibuwan.event.CodeMessage;
import com.prisavo.beibuwan.helper.Base64Util;
import com.prisavo.beibuwan.helper.BleServiceHelper;
import com.prisavo.beibuwan.helper.RsaUtil;
import com.prisavo.beibuwan.helper.SignUtil;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.helper.NetworkUtil;
import com.prisavo.beibuwan.helper.click.FastClickUtil;
import com.prisavo.beibuwan.helper.DeviceUtils;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.helper.NonceGenerator;
import com.pingan.sdklibrary.net.net.BaseObserver;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.GsonUtils;
import com.pingan.sdklibrary.utils.LogUtil;
import com.pingan.sdklibrary.utils.StringUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CashActivity extends BaseActivity {
    @BindView(R.id.tv_balance)
    protected TextView tv_balance;
    /**
     * These wallet fields are filled either from preferences in loadPrivateKey or from qrData
     * after a successful public-key upload.
     */
    private long userIndex;
    private String mwVersion;
    private String nonceStr;
    private String authCodeSecret;
    private long authCodeSecretEffTime;
    private int verNo;
    /**
     * Holds either the key decoded from preferences or a freshly generated one; submitPublicKey
     * signs with it and then persists it.
     */
    private PrivateKey privateKey;
    /**
     * Set only by requestQrCode's success callback; submitPublicKey aborts with a toast while it
     * is null, so the code-3 event must come before the code-2 event.
     */
    private ErWeiMaSMSData qrData;
    private String orderNo;
    private int bizType;
    /**
     * Set by each click handler before any request is built; dispatchPay and both request beans
     * read it.
     */
    private String payMethod;  // WECHAT, ALIPAY, BALANCE
    /**
     * Compared against the account balance multiplied by 100 in checkBalance, so it is in
     * hundredths of the balance unit.
     */
    private long orderPrice;
    private String productName;
    /**
     * Trade number returned by the init-pay call and sent back in submitOrder.
     */
    private String outTradeNo;
    private IWXAPI wxApi;
    private String tag = CashActivity.class.getSimpleName();
    /**
     * Stays at this default only when the intent carries no extras; readIntentExtras otherwise
     * supplies its own default.
     */
    private String remark = "无备注";
    private SmsCodeDialog loadingDialog = null;
    @BindView(R.id.selectpaytype_qianbao)
    protected LinearLayout selectpaytype_qianbao;

    @Override
    protected void initViews() {
        super.initViews();
        // Extras are read before the balance query so the order fields are set before any click
        // can use them.
        readIntentExtras();
        queryBalance();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Missing keys fall back to defaults: type 0, price 0 (getLong without a default),
                // and the name and remark default strings.
                bizType = extras.getInt("type", 0);
                orderNo = extras.getString("orderNo");
                orderPrice = extras.getLong("money");
                productName = extras.getString("name", "景区购票");
                remark = extras.getString("remark", "景区购票");
            }
        }
    }

    @OnClick(R.id.selectpaytype_weixin)
    public void onClickWeixin(){
        // Repeated taps on the same view id within FastClickUtil's window are dropped, so one tap
        // starts one init-pay request.
        if (FastClickUtil.isFastClick(R.id.selectpaytype_weixin)) {
            return;
        }
        // Without a network the tap is ignored silently and payMethod keeps its previous value.
        if (NetworkUtil.isNetworkAvailable()) {
            payMethod = "WECHAT";
            initPayRequest();
        }
    }

    @OnClick(R.id.selectpaytype_zhifubao)
    public void onClickZhifubao(){
        if (FastClickUtil.isFastClick(R.id.selectpaytype_zhifubao)) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable()) {
            payMethod = "ALIPAY";
            initPayRequest();
        }
    }

    @OnClick(R.id.selectpaytype_qianbao)
    public void onClickQianBao(){
        if (FastClickUtil.isFastClick(R.id.selectpaytype_qianbao)) {
            return;
        }
        // Unlike the other two methods there is no network check here; the flow starts with a
        // local balance check.
        payMethod = "BALANCE";
        payByBalance();
    }

    @OnClick(R.id.buyorder_back)
    protected void onBackClick() {
        Intent intent = new Intent();
        // Going back also reports RESULT_OK, so callers must read the "payResult" extra rather
        // than the result code to tell failure from success.
        intent.putExtra("payResult", "0");//手动点击返回，还是支付失败
        setResult(RESULT_OK, intent);
        finish();
    }

    private void payByBalance() {
        checkBalance();
    }

    private void checkBalance() {
        // Uses the balance cached in the user data, not the text in tv_balance; the string form
        // through BigDecimal keeps decimals exact, e.g. balance 12.5 gives 1250.
        BigDecimal balance = new BigDecimal(String.valueOf(BaseApplication.getInstance().getUserData().getAccount_balance())).multiply(new BigDecimal(100));
        // Equality passes, so a price of 1250 against a balance of 12.5 proceeds to loading the
        // key.
        if (balance.doubleValue() >= orderPrice) {
            loadPrivateKey();
        } else {
            ToastUtil2.showShort(this, "余额不足，请选择其它支付方式");
        }
    }

    private void queryBalance() {
        // Fetches the balance with the session token and shows it with a "元" suffix; an empty or
        // missing value leaves the previous text in place.
        ApiClient.getService()
                .getAccountBalance(BaseApplication.getInstance().getToken())
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<BalanceQueryBean>(getSelf(), "正在查询余额...") {
                    @Override
                    public void onSuccess(ApiResponse<BalanceQueryBean> t) {
                        if (t != null && t.getData() != null) {
                            String account_balance = t.getData().getAccount_balance();
                            if (!TextUtils.isEmpty(account_balance)) {
                                tv_balance.setText(account_balance + "元");
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onMessage(String msg) {
                        showErrorToast(msg);
                    }
                });
    }

    /**
     * 调用外部支付
     *
     * @param payMethod
     * @param payInfo
     */
    private void dispatchPay(String payMethod, String payInfo) {
        // Only WECHAT and ALIPAY are dispatched; any other value does nothing.
        if (payMethod.equals("WECHAT")) {
            payByWechat(payInfo);
        } else if (payMethod.equals("ALIPAY")) {
            payByAlipay(payInfo);
        }
    }

    /**
     * 触发微信支付
     * @param payInfo
     */
    private void payByWechat(String payInfo) {
        LogUtil.e("微信支付参数：" + payInfo);
        // A new API object is created on each call; an uninstalled client stops the flow with a
        // toast before the payload is parsed.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil2.showLong(this, "请先安装微信客户端!");
            return;
        }

        // The submit-order response is parsed as JSON into WeiXinData, whose fields fill the
        // PayReq one to one.
        WeiXinData weiXinData = JSON.parseObject(payInfo, WeiXinData.class);
        if (weiXinData != null) {
            PayReq request = new PayReq();
            request.appId = weiXinData.getAppId();
            request.partnerId = weiXinData.getPartnerid();
            request.prepayId = weiXinData.getPrepayid();
            // packageValue is a fixed string rather than taken from the server payload.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = weiXinData.getNonceStr();
            request.timeStamp = weiXinData.getTimeStamp();
            request.sign = weiXinData.getSign();
            // The request is sent only if app registration succeeds; otherwise the user sees a
            // failure toast and the screen stays open.
            if (wxApi.registerApp("YOUR_WECHAT_APP_ID")){
                wxApi.sendReq(request);
            }else {
                ToastUtil2.showShort(activity, "支付失败");
            }
        } else {
            ToastUtil2.showShort(this, "支付失败");
        }
    }

    /**
     * 触发支付宝支付
     * @param payInfo
     */
    private void payByAlipay(final String payInfo) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a worker thread and posts
        // its result map back to the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CashActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                // The what value 996 is the only case handleMessage reacts to.
                msg.what = 996;
                msg.obj = result;

                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {
                case 996:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" is reported as "1"; every other status, including "6001",
                    // returns "0" and closes the screen.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        intent.putExtra("payResult", "1");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {//支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {//取消操作
                            intent.putExtra("payResult", "0");
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            intent.putExtra("payResult", "0");
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                    break;
            }

        }
    };

    @Subscribe
    public void handleSomethingElse(CodeMessage event) {
        Intent intent = new Intent();
        if (event.code == 1) {
            if (bizType == 8) {
                intent.putExtra("payResult", "1");
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            intent.putExtra("payResult", "0");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back goes through the same path as the on-screen back button, so it also
        // returns "0".
        onBackClick();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so CodePayload and CodeMessage events posted while
        // the screen is stopped are not received here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries the balance each time the screen returns to the foreground, for example after
        // the password setup screen.
        queryBalance();
    }

    /**
     * 加载私钥
     */
    private void loadPrivateKey() {
        // When no Base64 private key is stored, BleServiceHelper.showNotice is called and the key
        // is only created later by generateKeyAndSubmit; otherwise the key and cached wallet
        // values are loaded and the password check runs.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String privateKey64 = prefs.getString(AppSetData.privatekey, "");
        LogUtil2.debug("----USER_QR----", AppSetData.USER_QR);
        LogUtil2.debug("----privatekey----", AppSetData.privatekey);
        if (TextUtils.isEmpty(privateKey64)) {
            BleServiceHelper.showNotice(1, "发送短信");
        } else {
            try {
                // A key that fails to decode is caught below and only printed, so the flow stops
                // with no message to the user.
                privateKey = RsaUtil.loadPrivateKey(Base64Util.decode(privateKey64));

                userIndex = prefs.getLong(AppSetData.keyuserIndex, 0);
                mwVersion = prefs.getString(AppSetData.keymwVersion, "");
                nonceStr = BaseApplication.getInstance().getUserData().getNoncestr();
                authCodeSecret = prefs.getString(AppSetData.ecard_authCodeSecret, "");
                authCodeSecretEffTime = prefs.getLong(AppSetData.ecard_authCodeSecretEffTime, 0);
                verNo = prefs.getInt(AppSetData.ecard_verNo, 0);

                requestPayPassword();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 检查是否设置了支付密码
     */
    private void requestPayPassword() throws InvalidKeySpecException, NoSuchAlgorithmException {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // The signed timestamp is in seconds, e.g. 1700000000123 ms becomes 1700000000.
        long tvalue = System.currentTimeMillis();
        long localTime = tvalue / 1000;
        String strRand = "";
        SecureRandom secureRandom = new SecureRandom();
        // Builds a 16-character string of decimal digits, one SecureRandom digit per loop, which
        // is both signed and sent as ecard_randnum.
        for (int i = 0; i < 16; ++i) {
            // Generate random integers in the 0..9 range.
            int rand = secureRandom.nextInt(10);
            strRand += String.valueOf(rand);
        }
        String tempuserIndex = BaseApplication.getInstance().getUserData().getUserindex();
        String tempphoneNo = BaseApplication.getInstance().getUserData().getMobile();
        String secret = BaseApplication.getInstance().getUserData().getNoncestr();

        // The key is read again from preferences instead of the privateKey field, which works
        // after key upload because submitPublicKey commits it first.
        String key64 = prefs.getString(AppSetData.privatekey, "");

        // Every value sent to checkWalletPassword, plus ecard_phoneNo and ecard_randSecret, goes
        // into the signed map; the signature must be rebuilt if any field changes.
        Map<String, Object> sortMap = new HashMap<String, Object>();
        sortMap.put("ecard_msgType", "8000001");
        sortMap.put("ecard_localTime", localTime);
        sortMap.put("ecard_randnum", strRand);
        sortMap.put("ecard_userIndex", tempuserIndex);
        sortMap.put("ecard_retType", "json");
        sortMap.put("ecard_phoneNo", tempphoneNo);
        sortMap.put("ecard_randSecret", secret);

        String sign = SignUtil.signParams(sortMap, RsaUtil.loadPrivateKey(Base64Util.decode(key64)));
        LogUtil2.info("----sign-----", sign);
        LogUtil2.info("----ecard_localTime-----", localTime + "");
        LogUtil2.info("----strRand-----", strRand + "");

        ApiClient.getService().checkWalletPassword(BaseApplication.getInstance().getToken(), "8000001", sign, localTime, strRand, tempuserIndex, "json")
                .compose(bindToLifecycle()).compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<PayPasswordData>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<PayPasswordData> t) {

                        // The data object is used without a null check.
                        PayPasswordData content = t.getData();
                        // A code of "5" or a signature-failure message drops the stored key;
                        // loadPrivateKey then finds it empty and starts the SMS key flow again.
                        if ("5".equals(content.getEcard_code()) || "延签失败！".equals(content.getEcard_msg())) {
                            //sign 延签错误要清除密钥，重新请求
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                            editor.remove(AppSetData.privatekey);
                            editor.commit();
                            loadPrivateKey();
                        } else if (("0".equals(content.getEcard_code()) && "未设置支付密码".equals(content.getEcard_msg())) || "0".equals(content.getEcard_settrage())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type","01");
                            startPageIfLoggedIn(EditPaymentPasswordStepOneActivity.class, bundle);
                        } else if (("0".equals(content.getEcard_code()) && "已经设置支付密码".equals(content.getEcard_msg())) || "1".equals(content.getEcard_settrage())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("orderNo", "" + orderNo);
                            bundle.putLong("orderPrice", orderPrice);
                            bundle.putString("productName", "" + productName);
                            bundle.putString("balance", "" + tv_balance.getText().toString());
                            bundle.putString("remark", remark);
                            bundle.putInt("type", bizType);
                            startPage(BalancePaymentActivity.class, bundle);
                            finish();
                        }
                    }

                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onMessage(String msg) {

                    }
                });
    }

    /**
     * 处理短信验证流程中的事件
     *
     * @param event
     */
    @Subscribe
    public void handleSomethingElse(CodePayload event) {
        // Drives the SMS key flow: 1 shows the code dialog, 3 requests the SMS and registration
        // data, 2 carries the entered code in message to create and upload a key, and -1 closes
        // the screen.
        switch (event.code) {
            case 1:
                loadingDialog = new SmsCodeDialog(this);
                loadingDialog.show();
                break;
            case 2:
                generateKeyAndSubmit(event.message);
                break;
            case -1:
                finish();
                break;
            case 3:
                requestQrCode();
                break;

        }
    }

    /**
     * 生成密钥并提交服务器
     *
     * @param sms
     */
    private void generateKeyAndSubmit(String sms) {
        // A new RSA key pair is generated on each call and replaces privateKey before the upload,
        // so the stored key changes only after a successful upload.
        KeyPair keyPair = RsaUtil.generateKeyPair();
        privateKey = keyPair.getPrivate();
        PublicKey publicKey = keyPair.getPublic();
        submitPublicKey(Base64Util.encode(publicKey.getEncoded()), sms);
    }

    /**
     * 请求二维码
     */
    private void requestQrCode() {
        // Asks the server to send an SMS to the user's mobile; the response data is kept in qrData
        // for the later key upload.
        ApiClient.getService()
                .sendQrSmsCode(BaseApplication.getInstance().getToken(), BaseApplication.getInstance().getUserData().getMobile())
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<ErWeiMaSMSData>(getSelf(), false) {

                    @Override
                    public void onSuccess(ApiResponse<ErWeiMaSMSData> t) {
                        if (t.getData() != null) {
                            qrData = t.getData();
                        }
                    }

                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onMessage(String msg) {
                        if (StringUtil.isNotEmpty(msg)) {
                            // Errors with no message fall back to a generic network toast.
                            ToastUtil2.showLong(activity, msg);
                        } else {
                            ToastUtil2.showLong(activity, "网络异常");
                        }
                    }
                });
    }


    /**
     * 提交公钥字符串到服务器
     *
     * @param pubKey
     * @param sms
     */
    private void submitPublicKey(String pubKey, String sms) {
        if (qrData == null) {
            ToastUtil2.showLong(CashActivity.this, "网络异常");
            return;
        }
        // The signed fields include the user's SMS text and qrData's message number, expiry and
        // nonce, signed with the new private key whose public half goes in the same request.
        Map<String, Object> paramsMap = new HashMap<>();
        String expireTime = qrData.getExpireTime();
        paramsMap.put("expireTime", expireTime);
        paramsMap.put("msgNo", qrData.getMsgNo());
        paramsMap.put("msgContext", sms);
        paramsMap.put("nonceStr", qrData.getNonceStr());
        paramsMap.put("userNo", BaseApplication.getInstance().getUserData().getUserno());
        String sign = SignUtil.signParams(paramsMap, privateKey);
        ApiClient.getService()
                .uploadWalletPublicKey(BaseApplication.getInstance().getToken(), pubKey, qrData.getMsgNo(), expireTime, sign)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<PukeyData>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<PukeyData> t) {
                        PukeyData data = t.getData();
                        // On success the key, user index, version and nonce are stored before
                        // requestPayPassword, which reads the key back from preferences.
                        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(getSelf()).edit();
                        userIndex = qrData.getUserIndex();
                        mwVersion = qrData.getMwVersion();
                        nonceStr = qrData.getNonceStr();

                        prefs.putString(AppSetData.USER_QR, BaseApplication.getInstance().getUserData().getMobile());
                        prefs.putString(AppSetData.privatekey, Base64Util.encode(privateKey.getEncoded()));
                        prefs.putLong(AppSetData.keyuserIndex, qrData.getUserIndex());
                        prefs.putString(AppSetData.keymwVersion, qrData.getMwVersion());
                        prefs.putString(AppSetData.randSecret, qrData.getNonceStr());
                        // commit writes synchronously, so the key is already stored when
                        // requestPayPassword reads preferences on the next line.
                        prefs.commit();

                        Log.e("123", "用户索引-------" + userIndex);
                        Log.e("123", "公钥Base64数据-------" + pubKey);
                        try {
                            // Continues straight into the password-status check so the user
                            // resumes the balance payment without another tap.
                            requestPayPassword();
                        } catch (InvalidKeySpecException e) {
                            e.printStackTrace();
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onMessage(String msg) {
                        if (StringUtil.isNotEmpty(msg)) {
                            ToastUtil2.showLong(activity, msg);
                        } else {
                            ToastUtil2.showLong(activity, "网络异常");
                        }
                    }
                });
    }

    /**
     * 初始化支付交易，让后台生成交易单号
     */
    private void initPayRequest() {
        // First call of the third-party path; its response string becomes outTradeNo and triggers
        // submitOrder.
        RequestBeanInitPay requestBean = new RequestBeanInitPay();
        requestBean.setMemberNo(BaseApplication.getInstance().getUserData().getMobile()); //会员手机号码
        requestBean.setToken(BaseApplication.getInstance().getToken());
        requestBean.setOrderNo(orderNo); //订单号
        requestBean.setPayType(payMethod); //WECHAT(微信app支付), ALIPAY(阿里app支付)
        // The identifier joins user number and user index with an underscore, e.g. "U100" and "42"
        // give "U100_42".
        requestBean.setEncryptUuid(BaseApplication.getInstance().getUserData().getUserno() + "_" + BaseApplication.getInstance().getUserData().getUserindex());//会员后台编号_接口返回的UserIndex
        // The JSON body comes from GsonUtils.getSignString, so fields set on the bean before this
        // line are what the server receives.
        String body = GsonUtils.getSignString(requestBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        ApiClient.getService().initScenicPayOrder(requestBody)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver(activity, true) {
                    @Override
                    public void onSucess(Object response) {
                        handleInitPayResponse((String)response);
                    }

                    @Override
                    public void onAutoLogin() {

                    }

                    @Override
                    public void onFail(String errMsg) {
                        // Failures with an empty message show nothing, and the screen stays open
                        // for another try.
                        if (StringUtil.isNotEmpty(errMsg)) {
                            ToastUtil2.showLong(activity, errMsg);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    /**
     * Each order submission gets a fresh time string and nonce; this local nonceStr does not
     * change the field of the same name.
     */
    private void handleInitPayResponse(String outCardId) {
        outTradeNo = outCardId;
        String time = DeviceUtils.getTime();
        String nonceStr = NonceGenerator.generateNonce();
        submitOrder(time, nonceStr);
    }

    /**
     * 提交订单进行支付
     * @param time
     * @param nonceStr
     */
    private void submitOrder(String time, String nonceStr) {
        RequestBeanPayOrder requestBeanPayOrder = new RequestBeanPayOrder();
        requestBeanPayOrder.setMemberNo(BaseApplication.getInstance().getUserData().getMobile());
        requestBeanPayOrder.setToken(BaseApplication.getInstance().getToken());
        requestBeanPayOrder.setOutTradeNo(outTradeNo); //后台初始化交易返回的单号
        requestBeanPayOrder.setOrderNo(orderNo);
        requestBeanPayOrder.setPayType(payMethod);
        requestBeanPayOrder.setEncryptUuid(BaseApplication.getInstance().getUserData().getUserno() + "_" + BaseApplication.getInstance().getUserData().getUserindex());
        requestBeanPayOrder.setLoginToken(BaseApplication.getInstance().getToken());
        // The price is sent as a plain integer string, e.g. 1250 becomes "1250".
        requestBeanPayOrder.setOrderPrice(orderPrice + "");
        requestBeanPayOrder.setPayTime(time);
        requestBeanPayOrder.setNonceStr(nonceStr);

        String body = GsonUtils.getSignString(requestBeanPayOrder);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        ApiClient.getService().payScenicOrder(requestBody)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver(activity, true) {
                    @Override
                    public void onSucess(Object response) {
                        // The response is cast to String and passed on as the SDK payload.
                        handleOrderResponse((String)response);
                    }

                    @Override
                    public void onAutoLogin() {

                    }

                    @Override
                    public void onFail(String errMsg) {
                        if (StringUtil.isNotEmpty(errMsg)) {
                            ToastUtil2.showLong(activity, errMsg);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    private void handleOrderResponse(String response) {
        //调起对应的第三方支付
        dispatchPay(payMethod, response);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cash_activity;
    }


}
