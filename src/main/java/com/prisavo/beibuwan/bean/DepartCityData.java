/*
 * Read-only pair of an int id, 0 when unset, and a findname string.
 */
package com.prisavo.beibuwan.bean;

public class DepartCityData {
    private int id;
    private String findname;

    public int getId() {
        return id;
    }

    public String getFindname() {
        return findname;
    }
}
