/*
 * Read-only record of five ecard strings, among them a code and a message, each returned unchanged
 * and null until set.
 */
package com.prisavo.beibuwan.bean;

public class PayPasswordData {
    private String ecard_attr0, ecard_attr2, ecard_code, ecard_msg, ecard_settrage;

    public String getEcard_attr0() {
        return ecard_attr0;
    }

    public String getEcard_attr2() {
        return ecard_attr2;
    }

    public String getEcard_code() {
        return ecard_code;
    }

    public String getEcard_msg() {
        return ecard_msg;
    }

    public String getEcard_settrage() {
        return ecard_settrage;
    }
}
