package com.prisavo.beibuwan.bean;

import java.io.Serializable;

public class UserPersonData implements Serializable {
    private String idcard, mobile, name, service_no;

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setService_no(String service_no) {
        this.service_no = service_no;
    }

    public String getService_no() {
        return service_no;
    }
}
