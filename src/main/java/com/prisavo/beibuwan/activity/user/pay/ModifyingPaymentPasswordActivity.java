/*
 * Takes the six-digit current payment password and starts EditPaymentPasswordStepOneActivity in
 * mode "02", passing that value along. The screen closes either when that activity returns
 * RESULT_OK for request code 40000, or when the string "ojbk" arrives over EventBus while this
 * screen is registered.
 */
package com.prisavo.beibuwan.activity.user.pay;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.jungly.gridpasswordview.GridPasswordView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyingPaymentPasswordActivity extends BaseActivity {

    @BindView(R.id.pay_number_comm)
    protected GridPasswordView pay_number_comm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modifying_payment_password;
    }

    @OnClick(R.id.ll_back)
    public void OnClickBack() {
        this.finish();
    }

    @OnClick(R.id.pay_btn_next)
    public void OnClickNext() {
        // Only the length is checked here, so any six digits pass; the value is forwarded as the
        // "oldPass" extra.
        if (pay_number_comm.getPassWord().length() != 6){
            ToastUtil2.showShort(this,"请输入完整的旧支付密码!");
        }else {
            Bundle bundle = new Bundle();
            bundle.putString("type","02");
            bundle.putString("oldPass",pay_number_comm.getPassWord());
            startPageForResult(EditPaymentPasswordStepOneActivity.class,bundle,40000);
        }
    }


    /**
     * Every String posted on the default EventBus reaches this method; strings other than "ojbk"
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String str){
        if ("ojbk".equals(str)){
            finish();
        }
    }

    /**
     * This screen is registered only between onStart and onStop, so a string posted while it is
     * stopped is not delivered here. onActivityResult gives a second way to close it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 40000 closes this screen; a cancelled result leaves it
        // open for another try.
        if (requestCode == 40000 && resultCode == RESULT_OK){
            finish();
        }
    }
}
