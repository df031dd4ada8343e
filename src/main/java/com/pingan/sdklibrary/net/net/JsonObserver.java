/*
 * RxJava observer for raw JSONObject responses that reads the "status" and "message" fields and
 * routes each response. Status 1 goes to onSucess, 2 to onAutoLogin and 0 to a toast; any other
 * status goes to onFail. A loading dialog is shown on the Activity's UI thread at start and
 * dismissed in onComplete or onError. In onError, socket or connect timeouts also produce a
 * network toast before onError() runs.
 */
package com.pingan.sdklibrary.net.net;

import android.app.Activity;
import android.widget.Toast;

import com.pingan.sdklibrary.R;
import com.pingan.sdklibrary.net.view.ProgressHUD;

import io.reactivex.observers.DisposableObserver;

import org.json.JSONObject;

public abstract class JsonObserver<T> extends DisposableObserver<JSONObject> {
    private Activity mContext;
    private boolean mShowProgress = true;
    private ProgressHUD progressDialog = null;
    /**
     * These status values follow the JSON "status" field and differ from BaseObserver's sub_code
     * values.
     */
    public static final int RESULRCODE_ERROR = 0;
    public static final int RESULRCODE_OK = 1;
    public static final int RESULRCODE_TOKEN_ERROR = 2;

    protected JsonObserver(Activity context) {
        this.mContext = context;
    }

    protected JsonObserver(Activity context, boolean showProgress) {
        this.mContext = context;
        this.mShowProgress = showProgress;
    }

    @Override protected void onStart() {
        super.onStart();
        // The dialog is created through runOnUiThread, so progressDialog is set later. If onError
        // or onComplete runs before that Runnable, they find it null and skip the dismiss.
        mContext.runOnUiThread(new Runnable() {
            @Override public void run() {
                if (mShowProgress) {
                    progressDialog = ProgressHUD.show(mContext,mContext.getResources().getString(R.string.progress_loading),false);
                }
            }
        });

    }


    @Override
    public void onNext(JSONObject jsonObj) {
        // A null object is ignored, so no callback fires for it.
        if (jsonObj != null) {
            // optInt returns 0 when "status" is missing or not numeric. Such a response falls into
            // the RESULRCODE_ERROR case and shows a toast, not onFail.
            int xResultCode = jsonObj.optInt("status");
            String xMessage = jsonObj.optString("message");
            switch (xResultCode) {
                case RESULRCODE_ERROR:
                    Toast.makeText(mContext,xMessage,Toast.LENGTH_SHORT).show();
                    break;
                case RESULRCODE_OK:
                    onSucess(jsonObj);
                    break;
                case RESULRCODE_TOKEN_ERROR:
                    onAutoLogin();
                    break;
                default:
                    onFail(xMessage);
                    break;
            }
        }
    }


    @Override
    public void onError(Throwable e) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Matches by class name string, so the Apache exception class is not referenced directly.
        String exceptionName = e.getClass().getName();
        if (exceptionName.equals(SOCKETTIMEOUTEXCEPTION)
                || exceptionName.equals(CONNECTTIMEOUTEXCEPTION)) {
            Toast.makeText(mContext,"网络异常,请检查网络是否可用",Toast.LENGTH_SHORT).show();
        }
        onError();
    }

    @Override
    public void onComplete() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public abstract void onSucess(JSONObject data);

    public abstract void onFail(String errMsg);

    public abstract void onAutoLogin();

    public abstract void onError();

    private static final String SOCKETTIMEOUTEXCEPTION = "java.net.SocketTimeoutException";
    private static final String CONNECTTIMEOUTEXCEPTION = "org.apache.http.conn.ConnectTimeoutException";

}
