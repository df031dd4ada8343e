// Stand-in for BleLib (com.junkchen.blelib, obfuscated build): the BLE listener interfaces.
package com.junkchen.blelib;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

public class a_2 {

    public interface f {
        void a(BluetoothGatt gatt, int status);
    }

    public interface c_2 {
        void a(BluetoothDevice device, int rssi, byte[] scanRecord);
    }

    public interface e {
        void a(BluetoothGatt gatt, int rssi, int status);
    }
}
