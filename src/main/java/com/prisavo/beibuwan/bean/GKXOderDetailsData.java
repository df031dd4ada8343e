/*
 * Serializable order record with contact, station, price, status and count fields, plus a list of
 * GKXOderDetailsRiderListData entries.
 */
package com.prisavo.beibuwan.bean;

import java.io.Serializable;
import java.util.List;

public class GKXOderDetailsData implements Serializable {
    private String contact, depart_org_name;
    /**
     * Prices are doubles and read 0.0 when unset, while status and ticket_count are Strings that
     * callers must parse themselves.
     */
    private double discount_price;
    private String is_first, mobile, order_no, order_time, pay_type, reach_station_name;
    /**
     * Serializing this record also serializes each entry of the list, which is why
     * GKXOderDetailsRiderListData implements Serializable too; getRiderList returns the stored
     * list itself, which is null when unset.
     */
    private List<GKXOderDetailsRiderListData> riderList;
    private String status, ticket_count;
    private double total_price;

    public String getContact() {
        return contact;
    }

    public String getDepart_org_name() {
        return depart_org_name;
    }

    public double getDiscount_price() {
        return discount_price;
    }

    public String getIs_first() {
        return is_first;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getOrder_time() {
        return order_time;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getReach_station_name() {
        return reach_station_name;
    }

    public List<GKXOderDetailsRiderListData> getRiderList() {
        return riderList;
    }

    public String getStatus() {
        return status;
    }

    public String getTicket_count() {
        return ticket_count;
    }

    public double getTotal_price() {
        return total_price;
    }
}
