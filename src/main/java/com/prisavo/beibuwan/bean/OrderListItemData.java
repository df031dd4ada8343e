/*
 * Read-only order entry of OrderListData's list, holding goods, delivery, payment, travel and
 * status fields. It has no setters or constructor, and each getter returns its field as stored.
 */
package com.prisavo.beibuwan.bean;

public class OrderListItemData {
    /**
     * amount is a String and reads null when unset, while the price-like fields on the next line
     * are numeric.
     */
    private String amount, attach_path, auth_code;
    /**
     * The four money fields are doubles that read 0.0 when unset, so a zero cannot be told apart
     * from a value that never arrived; totals mixing them with amount need amount parsed first.
     */
    private double charge, charge_trans, dak_charge, price;
    /**
     * All remaining fields are Strings returned unchanged, times, status and codes included, so no
     * getter validates or converts anything.
     */
    private String color, create_time, dd_type, departorgname, goods_name,
            mobile, order_dak, order_no, outTradeNo, pay_type, reachstationname, remark,
            sendee, sendee_addr, status, tree_name, type_icon, valid_date, vehicletype;

    public String getAmount() {
        return amount;
    }

    public String getAttach_path() {
        return attach_path;
    }

    public String getAuth_code() {
        return auth_code;
    }

    public double getCharge() {
        return charge;
    }

    public double getCharge_trans() {
        return charge_trans;
    }

    public String getColor() {
        return color;
    }

    public String getCreate_time() {
        return create_time;
    }

    public double getDak_charge() {
        return dak_charge;
    }

    public String getDd_type() {
        return dd_type;
    }

    public String getDepartorgname() {
        return departorgname;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrder_dak() {
        return order_dak;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getPay_type() {
        return pay_type;
    }

    public double getPrice() {
        return price;
    }

    public String getReachstationname() {
        return reachstationname;
    }

    public String getRemark() {
        return remark;
    }

    public String getSendee() {
        return sendee;
    }

    public String getSendee_addr() {
        return sendee_addr;
    }

    public String getStatus() {
        return status;
    }

    public String getTree_name() {
        return tree_name;
    }

    public String getType_icon() {
        return type_icon;
    }

    public String getValid_date() {
        return valid_date;
    }

    public String getVehicletype() {
        return vehicletype;
    }
}
