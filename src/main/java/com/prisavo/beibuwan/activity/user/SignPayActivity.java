/*
 * Screen for a payment entry point. Its back button closes it, one row only shows a toast, and the
 * QR-code row opens a mini program through an AppletManager. The manager is built in onCreate
 * around a callback that shows a progress HUD while the applet downloads, dismisses it when the
 * download ends, and toasts a failed status query. Opening the mini program needs a logged-in
 * user; otherwise the login screen is started for a result instead.
 */
package com.prisavo.beibuwan.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.view.ProgressHUD;
import com.pingan.sdklibrary.rn.applet.AppletManager;
import com.pingan.sdklibrary.utils.ToastUtil;

import java.net.URLEncoder;

public class SignPayActivity extends BaseActivity {

    @BindView(R.id.img_back) ImageView imgBack;
    @BindView(R.id.rl_high_way) RelativeLayout rlHighWay;
    @BindView(R.id.rl_qrcode) RelativeLayout rlQrcode;
    @BindView(R.id.tv_title) TextView tvTitle;
    private AppletManager appletManager;
    /**
     * Holds the HUD from downloadAppletStart. It stays null until the first download starts, which
     * is why the completion callback checks it before dismissing.
     */
    private ProgressHUD progressHud = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Field initializers run before onCreate, so appletCallback is already set when the
        // manager receives it here.
        appletManager = new AppletManager(getSelf(),appletCallback);
    }

    private AppletManager.AppletCallBack appletCallback = new AppletManager.AppletCallBack() {
        @Override
        public void downloadAppletStart() {
            progressHud = ProgressHUD.show(getSelf(), getSelf().getResources().getString(R.string.str_progress_loading),false);
        }

        @Override
        public void downloadAppletComplete(boolean success, String exceptionMsg) {
            // The HUD is dismissed only if one was shown and is still visible, so a completion
            // with no matching start does nothing.
            if(progressHud != null && progressHud.isShowing()) {
                progressHud.dismiss();
            }
        }

        @Override
        public void queryAppletStatus(boolean success, String exceptionMsg) {
            // Only a failed query is reported, using the manager's own message; a successful query
            // is silent.
            if(!success) {
                ToastUtil2.showLong(getSelf(),exceptionMsg);
            }
        }

        // Authorization results and token invalidation are received but ignored on this screen.
        @Override
        public void authorizationResult(boolean isSuccess) {

        }

        @Override
        public void tokenInvalid() {

        }
    };

    @Override
    protected void initViews() {
        super.initViews();
        tvTitle.setText("免密支付");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_pay;
    }

    @OnClick({R.id.img_back, R.id.rl_high_way,R.id.rl_qrcode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_high_way:
                ToastUtil.showShort("敬请期待");
                break;
            case R.id.rl_qrcode:
                if (BaseApplication.getInstance().isLoggedIn()) {
                    // 小程序根页面地址，需做URLEncoder处理
                    String index = "app://openWalletPay";
                    index = URLEncoder.encode(index);

                    appletManager.openMiniProgram("http://sc-cc.yun.city.pingan.com/app-web/miniprogram/programInfoWithStatus?code=YOUR_APPLET_CODE&type=RN&mCode=YOUR_MERCHANT_CODE&index="
                            + index );
                } else {
                    // When no user is logged in, login opens with request code 9000, and this
                    // click does not open the mini program.
                    startPageForResult(NewLoginActivity.class, 9000);
                }
                break;
        }
    }

}
