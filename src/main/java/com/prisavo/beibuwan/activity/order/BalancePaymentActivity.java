/*
 * Collects a six-digit payment password and pays an order from the user's balance, along one of
 * two paths chosen by the "type" extra. For type 8, the price comes from the extras and
 * initPayment fetches an out-trade number; a later commit runs submitOrder with a JSON body. For
 * other types, queryBalancePayData loads the receiver and price into balancePayData, and a commit
 * runs payByBalance. Both pay paths sign the same seven-entry map with an RSA private key from
 * default shared preferences, and on success open BalancePaymentSuccessActivity and finish.
 */
package com.prisavo.beibuwan.activity.order;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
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
import com.prisavo.beibuwan.bean.BalancePayData;
import com.prisavo.beibuwan.bean.request.RequestBeanInitPay;
import com.prisavo.beibuwan.bean.request.RequestBeanPayOrder;
import com.prisavo.beibuwan.helper.MoneyFormat;
import com.prisavo.beibuwan.helper.NonceGenerator;
import com.prisavo.beibuwan.helper.Base64Util;
import com.prisavo.beibuwan.helper.DeviceUtils;
import com.prisavo.beibuwan.helper.Md5Util;
import com.prisavo.beibuwan.helper.RsaUtil;
import com.prisavo.beibuwan.helper.SignUtil;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.jungly.gridpasswordview.GridPasswordView;
import com.pingan.sdklibrary.net.net.BaseObserver;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.GsonUtils;
import com.pingan.sdklibrary.utils.PreferenceUtils;
import com.pingan.sdklibrary.utils.StringUtil;
import com.pingan.sdklibrary.utils.ToastUtil;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BalancePaymentActivity extends BaseActivity {

    /**
     * Extras from the launching intent, kept so the request and success callbacks can read orderNo
     * and productName again after the asynchronous calls return.
     */
    private Bundle intentExtras;
    @BindView(R.id.tv_receivables)
    protected TextView tv_receivables;
    @BindView(R.id.tv_order_no)
    protected TextView tv_order_no;
    @BindView(R.id.tv_money)
    protected TextView tv_money;
    @BindView(R.id.pay_number_comm)
    protected GridPasswordView pay_number_comm;
    /**
     * Filled by queryBalancePayData; payByBalance refuses to run while it is null, and its
     * merchant order number, price, payer number and order time feed the signature and the
     * receipt.
     */
    private BalancePayData balancePayData;
    /**
     * Key and channel pair picked in initViews from the type; both stay empty strings for any type
     * other than 2, 5, 7 or 8 and are sent that way.
     */
    String payKey = "";
    String payChannelId = "";
    /**
     * Flow selector from the extras: 8 means the initPayment/submitOrder path, and any other value
     * means the queryBalancePayData/payByBalance path.
     */
    private int type;
    /**
     * Price text built by MoneyFormat.centsToYuan from the long "orderPrice" extra; only the
     * type-8 path displays, signs and forwards it.
     */
    private String orderPriceText;
    private String orderNo;
    private String productName;
    private String remark;
    /**
     * Set from the initPayment response; submitOrder signs and sends it, so it is still null if
     * the commit happens before that response arrives.
     */
    private String outTradeNo;

    @Override
    protected void initViews() {
        super.initViews();
        intentExtras = getIntent().getExtras();
        // Without extras no request runs and type stays 0, so a commit goes to payByBalance, which
        // finds balancePayData null, shows a toast and closes the screen.
        if (intentExtras != null) {
            type = intentExtras.getInt("type");
            // Cases 2 and 5 share the first pair; there is no default branch, so unknown types
            // keep the empty strings.
            switch (type) {
                case 2:
                case 5:
                    payKey = "YOUR_PAY_KEY_1";
                    payChannelId = "YOUR_PAY_CHANNEL_ID_1";
                    break;
                case 7:
                    payKey = "YOUR_PAY_KEY_2";
                    payChannelId = "YOUR_PAY_CHANNEL_ID_2";
                    break;
                case 8:
                    payKey = "YOUR_PAY_KEY_3";
                    payChannelId = "YOUR_PAY_CHANNEL_ID_3";
                    break;
            }

            orderNo = intentExtras.getString("orderNo");
            // Prefixing an empty string turns the converted value into text; getLong yields 0 when
            // the extra is missing or is not a long.
            orderPriceText = "" + MoneyFormat.centsToYuan(intentExtras.getLong("orderPrice"));
            productName = intentExtras.getString("productName");
            remark = intentExtras.getString("remark");
            tv_order_no.setText("订单号：" + orderNo);
            // Type 8 already has the receiver and price locally and only needs an out-trade number
            // from the server; other types must ask the server for receiver name and price first.
            if (type == 8) {
                tv_receivables.setText(remark);
                tv_money.setText("￥" + orderPriceText);
                initPayment();
            } else {
                queryBalancePayData();
            }
        }
    }


    //查询页面信息
    private void queryBalancePayData() {
        // The order fields go as strings straight from the extras; bindToLifecycle ends the
        // subscription with the activity, so callbacks do not reach a destroyed screen.
        ApiClient.getService().initWalletPay(BaseApplication.getInstance().getToken(), payKey, payChannelId, intentExtras.getString("orderPrice"), intentExtras.getString("orderNo"), intentExtras.getString("productName"), intentExtras.getString("remark"))
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<BalancePayData>(getSelf()) {
                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onSuccess(ApiResponse<BalancePayData> response) {
                        // Stored for payByBalance; a null payload leaves the receiver and price
                        // blank, and a later commit will then close the screen.
                        balancePayData = response.getData();
                        if (balancePayData != null) {
                            tv_receivables.setText(balancePayData.getReceiverName());
                            tv_money.setText("￥" + balancePayData.getOrderPrice());
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        // Any server message is treated as a missing order: a fixed "order does
                        // not exist" toast is shown and the screen closes, since payment cannot go
                        // on without this data.
                        ToastUtil2.showShort(BalancePaymentActivity.this, "用户商品订单不存在");
                        finish();
                    }
                });

    }

    /**
     * Registers a balance payment for orderNo and receives the out-trade number that submitOrder
     * signs; encryptUuid joins user number and user index with an underscore, e.g. number 1001 and
     * index 3 give "1001_3".
     */
    private void initPayment() {
        RequestBeanInitPay initPay = new RequestBeanInitPay();
        initPay.setMemberNo(BaseApplication.getInstance().getUserData().getUserno());
        initPay.setToken(BaseApplication.getInstance().getToken());
        initPay.setOrderNo(orderNo);
        initPay.setPayType("BALANCE");
        initPay.setEncryptUuid(BaseApplication.getInstance().getUserData().getUserno()
                + "_" + BaseApplication.getInstance().getUserData().getUserindex());
        // The bean is serialized to JSON by GsonUtils.getSignString and sent as the raw request
        // body rather than as form fields.
        String jsonData = GsonUtils.getSignString(initPay);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);

        ApiClient.getService().initScenicPayOrder(body)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<Object>(activity, false) {
                    @Override
                    public void onSucess(Object data) {
                        // The payload is taken as the out-trade number string and only stored;
                        // nothing on screen changes.
                        String outTradeNo = (String) data;
                        saveOutTradeNo(outTradeNo);

                    }

                    @Override
                    public void onAutoLogin() {
                    }

                    @Override
                    public void onError() {
                        // Without an out-trade number submitOrder cannot build a valid request, so
                        // both network errors and server failures close the screen.
                        ToastUtil2.showShort(BalancePaymentActivity.this, "网络异常");
                        finish();
                    }

                    @Override
                    public void onFail(String s) {
                        ToastUtil.showShort(s);
                        finish();
                    }
                });


    }

    private void saveOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    @OnClick({R.id.ll_back})
    public void OnClickBack() {
        finish();
    }

    @OnClick({R.id.tv_commit})
    public void OnClickCommit() {
        // Both paths share these checks: an empty password, then one shorter than six characters;
        // each only shows a toast and leaves the screen open.
        if (TextUtils.isEmpty(pay_number_comm.getPassWord())) {
            ToastUtil2.showShort(BalancePaymentActivity.this, "支付密码不能为空！");
            return;
        }
        if (pay_number_comm.getPassWord().length() < 6) {
            ToastUtil2.showShort(BalancePaymentActivity.this, "支付密码为6位数！");
            return;
        }
        if (type == 8) {
            submitOrder();
        } else {
            payByBalance();
        }

    }

    private void payByBalance() {
        // Stops a commit when queryBalancePayData has not filled the data, whether it is still
        // loading, failed, or returned a null payload.
        if (balancePayData == null) {
            ToastUtil2.showShort(BalancePaymentActivity.this, "网络异常");
            finish();
            return;
        }
        String nDate = DeviceUtils.getCurrentTime();
        String nonceStr = NonceGenerator.generateNonce();
        // Order number and price come from the server response here, not from the intent extras.
        String outTradeNo = balancePayData.getMerchantOrderNo();
        String orderPrice = balancePayData.getOrderPrice();
        Map<String, Object> origMap = new HashMap<>();//param map
        // The hash input is the typed password followed by the payer user number, e.g. "123456"
        // and "U01" hash "123456U01"; the result is upper-cased once more after md5HexUpper.
        String password = Md5Util.md5HexUpper(pay_number_comm.getPassWord().toString() + balancePayData.getPayerUserNo()).toUpperCase();
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The Base64 private key lives in default shared preferences under AppSetData.privatekey,
        // with an empty string when absent.
        String prikey = preference.getString(AppSetData.privatekey, "");
        // The signature covers exactly these seven entries.
        origMap.put("payPwd", password);
        origMap.put("loginToken", BaseApplication.getInstance().getToken());
        origMap.put("nonceStr", nonceStr);
        origMap.put("orderPrice", orderPrice);
        origMap.put("outTradeNo", outTradeNo);
        origMap.put("payTime", nDate);
        origMap.put("payKey", payKey);
        String sign = "";
        // Key-loading errors are only logged; sign then stays empty and the check below stops the
        // payment with a "signing failed" toast.
        try {
            sign = SignUtil.signParams(origMap, RsaUtil.loadPrivateKey(Base64Util.decode(prikey)));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(sign)) {
            ToastUtil2.showShort(BalancePaymentActivity.this, "签名失败");
            return;
        }

        ApiClient.getService().payWithBalance(
                BaseApplication.getInstance().getToken(),
                payKey,
                payChannelId,
                orderPrice,
                outTradeNo,
                nDate,
                nonceStr,
                sign)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<BalancePayData>(getSelf()) {
                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onSuccess(ApiResponse<BalancePayData> response) {
                        // This local shadows the field; the bundle below still reads the order
                        // time from the field that queryBalancePayData filled.
                        BalancePayData balancePayData = response.getData();
                        // Only result code "0000" counts as paid; any other code shows the
                        // server's errMsg and keeps the screen open for another try.
                        if (balancePayData != null && "0000".equals(balancePayData.getResultCode())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("orderNo", intentExtras.getString("orderNo"));
                            bundle.putString("payTime", BalancePaymentActivity.this.balancePayData.getOrderTime());
                            bundle.putString("productName", intentExtras.getString("productName"));
                            // Receiver and price are copied from the text on screen, so the price
                            // keeps its "￥" prefix.
                            bundle.putString("receivables", tv_receivables.getText().toString());
                            bundle.putString("orderPrice", tv_money.getText().toString());
                            startPage(BalancePaymentSuccessActivity.class, bundle);
                            finish();
                        } else {
                            ToastUtil2.showShort(BalancePaymentActivity.this, balancePayData != null ? balancePayData.getErrMsg() : "网络异常");
                        }

                    }

                    @Override
                    public void onMessage(String message) {
                        // Empty messages are ignored, and unlike queryBalancePayData this does not
                        // close the screen.
                        if (StringUtil.isNotEmpty(message)) {
                            ToastUtil2.showLong(activity, message);
                        }
                    }
                });


    }

    private void submitOrder() {

        // Mirrors payByBalance, except that the price is the text derived from the intent, the
        // out-trade number comes from initPayment, and the password is hashed with the logged-in
        // user's number.
        String nDate = DeviceUtils.getCurrentTime();
        String nonceStr = NonceGenerator.generateNonce();
        String outTradeNo = this.outTradeNo;
        String orderPrice = orderPriceText;

        String sign = "";
        Map<String, Object> origMap = new HashMap<>();//param map
        String password = Md5Util.md5HexUpper(pay_number_comm.getPassWord().toString() + BaseApplication.getInstance().getUserData().getUserno()).toUpperCase();
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String prikey = preference.getString(AppSetData.privatekey, "");
        origMap.put("payPwd", password);
        origMap.put("loginToken", BaseApplication.getInstance().getToken());
        origMap.put("nonceStr", nonceStr);
        origMap.put("orderPrice", orderPrice);
        origMap.put("outTradeNo", outTradeNo);
        origMap.put("payTime", nDate);
        origMap.put("payKey", payKey);
        try {
            sign = SignUtil.signParams(origMap, RsaUtil.loadPrivateKey(Base64Util.decode(prikey)));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(sign)) {
            ToastUtil2.showShort(BalancePaymentActivity.this, "签名失败");
            return;
        }
        //根据上面数据创建

        RequestBeanPayOrder requestBeanPayOrder = new RequestBeanPayOrder();
        // The body carries every signed value plus the sign; memberNo, orderNo, encryptUuid and
        // payType travel alongside but are not in the signed map.
        requestBeanPayOrder.setMemberNo(BaseApplication.getInstance().getUserData().getUserno());
        // token is read from the user data, while loginToken below comes from
        // BaseApplication.getToken().
        requestBeanPayOrder.setToken(BaseApplication.getInstance().getUserData().getToken());
        requestBeanPayOrder.setOutTradeNo(outTradeNo);
        requestBeanPayOrder.setOrderNo(this.orderNo);
        requestBeanPayOrder.setEncryptUuid(BaseApplication.getInstance().getUserData().getUserno()
                + "_" + BaseApplication.getInstance().getUserData().getUserindex());
        requestBeanPayOrder.setPayType("BALANCE");

        requestBeanPayOrder.setLoginToken(BaseApplication.getInstance().getToken());
        requestBeanPayOrder.setPayKey(payKey);
        requestBeanPayOrder.setOrderPrice(orderPrice);
        requestBeanPayOrder.setPayTime(nDate);
        requestBeanPayOrder.setNonceStr(nonceStr);
        requestBeanPayOrder.setSign(sign);

        String jsonData = GsonUtils.getSignString(requestBeanPayOrder);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
        ApiClient.getService().payScenicOrder(body)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<Object>(activity, true) {
                    @Override
                    public void onSucess(Object data) {
                        String outTradeNo = (String) data;
                        onPaySuccess(outTradeNo);
                    }

                    // The returned string is ignored and the receipt is built from local state:
                    // payTime is the same nDate that was signed, and receivables is the remark.
                    public void onPaySuccess(String s) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderNo", orderNo);
                        bundle.putString("payTime", nDate);
                        bundle.putString("productName", productName);
                        bundle.putString("receivables", remark);
                        bundle.putString("orderPrice", orderPriceText);
                        // Passing type lets the success screen skip the jump to MainActivity for
                        // type 8.
                        bundle.putInt("type",type);
                        startPage(BalancePaymentSuccessActivity.class, bundle);
                        finish();
                    }

                    @Override
                    public void onAutoLogin() {
                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onFail(String s) {
                            // A non-empty failure message is shown and pay_notify_flag is set to
                            // "0"; the success screen sets it to "1", so the flag holds the latest
                            // of these two outcomes.
                            if (StringUtil.isNotEmpty(s)) {
                            ToastUtil2.showShort(BalancePaymentActivity.this, s);
                            PreferenceUtils.setPrefString(activity, "pay_notify_flag", "0");
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        // This layout must contain every view id that BalancePaymentActivity_ViewBinding looks up.
        return R.layout.activity_balance_payment;
    }
}
