package com.prisavo.beibuwan.bean;

public class YKTWriteStateData {
    private String responseCode;
    /** 写卡数据：交易日期 yyyyMMdd、时间 HHmmss、MAC2。 */
    private String transDate, transTime, mac2;

    public String getResponseCode() {
        return responseCode;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getTransTime() {
        return transTime;
    }

    public String getMac2() {
        return mac2;
    }
}
