// Stand-in for a transit card of the card system (a device), reached either way the app reaches one: lying on a
// Bluetooth card reader (blereader.CardReaderBox passes the APDUs on) or held to the phone (put(): the Tag Android
// hands to the app; its IsoDep, shadowed by OnPhone, @Config(shadows = TransitCard.OnPhone.class), passes them on).
// A PBOC electronic purse answering SELECT (an empty name selects the card's MF, the purse's AID the purse, any other
// name is not found), READ BINARY of the public file SFI 0x15 with the 19-digit card number at hex 21..40, GET
// BALANCE, INITIALIZE FOR LOAD, CREDIT FOR LOAD; a command shorter than an APDU header gets 6700 (wrong length). A
// load is protected by the card's load key: session key = HmacSHA256(load key, random | online counter | 8000); MAC1,
// MAC2 and TAC are the first 4 bytes of HmacSHA256 over the PBOC fields (the issuer's backend computes the same). A
// load credits the balance (fen) and counts the online counter up by one.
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

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TransitCard {

    private static final String AID = "A000000632010105";
    private static final byte[] HISTORICAL_BYTES = {(byte) 0x80, 0x73, 0x00, 0x01, 0x10, 0x04, (byte) 0x86, 0x00, 0x00, 0x00, 0x01, 0x23};
    /** The commands the card held to the phone received, in hex, since it was put there. */
    public static final List<String> received = new ArrayList<>();
    private static TransitCard held;

    public final String cardNo;
    private final String loadKey;
    private final SecureRandom random = new SecureRandom();
    private long balance;
    private int onlineCounter;
    private boolean selected;
    /** The initialised load: session key, amount and terminal, until the next command. */
    private String sessionKey;
    private String loadAmount;
    private String loadTerminal;

    public TransitCard(String cardNo, long balance, int onlineCounter, String loadKey) {
        this.cardNo = cardNo;
        this.balance = balance;
        this.onlineCounter = onlineCounter;
        this.loadKey = loadKey;
    }

    public synchronized long balance() {
        return balance;
    }

    public synchronized int onlineCounter() {
        return onlineCounter;
    }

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
            ReflectionHelpers.setField(isoDep, "mHistBytes", HISTORICAL_BYTES);
        }

        @Implementation
        @Override
        protected byte[] transceive(byte[] command) {
            received.add(hex(command));
            return held.transceive(command);
        }
    }

    /** Runs one command APDU; the answer ends with the status word. */
    public synchronized byte[] transceive(byte[] apdu) {
        String c = hex(apdu);
        String session = sessionKey;
        sessionKey = null;
        String answer;
        if (c.length() < 8) {
            answer = "6700";
        } else if (c.startsWith("00A40400")) {
            String name = c.length() < 10 ? "" : c.substring(10, Math.min(c.length(), 10 + 2 * Integer.parseInt(c.substring(8, 10), 16)));
            selected = name.equals(AID);
            answer = selected ? "6F0A8408" + AID + "9000" : name.isEmpty() ? "9000" : "6A82";
        } else if (!selected) {
            answer = "6985";
        } else if (c.startsWith("00B09500")) {
            answer = "0000000000000000" + "0201" + "0" + cardNo + "20190101" + "20291231" + "0001" + "9000";
        } else if (c.equals("805C000204")) {
            answer = String.format("%08X", balance) + "9000";
        } else if (c.startsWith("805000020B01") && c.length() == 34) {
            loadAmount = c.substring(12, 20);
            loadTerminal = c.substring(20, 32);
            String rnd = String.format("%08X", random.nextInt());
            String counter = String.format("%04X", onlineCounter);
            sessionKey = mac(loadKey, rnd + counter + "8000", 32);
            String mac1 = mac(sessionKey, String.format("%08X", balance) + loadAmount + "02" + loadTerminal, 4);
            answer = String.format("%08X", balance) + counter + "01" + "00" + rnd + mac1 + "9000";
        } else if (c.startsWith("805200000B") && c.length() == 34) {
            String date = c.substring(10, 18), time = c.substring(18, 24), mac2 = c.substring(24, 32);
            if (session == null) {
                answer = "6901";
            } else if (!mac(session, loadAmount + "02" + loadTerminal + date + time, 4).equals(mac2)) {
                answer = "9302";
            } else {
                String tac = mac(loadKey, loadAmount + "02" + loadTerminal + String.format("%04X", onlineCounter) + date + time, 4);
                balance += Long.parseLong(loadAmount, 16);
                onlineCounter++;
                answer = tac + "9000";
            }
        } else {
            answer = "6D00";
        }
        return bytes(answer);
    }

    /** The first n bytes (hex) of HmacSHA256(key, data), key and data given in hex. */
    static String mac(String keyHex, String dataHex, int n) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(bytes(keyHex), "HmacSHA256"));
            return hex(Arrays.copyOf(mac.doFinal(bytes(dataHex)), n));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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
