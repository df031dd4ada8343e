/*
 * Read-only holder of one account balance string, which reads null until something fills it.
 */
package com.prisavo.beibuwan.bean;

public class BalanceQueryBean {
    private String account_balance;

    public String getAccount_balance() {
        return account_balance;
    }
}
