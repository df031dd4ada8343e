/*
 * Bike-service menu whose two entries open BannerActivity with a full address under "url"; because
 * both addresses contain "http", BannerActivity loads them without adding its base prefix.
 */
package com.prisavo.beibuwan.activity.home;

import android.os.Bundle;

import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;

public class BikeActivity extends BaseActivity {
    @Override
    protected void initViews() {
        super.initViews();

    }

    @OnClick(R.id.outcard_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.home_bike_branch)
    public void onClickBranch() {
        Bundle b = new Bundle();
        b.putString("url", "http://www.nnggzxc.com/Map");
        startPage(BannerActivity.class, b);
    }

    @OnClick(R.id.home_bike_info)
    public void onClickInfo() {
        Bundle b = new Bundle();
        b.putString("url", "http://www.nnggzxc.com/CardUseInfo");
        startPage(BannerActivity.class, b);
    }

    /**
     * System back goes through the same handler as the on-screen back button, so both just finish
     * the screen.
     */
    @Override
    public void onBackPressed() {
        onClickBack();
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_business_bike;
    }
}
