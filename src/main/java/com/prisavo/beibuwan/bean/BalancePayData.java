/*
 * Read-only record of seven string fields, among them an error message, an order number and a
 * result code, each returned unchanged by its getter.
 */
package com.prisavo.beibuwan.bean;

public class BalancePayData {
    /**
     * Every field, price and time included, is a String, so callers parse or compare values
     * themselves; unset fields read null.
     */
    private String errMsg, merchantOrderNo, orderPrice, orderTime, payerUserNo, receiverName,
            resultCode;

    public String getErrMsg() {
        return errMsg;
    }

    public String getMerchantOrderNo() {
        return merchantOrderNo;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPayerUserNo() {
        return payerUserNo;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getResultCode() {
        return resultCode;
    }
}
