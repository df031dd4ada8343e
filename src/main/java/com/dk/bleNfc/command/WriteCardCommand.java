/*
 * Card command subtype for writing to a card; only forwards its arguments to CardCommand.
 */
package com.dk.bleNfc.command;

import com.dk.bleNfc.device.CardChannel;

public class WriteCardCommand extends CardCommand {

    public WriteCardCommand(CardChannel channel, byte[] payload, byte[] key) {
        super(channel, payload, key);
    }
}
