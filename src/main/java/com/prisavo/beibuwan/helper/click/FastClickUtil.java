/*
 * Forwards to ClickFilter, so both classes share the same last-click record.
 */
package com.prisavo.beibuwan.helper.click;

public class FastClickUtil {

    public static boolean isFastClick(int id) {
        return ClickFilter.isFastClick(id);
    }
}
