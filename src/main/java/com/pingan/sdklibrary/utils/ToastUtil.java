/*
 * Shows a short toast with the application context, posting it to the main looper when called from
 * another thread.
 */
package com.pingan.sdklibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pingan.sdklibrary.base.BaseSDKApplication;

public class ToastUtil {

    /**
     * 可在任意线程调用（RN 模块方法不在主线程）
     */
    public static void showShort(final String msg) {
        // A thread without a looper gets null from myLooper and takes the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseSDKApplication.app, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseSDKApplication.app, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
