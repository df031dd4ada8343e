/*
 * Builds a 32-character random string from 62 letters and digits, using one shared SecureRandom.
 */
package com.prisavo.beibuwan.helper;

import java.security.SecureRandom;

public class NonceGenerator {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * @return 32 位随机字母数字串
     */
    public static String generateNonce() {
        StringBuilder sb = new StringBuilder(32);
        for (int i = 0; i < 32; i++) {
            // nextInt bounded by the alphabet length gives an even chance to each of the 62
            // characters.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
