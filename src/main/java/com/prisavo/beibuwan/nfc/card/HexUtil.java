/*
 * Converts between byte arrays and hex strings. The two formatters differ: toHexRange writes upper
 * case, while toHex writes lower case and returns null for no bytes.
 */
package com.prisavo.beibuwan.nfc.card;

public final class HexUtil {
    private static final char[] HEX_CHARS = {
            '0', '1', '2', '3',
            '4', '5', '6', '7',
            '8', '9', 'A', 'B',
            'C', 'D', 'E', 'F'
    };

    /**
     * Two characters per byte from data[start] on, for length bytes; start plus length must stay
     * within the array.
     */
    public static String toHexRange(byte[] data, int start, int length) {
        char[] chars = new char[length * 2];
        for (int i = 0, index = start, end = index + length; index < end; i += 2, index++) {
            byte b = data[index];
            chars[i] = HEX_CHARS[(b >> 4) & 0xF];
            chars[i + 1] = HEX_CHARS[b & 0xF];
        }
        return new String(chars);
    }

    /**
     * A zero is put before single-digit bytes, e.g. 0x0A gives "0a".
     */
    public static String toHex(byte[] data) {
        StringBuilder hex = new StringBuilder("");
        if (data != null && data.length > 0) {
            for (byte b : data) {
                String s = Integer.toHexString(b & 0xFF);
                if (s.length() < 2) {
                    hex.append(0);
                }
                hex.append(s);
            }
            return hex.toString();
        }
        return null;
    }

    /**
     * Accepts either case; e.g. "ABC" is padded to "AB0C" and gives {0xAB, 0x0C}, and an empty
     * string gives an empty array.
     */
    public static byte[] fromHex(String hex) {
        hex = hex.toUpperCase();

        // an odd-length input gets a zero inserted before its last digit
        int flag = hex.length() % 2;
        if (flag > 0) {
            hex = hex.substring(0, hex.length() - 1) + "0" + hex.substring(hex.length() - 1);
        }

        int length = (hex.length() + 1) / 2;
        byte[] data = new byte[length];
        int i = 0;
        for (int j = 0; i < data.length; j += 2) {
            data[i] = (byte) (((byte) (Character.digit(hex.charAt(j), 16) & 0xFF) << 4) | (byte) (Character.digit(hex.charAt(j + 1), 16) & 0xFF));
            i++;
        }
        return data;
    }
}
