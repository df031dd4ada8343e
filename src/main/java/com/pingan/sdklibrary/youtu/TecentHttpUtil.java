/*
 * Sends an ID card image to an OCR endpoint and reports the result on the main thread.
 * uploadIdCard builds a JSON body from the Base64 image and the card type, then POSTs it to HOST
 * plus the api path through one shared OkHttpClient. The async callbacks post back to the main
 * Looper. Succ receives the raw response text for a successful status. error is called when the
 * status is unsuccessful, the network call fails, the body cannot be read or the JSON cannot be
 * built.
 */
package com.pingan.sdklibrary.youtu;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 腾讯优图 OCR 识别：POST {"image": Base64, "type": 证件类型} 到优图接口，结果 JSON 在主线程回调。
 */
public class TecentHttpUtil {

    private static final String HOST = "http://api.youtu.example/youtu/";
    /**
     * One static client, so every upload shares the same connection and thread pools.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface SimpleCallBack {
        void Succ(String json);

        void error();
    }

    /**
     * @param api       OCR 接口名，如 Constant.Driverlicenseocr
     * @param image     Base64 图片
     * @param cardType  证件类型，0 行驶证，1 驾驶证
     */
    public static void uploadIdCard(String api, String image, String cardType, final SimpleCallBack callBack) {
        // OkHttp runs its callbacks on worker threads, so this handler moves the result to the UI
        // thread.
        final Handler main = new Handler(Looper.getMainLooper());
        JSONObject body = new JSONObject();
        try {
            body.put("image", image);
            body.put("type", cardType);
        } catch (JSONException e) {
            // On this path error runs synchronously on the caller's thread, and no request is
            // made.
            callBack.error();
            return;
        }
        Request request = new Request.Builder().url(HOST + api)
                .post(RequestBody.create(MediaType.parse("text/json"), body.toString())).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.error();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status and body are read here on the worker thread, because reading the body
                // is blocking I/O.
                final boolean ok = response.isSuccessful();
                final String json;
                try {
                    json = response.body().string();
                } catch (IOException e) {
                    // A failed body read goes through onFailure, so the callback gets the same
                    // error() on the main thread.
                    onFailure(call, e);
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callBack.Succ(json);
                        } else {
                            callBack.error();
                        }
                    }
                });
            }
        });
    }
}
