/*
 * Holds one range entry with an int tree_no, text, a pay type, three code strings and location
 * data kept in two forms, a String list jwd and a single latitude_longitude String. The two
 * location fields are set separately and nothing here keeps them in agreement.
 */
package com.prisavo.beibuwan.bean;

import java.io.Serializable;
import java.util.List;

public class HighWayRangeData implements Serializable {
    /**
     * tree_no reads 0 until set, so an unset entry cannot be told apart from one numbered 0.
     */
    private int tree_no;
    private String text, pay_type, code_addr, code_way, code_city;
    /**
     * setJwd keeps the caller's list reference without copying, so later changes to that list show
     * through getJwd, and changes made through getJwd reach the caller's list.
     */
    private List<String> jwd;
    private String latitude_longitude;

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getLatitude_longitude() {
        return latitude_longitude;
    }

    public void setLatitude_longitude(String latitude_longitude) {
        this.latitude_longitude = latitude_longitude;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTree_no() {
        return tree_no;
    }

    public void setTree_no(int tree_no) {
        this.tree_no = tree_no;
    }

    public List<String> getJwd() {
        return jwd;
    }

    public void setJwd(List<String> jwd) {
        this.jwd = jwd;
    }

    public String getCode_addr() {
        return code_addr;
    }

    public void setCode_addr(String code_addr) {
        this.code_addr = code_addr;
    }

    public String getCode_way() {
        return code_way;
    }

    public void setCode_way(String code_way) {
        this.code_way = code_way;
    }

    public String getCode_city() {
        return code_city;
    }

    public void setCode_city(String code_city) {
        this.code_city = code_city;
    }
}
