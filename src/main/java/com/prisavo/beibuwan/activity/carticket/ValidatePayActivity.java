/*
 * Shows a bus-ticket order that is waiting for payment and counts down its payment deadline.
 * initViews reads the order, price and departure time from the launching Intent and fills the
 * views. It then asks the server for its clock so the rest of a ten-minute window after the order
 * time can be counted down. Paying hands the order to SelectPayTypeActivity. A confirmed cancel,
 * the back key, the deadline passing or a server message about the time all open
 * CarTicketOrderDetailsActivity and finish this page. The countdown is stopped in onStop and
 * rebuilt from fresh server time in onRestart.
 */
package com.prisavo.beibuwan.activity.carticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.activity.order.SelectPayTypeActivity;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.GKXOderDetailsData;
import com.prisavo.beibuwan.dialog.CarTicketDiscountDialog;
import com.prisavo.beibuwan.dialog.DeleteConfirmDialog;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.helper.DateHelper;
import com.pingan.sdklibrary.net.net.RxSchedulers;

/**
 * 购票支付界面
 */
public class ValidatePayActivity extends BaseActivity {
    /**
     * Read from the "gkxData" extra, and every later method uses it, so a launch without that
     * extra fails at its first use in initViewData.
     */
    private GKXOderDetailsData orderData;
    /**
     * Shown on the pay button as given and parsed to a number in toPay, so it is kept as the
     * string passed to start.
     */
    private String price;
    /**
     * Time-of-day text that is appended after the first rider's departure date.
     */
    private String datetime;

    @BindView(R.id.tv_order_no)
    protected TextView tv_order_no;
    @BindView(R.id.tv_start)
    protected TextView tv_start;
    @BindView(R.id.tv_week)
    protected TextView tv_week;
    @BindView(R.id.tv_datetime)
    protected TextView tv_datetime;
    @BindView(R.id.tv_end)
    protected TextView tv_end;
    @BindView(R.id.tv_price)
    protected TextView tv_price;
    @BindView(R.id.tv_price_bt)
    protected TextView tv_price_bt;
    @BindView(R.id.validate_pay_time)
    protected TextView validate_pay_time;
    @BindView(R.id.tic_validate_pay_first)
    protected TextView tic_validate_pay_first;
    @BindView(R.id.tic_validate_pay_youhui)
    protected TextView tic_validate_pay_youhui;


    @Override
    protected void initViews() {
        super.initViews();
        // Order matters: the extras must be read before initViewData reads orderData, and
        // loadServerTime needs the order time from orderData.
        loadParams();
        initViewData();
        loadServerTime();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tic_validate_pay;
    }

    /**
     * 获取参数（named getParams() first: Context.getParams() of API 31+ returns ContextParams, so the name can't stay）
     */
    public void loadParams() {
        orderData = (GKXOderDetailsData) getIntent().getSerializableExtra("gkxData");
        price = getIntent().getStringExtra("price");
        datetime=getIntent().getStringExtra("datetime");
    }

    /**
     * 初始化视图和数据
     */
    public void initViewData() {
        tv_order_no.setText("订单号：" + orderData.getOrder_no());
        tv_start.setText(orderData.getDepart_org_name());
        // The week and date come from the first rider only, so the rider list must hold at least
        // one entry.
        tv_week.setText(DateHelper.getWeek(orderData.getRiderList().get(0).getDepartdate()));
        tv_datetime.setText(orderData.getRiderList().get(0).getDepartdate() + " " + datetime);
        tv_end.setText(orderData.getReach_station_name());
        // The total is shown with two decimals, so "35" becomes "35.00"; the pay button shows the
        // raw price extra instead.
        tv_price.setText(String.format("%.2f", Double.valueOf(orderData.getTotal_price())));
        tv_price_bt.setText("￥"+price);

        // A null flag hides the first-order label and any value other than "否" shows it, but the
        // discount dialog opens only for exactly "是" with a discount above zero.
        if (orderData.getIs_first() != null && !orderData.getIs_first().equals("否")) {
            tic_validate_pay_first.setVisibility(View.VISIBLE);
            if (orderData.getIs_first().equals("是") && orderData.getDiscount_price() >0.0) {
                new CarTicketDiscountDialog(this, String.format("%.2f",orderData.getDiscount_price())).show();
            }
        }
        // The discount text is set whether or not the label is shown, so a discount of 0 displays
        // "0.00".
        tic_validate_pay_youhui.setText(String.format("%.2f",orderData.getDiscount_price()));



    }

    /**
     * Extra keys must match those read in loadParams.
     */
    public static void start(Context context, GKXOderDetailsData orderData, String price,String datetime) {
        Intent intent = new Intent(context, ValidatePayActivity.class);
        intent.putExtra("gkxData", orderData);
        intent.putExtra("price", price);
        intent.putExtra("datetime",datetime);
        context.startActivity(intent);
    }

