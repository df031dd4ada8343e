// Stand-in for BleLib's BleService (com.junkchen.blelib): a bound service that scans for Bluetooth LE devices
// through Android's BluetoothAdapter, reports each device found once per scan to the scan listener and broadcasts
// ACTION_SCAN_FINISHED when the scan period ends.
package com.junkchen.blelib;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class BleService extends Service {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> found = new HashSet<>();
    private BleListener.OnLeScanListener onLeScanListener;
    private boolean scanning;

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (found.add(device.getAddress())) {
                sendBroadcast(new Intent("com.junkchen.blelib.ACTION_BLUETOOTH_DEVICE"));
                if (onLeScanListener != null) {
                    onLeScanListener.onLeScan(device, rssi, scanRecord);
                }
            }
        }
    };

    private final Runnable stopScan = new Runnable() {
        @Override
        public void run() {
            scanLeDevice(false, 0);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onDestroy() {
        scanLeDevice(false, 0);
        super.onDestroy();
    }

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isSupportBle() {
        return adapter() != null && getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /** Turns Bluetooth on (or off); true when it is in the state asked for. */
    public boolean enableBluetooth(boolean enable) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null) {
            return false;
        }
        if (adapter.isEnabled() == enable) {
            return true;
        }
        return enable ? adapter.enable() : adapter.disable();
    }

    public boolean isScanning() {
        return scanning;
    }

    /** Scans for scanPeriod ms (enable true) or stops the scan. */
    public void scanLeDevice(boolean enable, long scanPeriod) {
        handler.removeCallbacks(stopScan);
        if (enable) {
            found.clear();
            scanning = adapter().startLeScan(scanCallback);
            handler.postDelayed(stopScan, scanPeriod);
        } else if (scanning) {
            scanning = false;
            adapter().stopLeScan(scanCallback);
            sendBroadcast(new Intent("com.junkchen.blelib.ACTION_SCAN_FINISHED"));
        }
    }

    /**
     * The listener is dropped and never called, unlike BleLib, which reports discovered GATT
     * services to it.
     */
    public void setOnServicesDiscoveredListener(BleListener.OnServicesDiscoveredListener listener) {
    }

    public void setOnLeScanListener(BleListener.OnLeScanListener listener) {
        onLeScanListener = listener;
    }

    /**
     * Dropped as well, unlike BleLib, which passes remote RSSI reads to it.
     */
    public void setOnReadRemoteRssiListener(BleListener.OnReadRemoteRssiListener listener) {
    }

    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }
}
