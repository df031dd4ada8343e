package com.prisavo.beibuwan.bluetooth.driver;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.prisavo.beibuwan.bluetooth.CardInfo;

import java.util.UUID;

/**
 * 德科物联蓝牙盒子（Nordic UART 服务）。页面回到前台时连接。
 */
public class IotBluetoothDriver extends BluetoothCardDriver {

    private static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

    public IotBluetoothDriver(Context context, BluetoothDevice device, CardInfo cardInfo) {
        super(context, device, cardInfo);
    }

    public void resume() {
        connect();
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
