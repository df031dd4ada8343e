/*
 * Card command subtype for reading a block; only forwards its arguments to CardCommand.
 */
package com.dk.bleNfc.command;

import com.dk.bleNfc.device.CardChannel;

public class ReadBlockCommand extends CardCommand {

    public ReadBlockCommand(CardChannel channel, byte[] payload, byte[] key) {
        super(channel, payload, key);
    }
}
