package com.prisavo.beibuwan.device;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a transit card (a device) held to the phone: put() gives the Tag that Android hands to the app
 * (NfcAdapter.EXTRA_TAG); its IsoDep, shadowed by this class (@Config(shadows = TransitCard.class)), carries the
 * card's historical bytes and answers what the reader sends: SELECT (00 A4) with 9000, any other command with 6D00
 * (instruction not supported), a command shorter than an APDU header with 6700 (wrong length).
 */
@Implements(IsoDep.class)
public class TransitCard extends ShadowIsoDep {
    /** The commands the card received, in hex, since it was last put on the phone. */
    public static final List<String> received = new ArrayList<>();
    private static final byte[] HISTORICAL_BYTES = {(byte) 0x80, 0x73, 0x00, 0x01, 0x10, 0x04, (byte) 0x86, 0x00, 0x00, 0x00, 0x01, 0x23};

    @RealObject
    private IsoDep isoDep;

    /** Puts the card on the phone and returns its tag (technology IsoDep). */
    public static Tag put() {
        received.clear();
        byte[] id = {0x04, 0x1A, 0x2B, 0x3C};
        return ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag", ClassParameter.from(byte[].class, id),
                ClassParameter.from(int[].class, new int[]{3}), ClassParameter.from(Bundle[].class, new Bundle[]{new Bundle()}),
                ClassParameter.from(long.class, 1L));
    }

    @Implementation
    @Override
    protected void __constructor__(Tag tag) {
        ReflectionHelpers.setField(isoDep, "mTag", tag);
        ReflectionHelpers.setField(isoDep, "mHistBytes", HISTORICAL_BYTES);
    }

    @Implementation
    @Override
    protected byte[] transceive(byte[] command) {
        StringBuilder hex = new StringBuilder();
        for (byte b : command) {
            hex.append(String.format("%02X", b));
        }
        received.add(hex.toString());
        if (command.length < 4) {
            return new byte[]{0x67, 0x00};
        }
        if (command[0] == 0x00 && command[1] == (byte) 0xA4) {
            return new byte[]{(byte) 0x90, 0x00};
        }
        return new byte[]{0x6D, 0x00};
    }
}
