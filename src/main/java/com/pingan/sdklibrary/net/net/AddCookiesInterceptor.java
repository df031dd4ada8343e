/*
 * OkHttp interceptor that copies a cookie saved in private shared preferences into a "cookie"
 * header on every outgoing request. It reads the "cookie" key from the "cookie" preferences file
 * on each call, so a newly saved value applies to the next request. The lang field is stored but
 * not read here.
 */
package com.pingan.sdklibrary.net.net;

import android.content.Context;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddCookiesInterceptor implements Interceptor {
    private Context context;
    private String lang;

    public AddCookiesInterceptor(Context context,String lang) {
        super();
        this.context = context;
        this.lang = lang;
    }

    /**
     * Leaves lang null.
     */
    public AddCookiesInterceptor(Context context) {
        super();
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (chain == null) {
            Log.d("http", "Addchain == null");
        }
        final Request.Builder builder = chain.request().newBuilder();
        Observable.just(context.getSharedPreferences("cookie", Context.MODE_PRIVATE).getString("cookie", ""))
                .subscribe(new Consumer<String>() {
                    @Override public void accept(String cookie) throws Exception {
                        builder.addHeader("cookie", cookie);
                    }
                });
        return chain.proceed(builder.build());
    }
}
