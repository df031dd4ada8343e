/*
 * Builds a sorted query string from request parameters and signs it with an RSA private key; sign
 * is an alias of signParams. Any signing failure is printed and the method returns null.
 */
package com.prisavo.beibuwan.helper;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：参数按键名升序拼成 k1=v1&k2=v2（跳过空值），SHA256withRSA 签名后 Base64。
 */
public class SignUtil {

    public static String signParams(Map<String, Object> params, PrivateKey privateKey) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts by key: {b=2, a=1, c=""} becomes "a=1&b=2".
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            Object value = entry.getValue();
            if (value == null || "".equals(value.toString())) {
                continue;
            }
            // The separator goes only between kept pairs, so skipped values leave no extra '&'.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(value);
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(privateKey);
            // Values are written with toString, and the whole string is signed as UTF-8 bytes.
            signature.update(sb.toString().getBytes("UTF-8"));
            return Base64Util.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String sign(Map<String, Object> params, PrivateKey privateKey) {
        return signParams(params, privateKey);
    }
}
