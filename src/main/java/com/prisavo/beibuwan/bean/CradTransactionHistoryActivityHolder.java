/*
 * Keeps two growing lists of card records, one for recharges and one for payments, with a current
 * page and a maximum page for each. Screens load a page, append its records to the matching list,
 * and move the page counter forward until it meets the max.
 */
package com.prisavo.beibuwan.bean;

import java.util.ArrayList;
import java.util.List;

/** Paging state of the card transaction history: the records and pages loaded so far. */
public class CradTransactionHistoryActivityHolder {
    /**
     * The getters return the live lists, not copies, so callers append loaded records straight
     * into them; both lists start empty and are never replaced.
     */
    private List<CradTransactionHistoryData> yktCardRechargeDataList_ = new ArrayList<>();
    private List<CradTransactionHistoryData> yktCardConsumeDataList_ = new ArrayList<>();
    /**
     * All four counters start at 0 and change only through their setters; nothing here checks that
     * a page stays within its max or clears a list when paging restarts.
     */
    private int yktCardRechargePage, yktCardRechargemaxPage, yktCardConsumePage,
            yktCardConsumemaxPage;

    public List<CradTransactionHistoryData> getYktCardRechargeDataList_() {
        return yktCardRechargeDataList_;
    }

    public List<CradTransactionHistoryData> getYktCardConsumeDataList_() {
        return yktCardConsumeDataList_;
    }

    public void setYktCardRechargePage(int yktCardRechargePage) {
        this.yktCardRechargePage = yktCardRechargePage;
    }

    public int getYktCardRechargePage() {
        return yktCardRechargePage;
    }

    public void setYktCardRechargemaxPage(int yktCardRechargemaxPage) {
        this.yktCardRechargemaxPage = yktCardRechargemaxPage;
    }

    public int getYktCardRechargemaxPage() {
        return yktCardRechargemaxPage;
    }

    public void setYktCardConsumePage(int yktCardConsumePage) {
        this.yktCardConsumePage = yktCardConsumePage;
    }

    public int getYktCardConsumePage() {
        return yktCardConsumePage;
    }

    public void setYktCardConsumemaxPage(int yktCardConsumemaxPage) {
        this.yktCardConsumemaxPage = yktCardConsumemaxPage;
    }

    public int getYktCardConsumemaxPage() {
        return yktCardConsumemaxPage;
    }
}
