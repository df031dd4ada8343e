/*
 * Lets the user top up a wallet with an amount passed in the starting Intent. The WeChat and
 * Alipay choices ask the server for pay data through getPayUrlToken, and startPay hands the
 * returned string to the matching SDK; the union choice opens a web page instead. Alipay's
 * blocking payV2 runs on a worker thread and posts its result map to payResultHandler on the main
 * thread. A successful Alipay status, or a CodeMessage event with code 1, posts payFinishTask
 * after 2 seconds. That task hides the progress, opens MyPurseActivity and finishes this screen.
 */
package com.prisavo.beibuwan.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.activity.home.WebMainActivity;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.bean.PayResult;
import com.prisavo.beibuwan.bean.WeiXinData;
import com.prisavo.beibuwan.event.CodeMessage;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectPursePayTypeActivity extends BaseActivity {

    /**
     * Stays 0.0 when the Intent has no extras or no "money" key, because Bundle.getDouble falls
     * back to 0.0. It is sent as text, so 50 goes out as "50.0".
     */
    private double payMoney;//支付金额
    /**
     * Stays null until the first WeChat attempt, and a new instance is created on each attempt.
     */
    private IWXAPI wxApi;

    @Override
    protected void initViews() {
        super.initViews();
        // Runs during view setup, so the amount is read before any pay button can be clicked.
        readMoneyFromIntent();

    }

//读取上一页金额
    private void readMoneyFromIntent(){
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                payMoney = bundle.getDouble("money");
            }
        }
    }
    @OnClick(R.id.selectpursepaytype_weixin)
    public void onClickWeixin(){//微信支付
        // The type string is sent to the server and later matched in startPay, so both places must
        // use the same spelling.
        requestPayOrder("weixin");

    }
    @OnClick(R.id.selectpursepaytype_zhifubao)
    public void onClickZhifubao(){//支付宝支付
        requestPayOrder("zhifubao");

    }
    @OnClick(R.id.selectpursepaytype_beibuwan)
    public void onClickBeiBuWan(){

    }
    @OnClick(R.id.selectpaytype_qianbao)
    public void onClickQianBao(){//手机钱包支付

    }
    @OnClick(R.id.selectpursepaytype_yinlian)
    public void onClickYinLian(){//银联支付
        // Builds a relative URL with the amount and the session token appended as plain text; for
        // example, payMoney 50 gives rechargeAmount=50.0.
        String url = "web/pay/getUrlToken_apphtml?rechargeAmount=" + payMoney +
                "&payType=yinlian&token=" + BaseApplication.getInstance().getToken();
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        startPage(WebMainActivity.class,bundle);
    }
    @OnClick(R.id.buyorder_back)
    protected void onBackClick(){
        finish();
    }

    //请求支付订单
    private void requestPayOrder(String payType) {

        // The subscription is bound to the activity lifecycle through bindToLifecycle. The amount
        // is sent as its double text, such as "50.0".
        ApiClient.getService().getPayUrlToken(BaseApplication.getInstance().getToken(),payMoney+"",payType).
                compose(this.<ApiResponse<String>>bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<String>>compose())
                .subscribe(new LoadingObserver<String>(getSelf(),"正在支付，请稍后...") {
                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onMessage(String msg) {

                    }

                    @Override
                    public void onSuccess( ApiResponse<String> response) {
                        // On null or empty data the progress is hidden here and the method stops;
                        // otherwise the progress stays up until a payment result path hides it.
                        String info = response.getData();
                        if(TextUtils.isEmpty(info)){
                            hideProgress();
                            Toast.makeText(SelectPursePayTypeActivity.this,"支付失败s",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        LogUtil2.log("111",info);
                        // payType is the argument of the enclosing requestPayOrder, so the type
                        // chosen by the click decides which SDK runs.
                        startPay(payType,info);
                    }
                });

    }

    private void startPay(String payType,String payInfo){

        // Only "weixin" and "zhifubao" lead anywhere; any other type returns without action.
        if(payType.equals("weixin")){
            payWithWeixin(payInfo);
        }else if(payType.equals("zhifubao")){
            payWithAlipay(payInfo);
        }
    }

    private void payWithWeixin(String payInfo){       //微信支付

        // Created with a null app id; the id is registered below, just before the request is sent.
        wxApi = WXAPIFactory.createWXAPI(this,null);
        // Without the WeChat client the method shows a toast and returns before parsing anything.
        if(!wxApi.isWXAppInstalled()){
            ToastUtil2.showLong(this,"请先安装微信客户端!");
            return;
        }

       // Maps the server JSON onto WeiXinData, whose getters fill the PayReq fields below.
       WeiXinData weiXinData =  JSON.parseObject(payInfo,WeiXinData.class);
        if(weiXinData != null){
            PayReq req = new PayReq();
            req.appId = weiXinData.getAppId();
            req.partnerId = weiXinData.getPartnerid();
            req.prepayId = weiXinData.getPrepayid();
            req.packageValue = "Sign=WXPay";

            req.nonceStr = weiXinData.getNonceStr();
            req.timeStamp = weiXinData.getTimeStamp();
            req.sign = weiXinData.getSign();
            // registerApp must run before sendReq, or the request is not tied to an app id.
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            wxApi.sendReq(req);
        }else {
            ToastUtil2.showShort(this,"cuocuocuco");
        }

    }

    /**
     * Built as a field initializer on the main thread, so handleMessage runs there and may touch
     * the UI. The lint warning is suppressed because the anonymous handler holds a reference to
     * the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler payResultHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 996:
                    // The unchecked cast relies on payWithAlipay putting the payV2 result Map into
                    // msg.obj.
                    Map<String,String> resultMap = (Map<String, String>) msg.obj;
                    PayResult payResult = new PayResult(resultMap);
                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    LogUtil2.log(pageName,result);
                    LogUtil2.log(pageName,resultStatus);
                    // Only status "9000" counts as success; TextUtils.equals also copes with a
                    // null status, which falls to the failure branch.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(SelectPursePayTypeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // The progress stays visible here and is hidden by payFinishTask when it
                        // runs 2000 ms later.
                        handler.postDelayed(payFinishTask,2000);
                    } else {
                        hideProgress();
                        Toast.makeText(SelectPursePayTypeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Any other message code only hides the progress.
                default:
                    hideProgress();
                    break;
            }

        }
    };

    private void payWithAlipay(final String payInfo){    //支付宝支付
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(SelectPursePayTypeActivity.this);
                // payV2 blocks until the payment flow ends, which is why this runnable runs on its
                // own thread and not on the main thread.
                Map<String,String> result = alipay.payV2(payInfo,true);

                Log.i("msp", result.toString());
                // The result goes back through the main-thread handler because the toasts and
                // progress calls must not run on this worker thread.
                Message msg = new Message();
                msg.what = 996;
                msg.obj = result;
                payResultHandler.sendMessage(msg);

            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        // Each Alipay attempt starts a new thread, and the thread is not kept.
        payThread.start();
    }

    // 支付成功后跳转到钱包页面并关闭当前界面
    Handler handler = new Handler();
    /**
     * Shared by both success paths: hides the progress, opens the wallet page, then finishes so
     * Back does not return here.
     */
    Runnable payFinishTask = new Runnable() {
        @Override
        public void run() {
            hideProgress();
            startPage(MyPurseActivity.class);
            finish();
        }
    };

    //收到支付结果事件，成功则延时跳转钱包页面
    @Subscribe
    public void handleSomethingElse(CodeMessage codeMessage){
        // Code 1 takes the same delayed success path as Alipay; any other code only hides the
        // progress.
        if(codeMessage.code == 1){
            handler.postDelayed(payFinishTask,2000);
        }else {
            hideProgress();
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system Back key through the same finish as the on-screen back button.
        onBackClick();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus registration is kept between onStart and onStop, so events posted while the
        // screen is stopped do not reach handleSomethingElse.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.selectpursepaytype_activity;
    }
}
