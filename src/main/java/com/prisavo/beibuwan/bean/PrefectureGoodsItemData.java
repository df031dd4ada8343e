/*
 * Serializable goods entry with image path, count, name, number, sell price and tree name.
 */
package com.prisavo.beibuwan.bean;

import java.io.Serializable;

public class PrefectureGoodsItemData implements Serializable {
    private String attach_path;
    /**
     * count is an int reading 0 when unset and sell_price a double reading 0.0, while the string
     * fields read null.
     */
    private int count;
    private String goods_name, goods_no;
    private double sell_price;
    private String tree_name;

    public String getAttach_path() {
        return attach_path;
    }

    public int getCount() {
        return count;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_no() {
        return goods_no;
    }

    public double getSell_price() {
        return sell_price;
    }

    public String getTree_name() {
        return tree_name;
    }
}
