/*
 * Lets the user pay one order, whose kind comes from the intent "type" extra (2, 5, 7 or 9), by
 * WeChat, Alipay, a web bank page or the account wallet. For WeChat and Alipay it first re-reads
 * the order from the server and continues only while the status is 待支付. It then fetches a payment
 * payload, hands it to the matching SDK, and on success reports to the server and opens the
 * order's detail page. The wallet path compares the cached balance, loads or registers a stored
 * RSA private key, and signs a payment-password check that decides the next page. EventBus
 * callbacks, registered only between onStart and onStop, carry the WeChat result and the
 * key-registration steps; payType, orderNo and money are the state every path shares.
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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.carticket.CarTicketOrderDetailsActivity;
import com.prisavo.beibuwan.activity.home.MainActivity;
import com.prisavo.beibuwan.activity.home.WebMainActivity;
import com.prisavo.beibuwan.activity.user.pay.EditPaymentPasswordStepOneActivity;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.AppSetData;
import com.prisavo.beibuwan.bean.BalanceQueryBean;
import com.prisavo.beibuwan.bean.ErWeiMaSMSData;
import com.prisavo.beibuwan.bean.GKXOderDetailsData;
import com.prisavo.beibuwan.bean.OrderListItemData;
import com.prisavo.beibuwan.bean.PayPasswordData;
import com.prisavo.beibuwan.bean.PayResult;
import com.prisavo.beibuwan.bean.PukeyData;
import com.prisavo.beibuwan.bean.WeiXinData;
import com.prisavo.beibuwan.dialog.DeleteConfirmDialog;
import com.prisavo.beibuwan.dialog.SmsCodeDialog;
import com.prisavo.beibuwan.event.CodeMessage;
import com.prisavo.beibuwan.event.CodePayload;
import com.prisavo.beibuwan.helper.Base64Util;
import com.prisavo.beibuwan.helper.BleServiceHelper;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.helper.NetworkUtil;
import com.prisavo.beibuwan.helper.RsaUtil;
import com.prisavo.beibuwan.helper.SignUtil;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.helper.click.ClickFilter;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.LogUtil;
import com.pingan.sdklibrary.utils.StringUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择支付方式页面
 */

public class SelectPayTypeActivity extends BaseActivity {
    @BindView(R.id.selectpaytype_qianbao)
    protected LinearLayout selectpaytype_qianbao;


    /**
     * Refreshed by queryBalance on every resume; its text, including the 元 suffix, is what
     * checkPayPasswordStatus forwards as "balance".
     */
    @BindView(R.id.tv_balance)
    protected TextView tv_balance;
    private String tag = SelectPayTypeActivity.class.getSimpleName();
    /**
     * Set once from the intent extra "type" and then read by every switch: startPay, the wallet
     * check, back navigation, Alipay success handling and finishPayFlow. It stays 0 when there are
     * no extras, and 0 matches none of the order branches.
     */
    private int payType;
    /**
     * Amount read with Bundle.getDouble, so it is 0.0 when the extra is absent. checkBalance
     * compares it with the cached balance, and it is forwarded as a string such as "20.0".
     */
    private double money;
    private String productName;
    private int payScene;
    private String orderNo;
    private String cardNo;
    private String userToken = "";
    /**
     * Replaced by a per-type default for types 2, 5, 7 and 9; this value survives only for other
     * types or a missing bundle, and is then sent to the balance payment page.
     */
    private String remark = "无备注";
    private String fromPage = "";
    private String orderTime;
    @Override
    protected void initViews() {
        // Base view setup runs first; the order fields are then filled from the intent so the
        // click handlers below have data to use.
        super.initViews();
        loadIntentParams();
    }
    /**
     * Holds the SMS code dialog created when a CodePayload with code 1 arrives; each such event
     * replaces it with a new dialog.
     */
    private SmsCodeDialog loadingDialog = null;
    DeleteConfirmDialog.DeleteConfirmListener dialogListener = new DeleteConfirmDialog.DeleteConfirmListener() {
        @Override
        public void onDismissed() {
            setWindowAlpha(1f);
        }

        @Override
        public void onConfirm() {
            switch (payType) {
                case 5:
                    checkBalance();
                    break;
                default:
                    break;
            }
        }
    };
    private void loadIntentParams(){
        // The token is also fetched again from BaseApplication by each request, so a later token
        // change is picked up there.
        userToken = BaseApplication.getInstance().getToken();

        Intent intent= getIntent();
        // With no intent or no extras every field keeps its initializer, and payType 0 makes each
        // later switch fall to its default or do nothing.
        if (intent!=null){
            Bundle bundle = intent.getExtras();
            if (bundle!=null){
                payType = bundle.getInt("type",0);
                // Reset to the same fixed scene on each load, whatever the type.
                payScene = 10;
                // Each case reads orderNo and money; only type 2 reads cardNo, and only type 5
                // reads from and orderTime. name and remark fall back to a type-specific label
                // when the extra is missing.
                switch (payType){
                    /**支付桂电卡页面*/
                    case 2:{
                        orderNo = bundle.getString("orderNo");
                        cardNo = bundle.getString("cardNo");
                        money = bundle.getDouble("money");
                        productName = bundle.getString("name","卡充值");
                        remark = bundle.getString("remark", "卡充值");
                        break;
                    }
                    /**支付订单页面*/
                    case 5:{
                         orderNo = bundle.getString("orderNo");
                         fromPage = bundle.getString("from");
                         money = bundle.getDouble("money");
                         productName = bundle.getString("name","商城购物");
                        remark = bundle.getString("remark", "商城购物");
                         orderTime = bundle.getString("orderTime","");
                        break;
                    }
                    /**支付车票订单页面*/
                    case 7:{
                         orderNo = bundle.getString("orderNo");
                         money = bundle.getDouble("money");
                         productName = bundle.getString("name","购买汽车票");
                         remark = bundle.getString("remark", "购买汽车票");//备注
                        LogUtil2.logMessage("money:"+money);
                        break;
                    }
                    /**乘车二维码*/
                    case 9:{
                        orderNo = bundle.getString("orderNo");
                        money = bundle.getDouble("money");
                        productName = bundle.getString("name","乘车二维码");
                        remark = bundle.getString("remark", "乘车二维码");
                        break;
                    }
                }
            }
        }
    }