    /**
     * 点击立即支付
     */
    @OnClick(R.id.bt_sub)
    public void toPay() {
        // Payment type 7 and the route name and remark go in the Bundle to SelectPayTypeActivity;
        // the route text is read back from the views filled in initViewData.
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderData.getOrder_no());
        bundle.putInt("type", 7);
        bundle.putString("name", tv_start.getText().toString() + "-" + tv_end.getText().toString());
        bundle.putString("remark", "购买汽车票-[" + tv_start.getText().toString() + "]至[" + tv_end.getText().toString() + "]");
        // price must parse as a number; null or non-numeric text makes parseDouble throw.
        bundle.putDouble("money", Double.parseDouble(price));
        startPage(SelectPayTypeActivity.class, bundle);
    }

    /**
     * 点击取消
     */
    @OnClick(R.id.tic_cancel)
    public void onClickCancel() {
        // The order is cancelled only through onConfirm; dismissing the dialog changes nothing.
        new DeleteConfirmDialog(getSelf(), "一天内500次申请车票成功后取消订单，当日将不能再在网站购票！",
                "取消", new DeleteConfirmDialog.DeleteConfirmListener() {
            @Override
            public void onConfirm() {
                cancelOrder();
            }

            @Override
            public void onDismissed() {

            }
        }).show();
    }


    /**
     * 获取服务器时间，计算剩余支付时间
     */
    private void loadServerTime() {
        ApiClient.getService().getServerDate()
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<String>(getSelf(), false) {

                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        // The deadline is the order time plus 600 000 ms, measured against the
                        // server's clock rather than the device's. For example, an order placed at
                        // 10:00:00 with the server at 10:04:00 leaves 360 000 ms and starts the
                        // countdown at 06:00.
                        long diff = DateHelper.toMillis(orderData.getOrder_time()) + 600 * 1000
                                - Long.valueOf(response.getData());
                        // Zero still starts a timer, which finishes at once; a negative value
                        // means the window has already passed.
                        if (diff >= 0) {
                            startCountDown(diff);
                        } else {
                            goToOrderDetails();
                        }
                    }

                    @Override
                    public void onRequestFailed() {
                    }

                    @Override
                    public void onMessage(String msg) {
                        showErrorToast(msg);
                        // Any server message both shows its text and leaves for the order details.
                        goToOrderDetails();
                    }
                });
    }


    /**
     * 取消订单
     */
    private void cancelOrder() {
        // The cancel request is sent only when checkLogin passes; otherwise nothing happens here.
        if (checkLogin()) {
            ApiClient.getService().returnTrainOrder(BaseApplication.getInstance().getToken(),orderData.getOrder_no())
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.compose())
                    .subscribe(new LoadingObserver<GKXOderDetailsData>(getSelf(), false) {

                        @Override
                        public void onSuccess(ApiResponse<GKXOderDetailsData> response) {
                            // Only success moves on; a server message keeps the user on this page.
                            ToastUtil2.showShort(getApplicationContext(), "取消成功");
                            //跳转到订单详情页
                            goToOrderDetails();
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

    }


    /**
     * Non-null only while a countdown started by startCountDown has not yet been cleared by
     * onStop.
     */
    private PayCountDownTimer countDownTimer;

    /**
     * 订单支付倒计时
     */
    private void startCountDown(long time) {
        // An existing timer is reused. Because onStop nulls this field, the timer built after
        // onRestart uses the newly computed time.
        if (countDownTimer == null) {
            countDownTimer = new PayCountDownTimer(time, 1000);
        }
        countDownTimer.start();
    }

    /**
     * 停止倒计时
     */
    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 跳转到订单详情
     */
    private void goToOrderDetails() {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderData.getOrder_no());
        startPage(CarTicketOrderDetailsActivity.class, bundle);
        // Finishing removes this page from the back stack, so going back from the details page
        // does not return here.
        finish();
    }


    public class PayCountDownTimer extends CountDownTimer {

        public PayCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds round down: 359 999 ms gives 359, shown as "05:59". Values of 59 or
            // less show as "00:SS".
            long time = millisUntilFinished / 1000;
            if (time <= 59) {
                validate_pay_time.setText(String.format("00:%02d", time));
            } else {
                validate_pay_time.setText(String.format("%02d:%02d", (time / 60), (time % 60)));
            }

        }

        @Override
        public void onFinish() {
            // The deadline has run out, so the page leaves the same way as when the window has
            // already passed on load.
            goToOrderDetails();
        }
    }


    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: the user always lands on the order details and this
        // page finishes.
        goToOrderDetails();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops ticking while the page is hidden, so onFinish cannot open the order details in the
        // background.
        stopCountDown();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Syncs with the server again, since the page may have been stopped for any length of
        // time.
        loadServerTime();
    }

}
