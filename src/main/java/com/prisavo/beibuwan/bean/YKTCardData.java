package com.prisavo.beibuwan.bean;

public class YKTCardData {
    private String cardMoney, cardNo;

    public String getCardMoney() {
        return cardMoney;
    }

    public String getCardNo() {
        return cardNo;
    }
}
