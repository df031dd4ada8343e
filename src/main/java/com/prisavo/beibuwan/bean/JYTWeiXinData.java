/*
 * Carries four String values of a payment reply, resultCode, sign, payMessage and errMsg, through
 * plain accessors; no field is checked here or derived from another, and each reads null until
 * set.
 */
package com.prisavo.beibuwan.bean;

import java.io.Serializable;

public class JYTWeiXinData implements Serializable {
    private String resultCode, sign, payMessage, errMsg;

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    public void setPayMessage(String payMessage) {
        this.payMessage = payMessage;
    }

    public String getPayMessage() {
        return payMessage;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrMsg() {
        return errMsg;
    }

}
