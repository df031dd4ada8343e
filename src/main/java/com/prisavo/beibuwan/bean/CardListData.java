/*
 * Read-only record of a card: name, nickname, number, picture URL and query time strings, plus a
 * charge amount.
 */
package com.prisavo.beibuwan.bean;

public class CardListData {
    private String card_name, card_nick, card_no;
    /**
     * charge is a double, unlike the other fields, so it reads 0.0 when never set rather than
     * null.
     */
    private double charge;
    private String pic_url, query_time;

    public String getCard_name() {
        return card_name;
    }

    public String getCard_nick() {
        return card_nick;
    }

    public String getCard_no() {
        return card_no;
    }

    public double getCharge() {
        return charge;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getQuery_time() {
        return query_time;
    }
}
