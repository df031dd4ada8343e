/*
 * Serializable price group with a group_id, an id_name and a double price, which reads 0.0 when
 * unset.
 */
package com.prisavo.beibuwan.bean;

import java.io.Serializable;

public class GoodsDetailsGroupData implements Serializable {
    private String group_id, id_name;
    private double price;

    public String getGroup_id() {
        return group_id;
    }

    public String getId_name() {
        return id_name;
    }

    public double getPrice() {
        return price;
    }
}
