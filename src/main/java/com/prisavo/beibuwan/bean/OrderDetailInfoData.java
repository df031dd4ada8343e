/*
 * Holds the full detail of one order as a Serializable bean: many String fields for numbers,
 * people, times, addresses, images and status, plus int counts and double amounts. Each setter
 * stores its argument unchanged and each getter returns it, so no field is derived from another
 * and nothing checks that times, amounts or status agree. Text fields start null, ints 0 and
 * doubles 0.0, so an unset number cannot be told apart from a real zero.
 */
package com.prisavo.beibuwan.bean;

import java.io.Serializable;

public class OrderDetailInfoData implements Serializable {
    /**
     * All times, such as create_time, pay_time, send_time and refund_time, are raw Strings, so
     * ordering them needs parsing first; as text, "9:00" sorts after "10:00".
     */
    private String create_time, pay_time, pay_type, user_no, dept_no, order_no, tree_name, ware_no, card_id,
            send_time, goods_time, remind_time, back_case, back_remark, receipt_time, refund_time, apply_time,
            goods_oper, check_oper, send_oper, sendee, sendee_dak, mobile, ware_send_no, order_sn,
            goods_name, order_dak, color, attach_path, image_path, trans_name, trans_order_no, create_oper,
            apply_img, e_card_order_no, unit, check_time, edit_oper, sendee_addr, edit_time, edit_flag, area_name,
            remark, order_time, charge_sell, edit_check_oper, edit_check_time, status;
    /**
     * amount, rest_time and remind_num are ints; the setters take any int, including negatives,
     * with no range check.
     */
    private int amount, rest_time, remind_num;
    /**
     * charge and charge_order are doubles, so a sum such as 0.1 + 0.2 gives 0.30000000000000004;
     * round or format before showing or comparing them.
     */
    private double charge, charge_order;
    /**
     * price is stored apart from amount and charge and nothing computes one from the others; price
     * 2.5 with amount 4 leaves charge at whatever was set, not 10.0.
     */
    private double price;
    /**
     * charge_trans is an int, unlike the double amounts, so storing a fractional value needs a
     * cast that truncates, e.g. (int) 7.9 gives 7.
     */
    private int charge_trans;

    public void setSend_oper(String send_oper) {
        this.send_oper = send_oper;
    }

