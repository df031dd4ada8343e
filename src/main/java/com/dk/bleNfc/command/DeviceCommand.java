/*
 * Card command subtype for device-level operations; only forwards its arguments to CardCommand.
 */
package com.dk.bleNfc.command;

import com.dk.bleNfc.device.CardChannel;

public class DeviceCommand extends CardCommand {

    public DeviceCommand(CardChannel channel, byte[] payload, byte[] key) {
        super(channel, payload, key);
    }
}
