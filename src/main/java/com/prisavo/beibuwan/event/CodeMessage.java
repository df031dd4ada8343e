package com.prisavo.beibuwan.event;

/** EventBus event: the result code of a WeChat payment (1 is paid). */
public class CodeMessage {
    public int code;

    public CodeMessage(int code) {
        this.code = code;
    }
}
