/*
 * Holds a single type entry, not a collection: type_no, type_pid, status, dept_no, title, creator,
 * creation time and an int order_sn, exposed through accessors that store and return values
 * unchanged.
 */
package com.prisavo.beibuwan.bean;

import java.io.Serializable;

public class InformationTypeList implements Serializable {
    private String type_pid, type_no, status, dept_no, create_time, type_title, create_oper;
    /**
     * order_sn is an int that defaults to 0, so in an ascending sort unset entries come first;
     * status is a String, so compare it with equals, not ==.
     */
    private int order_sn;

    public void setType_pid(String type_pid) {
        this.type_pid = type_pid;
    }

    public String getType_pid() {
        return type_pid;
    }

    public void setType_no(String type_no) {
        this.type_no = type_no;
    }

    public String getType_no() {
        return type_no;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setDept_no(String dept_no) {
        this.dept_no = dept_no;
    }

    public String getDept_no() {
        return dept_no;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setType_title(String type_title) {
        this.type_title = type_title;
    }

    public String getType_title() {
        return type_title;
    }

    public void setOrder_sn(int order_sn) {
        this.order_sn = order_sn;
    }

    public int getOrder_sn() {
        return order_sn;
    }

    public void setCreate_oper(String create_oper) {
        this.create_oper = create_oper;
    }

    public String getCreate_oper() {
        return create_oper;
    }

}
