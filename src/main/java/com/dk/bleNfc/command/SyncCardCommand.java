/*
 * Turns the channel's callback-based send into a blocking call. The callback records the result
 * and releases a semaphore, and the caller waits up to one second for that release.
 */
package com.dk.bleNfc.command;

import com.dk.bleNfc.device.CardChannel;
import com.dk.bleNfc.exception.NfcException;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class SyncCardCommand extends CardCommand {

    public SyncCardCommand(CardChannel channel, byte[] payload, byte[] key) {
        super(channel, payload, key);
    }

    public byte[] sendAndWait(byte[] payload) throws NfcException {
        // One-element arrays serve as mutable holders that the anonymous callback can write into,
        // since the callback cannot reassign the method's locals.
        final byte[][] response = new byte[1][1];
        final boolean[] state = new boolean[]{false};
        // Starts with no permits, so tryAcquire blocks until the callback calls release.
        final Semaphore semaphore = new Semaphore(0);
        response[0] = null;
        channel.send(payload, new CardChannel.ResponseCallback() {

            @Override
            public void onResponse(boolean isSuccess, byte[] data) {
                if (isSuccess) {
                    response[0] = data;
                    state[0] = true;
                } else {
                    response[0] = null;
                    state[0] = false;
                }
                semaphore.release();
            }
        });
        try {
            // Waits at most 1000 ms; a timeout and an interruption both raise the same
            // NfcException.
            if (!semaphore.tryAcquire(1000, TimeUnit.MILLISECONDS)) {
                throw new NfcException("卡片超时无响应！");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new NfcException("卡片超时无响应！");
        }
        // A callback that reports failure leaves state false, so the caller gets an exception
        // instead of a null return.
        if (!state[0]) {
            throw new NfcException("卡片运行指令失败！");
        }
        return response[0];
    }
}
