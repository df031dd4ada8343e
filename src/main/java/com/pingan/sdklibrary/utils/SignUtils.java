/*
 * Wraps request bodies into a signed JSON envelope of the form {"message": ..., "mac": ...,
 * "accessCode": ...}. A lazily created singleton shares one static key, SIGN, fetched from the
 * native JniSign helper; getInstance and each envelope method fetch it again while it is still
 * empty. encode hashes the JSON text with SHA-256, keeps the first 20 bytes and XORs them with the
 * key bytes to give a 40-character hex mac. A failure inside encode is printed and leaves mac null
 * rather than stopping the envelope.
 */
package com.pingan.sdklibrary.utils;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.pingan.sdkdevelop.JniSign;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Function:
 *     签名工具类
 */
public class SignUtils {
    private static SignUtils instance;
    private static String SIGN = "";

    private SignUtils(){}

    /**
     * synchronized so concurrent first calls create one instance and load the key once; the
     * envelope methods read and set SIGN without this lock.
     */
    public static synchronized SignUtils getInstance(){

        if(instance == null){
            instance = new SignUtils();
        }

        if(TextUtils.isEmpty(SIGN)){
            JniSign jniSign = new JniSign();
            SIGN = jniSign.getSignStr();
        }

        return instance;
    }

    public <T> String getParentSendJson(T t,String access) {

        if(TextUtils.isEmpty(SIGN)){
            JniSign jniSign = new JniSign();
            SIGN = jniSign.getSignStr();
        }

        Gson gson = new Gson();
        String mac = null;

        // The mac is computed over this exact serialized text, before it is parsed back into a map
        // for the message field.
        String json = GsonUtils.objectToString(t);
        try {
            mac = encode(json,SIGN);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        Map<String, Object> message = gson.fromJson(json, Map.class);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("message", message);
        map.put("mac", mac);
        map.put("accessCode", access);
        return gson.toJson(map);
    }

    public String getParentSendJson(String json,String access) {

        if(TextUtils.isEmpty(SIGN)){
            JniSign jniSign = new JniSign();
            SIGN = jniSign.getSignStr();
        }

        Gson gson = new Gson();
        String mac = null;
        try {
            mac = encode(json,SIGN);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        Map<String, Object> message = gson.fromJson(json, Map.class);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("message", message);
        map.put("mac", mac);
        map.put("accessCode", access);
        return gson.toJson(map);
    }

    /**
     * 获取支付发送数据
     * @param json
     * @param accessId
     * @param sign
     * @param token
     * @param uuid
     * @return
     */
    public String getParentSendJson(String json,String accessId,String sign,String token,String uuid) {
        if(TextUtils.isEmpty(SIGN)){
            JniSign jniSign = new JniSign();
            SIGN = jniSign.getSignStr();
        }
        Gson gson = new Gson();
        String mac = null;
        try {
            mac = encode(json,SIGN);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        Map<String, Object> message = gson.fromJson(json, Map.class);
        // These fields are added after the mac is computed, so the mac covers only the caller's
        // original json.
        message.put("encryptUuid",uuid);
        if(StringUtil.isNotEmpty(token)){
            message.put("token",token);
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("message", message);
        map.put("mac", mac);
        map.put("accessCode", sign);
        return gson.toJson(map);
    }

    public String encode(String str, String key) {

        if(str == null){
            return null;
        }

        try {
            int i;
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(str.getBytes("UTF-8"));
            byte[] b = md.digest();
            // Keeps 20 of the 32 digest bytes; the key is cut or zero-padded to the same 20 bytes
            // so the loop can XOR position by position. Example: digest byte 0x0A with key byte
            // 0x03 gives 0x09, written as "09".
            b = Arrays.copyOf(b, 20);
            byte keys[] = key.getBytes();
            keys = Arrays.copyOf(keys,20);
            StringBuffer result = new StringBuffer();
            for (i = 0; i < b.length; i++) {
                int l = (b[i] & 0xff) ^ (keys[i] & 0xff);
                // Values below 16 give a single hex digit, so the leading zero keeps every byte at
                // two characters and the mac at 40.
                if (l <= 0xF || l < 0xF) {
                    result.append('0');
                }
                result.append(Integer.toHexString(l));
            }
            return result.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Example: {0x0A, (byte) 0xFF} becomes "0aff"; masking with 0xFF stops negative bytes from
     * printing with an ffffff prefix.
     */
    public String bytes2Hex(byte[] bts) {
        StringBuffer des = new StringBuffer();
        String tmp;
        for (int i = 0; i < bts.length; i++) {
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) {
                des.append("0");
            }
            des.append(tmp);
        }
        return des.toString();
    }
}
