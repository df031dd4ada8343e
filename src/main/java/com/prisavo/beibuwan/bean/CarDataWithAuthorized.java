package com.prisavo.beibuwan.bean;

/** A CarData of the pay-car list, with the binding state of its plate. */
public class CarDataWithAuthorized extends CarData {
    private String userState;

    public String getUserState() {
        return userState;
    }
}
