/*
 * Holds two int fields, code and force, readable only through getters.
 */
package com.prisavo.beibuwan.bean;

public class AppInfoData {
    private int code, force;

    public int getCode() {
        return code;
    }

    public int getForce() {
        return force;
    }
}
