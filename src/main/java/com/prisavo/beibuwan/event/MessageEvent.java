package com.prisavo.beibuwan.event;

/**
 * EventBus event of a push message, shown in the countdown dialog: title, message, leftText and
 * rightText.
 */
public class MessageEvent {
    public int code;
    public String title, message, leftText, rightText, type;

    public MessageEvent(int code, String title, String message, String leftText, String rightText,
            String type) {
        this.code = code;
        this.title = title;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        this.type = type;
    }
}
