/*
 * Wraps raw APDU bytes and exchanges them over an Android IsoDep connection. IsoDepChannel builds
 * SELECT commands or sends raw ones, then wraps each reply in an ApduResponse whose last two bytes
 * are read as the status word. A failed exchange does not throw: transceive returns the fixed
 * ERROR_DATA bytes instead, so every caller gets a response it can test with isSuccess or
 * hasStatus.
 */
package com.prisavo.beibuwan.nfc.card.apdu;

import android.nfc.tech.IsoDep;
import android.util.Log;

import com.prisavo.beibuwan.nfc.card.HexUtil;

import java.io.IOException;
import java.nio.ByteBuffer;

public class Apdu {
    public static final byte[] DEFAULT_DATA = {0x00};
    protected byte[] data;

    protected Apdu(byte[] data) {
        // A null array becomes the shared one-byte DEFAULT_DATA, so toString always has bytes to
        // format.
        this.data = (data != null ? data : DEFAULT_DATA);
    }

    @Override
    public String toString() {
        return HexUtil.toHexRange(data, 0, data.length);
    }

    public static final class ApduResponse extends Apdu {
        public static final byte[] EMPTY_DATA = {};
        public static final byte[] ERROR_DATA = {(byte) 0x6F, (byte) 0x00};

        public ApduResponse(byte[] data) {
            // Replies under two bytes are swapped for ERROR_DATA so that getStatusWord always has
            // two trailing bytes to read; the log line still prints the original argument.
            super(data != null && data.length >= 2 ? data : ERROR_DATA);
            System.err.println("recv: " + HexUtil.toHex(data));
        }

        public short getStatusWord() {
            int length = this.data.length;
            // Big-endian from the last two bytes, e.g. a reply ending 0x12, 0x34 gives 0x1234; the
            // masks keep the low byte from sign-extending over the high one.
            return (short) (((this.data[(length - 2)] << 8) & 0xFF00) | this.data[(length - 1)] & 0xFF);
        }

        public boolean isSuccess() {
            // Compares with one fixed status word; isSuccessOrWarning accepts two other words and
            // not this one.
            return hasStatus((short) -28672);
        }


        public boolean isSuccessOrWarning() {
            return (hasStatus((short) 25219)) || (hasStatus((short) -27901));
        }

        public boolean hasStatus(short status) {
            return (this.data != null) && (this.data.length >= 2) && (getStatusWord() == status);
        }

        public byte[] getData() {
            return this.data;
        }
    }

    public static final class IsoDepChannel {
        private final IsoDep isoDep;

        public IsoDepChannel(IsoDep isoDep) {
            this.isoDep = isoDep;
        }

        public ApduResponse sendApdu(byte[] command) {
            // transceive never throws, so this always returns a response object.
            return new ApduResponse(transceive(command));
        }

        public ApduResponse selectByAid(byte... aid) {
            // Builds 00 A4 04 00, one length byte, the AID and a trailing 00, so the buffer is six
            // bytes longer than the AID; selectByName builds the same bytes.
            ByteBuffer selectAidCommand = ByteBuffer.allocate(6 + aid.length);
            selectAidCommand.put((byte) 0x00).put((byte) 0xA4).put((byte) 0x04).put((byte) 0x00).put((byte) aid.length).put(aid).put((byte) 0x00);
            return new ApduResponse(transceive(selectAidCommand.array()));
        }

        public ApduResponse selectByName(byte... name) {
            ByteBuffer selectNameCommand = ByteBuffer.allocate(6 + name.length);
            selectNameCommand.put((byte) 0x00).put((byte) 0xA4).put((byte) 0x04).put((byte) 0x00).put((byte) name.length).put(name).put((byte) 0x00);
            return new ApduResponse(transceive(selectNameCommand.array()));
        }

        /**
         * Must succeed first, because transceive answers ERROR_DATA on a closed connection.
         */
        public boolean connect() {
            try {
                this.isoDep.connect();
                return true;
            } catch (IOException ignored) {
                return false;
            }
        }

        /**
         * Closes only an open connection and reports true when there was nothing to close.
         */
        public boolean disconnect() {
            try {
                if (isoDep.isConnected()) {
                    isoDep.close();
                }
                return true;
            } catch (IOException ignored) {
                return false;
            }
        }

        /**
         * A null IsoDep, a closed connection, an IOException or a NullPointerException each return
         * the same ERROR_DATA array, so callers only see failure through the status word.
         */
        public byte[] transceive(byte[] data) {
            if (isoDep == null) {
                Log.e("NFCTAG", "Nfctag is null");
                return ApduResponse.ERROR_DATA;
            } else if (!isoDep.isConnected()) {
                Log.e("NFCTAG", "nfcTag is disconnected");
                return ApduResponse.ERROR_DATA;
            } else {
                try {
                    return isoDep.transceive(data);
                } catch (IOException ignored) {
                    Log.e("NFCTAG", "Catch IOException");
                    return ApduResponse.ERROR_DATA;
                } catch (NullPointerException ignored) {
                    Log.e("NFCTAG", "Catch NullPointerException");
                    return ApduResponse.ERROR_DATA;
                }
            }
        }
    }
}
