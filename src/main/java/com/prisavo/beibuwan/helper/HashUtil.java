/*
 * Turns bytes into lowercase hex, two characters per byte, and computes CRC-16/CCITT-FALSE
 * returned as four hex digits. For the ASCII text 123456789 the CRC is 29b1.
 */
package com.prisavo.beibuwan.helper;

/**
 * 支付密码校验域用到的十六进制 / CRC-16 计算。
 */
public class HashUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] data) {
        char[] chars = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The high nibble is masked after the shift, so a negative byte such as -1 (0xFF)
            // still gives "ff".
            chars[i * 2] = HEX[(data[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX[data[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * CRC-16/CCITT-FALSE（多项式 0x1021，初值 0xFFFF），4 位十六进制。
     */
    public static String crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            // Each byte enters the top of the 16-bit register before its eight shift steps.
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                // crc can grow past 16 bits here. Only bit 15 is tested, and the excess is masked
                // off at the end.
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        // The mask keeps 16 bits, and %04x pads, so 0x0a3 becomes "00a3".
        return String.format("%04x", crc & 0xFFFF);
    }

    public static String hash(byte[] data) {
        return crc16(data);
    }
}
