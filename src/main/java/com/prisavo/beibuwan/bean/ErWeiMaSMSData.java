/*
 * Read-only record of expiry time, message number, mwVersion and nonce strings plus a long
 * userIndex.
 */
package com.prisavo.beibuwan.bean;

public class ErWeiMaSMSData {
    private String expireTime, msgNo, mwVersion, nonceStr;
    /**
     * userIndex is a long and reads 0 when never set, unlike the string fields, which read null.
     */
    private long userIndex;

    public String getExpireTime() {
        return expireTime;
    }

    public String getMsgNo() {
        return msgNo;
    }

    public String getMwVersion() {
        return mwVersion;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public long getUserIndex() {
        return userIndex;
    }
}
