/*
 * Loads one highway toll order from the server and fills the detail screen with it. initViews
 * calls loadOrderDetail, which takes the order number from the "orderNo" intent extra and requests
 * it with the token from BaseApplication; onSuccess passes the response data to showOrderDetail,
 * which writes each value into its TextView. The back view only finishes the activity.
 */
package com.prisavo.beibuwan.activity.highway;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.HighWayDetailData;
import com.pingan.sdklibrary.net.net.RxSchedulers;

public class HighWayOrderDetailsActivity extends BaseActivity {
    @BindView(R.id.tv_order_status)
    protected TextView tv_order_status;
    @BindView(R.id.tv_order_status_info)
    protected TextView tv_order_status_info;
    @BindView(R.id.tv_name)
    protected TextView tv_name;
    @BindView(R.id.tv_order_pay_show)
    protected TextView tv_order_pay_show;
    @BindView(R.id.tv_order_no_show)
    protected TextView tv_order_no_show;
    @BindView(R.id.tv_order_car_number)
    protected TextView tv_order_car_number;
    @BindView(R.id.tv_order_high_speed_entrance)
    protected TextView tv_order_high_speed_entrance;
    @BindView(R.id.tv_order_high_speed_entrance_time)
    protected TextView tv_order_high_speed_entrance_time;
    @BindView(R.id.tv_order_high_speed_export)
    protected TextView tv_order_high_speed_export;
    @BindView(R.id.tv_order_high_speed_export_time)
    protected TextView tv_order_high_speed_export_time;
    @BindView(R.id.tv_order_time_show)
    protected TextView tv_order_time_show;
    @BindView(R.id.buyorder_goods_money)
    protected TextView buyorder_goods_money;
    @BindView(R.id.tv_order_youhui_money)
    protected TextView tv_order_youhui_money;
    @BindView(R.id.tv_order_count_money)
    protected TextView tv_order_count_money;

    /**
     * Starts as "", which is what is sent if the activity was opened without extras; with extras
     * but no "orderNo" key, Bundle.getString replaces it with null.
     */
    private String orderNo = "";


    @Override
    protected void initViews() {
        super.initViews();
        loadOrderDetail();
    }

    /**
     * 加载订单详情
     */
    private void loadOrderDetail() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            orderNo = bundle.getString("orderNo");
        }
        // The request is sent whether or not an order number was found; "查询中..." is handed to
        // LoadingObserver along with the activity.
        ApiClient.getService()
                .getHighwayOrderDetail(BaseApplication.getInstance().getToken(), orderNo)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<HighWayDetailData>>compose())
                .subscribe(new LoadingObserver<HighWayDetailData>(getSelf(), "查询中...") {
                    @Override
                    public void onSuccess(ApiResponse<HighWayDetailData> response) {
                        HighWayDetailData highWayDetailData = response.getData();
                        showOrderDetail(highWayDetailData);
                    }

                    @Override
                    public void onMessage(String msg) {
                        // The error is toasted and the views keep their layout texts, since
                        // showOrderDetail is not reached on this path.
                        HighWayOrderDetailsActivity.this.showErrorToast(msg);
                    }

                    @Override
                    public void onRequestFailed() {

                    }
                });
    }

    /**
     * 显示信息
     */
    private void showOrderDetail(HighWayDetailData data) {

        // Expects a non-null data object; every view is set straight from it, with no fallback for
        // missing values.
        tv_order_status.setText(data.get_status());
        tv_name.setText(data.getToll_station()); // 收费站
        tv_order_high_speed_export.setText(data.getExit_position()); // 出口位置
        tv_order_high_speed_export_time.setText(data.getExit_time()); // 高速出口时间
        // Money strings are parsed with Double.valueOf and printed with two decimals, for example
        // "12.5" becomes "12.50" and "3" becomes "3.00"; a null or non-numeric amount throws, and
        // String.format uses the default locale's decimal separator.
        buyorder_goods_money.setText(String.format("%.2f", Double.valueOf(data.getPayment()))); // 支付金额
        tv_order_youhui_money.setText(String.format("%.2f", Double.valueOf(data.getDiscount_price()))); // 优惠金额
        tv_order_count_money.setText(String.format("%.2f", Double.valueOf(data.getTotal_price()))); // 合计金额
        tv_order_car_number.setText(data.getPlate_number()); // 车牌号
        // The payment time string is shown as received with " 完成支付" appended.
        tv_order_status_info.setText(data.getPayment_time() + " 完成支付"); // 交易时间
        tv_order_high_speed_entrance.setText(data.getEntry()); // 入口位置
        tv_order_high_speed_entrance_time.setText(data.getEntry_time()); // 高速入口时间
        tv_order_no_show.setText(data.getOrder_no());
        tv_order_time_show.setText(data.getCreate_time());
        tv_order_pay_show.setText(data.getPayment_type());
    }


    @OnClick(R.id.highway_orderdetails_back)
    public void OnClickBack() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_high_way_order_details;
    }
}
