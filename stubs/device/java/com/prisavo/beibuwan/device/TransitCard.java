// Stand-in for a transit card (a device), reached either way the app reaches one: lying on a Bluetooth card reader
// (CardReaderBox passes the APDUs on) or held to the phone (put(): the Tag Android hands to the app; its
// IsoDep, shadowed by OnPhone, @Config(shadows = TransitCard.OnPhone.class), passes them on). The readers' card commands
// are blank in this code, so the card answers only what reaches it: a command shorter than an APDU header gets 6700
// (wrong length); SELECT by name with an empty name selects the card's MF (9000), any other name is not found (6A82);
// any other instruction is not supported (6D00).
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
import java.util.Collections;
import java.util.List;

public class TransitCard {

    private static TransitCard held;

    /** The historical bytes of the card's answer to select. */
    public byte[] historicalBytes = {(byte) 0x80, 0x73, 0x00, 0x01, 0x10, 0x04, (byte) 0x86, 0x00, 0x00, 0x00, 0x01, 0x23};

    /** The commands the card received, in hex, since it was made or last put to the phone. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());

    /** Holds the card to the phone and returns its tag (technology IsoDep). */
    public Tag put() {
        received.clear();
        held = this;
        byte[] id = {0x04, 0x1A, 0x2B, 0x3C};
        return ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag", ClassParameter.from(byte[].class, id),
                ClassParameter.from(int[].class, new int[]{3}), ClassParameter.from(Bundle[].class, new Bundle[]{new Bundle()}),
                ClassParameter.from(long.class, 1L));
    }

    /** The phone's IsoDep reaching the card held to it: the card's historical bytes, its answers. */
    @Implements(IsoDep.class)
    public static class OnPhone extends ShadowIsoDep {
        @RealObject
        private IsoDep isoDep;

        @Implementation
        @Override
        protected void __constructor__(Tag tag) {
            ReflectionHelpers.setField(isoDep, "mTag", tag);
            ReflectionHelpers.setField(isoDep, "mHistBytes", held.historicalBytes);
        }

        @Implementation
        @Override
        protected byte[] transceive(byte[] command) {
            return held.transceive(command);
        }
    }

    /** Runs one command APDU; the answer is the status word. */
    public byte[] transceive(byte[] apdu) {
        received.add(hex(apdu));
        if (apdu.length < 4) {
            return bytes("6700");
        }
        if (apdu[1] != (byte) 0xA4 || apdu[2] != 0x04) {
            return bytes("6D00");
        }
        return bytes(apdu.length < 5 || apdu[4] == 0 ? "9000" : "6A82");
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02X", x & 0xff));
        }
        return s.toString();
    }

    public static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
