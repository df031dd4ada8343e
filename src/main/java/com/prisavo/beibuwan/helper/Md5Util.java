/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as hex text, in lower or upper
 * case.
 */
package com.prisavo.beibuwan.helper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Md5Util {

    /**
     * @return 32 位小写十六进制 MD5（UTF-8）
     */
    public static String md5Hex(String src) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"));
            return HashUtil.toHex(digest);
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Both checked exceptions can only arise if the platform lacks MD5 or UTF-8, so they
            // are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String md5HexUpper(String src) {
        // Locale.US keeps the case change independent of the device language.
        return md5Hex(src).toUpperCase(Locale.US);
    }
}
