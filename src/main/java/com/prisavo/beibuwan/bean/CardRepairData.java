/*
 * Serializable record of an order number plus two nested records, one with an online transaction
 * count, balance and recharge amount, the other with a reference number and recharge time.
 */
package com.prisavo.beibuwan.bean;

import java.io.Serializable;

/**
 * The unfinished recharge that failData carries: order, the card state before it (post) and the
 * bank answer (re_turn).
 */
public class CardRepairData implements Serializable {
    private String order_no;
    /**
     * Either nested record reads null when its part was never filled, so callers check before
     * reading its fields.
     */
    private PostBean post;
    private ReTurnBean re_turn;

    public String getOrder_no() {
        return order_no;
    }

    public PostBean getPost() {
        return post;
    }

    public ReTurnBean getRe_turn() {
        return re_turn;
    }

    /**
     * The nested types are static and Serializable too, because serializing the outer record walks
     * into post and re_turn, and a member that was not Serializable would make that fail with
     * NotSerializableException.
     */
    public static class PostBean implements Serializable {
        /**
         * All three values are Strings, so counts and amounts are neither parsed nor checked here.
         */
        private String cardOnlineTransCount, cardBalance, rechargeAmount;

        public String getCardOnlineTransCount() {
            return cardOnlineTransCount;
        }

        public String getCardBalance() {
            return cardBalance;
        }

        public String getRechargeAmount() {
            return rechargeAmount;
        }
    }

    public static class ReTurnBean implements Serializable {
        private String referenceNo, rechargeTime;

        public String getReferenceNo() {
            return referenceNo;
        }

        public String getRechargeTime() {
            return rechargeTime;
        }
    }
}
