/*
 * Carries six text values of a sale entry (region, name, goods, number, type and URL) as a
 * Serializable bean whose accessors pass values through unchanged; every field starts as null and
 * nothing links one field to another.
 */
package com.prisavo.beibuwan.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so one is derived from the class shape; adding, removing or
 * retyping a field stops earlier serialized copies from reading back.
 */
public class GoodsOnSaleData implements Serializable {
    private String sale_region, sale_name, sale_goods, sale_no, sale_type, sale_url;

    public void setSale_region(String sale_region) {
        this.sale_region = sale_region;
    }

    public String getSale_region() {
        return sale_region;
    }

    public void setSale_name(String sale_name) {
        this.sale_name = sale_name;
    }

    public String getSale_name() {
        return sale_name;
    }

    public void setSale_goods(String sale_goods) {
        this.sale_goods = sale_goods;
    }

    public String getSale_goods() {
        return sale_goods;
    }

    public void setSale_url(String sale_url) {
        this.sale_url = sale_url;
    }

    public String getSale_url() {
        return sale_url;
    }

    public void setSale_type(String sale_type) {
        this.sale_type = sale_type;
    }

    public String getSale_type() {
        return sale_type;
    }

    public void setSale_no(String sale_no) {
        this.sale_no = sale_no;
    }

    public String getSale_no() {
        return sale_no;
    }

}
