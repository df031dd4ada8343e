/*
 * Holds one goods entry's number, name, code, attachment path, unit price and count as a mutable
 * Serializable bean. Each setter stores its argument unchanged and each getter returns it, with no
 * validation and no value derived from another field.
 */
package com.prisavo.beibuwan.bean;

import java.io.Serializable;

public class GoodsListItemData implements Serializable {
    private String goods_no, goods_name, attach_path, goods_code;
    /**
     * sell_price defaults to 0.0 and count to 0 until set, so an unset price or count reads as
     * zero, not as missing.
     */
    private double sell_price;
    private int count;

    public void setSell_price(double sell_price) {
        this.sell_price = sell_price;
    }

    public double getSell_price() {
        return sell_price;
    }

    public void setGoods_no(String goods_no) {
        this.goods_no = goods_no;
    }

    public String getGoods_no() {
        return goods_no;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    public String getGoods_code() {
        return goods_code;
    }

    public void setAttach_path(String attach_path) {
        this.attach_path = attach_path;
    }

    public String getAttach_path() {
        return attach_path;
    }

}
