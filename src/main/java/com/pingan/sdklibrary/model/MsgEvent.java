/*
 * Event posted through RxBus: the int type tells subscribers how to read msg.
 */
package com.pingan.sdklibrary.model;

/**
 * RxBus 消息，type 1: 传给 H5 小程序的 token
 */
public class MsgEvent {
    private int type;
    private String msg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
