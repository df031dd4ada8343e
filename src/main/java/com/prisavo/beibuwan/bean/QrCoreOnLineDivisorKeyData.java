/*
 * Read-only record of an ecard_authCodeSecret string, its effect time, a server time and an int
 * version number.
 */
package com.prisavo.beibuwan.bean;

public class QrCoreOnLineDivisorKeyData {
    private String ecard_authCodeSecret;
    /**
     * Both times are longs and the version an int, all 0 when unset, while the secret string reads
     * null.
     */
    private long ecard_authCodeSecretEffTime, ecard_serverTime;
    private int ecard_verNo;

    public String getEcard_authCodeSecret() {
        return ecard_authCodeSecret;
    }

    public long getEcard_authCodeSecretEffTime() {
        return ecard_authCodeSecretEffTime;
    }

    public long getEcard_serverTime() {
        return ecard_serverTime;
    }

    public int getEcard_verNo() {
        return ecard_verNo;
    }
}
