/*
 * Read-only toll record of fourteen strings covering order, entry, exit, station, plate number,
 * prices, payment and status.
 */
package com.prisavo.beibuwan.bean;

public class HighWayDetailData {
    /**
     * Prices and times are Strings here, so any arithmetic or ordering is done by callers after
     * parsing, and unset fields read null.
     */
    private String create_time, discount_price, entry, entry_time, exit_position, exit_time,
            order_no, payment, payment_time, payment_type, plate_number, toll_station, total_price,
            _status;

    public String getCreate_time() {
        return create_time;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public String getEntry() {
        return entry;
    }

    public String getEntry_time() {
        return entry_time;
    }

    public String getExit_position() {
        return exit_position;
    }

    public String getExit_time() {
        return exit_time;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getPayment() {
        return payment;
    }

    public String getPayment_time() {
        return payment_time;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public String getToll_station() {
        return toll_station;
    }

    public String getTotal_price() {
        return total_price;
    }

    /**
     * The getter name mirrors the field _status, underscore included, so it is get_status rather
     * than getStatus.
     */
    public String get_status() {
        return _status;
    }
}
