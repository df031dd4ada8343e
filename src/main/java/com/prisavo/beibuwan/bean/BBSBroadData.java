/*
 * Read-only holder of four strings, a picture, a service_no, a show type and a show URL, each
 * returned by its getter; the class has no setters, so nothing in it writes its fields.
 */
package com.prisavo.beibuwan.bean;

public class BBSBroadData {
    private String bbs_pic, service_no, show_type, show_url;

    public String getBbs_pic() {
        return bbs_pic;
    }

    public String getService_no() {
        return service_no;
    }

    public String getShow_type() {
        return show_type;
    }

    public String getShow_url() {
        return show_url;
    }
}
