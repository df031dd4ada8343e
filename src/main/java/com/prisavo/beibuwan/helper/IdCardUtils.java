/*
 * Checks 18-digit resident ID numbers and reads the birthday and sex from them. isValid tests the
 * pattern, a strict yyyyMMdd birth date at positions 6–13, and the weighted check character.
 * parseIdCardInfo does no checks of its own, so it relies on a number that has already passed
 * isValid.
 */
package com.prisavo.beibuwan.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 18 位居民身份证号校验（GB 11643）。
 */
public class IdCardUtils {

    /**
     * These are the weights for the first 17 digits, in order.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * The index is the weighted sum mod 11. For example, remainder 2 requires 'X'.
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isValid(String idCard) {
        // The pattern is 17 digits and a final digit or X/x. Any other length or character fails
        // here.
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects month 13 or day 32 instead of rolling them into the next month.
        format.setLenient(false);
        try {
            format.parse(idCard.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // toUpperCase lets a lowercase x pass as X.
        return CHECK_CODES[sum % 11] == Character.toUpperCase(idCard.charAt(17));
    }

    public static boolean isValidIdCard(String idCard) {
        return isValid(idCard);
    }

    /**
     * @return birthday（yyyy-MM-dd）与 sex（男/女）
     */
    public static Map<String, String> parseIdCardInfo(String idCard) {
        Map<String, String> info = new HashMap<>();
        info.put("birthday", idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14));
        // An odd digit at index 16 means male and an even one means female.
        info.put("sex", (idCard.charAt(16) - '0') % 2 == 1 ? "男" : "女");
        return info;
    }
}
