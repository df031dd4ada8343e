package com.prisavo.beibuwan.bluetooth.driver;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.prisavo.beibuwan.bluetooth.CardInfo;

import java.util.UUID;

/**
 * 埃特斯蓝牙盒子（FEE7 服务：FEC7 写，FEC8 指示）。
 */
public class LegacyBluetoothDriver extends BluetoothCardDriver {

    private static final UUID SERVICE = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fec7-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fec8-0000-1000-8000-00805f9b34fb");

    public LegacyBluetoothDriver(Context context, BluetoothDevice device, CardInfo cardInfo) {
        super(context, device, cardInfo);
    }

    @Override
    protected UUID serviceUuid() {
        return SERVICE;
    }

    @Override
    protected UUID writeUuid() {
        return WRITE;
    }

    @Override
    protected UUID notifyUuid() {
        return NOTIFY;
    }
}
