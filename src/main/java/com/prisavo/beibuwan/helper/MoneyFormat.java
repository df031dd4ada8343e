/*
 * Treats the long as a BigDecimal with scale 2, so 5 cents gives "0.05".
 */
package com.prisavo.beibuwan.helper;

import java.math.BigDecimal;

public class MoneyFormat {

    /**
     * 分转元，保留两位小数，如 1250 → "12.50"。
     */
    public static String centsToYuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }
}
