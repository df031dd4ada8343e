/*
 * Card recharge shell: a back button that finishes the activity and a container holding
 * RechargeCardOutFragment, which does the work.
 */
package com.prisavo.beibuwan.activity.card;

import android.view.View;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;

/**
 * 卡充值：hosts RechargeCardOutFragment, which pages through the bound cards and picks the amount.
 */
public class RechargeCardActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.rechargecard_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.rechargecard_activity_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Adds the fragment only when the container is empty. After recreation the fragment
        // manager restores the old fragment, and adding again would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.rechargecard_activity_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.rechargecard_activity_container, new RechargeCardOutFragment())
                    .commit();
        }
    }
}
