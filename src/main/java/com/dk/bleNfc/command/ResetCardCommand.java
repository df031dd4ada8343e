/*
 * Card command subtype for resetting a card; only forwards its arguments to CardCommand.
 */
package com.dk.bleNfc.command;

import com.dk.bleNfc.device.CardChannel;

public class ResetCardCommand extends CardCommand {

    public ResetCardCommand(CardChannel channel, byte[] payload, byte[] key) {
        super(channel, payload, key);
    }
}
