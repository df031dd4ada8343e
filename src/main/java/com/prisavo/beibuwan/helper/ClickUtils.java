package com.prisavo.beibuwan.helper;

/**
 * Keeps the nested ClickUtils.ClickFilter call path by forwarding each id to the ClickFilter in
 * the click package.
 */
public class ClickUtils {

    public static class ClickFilter {

        public static boolean isFastClick(int id) {
            return com.prisavo.beibuwan.helper.click.ClickFilter.isFastClick(id);
        }
    }
}