    @OnClick(R.id.selectpaytype_weixin)
    public void onClickWeixin(){
        // ClickFilter drops a second tap on the same view id inside its time window, which keeps a
        // double tap from starting two server checks.
        if(ClickFilter.isFastClick(R.id.selectpaytype_weixin)){
            return;
        }
        // Without a network the tap is ignored silently, with no toast.
        if(NetworkUtil.isNetworkAvailable()){
            startPay("weixin");
        }
    }
    @OnClick(R.id.selectpaytype_zhifubao)
    public void onClickZhifubao(){
        if(ClickFilter.isFastClick(R.id.selectpaytype_zhifubao)){
            return;
        }
        if(NetworkUtil.isNetworkAvailable()){
            startPay("zhifubao");
        }
    }
    @OnClick(R.id.selectpaytype_yinlian)
    public void onClickYinLian(){

        if(ClickFilter.isFastClick(R.id.selectpaytype_yinlian)){
            return;
        }
        // The relative page path is completed per order kind. Example: payType 5 with orderNo "A1"
        // gives view/web/page/app_zffs.html?type=cmbc&order_type=goods&order_no=A1; type 9 gets no
        // order parameters.
        String url = "view/web/page/app_zffs.html?type=cmbc";
        Bundle bundle = new Bundle();
        switch (payType){
            case 2:
                url += "&order_type=card&order_no="+orderNo;
                break;
            case 5:
                url += "&order_type=goods&order_no="+orderNo;
                break;
            case 7:
                url += "&order_type=car&order_no="+orderNo;
                break;
        }
        bundle.putString("url",url);
        // The extra "order" set to true is passed on to WebMainActivity together with the url.
        bundle.putBoolean("order",true);

        if(NetworkUtil.isNetworkAvailable()){
            startPage(WebMainActivity.class,bundle);
        }
    }
    @OnClick(R.id.selectpaytype_beibuwan)
    public void onClickBeiBuWan(){

    }
    @OnClick(R.id.selectpaytype_liuzhou)
    public void onClickLiuZhou(){

    }
    @OnClick(R.id.selectpaytype_qianbao)
    public void onClickQianBao(){
        if (ClickFilter.isFastClick(R.id.selectpaytype_qianbao)) {
            return;
        }
        // Wallet payment goes through the balance check, then key loading, then the signed
        // password check, each step starting the next only when it passes.
        payScene = 10;
        checkBalanceBeforePay();
    }

    @OnClick(R.id.iv_args)
    protected void onBackClick() {
        // Back goes to the detail page of the order kind: type 2 also passes money, type 5 opens
        // the goods order detail, and every other type, including 9, opens the car ticket detail.
        Bundle bundle = new Bundle();
        bundle.putString("orderNo",orderNo);

        if (payType == 2){
            bundle.putDouble("money",money);
            CardDetailActivity.start(this,bundle);
        }else if (payType == 5){
            OrderDetailActivity.start(this,bundle);
        }else {
            CarTicketOrderDetailsActivity.start(this,bundle);
        }
        // Finishing stops this screen from staying on the back stack under the detail page it just
        // opened.
        finish();
    }

