/*
 * Base observer for API calls. It can show a progress dialog when subscribed, routes each response
 * by its state code to onSuccess or onMessage, treats code 210 as an expired session, and closes
 * the dialog on error or completion. Subclasses implement the three abstract callbacks.
 */
package com.prisavo.beibuwan.api;

import android.app.Activity;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.user.NewLoginActivity;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.ApiException;
import com.pingan.sdklibrary.net.view.ProgressHUD;
import com.pingan.sdklibrary.utils.PreferenceUtils;
import com.pingan.sdklibrary.utils.StringUtil;

import io.reactivex.observers.DisposableObserver;

public abstract class LoadingObserver<T> extends DisposableObserver<ApiResponse<T>> {

    /**
     * 显示等待框
     */
    private boolean showProgress = true;
    /**
     * Used as the context for the dialog, the push calls, the toast and the login intent, so it
     * must be a live activity.
     */
    private Activity activity;
    private ProgressHUD progressDialog = null;
    /**
     * Dialog text; when it is empty, a default loading string from resources is shown instead.
     */
    private String message;

    protected LoadingObserver(Activity activity) {
        this.activity = activity;
    }

    protected LoadingObserver(Activity activity, String msg) {
        this.activity = activity;
        message = msg;
    }

    protected LoadingObserver(Activity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on subscription, before any response arrives; with showProgress false no dialog is
        // created, and the later dismiss checks skip it.
        if (showProgress) {
            progressDialog = ProgressHUD.show(activity, StringUtil.isNotEmpty(message) ? message : activity.getResources().getString(R.string.str_progress_loading), false);
        }
    }

    @Override
    public void onNext(ApiResponse<T> value) {
        switch (value.getState()) {
            // State 0 counts as success only when data is present; state 0 without data goes to
            // onMessage, like unknown codes.
            case 0:
                if (value.getData() != null) {
                    onSuccess(value);
                } else {
                    onMessage(value.getMsg());
                }
                break;
            case 101:
                onSuccess(value);
                break;
            case 700:
                onSuccess(value);
                break;
            case 200:
                onSuccess(value);
                break;
            case 701:
                onSuccess(value);
                break;
            case 210:
                // 登录失效：清除用户信息并重新登录
                JPushInterface.deleteAlias(activity, 1);
                if (!JPushInterface.isPushStopped(activity)) {
                    JPushInterface.stopPush(activity);
                }
                PreferenceUtils.clearPrefByKey(activity, "sdk_user_info");
                BaseApplication.getInstance().setUserData(null);
                ToastUtil2.showLong(activity, "您的帐号已过期或者帐号已经在其他设备登录，请重新登录!");
                //结束所有Activity
                BaseApplication.getInstance().finishAllActivities();
                Intent intent = new Intent(activity, NewLoginActivity.class);
                activity.startActivity(intent);
                break;
            default:
                onMessage(value.getMsg());
                break;
        }
    }

    @Override
    public void onError(Throwable e) {
        // Dismissal is guarded so an exception there cannot skip onRequestFailed, and finally
        // always clears the reference.
        try {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception error) {
        } finally {
            progressDialog = null;
        }

        String errorMsg = ApiException.handleException(e).getMessage();
        if ("未知错误".equals(errorMsg)) {
        }
        // Every error ends in onRequestFailed, whatever its message.
        onRequestFailed();
    }

    @Override
    public void onComplete() {
        // Checked for null because no dialog exists when showProgress is false.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 返回onMsg
     */
    public abstract void onMessage(String data);

    /**
     * 返回成功
     */
    public abstract void onSuccess(ApiResponse<T> response);

    /**
     * 请求失败
     */
    public abstract void onRequestFailed();
}
