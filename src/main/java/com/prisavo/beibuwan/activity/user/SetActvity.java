/*
 * Shows the settings screen: navigation to password change, feedback, the user agreement page,
 * signed payment and the update check, plus logout. initViews caches the PackageManager, hides
 * logout when no user is in memory, and shows the current version name. On server success, logout
 * stops push, clears the stored token and user info and the in-memory user, then goes to the login
 * page. The update check compares the local versionCode with the server's code and hands newer
 * versions to AppUtil. getPackageInfo needs packageManager, which is set in initViews.
 */
package com.prisavo.beibuwan.activity.user;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.bean.AppInfoData;
import com.prisavo.beibuwan.bean.UserData;
import com.prisavo.beibuwan.helper.AppUtil;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.activity.WebViewActivity;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.AppUtils;
import com.pingan.sdklibrary.utils.PreferenceUtils;
import com.pingan.sdklibrary.utils.StringUtil;

public class SetActvity extends BaseActivity {

    @BindView(R.id.set_activity_loginout)
    protected Button set_activity_loginout;//退出登录
    @BindView(R.id.set_activity_updata)
    protected TextView update_textView;//检查更新

    /**
     * Set in initViews; the version helpers below depend on it and would fail if they ran before
     * that.
     */
    private PackageManager packageManager;//用于读取本应用的版本信息

    @Override
    protected void initViews() {
        super.initViews();

        packageManager = getApplicationContext().getPackageManager();

        // A null user means no one is in memory as logged in, so the logout button is removed from
        // the layout.
        if(BaseApplication.getInstance().getUserData() == null){
            set_activity_loginout.setVisibility(View.GONE);
        }

        // If the package info cannot be read, getVersionName returns "" and the label ends with an
        // empty version.
        update_textView.setText("检查更新 （当前版本：" + getVersionName() + "）");
    }

    @OnClick(R.id.set_activity_back)
    public void onClickBack(){//返回
        finish();
    }

//修改登录密码
    @OnClick(R.id.set_activity_password)
    public void onClickChangePassword(){

        // Without a user the login page opens instead; with one, the password page gets type 1 in
        // its bundle.
        if(BaseApplication.getInstance().getUserData() == null){
            startPage(NewLoginActivity.class);
        }else {
            Bundle bundle = new Bundle();
            bundle.putInt("type",1);
            startPage(ForgetPasswordActivity.class,bundle);
        }
    }
    //意见反馈
    @OnClick(R.id.set_activity_feedback)
    public void onClickFeedback(){

        startPage(SettingFeedBackActivity.class);
    }
    //服务约定
    @OnClick(R.id.setting_service)
    public void onClickServiceCooperate(){

        Intent intent = new Intent(getSelf(), WebViewActivity.class);
        // The page address is passed under the key "web_url".
        intent.putExtra("web_url", "http://service.example:8781/app/h5/agreement/user-agreement.html");
        getSelf().startActivity(intent);
    }
    //签约支付
    @OnClick(R.id.setting_signpay)
    public void onClickSignPay(){

        Intent intent = new Intent(getSelf(), SignPayActivity.class);
        getSelf().startActivity(intent);
    }
    //检查更新
    @OnClick(R.id.set_activity_updata)
    public void onClickUpdata(){

        checkUpdate();
    }

    //退出登录
    @OnClick(R.id.set_activity_loginout)
    public void onClickLoginOut(){

        // Sends the current token; a server message appears as a long toast through onMessage.
        ApiClient.getService().logout(BaseApplication.getInstance().getToken()).
                compose(this.<ApiResponse<String>>bindToLifecycle()).
                compose(RxSchedulers.<ApiResponse<String>>compose()).
                subscribe(new LoadingObserver<String>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<String> response) {

                        //清除推送别名并停止推送
                        JPushInterface.deleteAlias(activity,1);
                        if (!JPushInterface.isPushStopped(activity)) {
                            JPushInterface.stopPush(activity);
                        }
                        //清除本地user信息
                        PreferenceUtils.clearPrefByKey(activity,"token");
                        PreferenceUtils.clearPrefByKey(activity,"sdk_user_info");

                        //清除内存中的用户信息
                        BaseApplication.getInstance().setUserData((UserData) null);

                        // The login page starts before this screen finishes, so Back from login
                        // does not return to settings.
                        startPage(NewLoginActivity.class);
                        finish();
                    }

                    @Override
                    public void onMessage(String s) {
                        ToastUtil2.showLong(getSelf(), s);
                    }

                    @Override
                    public void onRequestFailed() {

                    }
                });
    }
    //网络请求，检测版本更新
    private void checkUpdate() {
        // The local versionCode is sent as text, alongside two fixed "1" arguments.
        ApiClient.getService().getAppVersion("1","1", AppUtils.getVersionCode(activity)+"").

                compose(this.<ApiResponse<AppInfoData>>bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<AppInfoData>>compose())
                .subscribe(new LoadingObserver<AppInfoData>(activity, "检查更新中……") {

                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onMessage(String msg) {
                        // Any server message here is replaced by the same generic update text.
                        ToastUtil2.showShort(SetActvity.this, getString(R.string.look_update_text));
                    }

                    @Override
                    public void onSuccess(ApiResponse<AppInfoData> response) {
                        AppInfoData info = response.getData();
                        if (info != null) {
                            int verCode = getVersionCode();
                            // For example, local code 12 and server code 13 open AppUtil's update
                            // flow, forced when getForce() is 1. A local code of 13 or more only
                            // shows a toast. If the local code is -1, any server code above -1
                            // starts the update flow.
                            if (verCode < info.getCode()) {
                                AppUtil appUtil = new AppUtil(SetActvity.this);
                                appUtil.checkUpdate(info, info.getForce() == 1, true);
                            } else {
                                ToastUtil2.showShort(SetActvity.this, getString(R.string.look_update_text));
                            }
                        } else {
                            // Shows the server message when it is not empty; otherwise the generic
                            // update text.
                            ToastUtil2.showShort(SetActvity.this, StringUtil.isNotEmpty(response.getMsg()) ? response.getMsg() : getString(R.string.look_update_text));
                        }
                    }
                });

    }

    // 获得应用程序的版本号
    public int getVersionCode() {
        PackageInfo pi = getPackageInfo();
        if (pi != null) {
            return pi.versionCode;
        }

        // -1 marks unreadable package info.
        return -1;
    }
    // 获得应用程序的版本名称
    public String getVersionName(){
        PackageInfo pi = getPackageInfo();
        if(pi != null){
            return pi.versionName;
        }
        return "";
    }
    //获取PackageInfo对象
    public PackageInfo getPackageInfo(){
        PackageInfo pi;
        try {
            // Flags 0 asks for no extra sections, and only versionCode and versionName are read
            // from the result.
            pi = packageManager.getPackageInfo(getApplicationContext().getPackageName(),0);
            return pi;
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only printed; callers get null and fall back to -1 or "".
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.set_activity;
    }
}
