/*
 * Serializable read-only record of a vehicle: seven strings covering plate number, colors, type,
 * photo and an auto-pay value, and the base class of CarDataWithAuthorized.
 */
package com.prisavo.beibuwan.bean;

import java.io.Serializable;

/**
 * Serializable lets an instance be passed by Java serialization, and as every field is a String
 * the default mechanism covers it without extra code.
 */
public class CarData implements Serializable {
    private String auto_pay, car_color, car_no, car_photo, car_type, number, number_color;

    public String getAuto_pay() {
        return auto_pay;
    }

    public String getCar_color() {
        return car_color;
    }

    public String getCar_no() {
        return car_no;
    }

    public String getCar_photo() {
        return car_photo;
    }

    public String getCar_type() {
        return car_type;
    }

    public String getNumber() {
        return number;
    }

    public String getNumber_color() {
        return number_color;
    }
}
