/*
 * Sends app-wide notifications through the default EventBus. It posts a Placeholder when the
 * Bluetooth service connects, the licence recognition result object itself, and CodePayload steps
 * of the SMS flow. sendCommand, sendEvent and showNotice all post the same CodePayload as
 * postEvent.
 */
package com.prisavo.beibuwan.helper;

import com.pingan.sdklibrary.youtu.sign.DiverlicenseocrResult;
import com.prisavo.beibuwan.event.CodePayload;
import com.prisavo.beibuwan.event.Placeholder;

import org.greenrobot.eventbus.EventBus;

/**
 * 页面之间经 EventBus 传递的通知：蓝牙服务已连接、证件识别结果、短信验证流程的步骤（CodePayload）。
 */
public class BleServiceHelper {

    private static final String TAG = "BleServiceHelper";

    public static void log(String msg) {
        LogUtil2.logE(TAG, msg);
    }

    public static void onBleServiceConnected() {
        // Placeholder has no data, so subscribers react to the event type alone.
        EventBus.getDefault().post(new Placeholder());
    }

    public static void deliverResult(DiverlicenseocrResult result) {
        // The result object itself is posted, so subscribers must take a DiverlicenseocrResult
        // parameter.
        EventBus.getDefault().post(result);
    }

    /**
     * 短信验证流程：1 显示短信验证码对话框，2 带上验证码，3 请求短信数据，-1 关闭页面。
     */
    public static void postEvent(int code, String message) {
        EventBus.getDefault().post(new CodePayload(code, message));
    }

    public static void sendCommand(int code, String message) {
        postEvent(code, message);
    }

    public static void sendEvent(int code, String message) {
        postEvent(code, message);
    }

    public static void showNotice(int code, String message) {
        postEvent(code, message);
    }
}
