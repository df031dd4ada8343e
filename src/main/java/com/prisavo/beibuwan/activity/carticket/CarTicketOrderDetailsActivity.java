/*
 * Shows one bus-ticket order in detail and lets the user pay, cancel or refund it. initViews reads
 * the order number from the launch extras and calls loadOrderDetails. When data arrives it is
 * stored in orderDetails, and showOrderDetails fills the header, the rider rows and the status
 * buttons. For an unpaid order, updateStatusButtons calls startCountDown, which asks the server
 * for its time and runs OrderCountDownTimer until the ten-minute payment window closes.
 * Cancelling, a confirmed refund, the timer running out and onRestart each call loadOrderDetails
 * again, so the screen is always rebuilt from fresh server data.
 */
package com.prisavo.beibuwan.activity.carticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.activity.home.MainActivity;
import com.prisavo.beibuwan.activity.order.SelectPayTypeActivity;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.GKXOderDetailsData;
import com.prisavo.beibuwan.bean.GKXOderDetailsRiderListData;
import com.prisavo.beibuwan.bean.ReturnCarFeeData;
import com.prisavo.beibuwan.dialog.DeleteConfirmDialog;
import com.prisavo.beibuwan.dialog.ReturnOrderDialog;
import com.prisavo.beibuwan.helper.DateHelper;
import com.prisavo.beibuwan.helper.DensityUtil;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The views bound below are populated only by showOrderDetails and its helpers, and only after a
 * successful load, so before that they keep their layout defaults.
 */
public class CarTicketOrderDetailsActivity extends BaseActivity {

    @BindView(R.id.btn_carticketorderdetails_status_show)
    protected Button btn_carticketorderdetails_status_show;

    @BindView(R.id.tv_carticketorderdetails_status)
    protected TextView tv_carticketorderdetails_status;

    @BindView(R.id.tv_carticketorderdetails_status_info)
    protected TextView tv_carticketorderdetails_status_info;

    @BindView(R.id.tv_carticketorderdetails_start)
    protected TextView tv_carticketorderdetails_start;

    @BindView(R.id.tv_carticketorderdetails_end)
    protected TextView tv_carticketorderdetails_end;

    @BindView(R.id.tv_carticketorderdetails_baoxiao)
    protected TextView tv_carticketorderdetails_baoxiao;

    @BindView(R.id.tv_carticketorderdetails_num)
    protected TextView tv_carticketorderdetails_num;

    @BindView(R.id.tv_carticketorderdetails_monet)
    protected TextView tv_carticketorderdetails_monet;

    @BindView(R.id.tv_carticketorderdetails_count_money)
    protected TextView tv_carticketorderdetails_count_money;

    @BindView(R.id.tv_carticketorderdetails_pay_show)
    protected TextView tv_carticketorderdetails_pay_show;

    @BindView(R.id.tv_carticketorderdetails_no_show)
    protected TextView tv_carticketorderdetails_no_show;

    @BindView(R.id.tv_carticketorderdetails_time_show)
    protected TextView tv_carticketorderdetails_time_show;

    @BindView(R.id.tv_carticketorderdetails_time_show2)
    protected TextView tv_carticketorderdetails_time_show2;

    @BindView(R.id.tv_carticketorderdetails_contacts)
    protected TextView tv_carticketorderdetails_contacts;

    @BindView(R.id.tv_carticketorderdetails_contacts_phone)
    protected TextView tv_carticketorderdetails_contacts_phone;

    @BindView(R.id.ll_carticketorderdetails_people)
    protected LinearLayout ll_carticketorderdetails_people;

    @BindView(R.id.tv_carticketorderdetails_time_car)
    protected TextView tv_carticketorderdetails_time_car;

    @BindView(R.id.ll_carticketorderdetails_status_time)
    protected LinearLayout ll_carticketorderdetails_status_time;

    @BindView(R.id.tv_carticketorderdetails_status_time)
    protected TextView tv_carticketorderdetails_status_time;

    @BindView(R.id.carticketorderdetails_delete)
    protected LinearLayout carticketorderdetails_delete;

