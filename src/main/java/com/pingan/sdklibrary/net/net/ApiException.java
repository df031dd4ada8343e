/*
 * Turns a request failure into an ApiException whose short message is picked by the failure's
 * type, keeping the original as cause.
 */
package com.pingan.sdklibrary.net.net;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 把请求异常转成可读的提示
 */
public class ApiException extends Exception {

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Checks run top to bottom and the first match wins.
     */
    public static ApiException handleException(Throwable e) {
        String message;
        if (e instanceof HttpException) {
            // For example, an HttpException with code 404 becomes "网络错误(404)".
            message = "网络错误(" + ((HttpException) e).code() + ")";
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            message = "解析错误";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            message = "网络连接失败";
        } else if (e instanceof SocketTimeoutException) {
            message = "网络连接超时";
        } else if (e instanceof SSLException) {
            message = "证书验证失败";
        } else {
            // Anything else, including a null argument since instanceof is false for null, gets
            // the unknown-error text.
            message = "未知错误";
        }
        return new ApiException(message, e);
    }
}
