/*
 * Rejects any edit whose resulting text starts with a dot, contains two dots, or has more than two
 * digits after the dot. Rejection returns an empty string, which drops the whole inserted text.
 */
package com.prisavo.beibuwan.helper;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入：最多两位小数，不能以小数点开头。
 */
public class AmountInputFilter implements InputFilter {

    private static final int DECIMALS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // This builds the text as it would look after the edit, so deletions and pastes are
        // checked the same way.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        if (result.startsWith(".")) {
            return "";
        }
        int dot = result.indexOf('.');
        // "12.345" is rejected for its three decimals, and "1.2.3" for its second dot.
        if (dot >= 0 && (result.indexOf('.', dot + 1) >= 0 || result.length() - dot - 1 > DECIMALS)) {
            return "";
        }
        // Null accepts the source text unchanged.
        return null;
    }
}
