package com.prisavo.beibuwan.ble.model;

import android.bluetooth.BluetoothDevice;

/**
 * 扫描到的读卡器：设备与类型（1 德科物联蓝牙盒子，2 埃特斯蓝牙盒子）。
 */
public class BluetoothDeviceInfo {

    private BluetoothDevice device;
    private int type;

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
