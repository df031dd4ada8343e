/*
 * Shows one order's details. It reads the order number from the launching intent, requests the
 * order from the API and fills the layout from the returned OrderListItemData. It then switches
 * the visible sections, the status button and the status text color by comparing the order's
 * status string against string resources. The status button, the delete row, the logistics row and
 * the more popup each start further requests or pages, and all of them read the shared order
 * field, so they depend on the detail request having succeeded first. The order is requested again
 * in onRestart, so returning from a page opened here re-binds it with its current status.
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
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.activity.home.MainActivity;
import com.prisavo.beibuwan.activity.user.NewLoginActivity;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.bean.ExpressInfoData;
import com.prisavo.beibuwan.bean.ExpressInfoListData;
import com.prisavo.beibuwan.bean.OrderListItemData;
import com.prisavo.beibuwan.dialog.DeleteConfirmDialog;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.helper.ImageLoader;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.widget.OrderMorePopup;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情界面
 */
public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.tv_order_status)
    protected TextView tv_order_status;
    @BindView(R.id.tv_order_status_info)
    protected TextView tv_order_status_info;
    @BindView(R.id.buyorder_addr_user)
    protected TextView buyorder_addr_user;
    @BindView(R.id.buyorder_addr_text)
    protected TextView buyorder_addr_text;
    @BindView(R.id.bayorder_addr_phonenumber)
    protected TextView bayorder_addr_phonenumber;
    @BindView(R.id.buyorder_goods_image)
    protected ImageView buyorder_goods_image;
    @BindView(R.id.buyorder_goods_name)
    protected TextView buyorder_goods_name;
    @BindView(R.id.buyorder_goods_money)
    protected TextView buyorder_goods_money;
    @BindView(R.id.buyorder_goods_num)
    protected TextView buyorder_goods_num;
    @BindView(R.id.buyorder_goods_type)
    protected TextView buyorder_goods_type;
    @BindView(R.id.tv_goods_other_info)
    protected TextView tv_goods_other_info;
    @BindView(R.id.tv_order_logistics_money)
    protected TextView tv_order_logistics_money;//运费
    @BindView(R.id.tv_order_youhui_money)
    protected TextView tv_order_youhui_money;//优惠
    @BindView(R.id.tv_order_count_money)
    protected TextView tv_order_count_money;//合计金额
    @BindView(R.id.tv_order_no_show)
    protected TextView tv_order_no_show;//订单号
    @BindView(R.id.tv_order_time_show)
    protected TextView tv_order_time_show;//创建时间
    @BindView(R.id.tv_order_pay_show)
    protected TextView tv_order_pay_show;//支付方式
    @BindView(R.id.tv_order_remark_info_show)
    protected TextView tv_order_remark_info_show;//买家备注
    @BindView(R.id.btn_status_show)
    protected Button btn_status_show;
    @BindView(R.id.tv_order_logistics)
    protected TextView tv_order_logistics;//物流详情
    @BindView(R.id.tv_order_logistics_time)
    protected TextView tv_order_logistics_time;//物流时间
    @BindView(R.id.tv_order_ranking)
    protected TextView tv_order_ranking;
    @BindView(R.id.order_mode)
    protected LinearLayout layout_order_mode;//更多
    @BindView(R.id.layout_order_logistics)
    protected LinearLayout layout_order_logistics;//物流信息
    @BindView(R.id.layout_order_ranking)
    protected LinearLayout layout_order_ranking;
    @BindView(R.id.layout_order_pay)
    protected LinearLayout layout_order_pay;//支付信息
    @BindView(R.id.order_delete)
    protected LinearLayout order_delete;
    private List<ExpressInfoListData> expressList = new ArrayList<>();
    /**
     * Null until a detail response arrives with data. onClickBtn, onClickLogistics, deleteOrder
     * and confirmReceipt all dereference it, so they can only run meaningfully after a successful
     * load.
     */
    private OrderListItemData order;
    private boolean isRefreshing = false;
    /**
     * Starts as an empty string and is overwritten by the "orderNo" extra in initData.
     * Bundle.getString returns null when that key is absent, which is the case checkAndLoadOrder
     * tests for.
     */
    private String orderNo = "";
    private OrderMorePopup morePopup;
    /**
     * Callbacks for the more popup. Refund opens GoodRefundActivity with the order number under
     * the key "order_no". Call either goes to login or opens the dialer. Dismissal restores the
     * window opacity that showMorePopup lowered.
     */
    private OrderMorePopup.OrderMoreListener moreListener = new OrderMorePopup.OrderMoreListener() {
        @Override
        public void onRefundClick() {
            Bundle bundle = new Bundle();
            bundle.putString("order_no", orderNo);
            startPage(GoodRefundActivity.class, bundle);
        }

        @Override
        public void onCallClick() {
            // Logged-out users are sent to the login page instead of the dialer.
            if (!BaseApplication.getInstance().isLoggedIn()) {
                startPage(NewLoginActivity.class);
            } else {
                // ACTION_DIAL only pre-fills the system dialer with the number; the user still
                // places the call there.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:000-0000000");
                intent.setData(data);
                startActivity(intent);
            }
        }
        @Override
        public void onDismiss() {
            // Undoes the 0.66 alpha that showMorePopup set, so the window is fully opaque again
            // once the popup closes.
            setWindowAlpha(1f);
        }
    };
    /**
     * Static launcher that copies the caller's bundle into the intent; this page reads "orderNo"
     * from it. FLAG_ACTIVITY_NEW_TASK is added when the context is not an Activity, because
     * Android rejects starting an activity from such a context without it.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.orderdetail_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // initData must run first because checkAndLoadOrder and requestOrderDetail both use the
        // orderNo it sets.
        initData();
        checkAndLoadOrder();
    }

    private void initData() {
        // Without extras the bundle is null and orderNo keeps its empty default. That value is not
        // null, so a detail request is still sent with it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderNo = bundle.getString("orderNo");
        }
        // The popup is built once per activity and reused for every tap on the more row.
        morePopup = new OrderMorePopup(this, moreListener);
    }

    private void checkAndLoadOrder() {
        // Only null stops the request here; an empty string passes through to requestOrderDetail.
        if (orderNo != null) {
            requestOrderDetail();
        } else {
            LogUtil2.log("OrderDetailActivity", "空对象，无法显示View");
        }
    }

    private void requestOrderDetail() {
        // Sends the user token and the order number to getOrderDetails. bindToLifecycle ties the
        // subscription to this activity, and the shared RxSchedulers transformer is composed
        // before subscribing.
        ApiClient.getService()
                .getOrderDetails(BaseApplication.getInstance().getToken(), orderNo)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<OrderListItemData>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<OrderListItemData> b_) {
                        // A null response leaves order unchanged. On the first load that value is
                        // null and the failure toast shows. After onRestart, a null response keeps
                        // the previously loaded order and re-binds it.
                        if (b_ != null) {
                            order = b_.getData();
                        }
                        if (order != null) {
                            bindOrderData();
                            // Text is bound first; the status pass then adjusts visibility and
                            // colors and may also start the logistics request.
                            updateStatusButtons(order.getStatus());
                        } else {
                            ToastUtil2.showShort(OrderDetailActivity.this, "查看订单详情失败");
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        // The message parameter is ignored, so the user sees the same fixed
                        // failure text whatever the server sent.
                        ToastUtil2.showShort(OrderDetailActivity.this, "查看订单详情失败");
                    }

                    @Override
                    public void onRequestFailed() {
                    }
                });
    }

    /**
     * Runs only when checkLogin() returns true. Each successful response replaces the contents of
     * expressList, and the first entry of the list is what is shown.
     */
    private void requestLogistics() {
        if (checkLogin()) {

            ApiClient.getService()
                    .getExpressInfo(BaseApplication.getInstance().getToken(), orderNo)
                    .compose(RxSchedulers.compose())
                    .compose(bindToLifecycle())
                    .subscribe(new LoadingObserver<ExpressInfoData>(getSelf()) {
                        @Override
                        public void onSuccess(ApiResponse<ExpressInfoData> b_) {
                            // When data is missing the server's own message is toasted instead,
                            // and the logistics rows keep their previous text.
                            ExpressInfoData data=b_.getData();
                            if (data != null) {
                                expressList.clear();
                                expressList.addAll(data.getList());
                                if (!expressList.isEmpty()) {
                                    // Only the first entry's status and time reach the summary
                                    // rows; the rest of the list is not displayed on this page.
                                    tv_order_logistics.setText(expressList.get(0).getStatus());//物流详情
                                    tv_order_logistics_time.setText(expressList.get(0).getTime());
                                }
                            }else {
                                ToastUtil2.showShort(activity,b_.getMsg());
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
    }

    private void bindOrderData() {
        // Each string field is normalised to "" when null or empty before it is set on its view.
        String status = TextUtils.isEmpty(order.getStatus()) ? "" : order.getStatus();
        String create_time = TextUtils.isEmpty(order.getCreate_time()) ? "" : order.getCreate_time();
        tv_order_status.setText(status);
        // The status-info line shows the creation time, which is also shown again further down in
        // tv_order_time_show.
        tv_order_status_info.setText(create_time);
        String sendee = TextUtils.isEmpty(order.getSendee()) ? "" : order.getSendee();
        String sendee_addr = TextUtils.isEmpty(order.getSendee_addr()) ? "" : order.getSendee_addr();
        String mobile = TextUtils.isEmpty(order.getMobile()) ? "" : order.getMobile();
        buyorder_addr_user.setText(sendee);
        buyorder_addr_text.setText(sendee_addr);
        bayorder_addr_phonenumber.setText(mobile);
        // With no image path no load is started, so the image view keeps whatever the layout gives
        // it.
        if (!TextUtils.isEmpty(order.getAttach_path())) {
            ImageLoader.loadImage(buyorder_goods_image, order.getAttach_path());
        }
        String goods_name = TextUtils.isEmpty(order.getGoods_name()) ? "" : order.getGoods_name();
        // Amounts are formatted to two decimals, for example 12.5 becomes "12.50". String.format
        // here uses the default locale for the decimal separator.
        String price = String.format("%.2f", order.getPrice());
        String num = order.getAmount() + "";
        String color = TextUtils.isEmpty(order.getColor()) ? "" : order.getColor();
        // Shipping gets a "￥" prefix while the discount gets "- " with no currency sign, so a
        // discount of 3 shows "- 3.00". The total instead goes through
        // StringUtil.formartDoubleToString, whose format is set in that library.
        String transip = "￥" + String.format("%.2f", order.getCharge_trans());
        String dak_charge = "- " + String.format("%.2f", order.getDak_charge());
        String charge = "￥" + StringUtil.formartDoubleToString(order.getCharge());
        String order_no = TextUtils.isEmpty(order.getOrder_no()) ? "" : order.getOrder_no();
        String create_time1 = TextUtils.isEmpty(order.getCreate_time()) ? "" : order.getCreate_time();
        // Empty pay type and empty remark get readable defaults. This means pay_type is never
        // empty when the isNotEmpty check below runs.
        String pay_type = TextUtils.isEmpty(order.getPay_type()) ? "未支付" : order.getPay_type();
        String remark = TextUtils.isEmpty(order.getRemark()) ? "未留言" : order.getRemark();
        // The longer app-payment label from the server is replaced by the shorter display label.
        if (StringUtil.isNotEmpty(pay_type) && pay_type.equals("微信APP支付")) {
            pay_type = "微信支付";
        }
        if (TextUtils.isEmpty(color)) {
            // INVISIBLE keeps the row's space in the layout, unlike GONE, so the surrounding rows
            // do not shift.
            tv_goods_other_info.setVisibility(View.INVISIBLE);
        }
        buyorder_goods_name.setText(goods_name);
        buyorder_goods_money.setText(price);
        buyorder_goods_num.setText(num);
        buyorder_goods_type.setText(color);
        tv_order_logistics_money.setText(transip);
        tv_order_youhui_money.setText(dak_charge);
        tv_order_count_money.setText(charge);
        tv_order_no_show.setText(order_no);
        tv_order_time_show.setText(create_time1);
        tv_order_pay_show.setText(pay_type);
        tv_order_remark_info_show.setText(remark);
    }

    /**
     * Compares status with each status string resource in turn, and the first match wins. Views a
     * branch does not touch keep their state from the layout or an earlier call; for example, the
     * refund branches leave order_delete and the status color alone. status must be non-null,
     * because equals is called on it and the raw value from order.getStatus() is passed in, not
     * the defaulted one.
     */
    private void updateStatusButtons(String status) {
        // Unpaid: payment info and the more row are hidden, deletion is offered, and the button
        // becomes the red pay action.
        if (status.equals(getResources().getString(R.string.order_wait_to_pay))) {
            layout_order_pay.setVisibility(View.GONE);//隐藏支付信息
            layout_order_mode.setVisibility(View.GONE);
            btn_status_show.setVisibility(View.VISIBLE);
            order_delete.setVisibility(View.VISIBLE);//显示删除功能
            btn_status_show.setText(getResources().getString(R.string.order_btn_text_pay));//显示支付
            btn_status_show.setBackground(getResources().getDrawable(R.drawable.orderdetail_button_bg_red));
            tv_order_status.setTextColor(getResources().getColor(R.color.order_daizhifu));
        } else if (status.equals(getResources().getString(R.string.order_wait_to_send_goods))) {
            order_delete.setVisibility(View.GONE);
            layout_order_pay.setVisibility(View.VISIBLE);
            btn_status_show.setVisibility(View.VISIBLE);
            btn_status_show.setText(getResources().getString(R.string.order_btn_text_notify_send));
            tv_order_status.setTextColor(getResources().getColor(R.color.order_daifahuo));
            layout_order_mode.setVisibility(View.VISIBLE);
        } else if (status.equals(getResources().getString(R.string.order_wait_to_get_goods))) {
            // The logistics response is handled in a later callback, so the placeholder written
            // just below is replaced if entries arrive.
            requestLogistics();//请求物流信息
            order_delete.setVisibility(View.GONE);
            layout_order_pay.setVisibility(View.VISIBLE);
            layout_order_logistics.setVisibility(View.VISIBLE);
            tv_order_logistics_time.setText("暂未查到物流信息");
            btn_status_show.setVisibility(View.VISIBLE);
            btn_status_show.setText(getResources().getString(R.string.order_btn_text_sure_get_goods));
            tv_order_status.setTextColor(getResources().getColor(R.color.order_daishouhuo));
            layout_order_mode.setVisibility(View.VISIBLE);
        } else if (status.equals(getResources().getString(R.string.order_wait_to_rank))) {
            order_delete.setVisibility(View.GONE);
            layout_order_mode.setVisibility(View.GONE);
            layout_order_pay.setVisibility(View.VISIBLE);
            layout_order_logistics.setVisibility(View.VISIBLE);
            tv_order_logistics_time.setText("暂未查到物流信息");
            btn_status_show.setVisibility(View.VISIBLE);
            btn_status_show.setText(getResources().getString(R.string.order_btn_text_write_rank));
            tv_order_status.setTextColor(getResources().getColor(R.color.order_daipingjia));
        } else if (status.equals(getResources().getString(R.string.order_have_been_done))) {
            order_delete.setVisibility(View.GONE);
            layout_order_mode.setVisibility(View.GONE);
            layout_order_pay.setVisibility(View.VISIBLE);
            btn_status_show.setVisibility(View.GONE);
            layout_order_logistics.setVisibility(View.VISIBLE);//显示物流信息
            layout_order_ranking.setVisibility(View.GONE);
            tv_order_ranking.setText("");
            tv_order_logistics_time.setText("暂未查到物流信息");
            tv_order_status.setTextColor(getResources().getColor(R.color.order_daiyiwancheng));
        } else if (status.equals(getResources().getString(R.string.order_have_been_refund))) {
            layout_order_pay.setVisibility(View.VISIBLE);
            btn_status_show.setVisibility(View.GONE);
            layout_order_mode.setVisibility(View.GONE);
        } else if (status.equals(getResources().getString(R.string.order_wait_refunding))) {
            layout_order_pay.setVisibility(View.VISIBLE);
            btn_status_show.setVisibility(View.GONE);
            layout_order_mode.setVisibility(View.GONE);
        } else if (status.equals(getResources().getString(R.string.order_have_been_close))) {
            layout_order_pay.setVisibility(View.VISIBLE);
            btn_status_show.setVisibility(View.GONE);
            layout_order_mode.setVisibility(View.GONE);
            order_delete.setVisibility(View.VISIBLE);
            tv_order_status.setTextColor(getResources().getColor(R.color.order_daiyiwancheng));
        } else {
            // Any status string that matches no resource only hides the button and the more row.
            btn_status_show.setVisibility(View.GONE);
            layout_order_mode.setVisibility(View.GONE);
        }
    }


    /**
     * 显示更多菜单
     */
    private void showMorePopup() {
        // An x offset of -200 shifts the popup left of the more row. The window is dimmed to 0.66
        // until the popup's onDismiss resets it.
        morePopup.showAsDropDown(layout_order_mode, -200, 0);
        setWindowAlpha(0.66f);
    }
    @OnClick(R.id.order_delete)
    public void onClickDelete() {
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
    @OnClick(R.id.layout_title_back)
    public void onClickBack() {
        // Back does not simply pop the stack: it opens MainActivity with page = "order_page" and
        // then finishes this page.
        Bundle bundle = new Bundle();
        bundle.putString("page", "order_page");
        startPage(MainActivity.class, bundle);
        finish();
    }

    @OnClick(R.id.btn_status_show)
    public void onClickBtn() {
        // Dispatches on the same status strings as updateStatusButtons. Each acting branch first
        // requires a non-empty order number and toasts otherwise. Statuses whose button is hidden
        // have no action.
        String status = order.getStatus();
        if (status.equals(getResources().getString(R.string.order_wait_to_pay))) {         //待支付
            if (!TextUtils.isEmpty(order.getOrder_no())) { //支付

                // Payment happens in SelectPayTypeActivity. When the user comes back, onRestart
                // reloads the order so its new status is shown.
                Intent intent = new Intent(this, SelectPayTypeActivity.class);
                intent.putExtra("orderNo", order.getOrder_no());
                intent.putExtra("type", 5);
                intent.putExtra("from", "order_detail");
                intent.putExtra("money", order.getCharge());
                intent.putExtra("name", order.getGoods_name());
                intent.putExtra("remark", "商城购物-[" + order.getGoods_name() + "]");
                startActivity(intent);
            } else {
                ToastUtil2.showShort(this, "订单号为空，无法支付，请重试");
            }
        } else if (status.equals(getResources().getString(R.string.order_wait_to_send_goods))) {    //待发货
            if (!TextUtils.isEmpty(order.getOrder_no())) {
                //提醒发货
                remindDelivery();
            } else {
                ToastUtil2.showShort(this, "订单号为空，无法提醒收货，请重试");
            }
        } else if (status.equals(getResources().getString(R.string.order_wait_to_get_goods))) {    //待收货,点击确认收货
            if (!TextUtils.isEmpty(order.getOrder_no())) {
                // Receipt is confirmed only after this dialog's confirm callback; cancelling
                // leaves the order as it is.
                new DeleteConfirmDialog(getSelf(), "确认收货吗", "取消", new DeleteConfirmDialog.DeleteConfirmListener() {
                    @Override
                    public void onConfirm() {
                        confirmReceipt();
                    }

                    @Override
                    public void onDismissed() {

                    }
                }).show();
            } else {
                ToastUtil2.showShort(this, "订单号为空，无法确认收货，请重试");
            }

        } else if (status.equals(getResources().getString(R.string.order_wait_to_rank))) {    //待评价

            if (!TextUtils.isEmpty(order.getOrder_no())) {
                Bundle bundle = new Bundle();
                // The evaluation page receives the order number under the lowercase key "orderno",
                // not "orderNo".
                bundle.putString("orderno", order.getOrder_no());
                startPage(OrderEvaluateActivity.class, bundle);
            } else {
                ToastUtil2.showShort(this, "订单号为空，无法进行评价，请重试");
            }

        } else if (status.equals(getResources().getString(R.string.order_have_been_done))) {    //已完成
            //无操作

        } else if (status.equals(getResources().getString(R.string.order_have_been_refund))) {        //已退货
            //无操作
        } else if (status.equals(getResources().getString(R.string.order_wait_refunding))) {        //待退款
            //无操作
        } else if (status.equals(getResources().getString(R.string.order_have_been_close))) { //已关闭
            //无操作

        }
    }
    private void remindDelivery() {
        // The request is gated by checkLogin from the base class.
        if (checkLogin()) {
            ApiClient.getService()
                    .remindOrder(BaseApplication.getInstance().getToken(), order.getOrder_no())      //提醒发货
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.compose())
                    .subscribe(new LoadingObserver<String>(getSelf()) {
                        @Override                                                           //成功提醒发货
                        public void onSuccess(ApiResponse<String> b_) {
                            // Success only shows a toast; the order is not reloaded and the button
                            // stays the same.
                            ToastUtil2.showShort(OrderDetailActivity.this, "提醒发货成功");
                        }

                        @Override
                        public void onMessage(String message) {
                            showErrorToast(message);                                        //提醒发货失败
                        }

                        @Override
                        public void onRequestFailed() {

                        }
                    });
        }
    }
    @OnClick(R.id.layout_order_logistics)
    public void onClickLogistics() {//物流详情
        // Passes the order number with mode 1. The row is only made visible in the
        // awaiting-receipt, awaiting-review and completed branches.
        WuliuOrRefundDetailActivity.launch(this, order.getOrder_no(), 1);
    }
    @OnClick(R.id.order_mode)
    public void onClickMode() {
        showMorePopup();
    }

    //删除订单
    private void deleteOrder() {
        // Requires a logged-in user and a non-empty order number; otherwise it shows a toast or
        // does nothing.
        if (checkLogin()) {

            if (!TextUtils.isEmpty(order.getOrder_no())) {
                ApiClient.getService().deleteOrder(BaseApplication.getInstance().getToken(), order.getOrder_no())
                        .compose(bindToLifecycle())
                        .compose(RxSchedulers.compose())
                        .subscribe(new LoadingObserver<String>(getSelf()) {
                            @Override
                            public void onSuccess(ApiResponse<String> b_) {
                                // After a successful delete this page finishes and opens the main
                                // order page, the same route the back button takes.
                                ToastUtil2.showShort(OrderDetailActivity.this, "删除成功");
                                Bundle bundle = new Bundle();
                                bundle.putString("page", "order_page");
                                startPage(MainActivity.class, bundle);
                                finish();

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
                ToastUtil2.showShort(getApplicationContext(), "订单号为空,请重试");
            }
        }
    }
    //确认收货
    public void confirmReceipt() {
        // On success it shows the server's message and opens the main order page without finishing
        // this one. If the user returns here, onRestart reloads the order.
        if (checkLogin()) {

            ApiClient.getService().confirmOrderReceipt(BaseApplication.getInstance().getToken(), order.getOrder_no())
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.compose())
                    .subscribe(new LoadingObserver<String>(getSelf()) {
                        @Override
                        public void onSuccess(ApiResponse<String> b_) {
                            ToastUtil2.showShort(OrderDetailActivity.this, b_.getMsg());
                            Bundle bundle = new Bundle();
                            bundle.putString("page", "order_page");
                            startPage(MainActivity.class, bundle);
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

    /**
     * 设置窗口的透明度
     *
     * @param alpha 窗口透明度，0.0-1.0。
     */
    public void setWindowAlpha(Float alpha) {
        // Sets the alpha on this window's attributes and adds FLAG_DIM_BEHIND on every call. The
        // boxed Float is unboxed into the float field, so a null argument would throw.
        WindowManager.LayoutParams layoutParams = getSelf().getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the order whenever the page comes back to the foreground, for example after
        // payment or evaluation, so the status and buttons match the server.
        requestOrderDetail();
    }

    @Override
    public void onBackPressed() {
        // The system back key behaves like the title back button and opens the main order page.
        onClickBack();
    }


}
