/*
 * Lazily creates one AppApi on the Gson-backed Retrofit for BaseURL.DEFAULT_SDK_URL and returns
 * that same proxy afterwards; synchronized guards the first creation.
 */
package com.pingan.sdklibrary.utils;

import com.pingan.sdklibrary.net.base.BaseURL;
import com.pingan.sdklibrary.net.net.AppApi;
import com.pingan.sdklibrary.net.net.RetrofitManager;

/**
 * SDK 接口入口
 */
public class ApiFactory {
    private static AppApi sAppApi;

    public static synchronized AppApi getAppApi() {
        if (sAppApi == null) {
            sAppApi = RetrofitManager.getInstance(RetrofitManager.TYPE_GSON, BaseURL.DEFAULT_SDK_URL).create(AppApi.class);
        }
        return sAppApi;
    }
}
