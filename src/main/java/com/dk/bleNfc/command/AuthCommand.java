/*
 * Card command subtype for authentication; only forwards its arguments to CardCommand.
 */
package com.dk.bleNfc.command;

import com.dk.bleNfc.device.CardChannel;

public class AuthCommand extends CardCommand {

    public AuthCommand(CardChannel channel, byte[] payload, byte[] key) {
        super(channel, payload, key);
    }
}
