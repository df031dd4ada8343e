// Stand-in for BleLib's BleListener (com.junkchen.blelib): the BLE listener interfaces.
package com.junkchen.blelib;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

public class BleListener {

    public interface OnServicesDiscoveredListener {
        void onServicesDiscovered(BluetoothGatt gatt, int status);
    }

    public interface OnLeScanListener {
        void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);
    }

    public interface OnReadRemoteRssiListener {
        void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status);
    }
}
