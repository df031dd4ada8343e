/*
 * Shares one Gson for object and JSON conversion, and passes objects or JSON text to SignUtils
 * with a fixed access code to build a signed request body.
 */
package com.pingan.sdklibrary.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtils {
    /** 接入方编码，随签名报文发给服务端 */
    private static final String ACCESS_CODE = "YOUR_ACCESS_CODE";
    /**
     * Gson instances are thread-safe, so one static instance serves every caller.
     */
    private static final Gson sGson = new Gson();

    /**
     * 对象转成带签名的请求报文 {"message":..., "mac":..., "accessCode":...}
     */
    public static <T> String getSignString(T t) {
        return SignUtils.getInstance().getParentSendJson(t, ACCESS_CODE);
    }

    public static String getSignString(String json) {
        return SignUtils.getInstance().getParentSendJson(json, ACCESS_CODE);
    }

    public static String objectToString(Object object) {
        return sGson.toJson(object);
    }

    public static <T> T stringToObject(String json, Class<T> clazz) {
        // Gson returns null for a null JSON string.
        return sGson.fromJson(json, clazz);
    }

    public static <T> List<T> stringToList(String json, Class<T> clazz) {
        // The parameterized type makes each element a clazz; a raw List would give Gson's map
        // objects instead.
        return sGson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    /**
     * 解析失败返回 null
     */
    public static JSONObject stringToJSONObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            // The parse error is logged and the caller gets null, so results must be null-checked.
            LogUtil.e(e.getMessage());
            return null;
        }
    }
}
