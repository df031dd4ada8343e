package com.prisavo.beibuwan.bean;

import java.io.Serializable;

/**
 * Serializable trade record with a double amount and strings for balance, bank transaction number,
 * completion time, fund direction, product name and type text.
 */
public class PageData implements Serializable {
    /**
     * amount is numeric and reads 0.0 when unset, but balance is a String that reads null, so the
     * two are handled differently.
     */
    private double amount;
    private String balance, bankTrxNo, completeTime, fundDirection, productName,
            trxTypeDesc;

    public double getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }

    public String getBankTrxNo() {
        return bankTrxNo;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public String getFundDirection() {
        return fundDirection;
    }

    public String getProductName() {
        return productName;
    }

    public String getTrxTypeDesc() {
        return trxTypeDesc;
    }
}
