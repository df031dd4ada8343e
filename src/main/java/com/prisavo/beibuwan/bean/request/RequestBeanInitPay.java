package com.prisavo.beibuwan.bean.request;

public class RequestBeanInitPay {
    private String encryptUuid, memberNo, orderNo, payType, token;

    public void setEncryptUuid(String encryptUuid) {
        this.encryptUuid = encryptUuid;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
