/*
 * Caches one Retrofit per pair of converter type and base URL, building each on first request with
 * an OkHttp client that adds the cookie interceptor and 30-second timeouts.
 */
package com.pingan.sdklibrary.net.net;

import com.google.gson.Gson;
import com.pingan.sdklibrary.base.BaseSDKApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit 实例管理，每个 type + 域名一个实例
 */
public class RetrofitManager {
    /** 响应用 Gson 解析成实体类；其他 type 读成 JSONObject */
    public static final int TYPE_GSON = 1;
    private static final Map<String, Retrofit> sInstances = new HashMap<>();

    /**
     * synchronized so two threads cannot build two instances for the same key.
     */
    public static synchronized Retrofit getInstance(int type, String baseUrl) {
        String key = type + baseUrl;
        Retrofit retrofit = sInstances.get(key);
        if (retrofit == null) {
            // Reads BaseSDKApplication.app when the client is built, so the application's onCreate
            // must have run first or the interceptor receives null.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new AddCookiesInterceptor(BaseSDKApplication.app))
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(new ResponseConverterFactory(type == TYPE_GSON ? new Gson() : null))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            sInstances.put(key, retrofit);
        }
        return retrofit;
    }
}
