/*
 * Serializable address record read through getters. dak_flag is the only field with a setter, so
 * it is the one field that can change after loading. Being Serializable lets it be stored as a
 * Serializable value.
 */
package com.prisavo.beibuwan.bean;

import java.io.Serializable;

public class AddressData implements Serializable {
    private String addr_no, dak_addr, dak_flag, dak_name, dak_no, dak_phone;

    public String getAddr_no() {
        return addr_no;
    }

    public String getDak_addr() {
        return dak_addr;
    }

    public void setDak_flag(String dak_flag) {
        this.dak_flag = dak_flag;
    }

    public String getDak_flag() {
        return dak_flag;
    }

    public String getDak_name() {
        return dak_name;
    }

    public String getDak_no() {
        return dak_no;
    }

    public String getDak_phone() {
        return dak_phone;
    }
}
