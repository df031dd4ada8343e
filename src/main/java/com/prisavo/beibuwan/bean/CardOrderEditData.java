/*
 * Read-only holder of one order number string, null when never set.
 */
package com.prisavo.beibuwan.bean;

public class CardOrderEditData {
    private String order_no;

    public String getOrder_no() {
        return order_no;
    }
}
