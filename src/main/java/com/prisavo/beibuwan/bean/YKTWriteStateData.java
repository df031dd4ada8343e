package com.prisavo.beibuwan.bean;

public class YKTWriteStateData {
    private String responseCode;

    public String getResponseCode() {
        return responseCode;
    }
}
