/*
 * Base for the app's screens: onCreate inflates the subclass layout, styles the status bar, stores
 * the instance in activity and calls initViews, which binds views and registers the screen with
 * BaseApplication unless it is the main screen, while onDestroy removes it again. Resume and pause
 * are reported to the statistics service. The start-page helpers build the Intents, and the
 * login-gated variants send the user to NewLoginActivity instead whenever BaseApplication reports
 * no loaded user. One lazily built ProgressDialog is shared by showProgress and hideProgress.
 */
package com.prisavo.beibuwan.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.user.NewLoginActivity;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.utils.StatusBarUtil;
import com.pingan.sdklibrary.utils.StringUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.stat.StatService;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * This class is the BaseActivity for all other activities, override methods as
 * you need, just like what you do in Fragment
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * Layout passed to setContentView in onCreate; it must be a real layout because initViews
     * binds views against it straight afterwards.
     */
    public abstract int getLayoutId();
    /**
     * Empty until initViews sets it to the subclass's simple class name.
     */
    public String pageName = "";
    protected Activity activity;

    /**
     * {@inheritDoc}
     * <p>
     * Views are bound in {@link #initViews()}, which is called from here
     *
     * @see ButterKnife
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The main screen gets a primary-colour status bar; every other screen gets a white bar
        // plus light status-bar mode so the icons still contrast with white.
        if(getLocalClassName().contains("activity.home.MainActivity")){
            //第一步：设置状态栏全透明
            StatusBarUtil.fullScreen(getSelf());
            //第三步设置状态栏颜色
            StatusBarUtil.addStatusViewWithColor(getSelf(), R.color.colorPrimary);
        }else{
            //第一步：设置状态栏全透明
            StatusBarUtil.fullScreen(getSelf());
            //第三步设置状态栏颜色
            StatusBarUtil.addStatusViewWithColor(getSelf(), R.color.white);
            //第四步解决状态栏图标和文字颜色
            QMUIStatusBarHelper.setStatusBarLightMode(getSelf());
        }
        // Assigned before initViews so that subclass overrides of initViews can already use it.
        activity = this;
        // Runs after setContentView because ButterKnife.bind looks the views up in the content
        // that was just set.
        initViews();
        LogUtil2.log("BaseActivity", "you were opened " + getClass().toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in initViews; for the main screen, which was never added,
        // removing an absent element just leaves the list unchanged.
        BaseApplication.getInstance().removeActivity(this);
    }

    /**
     * Whenever the system font scale differs from 1 (for example 1.3), it is rewritten to 1 before
     * the resources are returned, so text sizes ignore the system font setting.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {// 固定字体缩放，界面字体不随系统字体大小变化
            Configuration conf = res.getConfiguration();
            if (conf.fontScale != 1) {// 非默认值
                conf.fontScale = 1; // 设置默认值
                res.updateConfiguration(conf, res.getDisplayMetrics());
            }
        }
        return res;
    }

    protected void initViews() {
        ButterKnife.bind(this);
        this.pageName = this.getClass().getSimpleName();
        // Matches the canonical class name as a literal string, so only a class with exactly that
        // name is kept out of the application's activity list.
        if(!"com.prisavo.beibuwan.activity.home.MainActivity".equals(this.getClass().getCanonicalName())){
            //添加到app管理
            BaseApplication.getInstance().addActivity(this);
        }
    }

    public BaseActivity getSelf() {
        return this;
    }

    /**
     * Created on the first showProgress call and reused afterwards.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Without a loaded user the requested class is ignored and the login screen opens instead.
     */
    public void startPageIfLoggedIn(Class cls) {
        if (!BaseApplication.getInstance().isLoggedIn()) {
            startPage(NewLoginActivity.class);
        } else {
            startPage(cls);
        }
    }

    /**
     * The bundle goes only to the requested page; the login screen is started without it.
     */
    public void startPageIfLoggedIn(Class cls, Bundle bundle) {
        if (!BaseApplication.getInstance().isLoggedIn()) {
            startPage(NewLoginActivity.class);
        } else {
            startPage(cls, bundle);
        }
    }

    /**
     * The login screen is started with the same request code, so onActivityResult sees code
     * whichever screen was opened.
     */
    public void startPageForResultIfLoggedIn(Class cls, int code) {
        if (!BaseApplication.getInstance().isLoggedIn()) {
            startPageForResult(NewLoginActivity.class, code);
        } else {
            startPageForResult(cls, code);
        }
    }

    public void startPage(Class cls) {
        startActivity(new Intent(this, cls));
    }

    public void startPage(Class cls, Bundle bundle) {
        Intent it = new Intent(this, cls);
        it.putExtras(bundle);
        startActivity(it);
    }

    public void startPageForResult(Class cls, int code) {
        Intent it = new Intent(this, cls);
        startActivityForResult(it, code);
    }

    public void startPageForResult(Class cls, Bundle bundle, int code) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivityForResult(intent, code);
    }

    /**
     * The first call builds a cancelable spinner; the message is replaced on every call, so the
     * reused dialog always shows the latest text.
     */
    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.idcard_load));
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Does nothing before the first showProgress; the dialog object is kept afterwards so the next
     * showProgress reuses it.
     */
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * Same test as isLoggedIn, but it also shows a short "not logged in" toast when it returns
     * false.
     */
    public boolean checkLogin() {
        if (BaseApplication.getInstance().isLoggedIn()) {
            return true;
        }
        ToastUtil2.showShort(this, "你暂未登录，请先登录");

        return false;
    }

    public boolean isLoggedIn() {
        if (BaseApplication.getInstance().isLoggedIn()) {
            return true;
        }
        return false;
    }

    /**
     * Shows result when StringUtil.isNotEmpty accepts it, otherwise a generic network-error
     * message.
     */
    public void showErrorToast(String result) {
        if (StringUtil.isNotEmpty(result)) {
            ToastUtil2.showShort(this, result);
        } else {
            ToastUtil2.showShort(this, "网络异常，请检查网络再重试");
        }
    }
}
