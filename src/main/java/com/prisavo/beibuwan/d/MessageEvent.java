package com.prisavo.beibuwan.d;

/**
 * EventBus event of a push message, shown in the countdown dialog. MainActivity reads title,
 * message, leftText and rightText; GaoSuTongXingActivity reads the same values as title, remark,
 * summary and author.
 */
public class MessageEvent {
    public int code;
    public String title, message, leftText, rightText, type;
    public String remark, summary, author;

    public MessageEvent(int code, String title, String message, String leftText, String rightText,
            String type) {
        this.code = code;
        this.title = title;
        this.message = this.remark = message;
        this.leftText = this.summary = leftText;
        this.rightText = this.author = rightText;
        this.type = type;
    }
}
