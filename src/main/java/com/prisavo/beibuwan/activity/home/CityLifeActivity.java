/*
 * Menu screen for city life payments. The water and electricity entries open their payment
 * screens, and the gas entry only shows a short placeholder text from resources. Both the layout's
 * back button and the system back key finish the screen.
 */
package com.prisavo.beibuwan.activity.home;

import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.partner.CityLifeElecAcitity;
import com.prisavo.beibuwan.activity.partner.CityLifeWaterAcitity;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.helper.ToastUtil2;

public class CityLifeActivity extends BaseActivity {
    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_business_life;
    }

    @OnClick(R.id.outcard_back)
    public void onClickBack() {
        finish();
    }

    /**生活缴费 水     */
    @OnClick(R.id.home_life_water)
    public void onClickWater() {
        startPage(CityLifeWaterAcitity.class);
    }

    /**生活缴费 电     */
    @OnClick(R.id.home_life_elec)
    public void onClickElec() {
        startPage(CityLifeElecAcitity.class);
    }

    /**生活缴费 煤气     */
    @OnClick(R.id.home_life_gas)
    public void onClickGas() {
        ToastUtil2.showShort(this, getString(R.string.common_todo));
    }

    /**
     * The system back key goes through onClickBack, so both ways out behave the same.
     */
    @Override
    public void onBackPressed() {
        onClickBack();
    }
}
