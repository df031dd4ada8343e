/*
 * Hosts three card-reading tabs (NFC, Bluetooth reader and manual entry) in a ViewPager and feeds
 * input to them. NFC tags arrive through onNewIntent, either from the foreground dispatch held
 * between onResume and onPause or from the launching intent, and go to the NFC fragment. Bluetooth
 * search starts with startSync. The first call binds BleService, whose connection installs a scan
 * listener and starts scanning. Devices that advertise one of two service UUIDs are appended to
 * the Bluetooth fragment's list. The fragments read mode, type and cardType from this activity,
 * and all three copy the same extra.
 */
package com.prisavo.beibuwan.activity.card;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.IBinder;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.junkchen.blelib.BleService;
import com.junkchen.blelib.BleListener;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.adapter.TabPagerAdapter;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.bluetooth.model.BluetoothDeviceInfo;
import com.prisavo.beibuwan.helper.AdvertisingDataParser;
import com.prisavo.beibuwan.helper.NfcForegroundHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 读卡：NFC、蓝牙读卡器或手动输入卡号。Extra "type" (1 绑卡, 3 交易明细, 4 充值, default 1) is read by
 * the three fragments as mode, cardType and type; "nfc" true reads the tag of the launching intent.
 */
public class ReadCardActivity extends BaseActivity {

    /**
     * Scan duration in milliseconds (30 s), passed to scanLeDevice.
     */
    private static final long SCAN_TIMEOUT = 30000;

    /**
     * Public so the fragments can read them. All three hold the value of the "type" extra.
     */
    public int mode;
    public int type;
    public int cardType;
    public BluetoothReadCardFragment bluetoothFragment;

    private NFCReadCardFragment nfcFragment;
    private ViewPager viewPager;
    private NfcForegroundHelper nfcHelper;
    private BleService bleService;
    /**
     * Set only after bindService succeeds, so onDestroy unbinds only a connection this activity
     * made.
     */
    private boolean bound;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bleService = ((BleService.LocalBinder) service).getService();
            bleService.setOnLeScanListener(new BleListener.OnLeScanListener() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // Parses the raw advertisement and stops at the first UUID that matches either
                    // reader service. The match sets the device type to 1 or 2, and break keeps a
                    // device that advertises both from being added twice in one callback.
                    for (UUID uuid : AdvertisingDataParser.parse(scanRecord).getUuids()) {
                        if (uuid.toString().equals("6e400001-b5a3-f393-e0a9-e50e24dcca9e")) {
                            addDevice(device, 1);
                            break;
                        } else if (uuid.toString().equals("0000fee7-0000-1000-8000-00805f9b34fb")) {
                            addDevice(device, 2);
                            break;
                        }
                    }
                }
            });
            // The first startSync only binds, so scanning starts here once the service is
            // available.
            scan();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With the service cleared, the next startSync binds again instead of scanning.
            bleService = null;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.readcard_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        type = getIntent().getIntExtra("type", 1);
        mode = type;
        cardType = type;

        nfcFragment = new NFCReadCardFragment();
        bluetoothFragment = new BluetoothReadCardFragment();
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(nfcFragment);
        fragments.add(bluetoothFragment);
        fragments.add(new CommonReadCardFragment());
        viewPager = (ViewPager) findViewById(R.id.readcard_viewpager);
        // A limit of 2 keeps all three fragments alive, so the Bluetooth device list and the NFC
        // fragment survive tab switches.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(),
                new String[]{"NFC读卡", "蓝牙读卡", "手动输入"}, fragments));
        ((TabLayout) findViewById(R.id.readcard_tablayout)).setupWithViewPager(viewPager);
        findViewById(R.id.readcard_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nfcHelper = new NfcForegroundHelper(this);
        if (getIntent().getBooleanExtra("nfc", false)) {
            // Posted so the pager has added the fragments before the tag is handed to one.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    // Reuses the new-intent path, so a tag from the launching intent is handled
                    // the same way as one delivered later.
                    onNewIntent(getIntent());
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without a tag extra are ignored.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            // Switches to the NFC tab (index 0) before the fragment handles the card.
            viewPager.setCurrentItem(0);
            // IsoDep.get returns null for a tag without ISO-DEP support, and that value is passed
            // on as is.
            nfcFragment.onCardDetected(IsoDep.get(tag));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Foreground NFC dispatch is on only while the activity is resumed, paired with disable in
        // onPause.
        nfcHelper.enable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        nfcHelper.disable();
    }

    /**
     * 搜索蓝牙读卡器：binds BleService on the first call, then scans once Bluetooth and location are
     * available.
     */
    public void startSync() {
        // A null service means it is not yet connected, or it has disconnected.
        if (bleService == null) {
            if (bindService(new Intent(this, BleService.class), connection, Context.BIND_AUTO_CREATE)) {
                bound = true;
            }
        } else {
            scan();
        }
    }

    private void scan() {
        // Scans only when BLE is supported, enableBluetooth(true) returns true and no scan is
        // already running. Otherwise the call does nothing.
        if (bleService.isSupportBle() && bleService.enableBluetooth(true) && !bleService.isScanning()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Clears the list before each new scan, so results from the previous scan are
                // dropped.
                bluetoothFragment.devices.clear();
                bluetoothFragment.updateDeviceList();
                bleService.scanLeDevice(true, SCAN_TIMEOUT);
            } else {
                // Request code 2 is matched in onRequestPermissionsResult. Both location
                // permissions are requested in this order.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}, 2);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Restarts the scan only when fine location, at index 1 of the array requested in scan,
        // was granted.
        if (requestCode == 2 && grantResults.length == 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            scan();
        }
    }

    /**
     * Wraps the device with its reader type (1 or 2, from the advertised UUID) and refreshes the
     * Bluetooth fragment's list. Devices are appended without any duplicate check.
     */
    private void addDevice(BluetoothDevice device, int deviceType) {
        BluetoothDeviceInfo info = new BluetoothDeviceInfo();
        info.setDevice(device);
        info.setType(deviceType);
        bluetoothFragment.devices.add(info);
        bluetoothFragment.updateDeviceList();
    }

    @Override
    protected void onDestroy() {
        // Unbinds only if bindService succeeded. Unbinding a service that was never bound throws
        // IllegalArgumentException.
        if (bound) {
            bound = false;
            unbindService(connection);
        }
        super.onDestroy();
    }
}
