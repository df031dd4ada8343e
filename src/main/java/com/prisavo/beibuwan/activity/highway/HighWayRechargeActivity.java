/*
 * Recharge screen that only supplies activity_high_way_recharge as its layout and leaves all view
 * setup to BaseActivity.
 */
package com.prisavo.beibuwan.activity.highway;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;

public class HighWayRechargeActivity extends BaseActivity{


    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_high_way_recharge;
    }
}
