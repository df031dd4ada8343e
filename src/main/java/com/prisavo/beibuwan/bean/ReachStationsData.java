/*
 * Read-only holder of one station name string, null when unset.
 */
package com.prisavo.beibuwan.bean;

public class ReachStationsData {
    private String name;

    public String getName() {
        return name;
    }
}
