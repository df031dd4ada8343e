/*
 * Shown after a payment; lets the user open the paid order's details or return to the main page.
 * initViews reads the order number from the "orderNo" extra. reviewOnclick fetches that order and
 * opens OrderDetailActivity with the order number the server returned, or falls back to the main
 * page's order tab. Every path except onRequestFailed finishes this activity.
 */
package com.prisavo.beibuwan.activity.order;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.ApiSubscriber;
import com.prisavo.beibuwan.activity.home.MainActivity;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.bean.OrderListItemData;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;

public class PaySuccessActivity extends BaseActivity {

    @BindView(R.id.tv_back_mian_page)
    protected TextView tv_back_mian_page;

    @BindView(R.id.tv_review_order)
    protected Button tv_review_order;

    /**
     * Stays "" when the intent has no extras. If extras exist but lack the key, getString returns
     * null.
     */
    private String orderNo = "";


    @Override
    protected void initViews() {
        super.initViews();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderNo = bundle.getString("orderNo");
        }
    }

    /**
     * 查看订单详情
     */
    @OnClick(R.id.tv_review_order)
    protected void reviewOnclick() {
        requestOrderDetail();
    }

    /**
     * 返回主页
     */
    @OnClick(R.id.tv_back_mian_page)
    protected void backMainPageOnclick() {

        Bundle bundle = new Bundle();
        // "main_page" selects MainActivity's home page, unlike the "order_page" fallbacks below.
        bundle.putString("page", "main_page");
        startPage(MainActivity.class, bundle);

        finish();

    }

    /**
     * 查看订单详情
     */
    private void requestOrderDetail() {
        ApiClient.getService()
                .getOrderDetails(BaseApplication.getInstance().getToken(), orderNo)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new ApiSubscriber<OrderListItemData>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<OrderListItemData> response) {
                        // A null response or null data both lead to the fallback branch.
                        OrderListItemData orderListItemData = null;
                        if (response != null) {
                            orderListItemData = response.getData();
                        }

                        if (orderListItemData != null) {
                            Bundle bundle = new Bundle();
                            // Uses the order number from the server's response rather than the
                            // local orderNo.
                            bundle.putString("orderNo", orderListItemData.getOrder_no());
                            OrderDetailActivity.start(PaySuccessActivity.this, bundle);
                        } else {

                            ToastUtil2.showShort(PaySuccessActivity.this, "查看订单详情失败");
                            Bundle bundle = new Bundle();
                            bundle.putString("page", "order_page");
                            startPage(MainActivity.class, bundle);

                        }
                        // Runs after both branches, so this screen closes whether or not the
                        // details opened.
                        finish();
                    }

                    @Override
                    public void onMessage(String message) {
                        ToastUtil2.showShort(PaySuccessActivity.this, "查看订单详情失败");
                        Bundle bundle = new Bundle();
                        bundle.putString("page", "order_page");
                        startPage(MainActivity.class, bundle);

                        finish();

                    }

                    @Override
                    public void onRequestFailed() {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; backMainPageOnclick then opens the main page and
        // calls finish again.
        super.onBackPressed();
        backMainPageOnclick();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_success_activity;
    }
}
