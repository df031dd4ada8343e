/*
 * Base holder tying a card channel to a payload and key, with a lowercase hex rendering of the
 * payload.
 */
package com.dk.bleNfc.command;

import com.dk.bleNfc.device.CardChannel;

public class CardCommand {

    public CardChannel channel;
    public byte[] payload;
    public byte[] key;

    public CardCommand(CardChannel channel, byte[] payload, byte[] key) {
        this.channel = channel;
        this.payload = payload;
        this.key = key;
    }

    /**
     * Writes each byte as two lowercase hex digits, e.g. {0x0A, (byte)0xFF} gives "0aff"; a null
     * or empty payload yields null, not an empty string.
     */
    public String toHexString() {
        if (this.payload == null || this.payload.length == 0) {
            return null;
        }
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < this.payload.length; i++) {
            result.append(String.format("%02x", payload[i]));
        }
        return result.toString();
    }
}
