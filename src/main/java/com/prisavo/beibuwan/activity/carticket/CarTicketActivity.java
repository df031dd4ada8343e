/*
 * Hosts the coach-ticket list: initViews places a CarTicketFragment in the fm_list container
 * unless one is already there. The toolbar back button and the system back key both close the
 * activity through closePage.
 */
package com.prisavo.beibuwan.activity.carticket;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;

public class CarTicketActivity extends BaseActivity {
    @Override
    protected void initViews() {
        super.initViews();
        showFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_carticket;
    }

    public void showFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the existing fragment in this container,
        // so returning here prevents a second copy from being stacked on top.
        if (supportFragmentManager.findFragmentById(R.id.fm_list) != null) {
            return;
        }
        CarTicketFragment carTicketFragment = new CarTicketFragment();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fm_list, carTicketFragment);
        fragmentTransaction.commit();
    }

    /**
     * Back always finishes this activity directly and does not pop fragment back-stack entries.
     */
    @Override
    public void onBackPressed() {
        closePage();
    }

    @OnClick(R.id.customized_back)
    public void onClickBack() {
        closePage();
    }

    public void closePage() {
        CarTicketActivity.this.finish();
    }

}
