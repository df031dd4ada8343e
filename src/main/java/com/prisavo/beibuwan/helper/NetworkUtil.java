/*
 * Reports whether the application context's ConnectivityManager has an active network that is
 * connected.
 */
package com.prisavo.beibuwan.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prisavo.beibuwan.base.BaseApplication;

public class NetworkUtil {

    /**
     * 当前是否有可用的网络连接。
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as unavailable.
        return info != null && info.isConnected();
    }
}
