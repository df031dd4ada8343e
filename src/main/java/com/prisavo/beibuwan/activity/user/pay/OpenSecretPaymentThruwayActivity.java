/*
 * Lets the user accept an agreement and switch on password-free payment for scan-code use, then
 * leaves in one of two ways chosen by the "type" extra read in initViews. A successful request
 * first marks the cached user data, then either opens NonSecretPaymentActivity (type 0) or hands
 * result code 2 back to the caller. The back button and the back key set result code 1 before
 * leaving, and onDestroy sets it again.
 */
package com.prisavo.beibuwan.activity.user.pay;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.activity.home.WebMainActivity;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;

/**
 * 授权免密支付
 */
public class OpenSecretPaymentThruwayActivity extends BaseActivity {

    @BindView(R.id.checkbox)
    protected CheckBox checkbox;

    /**
     * Launch mode taken from the "type" int extra; it stays 0 when there are no extras or no such
     * key, and any non-zero value means the caller wants result code 2 instead of a new screen.
     */
    private int type = 0;

    @Override
    protected void initViews() {
        super.initViews();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type", 0);
        }

    }

    @OnClick(R.id.ll_back)
    public void OnClickBack() {
        // Result code 1 marks leaving without enabling, the same code the back key sets in
        // onKeyDown.
        setResult(1);
        finish();
    }

    @OnClick(R.id.tvAgreement)
    public void onClickAgreement() {

        Bundle bundle = new Bundle();
        bundle.putString("title", "收费公路通行服务协议");
        bundle.putString("url", "http://portal.example:8781/malls//view/android/gsxy.html");
        startPage(WebMainActivity.class, bundle);

    }

    @OnClick(R.id.pay_btn_open_secret_payment)
    public void OnClickOpen() {

        // The server call is made only once the agreement box is ticked; otherwise a toast is
        // shown and nothing is sent.
        if (!checkbox.isChecked()) {
            ToastUtil2.showShort(this, "请服从北部湾市民云免密支付协议");
            return;
        }

        // The compose calls tie the request to the activity lifecycle and apply the shared
        // scheduler setup; LoadingObserver shows a loading indicator tied to this activity.
        ApiClient.getService().setNoPasswordPay(BaseApplication.getInstance().getToken(), "scanCode", "1")
                .compose(this.<ApiResponse<String>>bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<String>>compose())
                .subscribe(new LoadingObserver<String>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<String> data) {
                        // Updating the cached user data lets other screens see scan-code
                        // password-free payment as on without reloading the profile.
                        BaseApplication.getInstance().getUserData().setNo_passwd_by_scancode("1");
                        if (type == 0) {
                            startPageIfLoggedIn(NonSecretPaymentActivity.class);
                            finish();
                        } else {
                            setResult(2);
                            finish();
                        }

                    }

                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onMessage(String error) {
                        // Server-side error text is shown to the user as is.
                        ToastUtil2.showShort(OpenSecretPaymentThruwayActivity.this, error);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_secret_payment_thruway;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == event.KEYCODE_BACK) {
            setResult(1);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        setResult(1);
        super.onDestroy();
    }
}
