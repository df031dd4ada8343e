package com.prisavo.beibuwan.helper;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts data in a single AES/ECB/PKCS5Padding call. The output is the input length rounded up
 * to the next 16-byte block, with a whole extra block added when the input is already a multiple
 * of 16.
 */
public class AesUtil {

    /**
     * AES/ECB/PKCS5Padding 加密，key 为 16/24/32 字节。
     */
    public static byte[] encrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
