/*
 * Immutable key and value string pair, set once by the constructor with no null checks.
 */
package com.prisavo.beibuwan.bean;

public class GoodsConfigBean {
    private String keyProp, value;

    public GoodsConfigBean(String keyProp, String value) {
        this.keyProp = keyProp;
        this.value = value;
    }

    public String getKeyProp() {
        return keyProp;
    }

    public String getValue() {
        return value;
    }
}
