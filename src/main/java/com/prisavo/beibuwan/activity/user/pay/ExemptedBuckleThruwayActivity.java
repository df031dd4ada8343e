/*
 * Shows the scanCode no-password payment service with its opening time and the user's masked
 * mobile number, and lets the user switch the service off. Switching off sends setNoPasswordPay
 * with "scanCode" and "0". On success it opens NonSecretPaymentActivity and closes this screen.
 * The deduction-record row shows only a toast.
 */
package com.prisavo.beibuwan.activity.user.pay;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;

public class ExemptedBuckleThruwayActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    protected TextView tv_phone;

    @BindView(R.id.tv_time)
    protected TextView tv_time;

    @Override
    protected void initViews() {
        super.initViews();
        // The opening time comes from the scanCode field of the user data, not the autoPay one.
        tv_time.setText(BaseApplication.getInstance().getUserData().getOpening_time_by_scancode());
        // Hides digits four to seven of the first eleven-digit run, so "13912345678" shows as
        // "139****5678". Shorter numbers are shown unchanged.
        tv_phone.setText(BaseApplication.getInstance().getUserData().getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exempted_buckle_thruway;
    }

    @OnClick(R.id.ll_back)
    public void OnClickBack() {
        this.finish();
    }

    @OnClick(R.id.pay_btn_close_service)
    public void OnClickClose() {

        // The "scanCode" key chooses which service the same endpoint switches; "0" is the value
        // sent for turning it off. The request is bound to this activity's lifecycle, so it ends
        // at the matching event.
        ApiClient.getService().setNoPasswordPay(BaseApplication.getInstance().getToken(),"scanCode","0").compose(this.bindToLifecycle()).compose(RxSchedulers.<ApiResponse<String>>compose())
                .subscribe(new LoadingObserver<String>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        // The next screen is started before finish, so it replaces this one on
                        // top.
                        startPageIfLoggedIn(NonSecretPaymentActivity.class);
                        finish();
                    }

                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onMessage(String message) {
                        // Server messages are shown as received; onRequestFailed adds nothing.
                        ToastUtil2.showShort(ExemptedBuckleThruwayActivity.this, message);
                    }
                });

    }

    @OnClick(R.id.ll_record_of_deductions)
    public void OnClickRecord() {
        // The record row is only a placeholder toast for now.
        ToastUtil2.showShort(this,"功能建设中");
    }
}
