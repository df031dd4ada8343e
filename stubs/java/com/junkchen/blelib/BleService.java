// Stand-in for BleLib (com.junkchen.blelib, obfuscated build): a bound service; there is no Bluetooth LE device here, so it reports no BLE support, never scans and never calls its listeners.
package com.junkchen.blelib;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class BleService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new a_2();
    }

    /** isSupportBle */
    public boolean a() {
        return false;
    }

    /** enableBluetooth */
    public boolean a(boolean enable) {
        return false;
    }

    /** isScanning */
    public boolean b() {
        return false;
    }

    /** scanLeDevice */
    public void a(boolean enable, long scanPeriod) {
    }

    public void setOnServicesDiscoveredListener(com.junkchen.blelib.a_2.f listener) {
    }

    public void setOnLeScanListener(com.junkchen.blelib.a_2.c_2 listener) {
    }

    public void setOnReadRemoteRssiListener(com.junkchen.blelib.a_2.e listener) {
    }

    public class a_2 extends Binder {
        public BleService a() {
            return BleService.this;
        }
    }
}
