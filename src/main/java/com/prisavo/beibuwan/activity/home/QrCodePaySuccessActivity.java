/*
 * Shows a QR-code payment result from string extras in the launching intent: plate number, fee,
 * entry, exit, time and a state code. Any state other than "0" switches the icon, heading and
 * colour to the failure look. The detail fields are filled in either case. The button and the back
 * key both start MainActivity on its main page and close this screen.
 */
package com.prisavo.beibuwan.activity.home;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;

/**
 * 扫码支付成功
 */

public class QrCodePaySuccessActivity extends BaseActivity {

    @BindView(R.id.qrcode_pay_state_icon)
    protected ImageView qrcode_pay_state_icon;
    @BindView(R.id.qrcode_pay_state)
    protected TextView qrcode_pay_state;
    @BindView(R.id.qrcode_pay_success_car)
    protected TextView qrcode_pay_success_car;
    @BindView(R.id.qrcode_pay_success_money)
    protected TextView qrcode_pay_success_money;
    @BindView(R.id.qrcode_pay_success_ets)
    protected TextView qrcode_pay_success_ets;
    @BindView(R.id.qrcode_pay_success_exit)
    protected TextView qrcode_pay_success_exit;
    @BindView(R.id.qrcode_pay_success_time)
    protected TextView qrcode_pay_success_time;

    @Override
    protected void initViews() {
        super.initViews();
        loadPayExtras();
    }

    private void loadPayExtras(){
        if(getIntent() != null){
            Bundle bundle = getIntent().getExtras();
            if(null != bundle){
                String payData = bundle.getString("tag");
                String payItem = bundle.getString("payItem");
                String plateNo = bundle.getString("plateNo");
                String PayFee = bundle.getString("PayFee");
                String ets = bundle.getString("ets");
                String exit = bundle.getString("exit");
                String payTime = bundle.getString("payTime");
                String payState = bundle.getString("payState");
                showPayResult(payData,payItem,plateNo,PayFee,ets,exit,payTime,payState);
            }
        }
    }

    private void showPayResult(String positive, String negative, String plateNo,
                               String PayFee, String ets, String exit, String payTime, String payState){
        // Only "0" keeps the success look from the layout; any other value, such as "1" or a
        // missing payState, counts as failure.
        if(!"0".equals(payState)){
            qrcode_pay_state_icon.setImageResource(R.mipmap.ic_clear);
            qrcode_pay_state.setText("支付失败");
            qrcode_pay_state.setTextColor(getResources().getColor(R.color.text_red));
        }
        // The placeholder "NO_ets" is replaced with a readable no-entry message; ets must be
        // non-null at this point.
        if(ets.equals("NO_ets")){
            ets = "无入口信息";
        }
        qrcode_pay_success_car.setText(plateNo);
        qrcode_pay_success_money.setText(PayFee);
        qrcode_pay_success_ets.setText(ets);
        qrcode_pay_success_exit.setText(exit);
        qrcode_pay_success_time.setText(payTime);
    }

    @OnClick(R.id.backtomain)
    public void back(){
        Bundle bundle = new Bundle();
        bundle.putString("page","main_page");
        startPage(MainActivity.class,bundle);
        finish();
    }

    /**
     * Routed through back so the system back key also goes to MainActivity's main page instead of
     * the previous screen.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode_pay_success;
    }
}
