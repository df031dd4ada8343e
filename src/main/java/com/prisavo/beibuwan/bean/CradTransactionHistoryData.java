/*
 * One card record with time, money and work strings plus a type, and a static getData that tags
 * and merges recharge and payment lists into one sorted list.
 */
package com.prisavo.beibuwan.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** One card transaction record; type 1 is a recharge, 2 a payment. */
public class CradTransactionHistoryData {
    private String time, money, work;
    private int type;

    public String getTime() {
        return time;
    }

    public String getMoney() {
        return money;
    }

    public String getWork() {
        return work;
    }

    public int getType() {
        return type;
    }

    /** Merges recharge and payment records into one list, newest first. */
    public static List<CradTransactionHistoryData> getData(List<CradTransactionHistoryData> recharges,
            List<CradTransactionHistoryData> consumes) {
        List<CradTransactionHistoryData> all = new ArrayList<>();
        // The type is written into each passed-in object, so the caller's items are changed in
        // place, not copied; a null list throws NullPointerException here.
        for (CradTransactionHistoryData item : recharges) {
            item.type = 1;
            all.add(item);
        }
        for (CradTransactionHistoryData item : consumes) {
            item.type = 2;
            all.add(item);
        }
        // Times are compared as strings, descending, so newest first holds only when every time
        // shares one fixed-width format; a null time throws NullPointerException. Collections.sort
        // is stable, so for equal times recharges stay ahead of payments.
        Collections.sort(all, new Comparator<CradTransactionHistoryData>() {
            @Override
            public int compare(CradTransactionHistoryData a, CradTransactionHistoryData b) {
                return b.time.compareTo(a.time);
            }
        });
        return all;
    }
}
