/*
 * RxJava observer for BaseCallModel responses that turns each envelope's sub_code into one of four
 * abstract callbacks. onStart may show a loading dialog. onComplete and onError dismiss it, while
 * onNext leaves it open. Subclasses supply the success, failure, re-login and error handling.
 */
package com.pingan.sdklibrary.net.net;

import android.content.Context;

import com.pingan.sdklibrary.R;
import com.pingan.sdklibrary.net.view.ProgressHUD;
import com.pingan.sdklibrary.utils.LogUtil;
import com.pingan.sdklibrary.utils.StringUtil;

import io.reactivex.observers.DisposableObserver;

public abstract class BaseObserver<T> extends DisposableObserver<BaseCallModel<T>> {
    public static final int RESULRCODE_TOKEN_ERROR = 20000;// token失效,需要重新登录
    public static final int RESULRCODE_OK_OLD = 0;// 请求原先成功结果码
    public static final int RESULRCODE_OK = 10000;// 请求成功
    public static final int RESULRCODE_ERROR = 99999;// 请求失败
    private Context mContext;
    /**
     * Defaults to showing the loading dialog unless the two-argument constructor turns it off.
     */
    private boolean mShowProgress = true;
    private ProgressHUD progressDialog = null;

    protected BaseObserver(Context context) {
        this.mContext = context;
    }

    protected BaseObserver(Context context, boolean showProgress) {
        this.mContext = context;
        this.mShowProgress = showProgress;
    }

    @Override protected void onStart() {
        super.onStart();
        if (mShowProgress) {
            progressDialog = ProgressHUD.show(mContext, mContext.getResources().getString(R.string.progress_loading),false);
        }
    }

    @Override
    public void onNext(BaseCallModel<T> model) {
        // Dispatches on sub_code, not code. For example, sub_code 10000 or 0 passes data to
        // onSucess, and 20000 triggers onAutoLogin.
        switch (model.sub_code) {
            case RESULRCODE_OK_OLD:
                onSucess(model.data);
                break;
            case RESULRCODE_OK:
                onSucess(model.data);
                break;
            case RESULRCODE_TOKEN_ERROR:
                onAutoLogin();
                break;
            // A 99999 response that still carries data is treated as success. Only when data is
            // null does it report a failure message.
            case RESULRCODE_ERROR:
                if (model.data != null) {
                    onSucess(model.data);
                } else {
                    // Prefers msg and falls back to sub_msg when msg is empty.
                    onFail(StringUtil.isNotEmpty(model.msg) ? model.msg : model.sub_msg);
                }
                break;
            default:
                onFail(StringUtil.isNotEmpty(model.msg)? model.msg : model.sub_msg);
                break;
        }
    }

    /**
     * The dismiss is wrapped because the dialog may already be gone. The finally block clears the
     * reference even if dismiss throws.
     */
    @Override
    public void onError(Throwable e) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e1) {
        } finally {
            progressDialog = null;
        }

        // Logs the converted exception message unless it is the generic "未知错误" text. onError() is
        // called either way.
        if (!"未知错误".equals(ApiException.handleException(e).getMessage())) {
            LogUtil.e(ApiException.handleException(e).getMessage());
        }
        onError();
    }

    @Override
    public void onComplete() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public abstract void onSucess(T data);

    public abstract void onFail(String errMsg);

    public abstract void onAutoLogin();

    public abstract void onError();

    private static final String SOCKETTIMEOUTEXCEPTION = "java.net.SocketTimeoutException";
    private static final String CONNECTTIMEOUTEXCEPTION = "org.apache.http.conn.ConnectTimeoutException";

}
