/*
 * Copies the resultStatus and result entries out of a result map into fields at construction.
 */
package com.prisavo.beibuwan.bean;

import java.util.Map;

/** The Alipay SDK result map. */
public class PayResult {
    private String resultStatus, result;

    public PayResult(Map<String, String> rawResult) {
        // A missing key leaves its field null; a null map throws NullPointerException here.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
