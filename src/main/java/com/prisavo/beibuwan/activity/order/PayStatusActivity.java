/*
 * Shows the payment status screen; it only supplies its layout to BaseActivity.
 */
package com.prisavo.beibuwan.activity.order;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;

/**
 * 支付状态界面
 */
public class PayStatusActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.paystatus_activity;
    }


}
