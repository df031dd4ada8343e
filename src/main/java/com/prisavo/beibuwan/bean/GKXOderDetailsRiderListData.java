/*
 * Serializable entry of GKXOderDetailsData's list: departure date and time, ID card, name, ticket
 * number, status and prices.
 */
package com.prisavo.beibuwan.bean;

import java.io.Serializable;

public class GKXOderDetailsRiderListData implements Serializable {
    private String departdate, departtime;
    /**
     * discountPrice and price are doubles that read 0.0 when unset, whereas refundprice is a
     * String and reads null, so the three prices cannot be added without parsing.
     */
    private double discountPrice;
    private String idcard, name;
    private double price;
    private String refundprice, status, ticketno;

    public String getTicketno() {
        return ticketno;
    }

    public String getDepartdate() {
        return departdate;
    }

    public String getDeparttime() {
        return departtime;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getRefundprice() {
        return refundprice;
    }

    public String getStatus() {
        return status;
    }
}
