/*
 * Shows whether password-free payment is on for two payment modes, scan-code passage and
 * bound-card automatic deduction, and sends taps to the page that enables or manages each mode.
 * Each onResume fetches the user record again, caches it in BaseApplication and preferences, and
 * relabels both buttons from its two flags. The click handlers read those same cached flags, so
 * the page a tap opens follows the last successful refresh. Both back paths set result code 2
 * before leaving.
 */
package com.prisavo.beibuwan.activity.user.pay;

import android.view.KeyEvent;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.activity.user.NewLoginActivity;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.UserData;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.GsonUtils;
import com.pingan.sdklibrary.utils.PreferenceUtils;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

public class NonSecretPaymentActivity extends BaseActivity {
    @BindView(R.id.pay_btn_open_secret_payment_thruway)
    protected Button pay_btn_open_secret_payment_thruway;

    @BindView(R.id.pay_btn_open_secret_payment_bindcar)
    protected Button pay_btn_open_secret_payment_bindcar;

    @Override
    protected void initViews() {
        super.initViews();
    }

    /**
     * Fetches the user record with the current token. On success it replaces the app-wide user
     * data, stores it as JSON under "sdk_user_info", relabels both buttons and then calls
     * refreshAppSetData after the new record is stored. Messages and failures are ignored, so the
     * labels keep their previous text.
     */
    private void refreshPaymentStatus() {
        ApiClient.getService()
                .getUserInfo(BaseApplication.getInstance().getUserData().getToken())
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<UserData>>compose())
                .subscribe(new LoadingObserver<UserData>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<UserData> response) {
                        UserData userData = response.getData();
                        if (userData != null) {
                            BaseApplication.getInstance().setUserData(userData);
                            PreferenceUtils.setPrefString(
                                    getSelf(), "sdk_user_info", GsonUtils.objectToString(response.getData()));
                            // A flag of "0" means the mode is off, so the button offers to enable
                            // it. Any other value, null included, shows the disable text; for
                            // example no_passwd_by_scancode "1" gives the disable label.
                            if("0".equals(userData.getNo_passwd_by_scancode())){
                                pay_btn_open_secret_payment_thruway.setText("开通免密支付");
                            } else {
                                pay_btn_open_secret_payment_thruway.setText("关闭免密支付");
                            }

                            if("0".equals(userData.getNo_passwd_by_autopay())){
                                pay_btn_open_secret_payment_bindcar.setText("开通免密支付");
                            } else {
                                pay_btn_open_secret_payment_bindcar.setText("关闭免密支付");
                            }
                            BaseApplication.refreshAppSetData();
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                    }

                    @Override
                    public void onRequestFailed() {
                    }
                });
    }


    @OnClick(R.id.ll_back)
    public void OnClickBack() {
        setResult(2);
        finish();
    }

    /**
     * 点击通行跳转
     */
    @OnClick(R.id.rl_scan)
    public void OnClickThruway() {
        // Reads the cached flag. "0" opens the enabling page; anything else, such as "1" or null,
        // opens the page for an already enabled mode.
        if("0".equals(BaseApplication.getInstance().getUserData().getNo_passwd_by_scancode())) {
            startPageIfLoggedIn(OpenSecretPaymentThruwayActivity.class);
        }
        else{
            startPageIfLoggedIn(ExemptedBuckleThruwayActivity.class);
        }
    }

    /**
     * 绑卡模式自动扣款
     */
    @OnClick(R.id.rl_auto)
    public void OnClickBindcar() {
        if("0".equals(BaseApplication.getInstance().getUserData()
                .getNo_passwd_by_autopay())){
            startPageIfLoggedIn(OpenSecretPaymentBindcarActivity.class);
        }
        else{
            startPageIfLoggedIn(ExemptedBuckleBindcarActivity.class);
        }
    }

    /**
     * 联系客服
     */
    @OnClick(R.id.pay_tv_contact_customer_service)
    public void OnClickService() {
        // A user who is not logged in is sent to login instead. Otherwise the customer-service
        // screen opens with the user's mobile number attached to the consult source.
        if(!BaseApplication.getInstance().isLoggedIn()) {
            startPage(NewLoginActivity.class);
        } else {
            ConsultSource source = new ConsultSource("gxzhcx", BaseApplication.getInstance().getUserData().getMobile(), "custom information string");
            Unicorn.openServiceActivity(getSelf(), "在线客服", source);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume updates both labels after the user returns from the enable or
        // manage pages.
        refreshPaymentStatus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Hardware back reports the same result code 2 as the on-screen back button. The event
            // still goes to the superclass, so the page closes as usual.
            setResult(2);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_non_secret_payment;
    }
}
