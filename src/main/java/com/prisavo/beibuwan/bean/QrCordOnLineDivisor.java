/*
 * Read-only trio of an online effect time, an online factor string and a server time.
 */
package com.prisavo.beibuwan.bean;

public class QrCordOnLineDivisor {
    /**
     * Both times are longs and read 0 when unset; the factor reads null.
     */
    private long ecard_onlineEffectTime;
    private String ecard_onlineFactor;
    private long ecard_serverTime;

    public long getEcard_onlineEffectTime() {
        return ecard_onlineEffectTime;
    }

    public String getEcard_onlineFactor() {
        return ecard_onlineFactor;
    }

    public long getEcard_serverTime() {
        return ecard_serverTime;
    }
}
