/*
 * Trade detail screen that shows activity_high_way_trade_detail, with onCreate and initViews only
 * deferring to BaseActivity.
 */
package com.prisavo.beibuwan.activity.highway;

import android.os.Bundle;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;

public class HighWayTradeDetailActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public int getLayoutId() {
        // BaseActivity calls this to choose the layout to inflate.
        return R.layout.activity_high_way_trade_detail;
    }
}
