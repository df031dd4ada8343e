/*
 * Holds one pushed message record: ids, title, text, type tag, push status and times, creator and
 * user number, through getter/setter pairs that store and return values unchanged. Six fields,
 * msg_pic, msg_time, msg_top, msg_url, order_sn and receive, are declared as Object rather than
 * String, so their runtime type is whatever was assigned and callers must check or cast before
 * use. Every field reads null until set.
 */
package com.prisavo.beibuwan.bean;

import java.io.Serializable;

public class NewsData implements Serializable {
    private String sendno;
    private String push_time;
    private String msg_title;
    /**
     * msg_pic is an Object, so calling toString on it throws NullPointerException when unset;
     * String.valueOf returns "null" text instead.
     */
    private Object msg_pic;
    private String msg_id;
    private String push_status;
    private String push_form;
    private String service_no;
    /**
     * msg_time is an Object while push_time and create_time are Strings, so the three cannot be
     * compared without converting first.
     */
    private Object msg_time;
    private Object msg_top;
    private String create_time;
    private Object msg_url;
    private String msg_type;
    /**
     * data is a single String, so any structure inside it has to be parsed by the caller.
     */
    private String data;
    private String type_tag;
    /**
     * order_sn is an Object here but an int in InformationTypeList, so sorting by it needs a
     * conversion, such as unboxing an Integer or parsing a String.
     */
    private Object order_sn;
    private String status;
    private String create_oper;
    private String msg_txt;
    private Object receive;

    /**
     * user_no is declared apart from the other fields but is a plain String like them and starts
     * null.
     */
    private String user_no;
    public String getCreate_oper() {
        return create_oper;
    }

    public void setCreate_oper(String create_oper) {
        this.create_oper = create_oper;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public Object getMsg_pic() {
        return msg_pic;
    }

    /**
     * setMsg_pic accepts any Object without a type check, so a later cast in a caller can throw
     * ClassCastException.
     */
    public void setMsg_pic(Object msg_pic) {
        this.msg_pic = msg_pic;
    }

    public Object getMsg_time() {
        return msg_time;
    }

    public void setMsg_time(Object msg_time) {
        this.msg_time = msg_time;
    }

    public String getMsg_title() {
        return msg_title;
    }

    public void setMsg_title(String msg_title) {
        this.msg_title = msg_title;
    }

    public Object getMsg_top() {
        return msg_top;
    }

    public void setMsg_top(Object msg_top) {
        this.msg_top = msg_top;
    }

    public String getMsg_txt() {
        return msg_txt;
    }

    public void setMsg_txt(String msg_txt) {
        this.msg_txt = msg_txt;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public Object getMsg_url() {
        return msg_url;
    }

    /**
     * msg_url takes any Object; a caller opening it as a link must first check that it holds text.
     */
    public void setMsg_url(Object msg_url) {
        this.msg_url = msg_url;
    }

    public Object getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(Object order_sn) {
        this.order_sn = order_sn;
    }

    public String getPush_form() {
        return push_form;
    }

    public void setPush_form(String push_form) {
        this.push_form = push_form;
    }

    public String getPush_status() {
        return push_status;
    }

    public void setPush_status(String push_status) {
        this.push_status = push_status;
    }

    public String getPush_time() {
        return push_time;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }

    public Object getReceive() {
        return receive;
    }

    /**
     * setReceive, like the other Object setters, stores whatever it gets, so two records may hold
     * different runtime types here.
     */
    public void setReceive(Object receive) {
        this.receive = receive;
    }

    public String getSendno() {
        return sendno;
    }

    public void setSendno(String sendno) {
        this.sendno = sendno;
    }

    public String getService_no() {
        return service_no;
    }

    public void setService_no(String service_no) {
        this.service_no = service_no;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType_tag() {
        return type_tag;
    }

    public void setType_tag(String type_tag) {
        this.type_tag = type_tag;
    }

    public String getUser_no() {
        return user_no;
    }

    public void setUser_no(String user_no) {
        this.user_no = user_no;
    }

}
