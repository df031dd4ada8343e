package com.prisavo.beibuwan.bean.request;

public class RequestBeanPayOrder {
    private String encryptUuid, loginToken, memberNo, nonceStr, orderNo, orderPrice, outTradeNo,
            payKey, payTime, payType, sign, token;

    public void setEncryptUuid(String encryptUuid) {
        this.encryptUuid = encryptUuid;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPayKey(String payKey) {
        this.payKey = payKey;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
