/*
 * Wraps a single int payType in a Serializable bean; it reads 0 until setPayType is called.
 */
package com.prisavo.beibuwan.bean;

import java.io.Serializable;

public class HighwayPursePayType implements Serializable{

    private int payType;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
