package com.prisavo.beibuwan.helper;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Provides an MD5 digest and builds a payment-code string. The version, user index, key version,
 * server time and hex factor are joined with "|". That text, converted with the default charset,
 * is signed with HmacSHA256 under authCodeSecret, and the first 8 of the 32 MAC bytes are appended
 * as 16 hex digits after one more "|".
 */
public class DigestUtil {

    /**
     * MD5 摘要。
     */
    public static byte[] digest(byte[] data) throws GeneralSecurityException {
        return MessageDigest.getInstance("MD5").digest(data);
    }

    /**
     * 付款码内容：版本|用户索引|密钥版本|服务器时间|因子，再附上以付款码密钥做的 HmacSHA256 前 8 字节。
     */
    public static String digest(String mwVersion, long userIndex, int verNo, long serverTime,
                                byte[] onlineFactor, byte[] authCodeSecret) throws GeneralSecurityException {
        String content = mwVersion + "|" + userIndex + "|" + verNo + "|" + serverTime + "|" + HashUtil.toHex(onlineFactor);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(authCodeSecret, "HmacSHA256"));
        byte[] sign = mac.doFinal(content.getBytes());
        byte[] head = new byte[8];
        System.arraycopy(sign, 0, head, 0, head.length);
        return content + "|" + HashUtil.toHex(head);
    }
}
