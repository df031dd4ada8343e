package com.prisavo.beibuwan.event;

/**
 * EventBus event of the SMS-code dialog: a code and its text.
 */
public class CodePayload {
    public int code;
    public String message;

    public CodePayload(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
