/*
 * Static helpers that convert between byte arrays and hex strings.
 */
package com.dk.bleNfc.util;

public class HexUtils {

    /**
     * byte[]转换为16进制String
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        for (byte aByte : bytes) {
            // Masking with 0xff gives a value from 0 to 255, so (byte)0xFF prints as "ff"; the
            // output is lowercase.
            result.append(String.format("%02x", aByte & 0xff));
        }
        return result.toString();
    }

    /**
     * 16进制字符串转换为byte[]
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.equals("")) {
            return null;
        }
        hex = hex.toUpperCase();
        // Two characters make one byte; an odd-length string leaves its last character unread, so
        // "ABC" yields one byte.
        int length = hex.length() / 2;
        char[] hexChars = hex.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The high nibble is shifted left 4 and OR'd with the low one, so "1F" gives 1<<4 | 15
            // = 31.
            d[i] = (byte) (charToNibble(hexChars[pos]) << 4 | charToNibble(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte charToNibble(char c) {
        return (byte) "0123456789ABCDEFabcdef".indexOf(c);
    }
}
