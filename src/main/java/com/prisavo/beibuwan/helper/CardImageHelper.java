/*
 * Looks up a card's face image URL by card number in the application's two card lists, and stores
 * a card's balance in the default SharedPreferences. Numbers are compared with all spaces removed.
 */
package com.prisavo.beibuwan.helper;

import android.preference.PreferenceManager;

import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.CardListData;

import java.util.ArrayList;
import java.util.List;

/**
 * 按卡号在已绑定的卡中查卡面图片，记录卡余额。
 */
public class CardImageHelper {

    public static String getCardImage(String cardNo) {
        // Copying into a new list lets addAll run without changing the application's list. Main
        // cards come before the alt cards, so a main card wins when a number is in both lists.
        List<CardListData> cards = new ArrayList<>(BaseApplication.getInstance().getCards());
        cards.addAll(BaseApplication.getInstance().getAltCards());
        for (CardListData card : cards) {
            // cardNo must not be null. Spaces are removed on both sides, so "6222 1234" matches
            // "62221234".
            if (card.getCard_no() != null && card.getCard_no().replace(" ", "").equals(cardNo.replace(" ", ""))) {
                return card.getPic_url();
            }
        }
        // Null means no bound card has this number.
        return null;
    }

    public static String getImageUrl(String cardNo) {
        return getCardImage(cardNo);
    }

    /**
     * 记下读到的卡余额（元），键为 card_balance_卡号。
     */
    public static void saveBalance(String cardNo, double balance) {
        // The balance is stored as text, so 12.5 is saved as "12.5". apply writes to disk in the
        // background.
        PreferenceManager.getDefaultSharedPreferences(BaseApplication.getAppContext()).edit()
                .putString("card_balance_" + cardNo, String.valueOf(balance)).apply();
    }
}