    public String getSend_oper() {
        return send_oper;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setWare_no(String ware_no) {
        this.ware_no = ware_no;
    }

    public String getWare_no() {
        return ware_no;
    }

    public void setTrans_name(String trans_name) {
        this.trans_name = trans_name;
    }

    public String getTrans_name() {
        return trans_name;
    }

    public void setSendee(String sendee) {
        this.sendee = sendee;
    }

    public String getSendee() {
        return sendee;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getCard_id() {
        return card_id;
    }

    /**
     * order_no, trans_order_no, ware_send_no and e_card_order_no are separate Strings; setting one
     * leaves the others untouched.
     */
    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_no() {
        return order_no;
    }

    /**
     * amount is not checked against price or charge, so callers must update the related values
     * themselves.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    public void setRemind_time(String remind_time) {
        this.remind_time = remind_time;
    }

    public String getRemind_time() {
        return remind_time;
    }

    public void setTree_name(String tree_name) {
        this.tree_name = tree_name;
    }

    public String getTree_name() {
        return tree_name;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setTrans_order_no(String trans_order_no) {
        this.trans_order_no = trans_order_no;
    }

    public String getTrans_order_no() {
        return trans_order_no;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public String getApply_time() {
        return apply_time;
    }

    /**
     * rest_time is stored as given and is not recomputed from any time field, so it does not count
     * down by itself.
     */
    public void setRest_time(int rest_time) {
        this.rest_time = rest_time;
    }

    public int getRest_time() {
        return rest_time;
    }

    /**
     * status is null until set, so compare as "value".equals(getStatus()) to avoid a
     * NullPointerException.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /**
     * charge_sell is a String while charge and charge_order are doubles; Double.parseDouble throws
     * NumberFormatException on non-numeric text and NullPointerException when it is unset.
     */
    public void setCharge_sell(String charge_sell) {
        this.charge_sell = charge_sell;
    }

    public String getCharge_sell() {
        return charge_sell;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setBack_case(String back_case) {
        this.back_case = back_case;
    }

    public String getBack_case() {
        return back_case;
    }

    public void setGoods_oper(String goods_oper) {
        this.goods_oper = goods_oper;
    }

    public String getGoods_oper() {
        return goods_oper;
    }

    public void setBack_remark(String back_remark) {
        this.back_remark = back_remark;
    }

    public String getBack_remark() {
        return back_remark;
    }

    public void setCheck_oper(String check_oper) {
        this.check_oper = check_oper;
    }

    public String getCheck_oper() {
        return check_oper;
    }

    /**
     * setPrice accepts any double, including negatives and NaN, and stores it unchanged.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void setReceipt_time(String receipt_time) {
        this.receipt_time = receipt_time;
    }

    public String getReceipt_time() {
        return receipt_time;
    }

    public void setSendee_dak(String sendee_dak) {
        this.sendee_dak = sendee_dak;
    }

    public String getSendee_dak() {
        return sendee_dak;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    /**
     * order_sn is a String here, so a text sort by it puts "10" before "9".
     */
    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setE_card_order_no(String e_card_order_no) {
        this.e_card_order_no = e_card_order_no;
    }

    public String getE_card_order_no() {
        return e_card_order_no;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setWare_send_no(String ware_send_no) {
        this.ware_send_no = ware_send_no;
    }

    public String getWare_send_no() {
        return ware_send_no;
    }

    public void setEdit_oper(String edit_oper) {
        this.edit_oper = edit_oper;
    }

    public String getEdit_oper() {
        return edit_oper;
    }

    public void setEdit_time(String edit_time) {
        this.edit_time = edit_time;
    }

    public String getEdit_time() {
        return edit_time;
    }

    /**
     * remind_num changes only through this setter, so a caller counting reminders must read, add
     * and write back itself.
     */
    public void setRemind_num(int remind_num) {
        this.remind_num = remind_num;
    }

    public int getRemind_num() {
        return remind_num;
    }

    public void setCharge_order(double charge_order) {
        this.charge_order = charge_order;
    }

    public double getCharge_order() {
        return charge_order;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setSendee_addr(String sendee_addr) {
        this.sendee_addr = sendee_addr;
    }

    public String getSendee_addr() {
        return sendee_addr;
    }

    public void setCreate_oper(String create_oper) {
        this.create_oper = create_oper;
    }

    public String getCreate_oper() {
        return create_oper;
    }

    /**
     * edit_flag is free text with no fixed set of values here, so comparisons against it must
     * match the assigned spelling exactly.
     */
    public void setEdit_flag(String edit_flag) {
        this.edit_flag = edit_flag;
    }

    public String getEdit_flag() {
        return edit_flag;
    }

    /**
     * charge_trans keeps whole numbers only, so it cannot hold the same fractions as charge or
     * charge_order.
     */
    public void setCharge_trans(int charge_trans) {
        this.charge_trans = charge_trans;
    }

    public int getCharge_trans() {
        return charge_trans;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setApply_img(String apply_img) {
        this.apply_img = apply_img;
    }

    public String getApply_img() {
        return apply_img;
    }

    public void setGoods_time(String goods_time) {
        this.goods_time = goods_time;
    }

    public String getGoods_time() {
        return goods_time;
    }

    public void setRefund_time(String refund_time) {
        this.refund_time = refund_time;
    }

    public String getRefund_time() {
        return refund_time;
    }

    public void setUser_no(String user_no) {
        this.user_no = user_no;
    }

    public String getUser_no() {
        return user_no;
    }

    public void setCheck_time(String check_time) {
        this.check_time = check_time;
    }

    public String getCheck_time() {
        return check_time;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * charge is not derived from price, amount or charge_trans; each keeps its own assigned value.
     */
    public void setCharge(double charge) {
        this.charge = charge;
    }

    public double getCharge() {
        return charge;
    }

    public void setOrder_dak(String order_dak) {
        this.order_dak = order_dak;
    }

    public String getOrder_dak() {
        return order_dak;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setDept_no(String dept_no) {
        this.dept_no = dept_no;
    }

    public String getDept_no() {
        return dept_no;
    }

    /**
     * image_path and attach_path are separate fields, each set on its own, so one may be null
     * while the other holds a value.
     */
    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setEdit_check_time(String edit_check_time) {
        this.edit_check_time = edit_check_time;
    }

    public String getEdit_check_time() {
        return edit_check_time;
    }

    public void setEdit_check_oper(String edit_check_oper) {
        this.edit_check_oper = edit_check_oper;
    }

    public String getEdit_check_oper() {
        return edit_check_oper;
    }

    public void setAttach_path(String attach_path) {
        this.attach_path = attach_path;
    }

    /**
     * Returns null when attach_path was never set, so image loading code needs a null check first.
     */
    public String getAttach_path() {
        return attach_path;
    }

}
