package com.prisavo.beibuwan.event;

/** EventBus event of the Bluetooth card drivers: a progress code and its text. */
public class TextPayload {
    public int code;
    public String message;

    public TextPayload(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
