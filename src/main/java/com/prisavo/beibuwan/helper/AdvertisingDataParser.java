/*
 * Walks a BLE scan record as a chain of length-type-data structures and collects the service UUIDs
 * it finds. 16-bit and 32-bit UUIDs are expanded with the Bluetooth base UUID, and 128-bit UUIDs
 * are read in full. Parsing stops at a zero length or at a structure that runs past the array.
 */
package com.prisavo.beibuwan.helper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 解析 BLE 广播包（长度-类型-数据结构）中的服务 UUID。
 */
public class AdvertisingDataParser {

    /**
     * This is the low 64 bits of the Bluetooth base UUID. Short UUIDs reuse it as their least
     * significant half.
     */
    private static final long BASE_LSB = 0x800000805f9b34fbL;
    private final List<UUID> uuids = new ArrayList<>();

    public static AdvertisingDataParser parse(byte[] scanRecord) {
        AdvertisingDataParser parser = new AdvertisingDataParser();
        int pos = 0;
        while (pos < scanRecord.length - 1) {
            int length = scanRecord[pos] & 0xFF;
            // A zero length marks trailing padding. A length that reaches the end of the array
            // means the structure is truncated, so parsing stops rather than reading past the
            // data.
            if (length == 0 || pos + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[pos + 1] & 0xFF;
            // The data starts after the length and type bytes and has length-1 bytes, because the
            // length byte also counts the type byte.
            ByteBuffer data = ByteBuffer.wrap(scanRecord, pos + 2, length - 1).order(ByteOrder.LITTLE_ENDIAN);
            if (type == 0x02 || type == 0x03) {
                while (data.remaining() >= 2) {
                    // A 16-bit UUID goes into bits 32–47 of the high half, next to the base's
                    // 0x1000. For example, 0x180D becomes 0000180d-0000-1000-8000-00805f9b34fb.
                    parser.uuids.add(new UUID(((long) (data.getShort() & 0xFFFF) << 32) | 0x1000L, BASE_LSB));
                }
            } else if (type == 0x04 || type == 0x05) {
                while (data.remaining() >= 4) {
                    parser.uuids.add(new UUID(((data.getInt() & 0xFFFFFFFFL) << 32) | 0x1000L, BASE_LSB));
                }
            } else if (type == 0x06 || type == 0x07) {
                while (data.remaining() >= 16) {
                    // The 128-bit value is stored little-endian, so the low half is read first.
                    long lsb = data.getLong();
                    parser.uuids.add(new UUID(data.getLong(), lsb));
                }
            }
            // The next structure starts after this one's length byte plus its length bytes.
            pos += length + 1;
        }
        return parser;
    }

    public UUID[] getUuids() {
        return uuids.toArray(new UUID[0]);
    }
}