    @BindView(R.id.carticketorderdetails_shade)
    protected ImageView carticketorderdetails_shade;
    @BindView(R.id.carticketorderdetails_youhui)
    protected TextView carticketorderdetails_youhui;
    @BindView(R.id.carticketorderdetails_first)
    protected TextView carticketorderdetails_first;
    /**
     * Created lazily by startTimer and set back to null by stopTimer, so after onStop a new timer
     * with a fresh duration is built.
     */
    private OrderCountDownTimer countDownTimer;
    /**
     * Key sent to the detail request; stays null when the launch bundle has no "orderNo" entry.
     */
    private String orderNo = null;
    /**
     * Last order returned by the server; every click handler and renderer reads it, so they assume
     * a load has already succeeded.
     */
    private GKXOderDetailsData orderDetails = null;
    /**
     * Open refund dialog, cleared again when refundCallback reports that it was dismissed.
     */
    private ReturnOrderDialog refundDialog = null;
    private String refundId;


    /**
     * Set once an expired unpaid order has triggered a reload, so a server that still reports the
     * order as unpaid cannot cause a reload loop through startCountDown.
     */
    private boolean reloaded = false;

    /**
     * Puts the caller's bundle on the intent. It adds FLAG_ACTIVITY_NEW_TASK when the context is
     * not an Activity, because Android requires that flag when an activity is started from a
     * non-activity context.
     */
    public static void start(Context context, Bundle bundle) {
        final Intent intent = new Intent(context, CarTicketOrderDetailsActivity.class);
        intent.putExtras(bundle);

        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Extras must be read before loading, because loadOrderDetails sends orderNo.
        readIntentExtras();
        setListeners();

        loadOrderDetails();
    }

