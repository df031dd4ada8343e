// Stand-in for the card reader SDK (com.card.reader): card number and balance (in fen) of a read card.
package com.card.reader;

public class CardInfo {

    private final String cardNo;
    private final String balance;

    public CardInfo(String cardNo, String balance) {
        this.cardNo = cardNo;
        this.balance = balance;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getBalance() {
        return balance;
    }
}
