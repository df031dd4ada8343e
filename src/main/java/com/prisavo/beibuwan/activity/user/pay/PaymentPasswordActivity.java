/*
 * Shows the payment password screen with a fixed six-digit value in the grid view and offers links
 * to the modify-password and forgotten-password screens; back simply finishes.
 */
package com.prisavo.beibuwan.activity.user.pay;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;
import com.jungly.gridpasswordview.GridPasswordView;

public class PaymentPasswordActivity extends BaseActivity {
    @BindView(R.id.pay_number_comm)
    protected GridPasswordView gridPasswordView;

    @Override
    protected void initViews() {
        super.initViews();

        gridPasswordView.setPassword("666666");
    }

    @OnClick(R.id.ll_back)
    public void OnClickBack() {
        finish();
    }

    @OnClick(R.id.pay_ll_modify_password)
    public void OnClickModify() {
        Bundle bundle = new Bundle();
        // The modify screen gets "type" as the string "02", unlike the int "type" extras read by
        // other screens in this package.
        bundle.putString("type", "02");
        startPage(ModifyingPaymentPasswordActivity.class, bundle);
    }


    @OnClick(R.id.pay_ll_forget_password)
    public void OnClickForget() {
        // Opens the recovery screen without finishing this one, so back returns here.
        startPage(RetrievePaymentPasswordActivity.class);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_password;
    }
}
