/*
 * Holds one information item's time, title, service number and up to three picture values, all
 * Strings that start null and pass through the accessors unchanged.
 */
package com.prisavo.beibuwan.bean;

import java.io.Serializable;

public class InformationItemData implements Serializable {
    /**
     * The three picture fields are independent and no picture count is kept, so code showing
     * pictures must null-check bbs_pic, bbs_pic2 and bbs_pic3 one by one.
     */
    private String bbs_time, bbs_pic, bbs_pic2, bbs_pic3, service_no, bbs_title;

    public void setBbs_time(String bbs_time) {
        this.bbs_time = bbs_time;
    }

    public String getBbs_time() {
        return bbs_time;
    }

    public void setBbs_pic(String bbs_pic) {
        this.bbs_pic = bbs_pic;
    }

    public String getBbs_pic() {
        return bbs_pic;
    }

    public void setBbs_pic2(String bbs_pic2) {
        this.bbs_pic2 = bbs_pic2;
    }

    public String getBbs_pic2() {
        return bbs_pic2;
    }

    public void setBbs_pic3(String bbs_pic3) {
        this.bbs_pic3 = bbs_pic3;
    }

    public String getBbs_pic3() {
        return bbs_pic3;
    }

    public void setService_no(String service_no) {
        this.service_no = service_no;
    }

    public String getService_no() {
        return service_no;
    }

    public void setBbs_title(String bbs_title) {
        this.bbs_title = bbs_title;
    }

    public String getBbs_title() {
        return bbs_title;
    }

}
