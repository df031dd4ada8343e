/*
 * Card command subtype for card initialization; only forwards its arguments to CardCommand.
 */
package com.dk.bleNfc.command;

import com.dk.bleNfc.device.CardChannel;

public class InitCardCommand extends CardCommand {

    public InitCardCommand(CardChannel channel, byte[] payload, byte[] key) {
        super(channel, payload, key);
    }

}
