/*
 * Pair of a display name and an instId string, set only by the constructor and never changed
 * afterward; nulls are stored as given.
 */
package com.prisavo.beibuwan.bean;

public class CityLifeGroupData {
    private String name, instId;

    public CityLifeGroupData(String name, String instId) {
        this.name = name;
        this.instId = instId;
    }

    public String getName() {
        return name;
    }

    public String getInstId() {
        return instId;
    }
}
