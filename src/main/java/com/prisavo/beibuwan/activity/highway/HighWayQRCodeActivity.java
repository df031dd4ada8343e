/*
 * Screen with three controls: back closes it, recharge opens MyPurseChargeActivity, and trade
 * detail opens MyPurseTradeActivity. The taps reach these methods through
 * HighWayQRCodeActivity_ViewBinding, and getLayoutId supplies the layout.
 */
package com.prisavo.beibuwan.activity.highway;

import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.user.MyPurseChargeActivity;
import com.prisavo.beibuwan.activity.user.MyPurseTradeActivity;
import com.prisavo.beibuwan.base.BaseActivity;

public class HighWayQRCodeActivity extends BaseActivity {

    /**
     * Adds nothing beyond the base setup, because this screen has no bound fields to prepare.
     */
    @Override
    protected void initViews() {
        super.initViews();
    }

    @OnClick(R.id.highwayqr_back)
    public void onClickBack() {
        this.finish();
    }

    @OnClick(R.id.highwayqr_recharge)
    public void Recharge() {
        startPage(MyPurseChargeActivity.class);
    }

    @OnClick(R.id.highwayqr_tradedetail)
    public void tradeDetail() {
        startPage(MyPurseTradeActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_high_way_qrcode;
    }

}
