/*
 * Serializable holder of one name string, the element type of MetroData's site list.
 */
package com.prisavo.beibuwan.bean;

import java.io.Serializable;

public class Site implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
