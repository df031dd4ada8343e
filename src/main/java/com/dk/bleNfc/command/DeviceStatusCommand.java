/*
 * Device command that also carries an integer status field, starting at 0.
 */
package com.dk.bleNfc.command;

import com.dk.bleNfc.device.CardChannel;

public class DeviceStatusCommand extends DeviceCommand {

    public int status = 0;

    public DeviceStatusCommand(CardChannel channel, byte[] payload, byte[] key) {
        super(channel, payload, key);
    }

}
