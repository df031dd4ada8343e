/*
 * Read-only title and service_no string pair with no setters.
 */
package com.prisavo.beibuwan.bean;

public class GkxBBSBroadData {
    private String bbs_title, service_no;

    public String getBbs_title() {
        return bbs_title;
    }

    public String getService_no() {
        return service_no;
    }
}