    private void readIntentExtras() {
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderNo = bundle.getString("orderNo");
        }
    }

    private void setListeners() {

    }

    /**
     * Renders the order header and then the rider rows and status buttons. It expects a rider list
     * with at least one entry, because the unit price and departure time are taken from the first
     * rider.
     */
    private void showOrderDetails() {
        tv_carticketorderdetails_status.setText(orderDetails.getStatus());
        tv_carticketorderdetails_status_info.setText(orderDetails.getOrder_time());
        tv_carticketorderdetails_start.setText(orderDetails.getDepart_org_name());
        tv_carticketorderdetails_end.setText(orderDetails.getReach_station_name());

        // Amount actually charged is the total minus the discount, e.g. 120.00 - 20.00 gives
        // "100.00".
        double zhifu=orderDetails.getTotal_price()-orderDetails.getDiscount_price();
        tv_carticketorderdetails_count_money.setText(String.format("%.2f", zhifu));
        tv_carticketorderdetails_num.setText(orderDetails.getTicket_count() + "");
        tv_carticketorderdetails_monet.setText(String.format("%.2f", orderDetails.getRiderList().get(0).getPrice()));

        tv_carticketorderdetails_contacts.setText(orderDetails.getContact());
        tv_carticketorderdetails_contacts_phone.setText(orderDetails.getMobile());

        tv_carticketorderdetails_no_show.setText(orderDetails.getOrder_no());

        tv_carticketorderdetails_time_show.setText(orderDetails.getOrder_time());
        tv_carticketorderdetails_time_show2.setText(orderDetails.getOrder_time());
        // A null or empty pay type becomes "", and the one WeChat app label is replaced by the
        // shorter "微信支付" text before display.
        String payType=TextUtils.isEmpty(orderDetails.getPay_type())?"":orderDetails.getPay_type();
        if(StringUtil.isNotEmpty(payType)){
            if(payType.equals("微信APP支付")){
                payType="微信支付";
            }
        }
        tv_carticketorderdetails_pay_show.setText(payType);

        carticketorderdetails_youhui.setText(String.format("%.2f", orderDetails.getDiscount_price()));//优惠

        // The first-order label and the shade image are shown only when is_first is non-null and
        // differs from "否"; otherwise they keep their layout visibility.
        if(orderDetails.getIs_first()!=null){
            if(!orderDetails.getIs_first().equals("否")){
                carticketorderdetails_first.setVisibility(View.VISIBLE);
                carticketorderdetails_shade.setVisibility(View.VISIBLE);
            }
        }

        // Departure shown as the first rider's date and time joined by a space.
        tv_carticketorderdetails_time_car.setText(orderDetails.getRiderList().get(0).getDepartdate() + " " + orderDetails.getRiderList().get(0).getDeparttime());

        showRiders();
        updateStatusButtons();
    }


    /**
     * Rebuilds the passenger list from scratch, so a reload does not duplicate rows. Each rider
     * gets a 10dp spacer followed by an inflated item row.
     */
    private void showRiders() {
        ll_carticketorderdetails_people.removeAllViews();

        for (GKXOderDetailsRiderListData rider : orderDetails.getRiderList()) {
            View spacer = new View(this);
            spacer.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 10)));
            ll_carticketorderdetails_people.addView(spacer);

            View rideItem = getLayoutInflater().inflate(R.layout.carticketorderdetails_activity_item, null);

            final TextView tv_carticketorderdetails_activity_item_name = (TextView) rideItem.findViewById(R.id.carticketorderdetails_activity_item_name);
            tv_carticketorderdetails_activity_item_name.setText(rider.getName());
            final TextView tv_carticketorderdetails_activity_item_card = (TextView) rideItem.findViewById(R.id.carticketorderdetails_activity_item_card);

            // Masks the ID number down to its first and last four characters, so an 18-character
            // number becomes four characters, six asterisks and its last four. The ID must have at
            // least four characters for the substrings to work.
            String idNo = rider.getIdcard();
            idNo = idNo.substring(0, 4)+"******"+idNo.substring(idNo.length() - 4, idNo.length());
            tv_carticketorderdetails_activity_item_card.setText(idNo);

            final TextView tv_carticketorderdetails_activity_item_carticketmoney = (TextView) rideItem.findViewById(R.id.carticketorderdetails_activity_item_carticketmoney);
            tv_carticketorderdetails_activity_item_carticketmoney.setText(String.format("%.2f", rider.getPrice()));

            // Per-rider net fare is price minus that rider's discount, e.g. 50.00 - 5.00 = 45.00.
            double itemmoney=0;
            itemmoney=rider.getPrice();
            itemmoney=itemmoney-rider.getDiscountPrice();

            final TextView tv_carticketorderdetails_activity_item_carticketmoney_end = (TextView) rideItem.findViewById(R.id.carticketorderdetails_activity_item_carticketmoney_end);
            tv_carticketorderdetails_activity_item_carticketmoney_end.setText(String.format("%.2f", itemmoney));

            final TextView tv_carticketorderdetails_activity_item_carticketmoneyback = (TextView) rideItem.findViewById(R.id.carticketorderdetails_activity_item_carticketmoneyback);
            tv_carticketorderdetails_activity_item_carticketmoneyback.setText(rider.getRefundprice());

            final TextView tv_carticketorderdetails_activity_item_carticketmoney_youhui = (TextView) rideItem.findViewById(R.id.carticketorderdetails_activity_item_carticketmoney_youhui);
            tv_carticketorderdetails_activity_item_carticketmoney_youhui.setText(String.format("%.2f", rider.getDiscountPrice()));

            LinearLayout carticketorderdetails_activity_item_lll = (LinearLayout) rideItem.findViewById(R.id.carticketorderdetails_activity_item_lll);

            final TextView carticketorderdetails_activity_item_carticketmoney_end_hint = (TextView) rideItem.findViewById(R.id.carticketorderdetails_activity_item_carticketmoney_end_hint);

            CheckBox carticketorderdetails_activity_item_checkbox = (CheckBox) rideItem.findViewById(R.id.carticketorderdetails_activity_item_checkbox);
            // tag_tree marks the row's mode: 0 is normal and 1 is refunded. The checkbox listener
            // reads it to decide which label to keep.
            carticketorderdetails_activity_item_checkbox.setTag(R.id.tag_tree, 0);
            String status=orderDetails.getStatus();
            String Istatus=rider.getStatus();

            // The per-rider status button is hidden by default and shown with the rider's own
            // status only for the order statuses checked below.
            rideItem.findViewById(R.id.carticketorderdetails_activity_item_button).setVisibility(View.GONE);
            if(status.equals(getResources().getString(R.string.order_have_to_ticket))){
                rideItem.findViewById(R.id.carticketorderdetails_activity_item_button).setVisibility(View.VISIBLE);
                ((TextView)rideItem.findViewById(R.id.carticketorderdetails_activity_item_button)).setText(Istatus);
            }else if(status.equals(getResources().getString(R.string.order_have_been_refund))||
                    status.equals(getResources().getString(R.string.order_have_been_refundcar))){
                rideItem.findViewById(R.id.carticketorderdetails_activity_item_button).setVisibility(View.VISIBLE);
                ((TextView)rideItem.findViewById(R.id.carticketorderdetails_activity_item_button)).setText(Istatus);
                ((TextView)tv_carticketorderdetails_activity_item_carticketmoney_end).setText(String.format("%.2f", itemmoney-Double.valueOf(rider.getRefundprice())));
                carticketorderdetails_activity_item_carticketmoney_end_hint.setText("退     款");
                carticketorderdetails_activity_item_checkbox.setTag(R.id.tag_tree, 1);
            }


            // The discount row and hint label are attached as tags so that the shared listener
            // code finds the views of its own row through buttonView rather than through captured
            // locals.
            carticketorderdetails_activity_item_checkbox.setTag(R.id.tag_first, carticketorderdetails_activity_item_lll);
            carticketorderdetails_activity_item_checkbox.setTag(R.id.tag_second, carticketorderdetails_activity_item_carticketmoney_end_hint);
            // Checking the box reveals the discount breakdown and labels the amount as the
            // discounted price; unchecking hides it and labels it as the total. A refunded row
            // (tag 1) always ends with the refund label, whichever way the box is toggled.
            carticketorderdetails_activity_item_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LinearLayout ll= (LinearLayout) buttonView.getTag(R.id.tag_first);
                    TextView carticketorderdetails_activity_item_carticketmoney_end_hintis= (TextView) buttonView.getTag(R.id.tag_second);
                    int type = (int) buttonView.getTag(R.id.tag_tree);
                    if(isChecked){
                        ll.setVisibility(View.VISIBLE);
                        carticketorderdetails_activity_item_carticketmoney_end_hintis.setText("优惠价");
                    }else{
                        ll.setVisibility(View.GONE);
                        carticketorderdetails_activity_item_carticketmoney_end_hintis.setText("总     计");
                    }
                    if(type==1){
                        carticketorderdetails_activity_item_carticketmoney_end_hintis.setText("退     款");
                    }
                }
            });

            ll_carticketorderdetails_people.addView(rideItem);
        }
    }

    /**
     * Chooses the action button from the order status string. Unpaid orders show pay, the
     * countdown row and the cancel link, and start the countdown. Paid orders show the refund
     * button. Any other status hides the button and the countdown row. The cancel link is reset to
     * hidden first, so a reload after paying removes it.
     */
    private void updateStatusButtons() {
        String status= orderDetails.getStatus();


        carticketorderdetails_delete.setVisibility(View.GONE);
        if(status.equals(getResources().getString(R.string.order_wait_to_pay))){
            btn_carticketorderdetails_status_show.setVisibility(View.VISIBLE);
            ll_carticketorderdetails_status_time.setVisibility(View.VISIBLE);
            btn_carticketorderdetails_status_show.setText("立即支付");
            carticketorderdetails_delete.setVisibility(View.VISIBLE);
            startCountDown();
        }else if(status.equals(getResources().getString(R.string.order_ok_to_pay))){
            btn_carticketorderdetails_status_show.setVisibility(View.VISIBLE);
            btn_carticketorderdetails_status_show.setText("我要退票");
            ll_carticketorderdetails_status_time.setVisibility(View.GONE);
        }else{
            btn_carticketorderdetails_status_show.setVisibility(View.GONE);
            ll_carticketorderdetails_status_time.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the refund dialog only when at least one rider can still be refunded; otherwise it
     * shows a toast saying the order cannot be refunded.
     */
    private void showRefundDialog() {
        if (hasRefundableRider()) {
            refundDialog = new ReturnOrderDialog(this, orderDetails, returnCarFees, refundCallback);
            refundDialog.show();
        } else {
            ToastUtil2.showLong(this, "该订单不能退票");
        }
    }

    /**
     * Returns true as soon as any rider's status differs from "已取票" (ticket collected), and false
     * when every rider has collected, or when the list is empty.
     */
    private boolean hasRefundableRider() {
        for (GKXOderDetailsRiderListData rider : orderDetails.getRiderList()) {
            if (!rider.getStatus().equals("已取票")) {
                return true;
            }
        }

        return false;
    }

    private List<ReturnCarFeeData> returnCarFees = new ArrayList<>();

    /**
     * Bridges the refund dialog back to the activity: dismissal drops the dialog reference, and
     * confirmed ticket numbers go to submitRefund.
     */
    private ReturnOrderDialog.ReturnOrderListener refundCallback = new ReturnOrderDialog.ReturnOrderListener() {

        @Override
        public void onDismissed() {
            refundDialog = null;
        }

        @Override
        public void onTicketsConfirmed(List<String> ticketNos) {
            submitRefund(ticketNos);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.carticketorderdetails_activity;
    }

    /**
     * Back returns to MainActivity with page "order_page" and finishes this screen instead of
     * simply popping the stack; onBackPressed routes here too.
     */
    @OnClick(R.id.iv_back)
    public void onClickBack() {
        final Bundle bundle = new Bundle();
        bundle.putString("page", "order_page");
        startPage(MainActivity.class, bundle);
        finish();
    }

    @OnClick(R.id.carticketorderdetails_shade)
    public void onClickShade() {
    }


    /**
     * The same button pays or refunds, depending on the status at click time. Payment opens
     * SelectPayTypeActivity with type 7, a "start-end" name, a remark built from the station texts
     * and money equal to total minus discount, e.g. 100 - 10 = 90.0.
     */
    @OnClick(R.id.btn_carticketorderdetails_status_show)
    public void onClickButton() {
        String status= orderDetails.getStatus();
        if(status.equals(getResources().getString(R.string.order_wait_to_pay))){
            final Bundle args = new Bundle();
            args.putString("orderNo", orderDetails.getOrder_no());
            args.putInt("type", 7);
            args.putString("name", tv_carticketorderdetails_start.getText().toString() + "-" + tv_carticketorderdetails_end.getText().toString());
            args.putString("remark", "购买汽车票-[" + tv_carticketorderdetails_start.getText().toString() + "]至[" + tv_carticketorderdetails_end.getText().toString() + "]");
            args.putDouble("money", orderDetails.getTotal_price()-orderDetails.getDiscount_price());
            startPage(SelectPayTypeActivity.class, args);
        }else if(status.equals(getResources().getString(R.string.order_ok_to_pay))){
            showRefundDialog();
        }
    }

    /**
     * Asks for confirmation with a warning about repeated cancellations before calling
     * cancelOrder; dismissing does nothing.
     */
    @OnClick(R.id.carticketorderdetails_delete)
    public void onClickCancel() {
        String title="一天内500次申请车票成功后取消订单，当日将不能再在网站购票！";
        final DeleteConfirmDialog dialog = new DeleteConfirmDialog(this, title, "取消", new DeleteConfirmDialog.DeleteConfirmListener() {
            @Override
            public void onConfirm() {
                cancelOrder();
            }

            @Override
            public void onDismissed() {

            }
        });

        dialog.show();
    }

    /**
     * 加载数据
     */
    private void loadOrderDetails() {
        // The request is bound to the activity lifecycle so that results arriving after
        // destruction are dropped. A response with null data leaves the previous order and views
        // unchanged.
        ApiClient.getService().getTrainOrderDetail(BaseApplication.getInstance().getToken(), orderNo)
                .compose(this.bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<GKXOderDetailsData>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<GKXOderDetailsData> data) {
                        if (data.getData() != null) {
                            orderDetails = data.getData();
                            showOrderDetails();
                        }
                    }

                    @Override
                    public void onRequestFailed() {
                        ToastUtil2.showShort(getApplicationContext(), "加载失败，请稍后重试");
                    }

                    @Override
                    public void onMessage(String message) {
                        showErrorToast(message);
                    }
                });
    }

    /**
     * Uses the server clock rather than the device clock. The expiry is order time plus 600000 ms
     * (10 minutes). For example, with the server 4 minutes past the order time, 360000 ms remain
     * and the timer starts at 06:00. A negative remainder triggers a single reload instead.
     */
    private void startCountDown() {
        ApiClient.getService().getServerDate()
                .compose(this.bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<String>(getSelf(), false) {
                    @Override
                    public void onSuccess(ApiResponse<String> data) {
                        long expireTime = DateHelper.parseToMillis(orderDetails.getOrder_time()) + 1000 * 60 * 10;
                        // The server date payload is parsed as a millisecond count, so a
                        // non-numeric string would throw here.
                        long leftTime = expireTime - Long.valueOf(data.getData());
                        if (leftTime >= 0) {
                            startTimer(leftTime);
                        } else {
                            if (!reloaded) {
                                reloaded = true;
                                loadOrderDetails();
                            }
                        }
                    }

                    @Override
                    public void onRequestFailed() {
                    }

                    @Override
                    public void onMessage(String message) {
                        showErrorToast(message);
                    }
                });
    }

    /**
     * Cancels only for a logged-in user. Success reloads the details, so the status, buttons and
     * countdown reflect the cancelled order.
     */
    private void cancelOrder() {
        if (checkLogin()) {
            ApiClient.getService().returnTrainOrder(BaseApplication.getInstance().getToken(), orderDetails.getOrder_no())
                    .compose(this.bindToLifecycle())
                    .compose(RxSchedulers.compose())
                    .subscribe(new LoadingObserver<GKXOderDetailsData>(getSelf(), false) {
                        @Override
                        public void onSuccess(ApiResponse<GKXOderDetailsData> data) {
                            ToastUtil2.showShort(getApplicationContext(), "取消成功");
                            loadOrderDetails();
                        }

                        @Override
                        public void onRequestFailed() {
                        }

                        @Override
                        public void onMessage(String message) {
                            showErrorToast(message);
                        }
                    });
        }
    }

    /**
     * Sends the chosen ticket numbers as one comma-separated string, after removing the trailing
     * comma; e.g. ["A1","B2"] is sent as "A1,B2". The list is expected to be non-empty, since the
     * last character is always deleted.
     */
    private void submitRefund(List<String> ticketNos) {

        refundId="9e8da8d8b8514ff5a07f15196f015e30";

        if (checkLogin()) {
            final StringBuilder sb = new StringBuilder();
            for (String ticketNo : ticketNos) {
                sb.append(ticketNo).append(",");
            }
            sb.delete(sb.length()-1, sb.length());
            // Shows a loading message while the refund runs, and reloads the order on success so
            // that the rider statuses and amounts update.
            ApiClient.getService().returnTrainTickets(BaseApplication.getInstance().getToken(), refundId, orderDetails.getOrder_no(), sb.toString())
                    .compose(this.bindToLifecycle())
                    .compose(RxSchedulers.compose())
                    .subscribe(new LoadingObserver<GKXOderDetailsData>(getSelf(), "退款中，请稍后") {
                        @Override
                        public void onSuccess(ApiResponse<GKXOderDetailsData> data) {
                            ToastUtil2.showShort(getApplicationContext(), "退款成功");
                            loadOrderDetails();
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
     * Reuses an existing timer and only restarts it. A new millisLeft is therefore applied only
     * after stopTimer has cleared the field.
     */
    private void startTimer(long millisLeft) {
        if (countDownTimer == null) {
            countDownTimer = new OrderCountDownTimer(millisLeft, 1000);
        }
        countDownTimer.start();
    }

    /**
     * Cancels the ticks and drops the instance so that the next startTimer builds one with the
     * current remaining time.
     */
    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Ticks once a second and writes the remaining time as mm:ss into the countdown label. When
     * the time is up it reloads the order so that the expired status replaces the pay button.
     */
    public class OrderCountDownTimer extends CountDownTimer {

        public OrderCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override

        public void onTick(long millisUntilFinished) {
            // Whole seconds left. For example, 125000 ms is 125 s, shown as "02:05", and 45000 ms
            // is shown as "00:45".
            final long time = millisUntilFinished / 1000;
            if (time <= 59) {
                tv_carticketorderdetails_status_time.setText(String.format("00:%02d", time));
            } else {
                tv_carticketorderdetails_status_time.setText(String.format("%02d:%02d", time / 60, time % 60));
            }
        }

        @Override
        public void onFinish() {
            loadOrderDetails();
        }
    }

    @Override
    public void onBackPressed() {
        onClickBack();
    }

    /**
     * Stops the countdown while the screen is not visible. onRestart reloads the order, which
     * starts a fresh countdown from the server time if the order is still unpaid.
     */
    @Override
    protected void onStop() {
        super.onStop();

        stopTimer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        loadOrderDetails();
    }
}
