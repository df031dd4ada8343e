/*
 * Serializable schedule record of depart and reach codes and names, departure time, price, seats
 * left, distance, seat and vehicle type, with one derived sell text.
 */
package com.prisavo.beibuwan.bean;

import java.io.Serializable;

public class SchedulesData implements Serializable {
    private String departorgcode, departorgname, departtime;
    /**
     * fullprice and iscansell are ints that read 0 when unset, as does residualnumber.
     */
    private int fullprice, iscansell;
    private String reachstationcode, reachstationname;
    private int residualnumber;
    /**
     * Distance, schedule code, seat type and vehicle type stay Strings, null when unset.
     */
    private String rundistance, schedulecode, seattype, vehicletype;

    public String getDepartorgcode() {
        return departorgcode;
    }

    public String getDepartorgname() {
        return departorgname;
    }

    public String getDeparttime() {
        return departtime;
    }

    public int getFullprice() {
        return fullprice;
    }

    public int getIscansell() {
        return iscansell;
    }

    public String getReachstationcode() {
        return reachstationcode;
    }

    public String getReachstationname() {
        return reachstationname;
    }

    public int getResidualnumber() {
        return residualnumber;
    }

    public String getRundistance() {
        return rundistance;
    }

    public String getSchedulecode() {
        return schedulecode;
    }

    public String getSeattype() {
        return seattype;
    }

    public String getVehicletype() {
        return vehicletype;
    }

    public String getIscansellToStr() {
        // Only the value 1 counts as sellable: iscansell 1 gives 可购, while 0, 2 or any other
        // value, unset included, gives 不可购.
        return iscansell == 1 ? "可购" : "不可购";
    }
}
