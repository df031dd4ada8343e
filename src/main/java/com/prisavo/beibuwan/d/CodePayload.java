package com.prisavo.beibuwan.d;

/**
 * EventBus event of the SMS-code dialog: a code and its text. GaoSuTongXingActivity reads them as
 * type and payload, the other screens as code and message.
 */
public class CodePayload {
    public int code, type;
    public String message, payload;

    public CodePayload(int code, String message) {
        this.code = this.type = code;
        this.message = this.payload = message;
    }
}
