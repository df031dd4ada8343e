/*
 * Declares a send-and-callback channel: bytes go out, and the success flag and reply arrive later.
 */
package com.dk.bleNfc.device;

/**
 * 与读卡器上的卡片通讯的通道：发送指令，结果异步回调
 */
public interface CardChannel {

    void send(byte[] data, ResponseCallback callback);

    interface ResponseCallback {
        void onResponse(boolean isSuccess, byte[] data);
    }
}
