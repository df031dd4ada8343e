/*
 * Read-only status and time string pair, one entry of ExpressInfoData's list.
 */
package com.prisavo.beibuwan.bean;

public class ExpressInfoListData {
    private String status, time;

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }
}
