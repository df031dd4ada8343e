/*
 * Shows one recharge-card order fetched by its order number and lets the user pay, write the card,
 * delete the order, ask for a refund or call support, depending on the order's status. initViews
 * reads the "orderNo" extra and requests the detail. onSuccess copies the order into fields that
 * the pay, NFC and Bluetooth actions later pass on; showOrderInfo then fills the text views, and
 * updateStatusUi decides which panels and buttons are visible. For unpaid orders, buildStatusInfo
 * builds the countdown text and sets payState, which updateStatusUi reads to hide the pay button.
 * A successful refund reloads the detail so the status panels are rebuilt.
 */
package com.prisavo.beibuwan.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.card.BluetoothWriteActivity;
import com.prisavo.beibuwan.activity.card.NFCWriteActivity;
import com.prisavo.beibuwan.activity.home.BranchActivity;
import com.prisavo.beibuwan.activity.home.MainActivity;
import com.prisavo.beibuwan.activity.user.NewLoginActivity;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.OrderListItemData;
import com.prisavo.beibuwan.dialog.DeleteConfirmDialog;
import com.prisavo.beibuwan.helper.CommHintHelper;
import com.prisavo.beibuwan.helper.ImageLoader;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.widget.OrderMorePopup;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.StringUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CardDetailActivity extends BaseActivity {
    /**
     * Launches the screen with the given extras; initExtras reads "orderNo" from them. When the
     * context is not an Activity, FLAG_ACTIVITY_NEW_TASK is added because Android will not start
     * an activity from a non-activity context without it.
     */
    public static void start(Context context, Bundle params) {
        Intent intent = new Intent(context, CardDetailActivity.class);
        intent.putExtras(params);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    private boolean refundRequested = false;
    /**
     * Filled from the order's goods name after loading, then passed on under the "cardNo" key to
     * payment and to both card-writing screens.
     */
    private String cardNo = "";
    private String orderNo = "";
    private String createTime = "";
    /**
     * Order charge copied on load; handed as a double to the payment and card-writing screens.
     */
    private double money = 0;

    @BindView(R.id.btn_status_show)
    protected Button btn_status_show;//支付按钮
    @BindView(R.id.cardorder_mode)
    protected LinearLayout layout_order_mode;//更多模块
    @BindView(R.id.layout_write_card)
    protected LinearLayout layout_write_card;//写卡布局
    @BindView(R.id.layout_order_pay)
    protected LinearLayout layout_order_pay;//支付布局
    @BindView(R.id.tv_order_status)
    protected TextView tv_order_status;//订单状态
    @BindView(R.id.tv_order_status_info)
    protected TextView tv_order_status_info;//订单状态描述
    @BindView(R.id.buyorder_goods_image)
    protected ImageView buyorder_goods_image;//商品图片
    @BindView(R.id.buyorder_card_show)
    protected TextView buyorder_card_show;
    @BindView(R.id.buyorder_goods_name)
    protected TextView buyorder_goods_name;//商品名称
    @BindView(R.id.buyorder_goods_price)
    protected TextView buyorder_goods_price;//商品金额
    @BindView(R.id.tv_order_youhui_money)
    protected TextView tv_order_youhui_money;//优惠金额
    @BindView(R.id.tv_order_count_money)
    protected TextView tv_order_count_money;//总计金额
    @BindView(R.id.tv_order_no_show)
    protected TextView tv_order_no_show;//订单编号
    @BindView(R.id.tv_order_time_show)
    protected TextView tv_order_time_show;//订单日期
    @BindView(R.id.tv_order_pay_show)
    protected TextView tv_order_pay_show;//支付类型
    @BindView(R.id.cardorder_delete)
    protected LinearLayout cardorder_delete;//删除
    @BindView(R.id.tv_order_fapiao_show)
    protected TextView tv_order_fapiao_show;//发票
    @BindView(R.id.tv_order_fapiao_time_show)
    protected TextView tv_order_fapiao_time_show;//发票日期
    @BindView(R.id.layout_order_fapiao)
    protected LinearLayout fapiaoLinearLayout;//发票
    /**
     * Last order returned by requestOrderDetail; updateStatusUi, onClickBtn and deleteOrder read
     * it directly, so they rely on a detail having loaded.
     */
    private OrderListItemData orderData;//订单
    @Override
    public int getLayoutId() {
        return R.layout.activity_card_detail;
    }
    private OrderMorePopup popupWindow;

    /**
     * Callbacks from the "more" popup: a refund needs confirmation first, dialing support needs a
     * login, and dismissal restores the window alpha that showModePopup lowered to 0.4.
     */
    private OrderMorePopup.OrderMoreListener popupListener = new OrderMorePopup.OrderMoreListener() {
        @Override
        public void onRefundClick() {//退款申请
            CommHintHelper.show(CardDetailActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CommHintHelper holds the confirmation dialog statically, so it is dismissed
                    // here through that shared field before the refund request is sent.
                    CommHintHelper.dialog.dismiss();
                    applyRefund();
                }
            });
        }

        @Override
        public void onCallClick() {//联系客服
            if (!BaseApplication.getInstance().isLoggedIn()) {
                startPage(NewLoginActivity.class);
            } else {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "000-0000000");
                intent.setData(data);
                startActivity(intent);
            }
        }

        @Override
        public void onDismiss() {
            setWindowAlpha(1f);
        }
    };

    /**
     * Formats the remaining pay window as hours and minutes; buildStatusInfo sets its time zone to
     * GMT+08:00 before each use, and the 8-hour offset there relies on that.
     */
    SimpleDateFormat ft = new SimpleDateFormat("HH时mm分", Locale.US);

    @Override
    protected void initViews() {
        super.initViews();
        // initExtras must run first, because loadOrder reads the orderNo it sets and the "more"
        // button uses the popup it creates.
        initExtras();
        loadOrder();
    }

    private void initExtras() {
        Bundle extras = getIntent().getExtras();
        // Without extras, orderNo stays the empty string, which is not null, so loadOrder still
        // sends a request; only a missing "orderNo" key (getString returning null) skips it.
        if (extras != null) {
            orderNo = extras.getString("orderNo");
        }
        popupWindow = new OrderMorePopup(this, popupListener);
    }

    private void loadOrder() {
        if (orderNo != null) {
            requestOrderDetail();
        } else {
            LogUtil2.debug("OrderDetailActivity", "空对象，无法显示View");
        }
    }

    private void requestOrderDetail() {//订单详情
        // Fetches the order detail with the session token; bindToLifecycle ties the subscription
        // to this activity's lifecycle, so a response is not delivered after the matching
        // lifecycle event.
        ApiClient.getService().getRechargeDetails(BaseApplication.getInstance().getToken(), orderNo).compose(bindToLifecycle()).compose(RxSchedulers.<ApiResponse<OrderListItemData>>compose())
                .subscribe(new LoadingObserver<OrderListItemData>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<OrderListItemData> data) {
                        // orderNo is replaced with the server's value, so later pay, write and
                        // refund calls use the number the server reports.
                        if (data != null) {
                            orderData = data.getData();
                            if (orderData != null) {
                                orderNo = orderData.getOrder_no();
                            }
                        }
                        // The fields are set before rendering because buildStatusInfo parses
                        // createTime and the click handlers forward cardNo, money and orderNo.
                        // updateStatusUi runs after showOrderInfo so its countdown text can
                        // overwrite the create time shown there.
                        if (orderData != null) {
                            money = orderData.getCharge();
                            createTime = orderData.getCreate_time();
                            cardNo = orderData.getGoods_name();
                            orderNo = orderData.getOrder_no();
                            showOrderInfo();
                            updateStatusUi(orderData.getStatus());
                        } else {
                            ToastUtil2.showShort(CardDetailActivity.this, "查看订单详情失败");
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        // The server's message is not shown; this path gives the same generic
                        // failure toast as an empty result.
                        ToastUtil2.showShort(CardDetailActivity.this, "查看订单详情失败");
                    }

                    @Override
                    public void onRequestFailed() {


                    }
                });
    }

    /**
     * Copies the loaded order into the detail views, using "" for empty strings. The locals
     * orderNo and createTime below shadow the fields of the same name, which stay unchanged here.
     */
    private void showOrderInfo() {
        // 订单状态
        String statusStr = TextUtils.isEmpty(orderData.getStatus()) ? "" : orderData.getStatus();
        //时间状态
        String statusDesStr = TextUtils.isEmpty(orderData.getCreate_time()) ? "" : orderData.getCreate_time();
        tv_order_status.setText(statusStr);
        tv_order_status_info.setText(statusDesStr);

        //商品图片
        if (!TextUtils.isEmpty(orderData.getAttach_path())) {
            ImageLoader.loadImage(buyorder_goods_image, orderData.getAttach_path());
        }
        //商品名称
        String goodsName = TextUtils.isEmpty(orderData.getGoods_name()) ? "" : orderData.getGoods_name();
        //数量
        String amount = orderData.getAmount()+"";
        //优惠金额
        String dakCharge = "- "+String.format("%.2f", orderData.getDak_charge());
        //金额*合计
        String charge = "￥" + String.format("%.2f", orderData.getCharge());
        //订单号
        String orderNo = TextUtils.isEmpty(orderData.getOrder_no()) ? "" : orderData.getOrder_no();
        //创建时间
        String createTime = TextUtils.isEmpty(orderData.getCreate_time()) ? "" : orderData.getCreate_time();
        //支付方式
        String payType = TextUtils.isEmpty(orderData.getPay_type()) ? "" : orderData.getPay_type();
        // Only this one pay-type label is shortened; any other label is shown as received.
        if (StringUtil.isNotEmpty(payType)) {
            if (payType.equals("微信APP支付"))
                payType = "微信支付";
        }
        buyorder_goods_name.setText(goodsName);
        // Money is formatted with "%.2f". A charge of 12.5 shows as 12.50 here and "￥12.50" in the
        // total, and a discount of 3 shows as "- 3.00"; the default locale decides the decimal
        // separator.
        buyorder_goods_price.setText(String.format("%.2f", orderData.getCharge()));
        tv_order_youhui_money.setText(dakCharge);
        tv_order_count_money.setText(charge);
        tv_order_no_show.setText(orderNo);
        tv_order_time_show.setText(createTime);
        tv_order_pay_show.setText(payType);

    }

    /**
     * Picks the panels by comparing the status text with the order_* string resources, so the
     * server status must match one of those strings exactly. Any other status falls into the last
     * branch.
     */
    private void updateStatusUi(String status) {
        // 待支付
        if (status.equals(getResources().getString(R.string.order_wait_to_pay))) {
            layout_order_pay.setVisibility(View.GONE);
            layout_write_card.setVisibility(View.GONE);
            cardorder_delete.setVisibility(View.VISIBLE);
            tv_order_status.setTextColor(getResources().getColor(R.color.order_daizhifu));
            // buildStatusInfo must run before the payState check below, because it is what sets
            // payState for this order.
            String timeDesr = buildStatusInfo();
            // payState 1 means the creation time lies after now, and 2 means more than a day has
            // passed; in both cases the pay button is hidden.
            if (payState == 1 || payState == 2) {
                btn_status_show.setVisibility(View.GONE);
            } else {
                btn_status_show.setVisibility(View.VISIBLE);
            }
            // An empty result keeps the create time that showOrderInfo already put in this view.
            if (!TextUtils.isEmpty(timeDesr)) {
                tv_order_status_info.setText(timeDesr);
            }
            layout_order_mode.setVisibility(View.GONE);


            // 待写卡
        } else if (status.equals(getResources().getString(R.string.order_card_wait_to_write))) {
            layout_order_pay.setVisibility(View.VISIBLE);
            btn_status_show.setVisibility(View.GONE);
            cardorder_delete.setVisibility(View.GONE);
            layout_write_card.setVisibility(View.VISIBLE);
            tv_order_status.setTextColor(getResources().getColor(R.color.order_daixieka));
            layout_order_mode.setVisibility(View.VISIBLE);

            // 已完成
        } else if (status.equals(getResources().getString(R.string.order_have_been_done))) {
            layout_order_pay.setVisibility(View.VISIBLE);
            btn_status_show.setVisibility(View.GONE);
            cardorder_delete.setVisibility(View.GONE);
            layout_write_card.setVisibility(View.GONE);
            tv_order_status.setTextColor(getResources().getColor(R.color.order_daiyiwancheng));
            // Only completed orders show the invoice block, and each of its fields is set only
            // when the order carries a value; otherwise the layout's own text stays.
            fapiaoLinearLayout.setVisibility(View.VISIBLE);
            // check发票信息
            if (!TextUtils.isEmpty(orderData.getAuth_code())) {
                tv_order_fapiao_show.setText(orderData.getAuth_code());
            }
            if (!TextUtils.isEmpty(orderData.getValid_date())) {
                tv_order_fapiao_time_show.setText(orderData.getValid_date());
            }
            layout_order_mode.setVisibility(View.GONE);

        } else if (status.equals(getResources().getString(R.string.order_have_been_close))) {
            layout_order_pay.setVisibility(View.VISIBLE);
            btn_status_show.setVisibility(View.GONE);
            layout_write_card.setVisibility(View.GONE);
            cardorder_delete.setVisibility(View.VISIBLE);
            tv_order_status.setTextColor(getResources().getColor(R.color.order_daiyiwancheng));
            layout_order_mode.setVisibility(View.GONE);
        } else {
            btn_status_show.setVisibility(View.GONE);
            cardorder_delete.setVisibility(View.GONE);
            layout_write_card.setVisibility(View.GONE);
            tv_order_status.setTextColor(getResources().getColor(R.color.order_daiyiwancheng));
            layout_order_mode.setVisibility(View.GONE);
        }
    }

    /**
     * 展示更多浮层
     */
    private void showModePopup() {
        // Anchored under the "more" layout and shifted 200 px left; the window stays dimmed to 0.4
        // until the popup's onDismiss restores 1.
        popupWindow.showAsDropDown(layout_order_mode, -200, 0);
        setWindowAlpha(0.4f);
    }

    @OnClick(R.id.buyorder_back)
    public void onClickBack() {
        // Back always opens MainActivity on the "order_page" tab instead of returning to the
        // previous screen, then finishes this one; onBackPressed routes here too.
        Bundle mbundle = new Bundle();
        mbundle.putString("page", "order_page");
        startPage(MainActivity.class,mbundle);
        finish();
    }

    @OnClick(R.id.cardorder_mode)
    public void onClickMode() {//弹出联系客服和申请退款浮层
        showModePopup();
    }

    @OnClick(R.id.btn_status_show)
    public void onClickBtn() {//付款
        // The click only does something for unpaid orders; for any other status it is ignored.
        if (orderData.getStatus().equals(getResources().getString(R.string.order_wait_to_pay))) {
            Intent intent = new Intent(CardDetailActivity.this, SelectPayTypeActivity.class);
            intent.putExtra("cardNo", cardNo);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("type",2);
            intent.putExtra("from", "buy_order");
            intent.putExtra("money", money);
            intent.putExtra("name",orderData.getGoods_name());
            startActivity(intent);
            // Finishing here means this screen is not left behind the payment screen.
            finish();
        }
    }

    @OnClick(R.id.cardorder_delete)
    public void onClickDelete() {//删除订单
        // Deletion runs only after the user confirms; dismissing the dialog does nothing.
        new DeleteConfirmDialog(getSelf(), "您确定要删除订单吗", "取消", new DeleteConfirmDialog.DeleteConfirmListener() {
            @Override
            public void onConfirm() {
                deleteOrder();
            }

            @Override
            public void onDismissed() {

            }
        }).show();
    }

    /**
     * 删除订单
     */
    private void deleteOrder() {
        // The number comes from the loaded order, not from the orderNo field; an empty number only
        // shows a toast and sends nothing.
        if (!TextUtils.isEmpty(orderData.getOrder_no())) {
            ApiClient.getService().deleteOrder(BaseApplication.getInstance().getToken(),orderData.getOrder_no()).compose(bindToLifecycle())
                    .compose(RxSchedulers.<ApiResponse<String>>compose())
                    .subscribe(new LoadingObserver<String>(getSelf()) {
                        @Override
                        public void onSuccess(ApiResponse<String> rspData) {
                            ToastUtil2.showShort(CardDetailActivity.this, "删除成功");
                            Bundle mbundle = new Bundle();
                            mbundle.putString("page", "order_page");
                            // After success the order list is opened and this activity finishes.
                            startPage(MainActivity.class,mbundle);
                            finish();
                        }

                        @Override
                        public void onMessage(String msg) {
                            CardDetailActivity.this.showErrorToast(msg);
                        }

                        @Override
                        public void onRequestFailed() {

                        }
                    });
        } else {
            ToastUtil2.showShort(getApplicationContext(), "订单号为空,请重试");
        }
    }

    @OnClick(R.id.rechardcardresultstatus_nfc)
    public void onClickNFC() {//写卡
        // NFC and Bluetooth writing receive the same three values: the goods name as "cardNo", the
        // charge and the order number.
        Bundle bundle = new Bundle();
        bundle.putString("cardNo", cardNo);
        bundle.putDouble("money", money);
        bundle.putString("orderNo",orderNo);
        startPage(NFCWriteActivity.class, bundle);
    }

    @OnClick(R.id.rechardcardresultstatus_bluetooth)
    public void onClickBluetooth() {
        Bundle bundle = new Bundle();
        bundle.putString("cardNo", cardNo);
        bundle.putDouble("money", money);
        bundle.putString("orderNo",orderNo);
        startPage(BluetoothWriteActivity.class, bundle);
    }

    @OnClick(R.id.rechardcardresultstatus_localhost)
    public void onCliclocalhost() {
        // Opens the branch list without passing any order data.
        startPage(BranchActivity.class);
    }
    /**
     * Set by buildStatusInfo to 1 when the creation time is after now, 2 when more than a day has
     * passed, and otherwise to the 0 or -1 from Date.compareTo. Because it is a field, a parse
     * failure leaves its earlier value in place.
     */
    int payState = 0;
    /**
     * Parses the server's create_time with the pattern yyyy-MM-dd HH:mm:ss; a string in any other
     * layout throws ParseException.
     */
    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /*
    * 判断创建时间到现在是否超过一天
    * */
    private String buildStatusInfo() {
        String timeNew = TextUtils.isEmpty(orderData.getCreate_time()) ? "" : orderData.getCreate_time();
        Date now = null;
        Date date = null;
        try {
            now = new Date();
            LogUtil2.debug("jdoe", sdf2.format(now));
            date = sdf2.parse(createTime);
            LogUtil2.debug("jdoe", sdf2.format(date));
            // Elapsed milliseconds since creation; this is negative when the creation time lies in
            // the future.
            long l = now.getTime() - date.getTime();
            payState = date.compareTo(now);
            long DAY_TIME = (1000 * 60 * 60 * 24);
            // 8小时时区偏移
            long HOUR_TIME = 8 * (1000 * 60 * 60);
            if (payState == 1) {
                LogUtil2.debug("jdoe", "compare == 1");
            } else {
                // More than 24 hours: payState 2 hides the pay button, and the text reports the
                // order as timed out.
                if (l > DAY_TIME) {
                    payState = 2;
                    timeNew = "超时未支付";
                } else {
                    // With 3 hours elapsed, DAY_TIME - l is 21 h. Subtracting 8 h gives 13 h after
                    // the epoch, which formatted in GMT+08:00 reads 21时00分, the time left. The
                    // subtraction only cancels the zone shift that ft applies.
                    long time = DAY_TIME - l -HOUR_TIME;
                    Date timeDate = new Date(time);
                    ft.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
                    String rest = ft.format(timeDate);
                    timeNew = "剩余" + rest + "关闭订单";

                }
            }
        } catch (ParseException e) {
            // A parse failure leaves payState unchanged and returns the create time text.
            e.printStackTrace();
        }

        return timeNew;
    }

    @Override
    public void onBackPressed() {
        onClickBack();
    }

    /**
     * Sets the alpha of the whole activity window; FLAG_DIM_BEHIND is added on every call and is
     * not cleared here.
     */
    public void setWindowAlpha(Float value) {
        WindowManager.LayoutParams lp = getSelf().getWindow()
                .getAttributes();
        lp.alpha = value;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    //申请退款
    private void applyRefund() {
        // checkLogin comes from the base class; the request is sent only when it returns true.
        if (checkLogin()) {
            // Bound until DESTROY, so pausing the activity while the request runs does not drop
            // the refund response, as a binding made with bindToLifecycle while resumed would.
            ApiClient.getService().applyRechargeRefund(BaseApplication.getInstance().getToken(),orderNo).compose(this.<ApiResponse<String>>bindUntilEvent(ActivityEvent.DESTROY)).compose(RxSchedulers.<ApiResponse<String>>compose())
                    .subscribe(new LoadingObserver<String>(getSelf()) {
                        @Override
                        public void onSuccess(ApiResponse<String> resp) {
                            ToastUtil2.showLong(CardDetailActivity.this, "申请退款成功");
                            // Reloads the detail so the status text and panels reflect the refund.
                            requestOrderDetail();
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
    }


}