    private void startPay(String payMethod){
        // Only types 2, 5 and 7 have a server check and pay call; for type 9 or any other value,
        // WeChat and Alipay taps do nothing.
        switch (payType){
            case 2:
                /**检查支付桂电卡页面这个订单是否可以进行支付操作*/
                checkCardOrderAndPay(payMethod);
                break;
            case 5:
                /**检查支付商城订单页面订单数据是否可用，然后调用支付的方法*/
                checkGoodsOrderAndPay(payMethod);
                break;
            case 7:
                /**检查支付车票订单页面这个订单是否可以进行支付操作*/
                checkCarTicketOrderAndPay(payMethod);
                break;
            default:
                break;
        }
    }


    /**
     * 检查支付桂电卡订单
     * @param payMethod
     */
    private void checkCardOrderAndPay(String payMethod){

        // Re-reads the recharge order so that only an order still marked 待支付 leads to payRecharge.
        // Any other status shows the repeat-payment dialog instead of requesting a second payment.
        ApiClient.getService()
                .getRechargeDetails(BaseApplication.getInstance().getToken(),orderNo)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<OrderListItemData>> compose())
                .subscribe(new LoadingObserver<OrderListItemData>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<OrderListItemData> carTicketOrderItemDataApiResponse) {
                        // A null response ends the callback with no message, unlike the goods
                        // check below.
                        if (carTicketOrderItemDataApiResponse != null){
                            OrderListItemData orderListItemData = carTicketOrderItemDataApiResponse.getData();
                            if (orderListItemData != null) {
                                if ("待支付".equals(orderListItemData.getStatus())) {
                                    payByWalletCard(payMethod);
                                    return;
                                }
                            } else {
                                ToastUtil2.showShort(SelectPayTypeActivity.this,"网络异常，请重试。");
                                return;
                            }
                            showRepeatPayDialog();
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        showErrorToast(message);
                    }

                    @Override
                    public void onRequestFailed() {

                    }
                });;
    }

    /**
     * 检查支付商城订单
     * @param payMethod
     */
    private void checkGoodsOrderAndPay(String payMethod){

        // Same status gate as the card check, but for goods orders; every server error message
        // here is replaced by one generic network toast.
        ApiClient.getService()
                .getOrderDetails(BaseApplication.getInstance().getToken(),orderNo)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<OrderListItemData>> compose())
                .subscribe(new LoadingObserver<OrderListItemData>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<OrderListItemData> carTicketOrderItemDataApiResponse) {
                        if (carTicketOrderItemDataApiResponse != null){
                            OrderListItemData orderListItemData = carTicketOrderItemDataApiResponse.getData();
                            if (orderListItemData != null) {
                                if ("待支付".equals(orderListItemData.getStatus())) {
                                    payByWalletOrder(payMethod);
                                    return;
                                }
                            } else {
                                ToastUtil2.showLong(SelectPayTypeActivity.this,"网络异常，请重试。");
                                return;
                            }
                            showRepeatPayDialog();
                        }else {
                            ToastUtil2.showLong(SelectPayTypeActivity.this,"网络异常，请重试。");
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        ToastUtil2.showLong(SelectPayTypeActivity.this,"网络异常，请重试。");
                    }

                    @Override
                    public void onRequestFailed() {

                    }
                });;
    }

    /**
     * 检查支付车票订单
     * @param payMethod
     */
    private void checkCarTicketOrderAndPay(String payMethod){

        // Uses the car ticket order endpoint and its own loading text. The status gate matches the
        // other two checks, but only when data is present: null data ends the callback with no
        // message.
        ApiClient.getService()
                .getTrainOrderDetail(BaseApplication.getInstance().getToken(),orderNo )
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<GKXOderDetailsData>> compose())
                .subscribe(new LoadingObserver<GKXOderDetailsData>(getSelf(),"正在确认订单状态，请稍后") {
                    @Override
                    public void onSuccess(ApiResponse<GKXOderDetailsData> carTicketOrderItemDataApiResponse) {
                        if (carTicketOrderItemDataApiResponse.getData() != null){
                            GKXOderDetailsData orderListItemData = carTicketOrderItemDataApiResponse.getData();
                            if (orderListItemData != null) {
                                if ("待支付".equals(orderListItemData.getStatus())) {
                                    payByWalletWithPassword(payMethod);
                                    return;
                                }
                            } else {
                                ToastUtil2.showLong(SelectPayTypeActivity.this,"网络异常，请重试。");
                                return;
                            }
                            showRepeatPayDialog();
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        ToastUtil2.showLong(SelectPayTypeActivity.this,"网络异常，请重试。");
                    }

                    @Override
                    public void onRequestFailed() {

                    }
                });;
    }

    /**
     * Confirming opens MainActivity on its order page and closes this screen; dismissing leaves
     * the user here with nothing changed.
     */
    private void showRepeatPayDialog(){
        new DeleteConfirmDialog(this, "您已进行过支付操作，为避免重复支付，请返回首页确认订单是否支付成功。", "取消", new DeleteConfirmDialog.DeleteConfirmListener() {
            @Override
            public void onConfirm() {
                Bundle bundle = new Bundle();
                bundle.putString("page","order_page");

                startPage(MainActivity.class,bundle);
                finish();
            }

            @Override
            public void onDismissed() {

            }
        }).show();
    }
    /**
     * 支付前做余额校验
     */
    private void checkBalanceBeforePay(){

        // Types 2, 5 and 7 all use the same balance check; type 9 and any other value make the
        // wallet button do nothing.
        switch (payType){
            case 2:
                checkBalance();
             break;
            case 5:
                checkBalance();
                break;
            case 7:
                checkBalance();
                break;
            default:
                break;
        }
    }

    /**
     * 校验余额是否不小于支付金额
     */
    private void checkBalance(){

        // Uses the balance cached on the user data, not the figure queryBalance shows. Example: a
        // cached 12.5 and money 20.0 gives the insufficient-balance toast and a stop; money 10.0
        // goes on to initPayKey.
        BigDecimal acountBalance = new BigDecimal(String.valueOf(BaseApplication.getInstance().getUserData().getAccount_balance()));
        double temp2 = acountBalance.doubleValue();
        if(temp2 < money){
            ToastUtil2.showShort(this, "余额不足，请选择其它支付方式");
            return ;
        }
        initPayKey();
        return ;
    }


    /**
     * Applies the given window alpha with FLAG_DIM_BEHIND set; passing 1f brings the window back
     * to fully opaque.
     */
    public void setWindowAlpha(Float alpha) {
        WindowManager.LayoutParams params = getSelf().getWindow().getAttributes();
        params.alpha = alpha;
        getSelf().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getSelf().getWindow().setAttributes(params);
    }



    /**
     * 商城订单支付
     * @param payMethod
     */
    private void payByWalletOrder(String payMethod){

        // Asks the server for the goods-order payload for this channel. The data string is passed
        // unchanged to dispatchPay, which picks the SDK by the same payMethod value sent here.
        String orderNo = this.orderNo;
        ApiClient.getService()
                .payCnp(orderNo,payMethod)
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<String>(getSelf(),"正在支付，请稍后...") {
                    @Override
                    public void onSuccess(ApiResponse<String> listApiResponse) {
                        String str = listApiResponse.getData();
                        LogUtil2.logDebug("111",str);
                        dispatchPay(payMethod,str);
                    }

                    @Override
                    public void onMessage(String message) {
                        showErrorToast(message);
                    }

                    @Override
                    public void onRequestFailed() {

                    }
                });

    }

    /**
     * 桂电卡订单支付
     * @param payMethod
     */
    private void payByWalletCard(String payMethod){

        // Card recharge version of the payload request: payRecharge is called with the order
        // number and channel, and its result takes the same dispatchPay path.
        String orderNo = this.orderNo;
        ApiClient.getService()
                .payRecharge(orderNo,payMethod)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<String>>compose())
                .subscribe(new LoadingObserver<String>(getSelf(),"正在支付，请稍后...") {
                    @Override
                    public void onSuccess(ApiResponse<String> listApiResponse) {
                        String str = listApiResponse.getData();
                        LogUtil2.logDebug("111",str);
                        dispatchPay(payMethod,str);
                    }
                    @Override
                    public void onMessage(String message) {
                        showErrorToast(message);
                    }

                    @Override
                    public void onRequestFailed() {

                    }
                });

    }

    /**
     * 车票订单支付
     * @param payMethod
     */
    private void payByWalletWithPassword(String payMethod){
        // The car ticket request also sends the user token, and it runs only when checkLogin
        // passes; otherwise nothing is requested.
        if (checkLogin()) {
            String orderNo = this.orderNo;
            ApiClient.getService()
                    .payCarTicket(BaseApplication.getInstance().getToken(), orderNo,payMethod)
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.<ApiResponse<String>> compose())
                    .subscribe(new LoadingObserver<String>(getSelf(),"正在支付，请稍后...") {
                        @Override
                        public void onSuccess(ApiResponse<String> listApiResponse) {
                            String str = listApiResponse.getData();

                                LogUtil2.logDebug("111",str);
                                dispatchPay(payMethod,str);
                        }

                        @Override
                        public void onMessage(String message) {
                            showErrorToast(message);
                        }

                        @Override
                        public void onRequestFailed() {

                        }
                    });
        } else {
            return;
        }


    }

    /**查询余额*/
    private void queryBalance(){

        // Runs on every resume, so the label catches up after the user returns from a payment or
        // top-up page; an empty balance leaves the previous text.
        ApiClient.getService()
                .getAccountBalance(BaseApplication.getInstance().getToken())
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<BalanceQueryBean>>compose())
                .subscribe(new LoadingObserver<BalanceQueryBean>(getSelf(),"正在查询余额...") {
                    @Override
                    public void onSuccess(ApiResponse<BalanceQueryBean> balancePayBeanApiResponse) {
                        if(balancePayBeanApiResponse != null && balancePayBeanApiResponse.getData() != null){
                            String beforeBalance = balancePayBeanApiResponse.getData().getAccount_balance();
                            LogUtil2.logDebug("alex", "余额 =" + beforeBalance);
                            if(!TextUtils.isEmpty(beforeBalance)){
                                tv_balance.setText(beforeBalance+"元");
                            }
                        }
                    }
                    @Override
                    public void onMessage(String message) {
                        showErrorToast(message);
                    }

                    @Override
                    public void onRequestFailed() {

                    }
                });

    }

    /**
     * 调起第三方SDK支付
     * @param payMethod
     * @param payData
     */
    private void dispatchPay(String payMethod,String payData){
        // Only "weixin" and "zhifubao" start an SDK; any other method string is ignored.
        if(payMethod.equals("weixin")){
            payByWeixin(payData);
        }else if(payMethod.equals("zhifubao")){
            payByAlipay(payData);
        }
    }

    /**
     * 微信支付逻辑
     * @param payData
     */
    private void payByWeixin(String payData){
        LogUtil.e("微信支付参数 原有的："+ payData);
        // A new WeChat API object is created on every call and kept in weixinApi; without the
        // WeChat app installed the flow stops with a toast.
        weixinApi = WXAPIFactory.createWXAPI(SelectPayTypeActivity.this, null);
        if (!weixinApi.isWXAppInstalled()){
            ToastUtil2.showLong(SelectPayTypeActivity.this, "请先安装微信客户端!");
            return;
        }
        // The server payload is parsed as JSON into WeiXinData, and its fields are copied one by
        // one into the PayReq; packageValue is fixed rather than taken from the payload.
        WeiXinData payJsonData = JSON.parseObject(payData,WeiXinData.class);
        if(payJsonData != null){
            PayReq req = new PayReq();
            req.appId = payJsonData.getAppId();
            req.partnerId = payJsonData.getPartnerid();
            req.prepayId = payJsonData.getPrepayid();
            req.packageValue = "Sign=WXPay";
            req.nonceStr = payJsonData.getNonceStr();
            req.timeStamp = payJsonData.getTimeStamp();
            req.sign = payJsonData.getSign();
            // The app is registered with the SDK just before sendReq. This method does not wait
            // for a result: success is handled later when a CodeMessage with code 1 arrives.
            weixinApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
            weixinApi.sendReq(req);
        } else {
            ToastUtil2.showShort(this, "cuocuocuco");
        }

    }

    /**
     * 调起支付宝SDK进行支付
     * @param payData
     */
    private void payByAlipay(final String payData) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result
        // map is posted to payHandler with what 996 so that the UI work happens on the main
        // thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(SelectPayTypeActivity.this);
                Map<String, String> result = alipay.payV2(payData, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = 996;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Created in a field initializer with the no-argument constructor, so it binds to the looper
     * of the thread that builds the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 996: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    LogUtil2.logDebug(tag, result);
                    LogUtil2.logDebug(tag, resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success each supported type reports the payment and then navigates; a
                        // successful payment with a type outside 2, 5 and 7 does nothing here.
                        switch (payType){
                            case 2:
                                reportPayResult(2,orderNo);
                                finishPayFlow();
                                break;
                            case 5:
                                reportPayResult(5,orderNo);
                                finishPayFlow();
                                break;
                            case 7:
                                reportPayResult(7,orderNo);
                                finishPayFlow();
                                break;
                        }

                    } else {
                        // "6001"为用户取消，不提示
                        if (TextUtils.equals(resultStatus, "6001")) {
                        } else {
                            // Every status other than success and the silent cancel code shows the
                            // same generic failure toast.
                            Toast.makeText(SelectPayTypeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };





    private StringBuffer payLog = new StringBuffer();
    private PayReq weixinPayReq = new PayReq();
    private IWXAPI weixinApi;
    private IWXAPI wxApi;

    /**
     * Delivered on the main thread. Only code 1 acts, running the same report-then-navigate steps
     * as an Alipay success; EventBus picks this method over the CodePayload one by its parameter
     * type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSomethingElse(CodeMessage codeMessage) {
        if (codeMessage.code == 1) {
            switch (payType){
                case 2:
                    reportPayResult(2,orderNo);
                    finishPayFlow();
                    break;
                case 5:
                    reportPayResult(5,orderNo);
                    finishPayFlow();
                    break;
                case 7:
                    reportPayResult(7,orderNo);
                    finishPayFlow();
                    break;
            }
        }
    }
    private void reportPayResult(int type,String orderNo){

        // Fire-and-forget: the observer is built with false and every callback is empty, so
        // finishPayFlow navigates without waiting for the server or showing any failure. Every
        // type goes through updateRechargeOrder with orderNo and the token.
        ApiClient.getService()
                .updateRechargeOrder(orderNo,BaseApplication.getInstance().getToken())
                .compose(RxSchedulers.<ApiResponse<String>>compose())
                .subscribe(new LoadingObserver<String>(getSelf(),false) {
                    @Override
                    public void onSuccess(ApiResponse<String> payReportReturnBeanApiResponse) {

                    }

                    @Override
                    public void onMessage(String message) {

                    }

                    @Override
                    public void onRequestFailed() {

                    }
                });
    }

    /**支付完成后的跳转逻辑*/
    private void finishPayFlow(){
        Bundle bundle = new Bundle();
        // The new page gets orderNo, plus money for type 2. Type 8 instead returns RESULT_OK with
        // payResult 200 to the caller, and any other type, such as 9, goes to the home order page.
        switch (payType){
            case 2:

                bundle.putString("orderNo",orderNo);
                bundle.putDouble("money",money);
                CardDetailActivity.start(this,bundle);

                finish();
                break;
            case 5: {

                bundle.putString("orderNo",orderNo);

                OrderDetailActivity.start(this,bundle);
                finish();
                break;
            }
            case 7:
                bundle.putString("orderNo",orderNo);
                CarTicketOrderDetailsActivity.start(this,bundle);
                finish();
                break;
            case 8: {
                Intent intent = new Intent();
                intent.putExtra("payResult", 200);
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
            default: {
                Bundle homeBundle = new Bundle();
                homeBundle.putString("page","order_page");
                startPage(MainActivity.class,homeBundle);
                finish();
                break;
            }

        }
    }
    @Override
    public void onBackPressed() {
        // The hardware back key follows the same per-type routing as the toolbar back button.
        onBackClick();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while the screen is visible, so a non-sticky CodeMessage or CodePayload
        // posted while it is stopped is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.selectpaytype_activity;//选择支付方式
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance query runs on every resume, including the first, so tv_balance is refreshed
        // before each visit to the page.
        queryBalance();
    }




    //----------------------------------------



    private ErWeiMaSMSData smsData;
    private String authCodeSecret;
    private long userIndex;
    private String mwVersion;
    private String nonceStr;//随机数
    private int verNo;
    /**
     * Comes either from the Base64 string in SharedPreferences or from a new pair made in
     * generateKeyAndRegister; it signs the public key upload and is written back to preferences
     * once that upload succeeds.
     */
    private PrivateKey privateKey;
    private long authCodeSecretEffTime;

    private void initPayKey(){
        // The stored private key is the switch for this method: an empty one means no key has been
        // registered yet, or that it was removed after a rejected signature.
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String USER_QR = shared.getString(AppSetData.USER_QR,"");
        String privatekeyStr = shared.getString(AppSetData.privatekey,"");
        LogUtil2.logDebug("----USER_QR----",AppSetData.USER_QR);
        LogUtil2.logDebug("----privatekey----",AppSetData.privatekey);
            if (TextUtils.isEmpty(privatekeyStr)){
                // Without a key only BleServiceHelper is asked to send event 1, and this call runs
                // no password check.
                BleServiceHelper.sendEvent(1,"发送短信");
            }else {
                try {
                    // Decoding the key can throw; the two checked exceptions are only printed, so
                    // a corrupt stored key ends the wallet flow with no message.
                    privateKey = RsaUtil.getPrivateKey(Base64Util.decode(privatekeyStr));
                    userIndex = shared.getLong(AppSetData.keyuserIndex,0);
                    mwVersion = shared.getString(AppSetData.keymwVersion,"");
                    nonceStr = BaseApplication.getInstance().getUserData().getNoncestr();
                    authCodeSecret = shared.getString(AppSetData.ecard_authCodeSecret,"");
                    authCodeSecretEffTime = shared.getLong(AppSetData.ecard_authCodeSecretEffTime,0);
                    verNo= shared.getInt(AppSetData.ecard_verNo,0);
                    // Runs only after the key decoded and the cached identifiers were loaded.
                    checkPayPasswordStatus();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (InvalidKeySpecException e) {
                    e.printStackTrace();
                }
            }
    }

    /**
     * 检查用户是否设置支付密码
     */
    private void checkPayPasswordStatus() throws InvalidKeySpecException, NoSuchAlgorithmException{

        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // localTime is in seconds. strRand is 16 decimal digits from SecureRandom, one digit per
        // loop, for example "0381529946012773".
        long localTime = System.currentTimeMillis()/1000;
        String strRand = "";
        SecureRandom secureRandom = new SecureRandom();
        for (int i=0;i<16;i++){
            int temp = secureRandom.nextInt(10);
            strRand += (temp +"");
        }
        // This local String from the user data shadows the long userIndex field loaded in
        // initPayKey, and it is the one signed and sent.
        String userIndex = BaseApplication.getInstance().getUserData().getUserindex();
        String phoneNo = BaseApplication.getInstance().getUserData().getMobile();
        String strSecret = BaseApplication.getInstance().getUserData().getNoncestr();
        String privatekeyStr = shared.getString(AppSetData.privatekey,"");

        // Phone number and ecard_randSecret go only into the signed map, while the message type,
        // time, random digits, user index and return type are also sent as request arguments.
        Map<String ,Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("ecard_msgType","8000001");
        paramsMap.put("ecard_localTime",localTime);
        paramsMap.put("ecard_randnum",strRand);
        paramsMap.put("ecard_userIndex",userIndex);
        paramsMap.put("ecard_retType","json");
        paramsMap.put("ecard_phoneNo",phoneNo);
        paramsMap.put("ecard_randSecret",strSecret);
        // Signs with the key read again from preferences, not with the privateKey field. After an
        // upload, the commit in uploadSignedPayMessage has already stored the new key.
        String sign = SignUtil.sign(paramsMap, RsaUtil.getPrivateKey(Base64Util.decode(privatekeyStr)));

        LogUtil2.logInfo("----sign-----",sign);
        LogUtil2.logInfo("----ecard_localTime-----",localTime+"");
        LogUtil2.logInfo("----strRand-----",strRand);
        ApiClient.getService()
                .checkWalletPassword(BaseApplication.getInstance().getToken(),"8000001",sign,localTime,strRand,userIndex,"json")
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<PayPasswordData>>compose())
                .subscribe(new LoadingObserver<PayPasswordData>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<PayPasswordData> peyPasswordDataApiResponse) {
                        PayPasswordData payPasswordData = peyPasswordDataApiResponse.getData();
                        // Code "5" or this message means the signature was rejected. The key is
                        // removed with commit, which writes at once, so the following initPayKey
                        // sees it empty and starts registration again.
                        if ("5".equals(payPasswordData.getEcard_code()) || "延签失败！".equals(payPasswordData.getEcard_msg())){
                            SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            SharedPreferences.Editor editor = shared.edit();
                            editor.remove(AppSetData.privatekey);
                            editor.commit();
                            initPayKey();
                        }else if ("0".equals(payPasswordData.getEcard_code()) && "未设置支付密码".equals(payPasswordData.getEcard_msg()) || "0".equals(payPasswordData.getEcard_settrage())){
                            Bundle bundle = new Bundle();
                            bundle.putString("type","01");
                            startPageIfLoggedIn(EditPaymentPasswordStepOneActivity.class,bundle);
                        }else if ("0".equals(payPasswordData.getEcard_code()) && "已经设置支付密码".equals(payPasswordData.getEcard_msg()) || "1".equals(payPasswordData.getEcard_settrage())){
                            Bundle bundle = new Bundle();
                            bundle.putString("orderNo",""+orderNo);
                            bundle.putString("orderPrice",""+money);
                            bundle.putString("productName",""+productName);
                            bundle.putString("balance",""+tv_balance.getText().toString());
                            bundle.putString("remark",remark);
                            bundle.putInt("type",payType);
                            startPage(BalancePaymentActivity.class,bundle);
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



    @Subscribe
    public void handleSomethingElse(CodePayload codePayload) {
        // No threadMode is given, so EventBus runs this on the posting thread. Code 3 must fill
        // smsData before code 2 uploads the key, otherwise the upload stops with a network toast;
        // code -1 closes the screen.
        switch (codePayload.code) {
            case 1:
                loadingDialog = new SmsCodeDialog(SelectPayTypeActivity.this);
                loadingDialog.show();
                break;
            case 2:
                generateKeyAndRegister(codePayload.message);
                break;
            case 3:
                queryQrCodeSms();
                break;
            case -1:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * 生成密钥对并上传公钥
     *
     * @param msgcontext
     */
    private void generateKeyAndRegister(String msgcontext){
        // Makes a new RSA pair and keeps the private half in the field, replacing any earlier key.
        // The public key is sent as Base64 of its encoded bytes, with the SMS text the event
        // carried.
        KeyPair keyPair = RsaUtil.generateKeyPair();
        privateKey = keyPair.getPrivate();
        uploadSignedPayMessage(Base64Util.encode(keyPair.getPublic().getEncoded()),msgcontext);
    }

    /**
     * 查询二维码短信数据
     */
    private void queryQrCodeSms() {
        // Requests an SMS for the user's mobile number. The response data is kept in smsData for
        // the upload step, and null data leaves any earlier smsData in place.
        ApiClient.getService()
                .sendQrSmsCode(BaseApplication.getInstance().getToken(),BaseApplication.getInstance().getUserData().getMobile())
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<ErWeiMaSMSData>>compose())
                .subscribe(new LoadingObserver<ErWeiMaSMSData>(getSelf(),false) {
                    @Override
                    public void onSuccess(ApiResponse<ErWeiMaSMSData> quManzeApiResponse) {
                        if(quManzeApiResponse.getData() != null){
                            smsData = quManzeApiResponse.getData();
                        }
                    }

                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onMessage(String errMsg) {
                        if (StringUtil.isNotEmpty(errMsg)) {
                            ToastUtil2.showLong(activity, errMsg);
                        } else {
                            ToastUtil2.showLong(activity, "网络异常");
                        }
                    }
                });

    }



    /**
     * 上传用户公钥到服务器
     *
     * @param userPublicKey 用户的公钥
     */
    private void uploadSignedPayMessage(String userPublicKey,String msgContext) {
        // smsData must come from queryQrCodeSms first; it provides the message number, expiry,
        // nonce, user index and version used below.
        if (smsData == null) {
            ToastUtil2.showLong(SelectPayTypeActivity.this, "网络异常");
            return;
        }

        // The signed map covers expireTime, msgNo, the SMS text, nonceStr and userNo. Only the
        // public key, msgNo, expireTime and the signature are sent as arguments.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        String expireTime = smsData.getExpireTime();
        paramsMap.put("expireTime",expireTime);
        paramsMap.put("msgNo",smsData.getMsgNo());
        paramsMap.put("msgContext",msgContext);
        paramsMap.put("nonceStr",smsData.getNonceStr());
        paramsMap.put("userNo",BaseApplication.getInstance().getUserData().getUserno());
        String signature = SignUtil.sign(paramsMap, privateKey);// 签名

        ApiClient.getService()
                .uploadWalletPublicKey(BaseApplication.getInstance().getToken(),userPublicKey,smsData.getMsgNo(),expireTime,signature)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<PukeyData>>compose())
                .subscribe(new LoadingObserver<PukeyData>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<PukeyData> puKeyDataApiResponse) {

                        PukeyData pukeyData = puKeyDataApiResponse.getData();
                        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(getSelf());
                        SharedPreferences.Editor editor = shared.edit();
                        // Identifiers from the SMS data become the in-memory values and are also
                        // stored, so later initPayKey calls can load them without another
                        // registration.
                        userIndex = smsData.getUserIndex();
                        mwVersion = smsData.getMwVersion();
                        nonceStr = smsData.getNonceStr();
                        editor.putString(AppSetData.USER_QR, BaseApplication.getInstance().getUserData().getMobile());
                        // The private key is stored only after the server accepted the public key,
                        // so an empty preference still means no registered key.
                        editor.putString(AppSetData.privatekey, Base64Util.encode(privateKey.getEncoded()));
                        editor.putLong(AppSetData.keyuserIndex,smsData.getUserIndex());
                        editor.putString(AppSetData.keymwVersion,smsData.getMwVersion());
                        editor.putString(AppSetData.randSecret,smsData.getNonceStr());
                        // commit writes synchronously, and checkPayPasswordStatus reads the
                        // private key back from preferences right after.
                        editor.commit();

                        Log.e("123","用户索引-------"+userIndex);
                        Log.e("123","公钥Base64数据-------"+ userPublicKey);

                        try {
                            // The wallet flow goes straight on to the password check, so the user
                            // does not have to tap the wallet again after registering.
                            checkPayPasswordStatus();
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
                    public void onMessage(String message) {
                        // Shows the server message when there is one, otherwise a generic network
                        // toast.
                        if (StringUtil.isNotEmpty(message)) {
                            ToastUtil2.showLong(activity, message);
                        } else {
                            ToastUtil2.showLong(activity, "网络异常");
                        }
                    }
                });


    }

}
