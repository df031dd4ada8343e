/*
 * Serializable record of money, name, a list of Site entries, two str strings and two time
 * strings.
 */
package com.prisavo.beibuwan.bean;

import java.io.Serializable;
import java.util.List;

public class MetroData implements Serializable {
    private String money, name;
    /**
     * Site implements Serializable, so serializing this record carries its site list along;
     * getSite returns the stored list itself, or null.
     */
    private List<Site> site;
    private String str1, str2, time1, time2;

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public List<Site> getSite() {
        return site;
    }

    public String getStr1() {
        return str1;
    }

    public String getStr2() {
        return str2;
    }

    public String getTime1() {
        return time1;
    }

    public String getTime2() {
        return time2;
    }
}
