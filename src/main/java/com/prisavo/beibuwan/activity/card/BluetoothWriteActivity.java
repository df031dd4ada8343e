/*
 * Lets the user pick a nearby BLE recharge box for a card, then hands off to the repair or
 * read-info screen. initViews reads the card details from the intent extras, registers a receiver
 * for the BLE library's broadcasts and binds BleService, whose connection stores the service in
 * bleService. A Placeholder event, delivered only between onStart and onStop, installs the scan
 * listeners and starts a scan; the sync button also starts one. On API 23 and later a scan goes
 * through a location permission request, and only a grant leads on to doScan. Each matching
 * advertisement adds a row whose button forwards the card data and finishes this screen.
 */
package com.prisavo.beibuwan.activity.card;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.bluetooth.model.BluetoothDeviceInfo;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.bean.CardRepairData;
import com.prisavo.beibuwan.event.Placeholder;
import com.prisavo.beibuwan.helper.AdvertisingDataParser;
import com.prisavo.beibuwan.helper.BleServiceHelper;
import com.prisavo.beibuwan.helper.CommHintHelper;
import com.prisavo.beibuwan.helper.DensityUtil;
import com.junkchen.blelib.BleService;
import com.junkchen.blelib.BleListener;
import com.pingan.sdklibrary.utils.LogUtil;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BluetoothWriteActivity extends BaseActivity
{

    @BindView(R.id.bluetoothwirte_device_ll)
    protected LinearLayout device_ll_;
    @BindView(R.id.bluetoothwirte_title)
    protected TextView title;
    @BindView(R.id.bluetoothwirte_hint)
    protected TextView findHint;
    @BindView(R.id.cardnumber)
    protected TextView cardno;
    public BleService bleService;
    /**
     * Starts true because binding begins in loadIntentData. Only unbindBleService sets it false.
     */
    private boolean bound = true;
    /**
     * Makes only the first doScan delay its scan by 2000 ms through scanTimeoutTask. Every later
     * call scans at once, unless a scan is already running.
     */
    private boolean firstScan = true;
    /**
     * Passed as the period to every scanLeDevice call, both in the delayed first scan and in later
     * ones.
     */
    private static long SCAN_TIMEOUT = 30000;
    /**
     * 6 selects the repair flow, which changes the title and leads to BluetoothRepairActivity; any
     * other value leads to BluetoothReadInfoActivity. It defaults to 2 when the extras lack it,
     * and stays 0 when there are no extras at all.
     */
    private int type;
    private String cardNo;
    private double money;
    private String orderNo;
    /**
     * Holds the devices shown, at most one entry per BluetoothDevice. It is created in
     * loadIntentData, so addDevice and doScan depend on that having run first.
     */
    private List<BluetoothDeviceInfo> deviceList;
    /**
     * Created while the activity is constructed, so it posts to the main thread and
     * scanTimeoutTask may touch findHint.
     */
    Handler handler = new Handler();
    /**
     * Runs 2000 ms after the first doScan. It starts the scan only if the service has connected by
     * then, and it logs rather than rethrows any exception from the library or the view.
     */
    Runnable scanTimeoutTask = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                if (bleService != null)
                {
                    bleService.scanLeDevice(true, SCAN_TIMEOUT);
                    findHint.setText(getResources().getText(R.string.readcard_bluetooth_hint2));
                }
            }
            catch (Exception e)
            {
                LogUtil.e(e.getMessage());
            }

        }
    };
    /**
     * bleService is non-null only between onServiceConnected and onServiceDisconnected or
     * unbindBleService. startScan, doScan, onLocationGranted and setupBleListeners dereference it
     * directly, so they must run only once it is set.
     */
    private ServiceConnection serviceConnection = new ServiceConnection()
    {
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            // cast the IBinder and get BleService instance 得到蓝牙服务接口
            BleService.LocalBinder binder = (BleService.LocalBinder) service;
            bleService = binder.getService();
            BleServiceHelper.onBleServiceConnected();
        }

        public void onServiceDisconnected(ComponentName name)
        {
            bleService = null;
        }
    };

    /**
     * The receiver gets all four actions from createScanFilter, but only ACTION_SCAN_FINISHED
     * changes the UI, switching the hint to readcard_bluetooth_hint3. The other three actions
     * arrive and change nothing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("com.junkchen.blelib.ACTION_BLUETOOTH_DEVICE"))
            {
            }
            else if (intent.getAction().equals(
                    "com.junkchen.blelib.ACTION_GATT_CONNECTED"))
            {
            }
            else if (intent.getAction().equals(
                    "com.junkchen.blelib.ACTION_GATT_DISCONNECTED"))
            {
            }
            else if (intent.getAction().equals("com.junkchen.blelib.ACTION_SCAN_FINISHED"))
            {
                findHint.setText(getResources().getText(
                        R.string.readcard_bluetooth_hint3));
            }
        }
    };
    private CardRepairData data;
    /**
     * 1, 2 and 3 each pick a different CommHintHelper hint shown on entry; 0, the default, shows
     * none.
     */
    private int errType;

    @Override
    protected void initViews()
    {
        super.initViews();
        loadIntentData();
    }

    /**
     * deviceList is created before the receiver registers and the service binds, so later
     * callbacks and scans find it non-null. Without extras, the card label and fields keep their
     * defaults.
     */
    private void loadIntentData()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            Bundle bundle = intent.getExtras();
            if (bundle != null)
            {
                type = bundle.getInt("type", 2);
                data = (CardRepairData) bundle.getSerializable("data");
                cardNo = bundle.getString("cardNo");
                money = bundle.getDouble("money");
                orderNo = bundle.getString("orderNo");
                // A null or empty cardNo shows a fixed placeholder message instead of the prefixed
                // number.
                cardno.setText(TextUtils.isEmpty(cardNo) ? "未获取到卡号" : "卡号:" + cardNo);
                errType = bundle.getInt("errType", 0);
            }
        }
        if (type == 6)
        {
            title.setText("蓝牙修复");
        }

        deviceList = new ArrayList<>();
        // Paired with unregisterReceiver in onDestroy. The pair must stay balanced, because
        // Android throws when a receiver that is not registered is unregistered.
        registerReceiver(receiver, createScanFilter());
        bindBleService();
        if (errType == 1)
        {
            CommHintHelper.showNetworkOrDeviceErrorHint(this);
        }
        else if (errType == 2)
        {
            CommHintHelper.showRecordMismatchHint(this);
        }
        else if (errType == 3)
        {
            CommHintHelper.showRepairRejectedHint(this);
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.bluetoothwrite_activity;
    }

    @OnClick(R.id.bluetoothwirte_button)
    public void onClickSync()
    {
        startScan();
    }


    /**
     * A device already listed is skipped, so repeated scan reports for it add no row.
     */
    private void addDevice(BluetoothDevice device, int type)
    {
        // BluetoothDevice.equals compares hardware addresses, so the same address reported again
        // is matched. Every new device rebuilds the whole list through refreshDeviceList.
        for (BluetoothDeviceInfo existing : deviceList)
        {
            if (device.equals(existing.getDevice()))
            {
                return;
            }
        }
        BluetoothDeviceInfo info = new BluetoothDeviceInfo();
        info.setType(type);
        info.setDevice(device);
        deviceList.add(info);
        refreshDeviceList();
    }

    /**
     * Rebuilds the container from deviceList. Each entry becomes a 10 dp spacer followed by an
     * inflated row, whose label text depends on whether the entry's type is 1 and ends with the
     * device address. Each button carries its BluetoothDeviceInfo as its tag, so the click handler
     * reads the entry from the clicked view.
     */
    private void refreshDeviceList()
    {
        device_ll_.removeAllViews();
        String text;
        for (BluetoothDeviceInfo info : deviceList)
        {
            View heightView = new View(this);
            heightView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(this, 10)));

            BluetoothDevice device = info.getDevice();
            if (info.getType() == 1)
            {
                text = "卡充值设备-德科物联蓝牙盒子" + device.getAddress();
            }
            else
            {
                text = "卡充值设备-埃特斯蓝牙盒子" + device.getAddress();
            }

            View view = getSelf().getLayoutInflater().inflate(
                    R.layout.base_bluetooth_item, null);

            TextView textView = (TextView) view
                    .findViewById(R.id.base_bluetooth_item_name);
            textView.setText(text);
            Button button = (Button) view
                    .findViewById(R.id.base_bluetooth_item_button);
            button.setTag(info);
            device_ll_.addView(heightView);
            device_ll_.addView(view);
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Forwards bluetype, cardNo and the device. The repair flow (type 6) also
                    // passes data; otherwise type is fixed to 2 and money and orderNo are added.
                    // finish closes this picker after the next page starts.
                    BluetoothDeviceInfo info = (BluetoothDeviceInfo) v.getTag();
                    Bundle extras = new Bundle();
                    extras.putInt("bluetype", info.getType());
                    extras.putString("cardNo", cardNo);
                    extras.putParcelable("device", info.getDevice());
                    if (type == 6)
                    {
                        extras.putSerializable("data", data);
                        startPage(BluetoothRepairActivity.class, extras);
                    }
                    else
                    {
                        extras.putInt("type", 2);
                        extras.putDouble("money", money);
                        extras.putString("orderNo", orderNo);
                        startPage(BluetoothReadInfoActivity.class, extras);
                    }
                    finish();
                }
            });
        }
    }

    @OnClick(R.id.bluetoothwirte_back)
    public void onClickBack()
    {
        finish();
    }

    private void bindBleService()
    {
        Intent intent = new Intent(this, BleService.class);
        bindService(intent, this.serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    private void unbindBleService()
    {
        // The binding holds even if the service never connected or has disconnected.
        if (bound)
        {
            // Clearing bleService and bound makes any further call do nothing.
            this.unbindService(this.serviceConnection);
            bleService = null;
            bound = false;
        }
    }

    // 扫描
    public void startScan()
    {
        // Each check ends the chain quietly when it fails: BLE must be supported,
        // enableBluetooth(true) must report success, and no scan may already be running.
        if (bleService.isSupportBle())
        {
            if (bleService.enableBluetooth(true))
            {
                if (!bleService.isScanning())
                {
                    requestLocationPermission();
                }

            }
        }
    }

    private void requestLocationPermission()
    {
        // On API 23 and later, MPermissions is asked for the location permissions with code 2
        // whatever checkSelfPermission returns, so on these versions a scan starts only from
        // onLocationGranted. Older versions scan directly.
        if (Build.VERSION.SDK_INT >= 23)
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                MPermissions.requestPermissions(this, 2,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            }
            else
            {
                MPermissions.requestPermissions(this, 2,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
        else
            doScan();
    }


    private void doScan()
    {
        // The list is cleared and redrawn first, so each scan shows only the devices reported
        // during that scan.
        deviceList.clear();
        refreshDeviceList();

        if (firstScan)
        {
            // The first scan does not start here; scanTimeoutTask starts it 2000 ms later and
            // checks bleService for null first.
            handler.postDelayed(scanTimeoutTask, 2000);
            firstScan = false;
        }
        else
        {
            // The hint is updated before the scan begins, and the call is skipped while a scan is
            // already running.
            if (!bleService.isScanning())
            {
                findHint.setText(getResources().getText(
                        R.string.readcard_bluetooth_hint2));

                bleService.scanLeDevice(true, SCAN_TIMEOUT);
            }
        }
    }

    /**
     * These action strings must match both the ones the BLE library broadcasts and the ones
     * compared in receiver.
     */
    private static IntentFilter createScanFilter()
    {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.junkchen.blelib.ACTION_BLUETOOTH_DEVICE");
        filter.addAction("com.junkchen.blelib.ACTION_GATT_CONNECTED");
        filter.addAction("com.junkchen.blelib.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.junkchen.blelib.ACTION_SCAN_FINISHED");
        return filter;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // MPermissions passes the result to the generated BluetoothWriteActivity$$PermissionProxy,
        // which calls onLocationGranted or onLocationDenied for code 2.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(2)
    public void onLocationGranted()
    {
        // Scans only if enableBluetooth(true) succeeds once more after the grant.
        if (bleService.enableBluetooth(true))
        {
            doScan();
        }
    }

    @PermissionDenied(2)
    public void onLocationDenied()
    {

    }

    /**
     * A Placeholder event installs the scan listeners and starts scanning. Events arrive only
     * while the activity is registered, between onStart and onStop.
     */
    @Subscribe
    public void handleSomethingElse(Placeholder ph)
    {
        setupBleListeners();
    }

    private void setupBleListeners()
    {
        bleService.setOnServicesDiscoveredListener(new BleListener.OnServicesDiscoveredListener()
        {
            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status)
            {

            }
        });

        // Each advertisement is parsed for its service UUIDs. One listed UUID marks a type 1
        // device and stops the loop, while the other marks type 2. A device advertising neither is
        // ignored, and repeat matches are absorbed by addDevice's duplicate check.
        bleService.setOnLeScanListener(new BleListener.OnLeScanListener()
        {
            @Override
            public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes)
            {
                AdvertisingDataParser advertisingData;
                advertisingData = AdvertisingDataParser.parse(bytes);
                UUID[] uuids = advertisingData.getUuids();
                for (UUID uuid : uuids)
                {
                    String uuidStr = uuid.toString();
                    if (uuidStr.equals("6e400001-b5a3-f393-e0a9-e50e24dcca9e"))
                    {
                        addDevice(bluetoothDevice, 1);
                        break;
                    }
                    else if (uuidStr
                            .equals("0000fee7-0000-1000-8000-00805f9b34fb"))
                    {
                        addDevice(bluetoothDevice, 2);
                    }

                }

            }
        });

        bleService.setOnReadRemoteRssiListener(new BleListener.OnReadRemoteRssiListener()
        {
            @Override
            public void onReadRemoteRssi(BluetoothGatt bluetoothGatt, int rssi, int status)
            {
            }
        });

        // Scanning starts only after all three listeners are set, so the first results already
        // reach onLeScan.
        startScan();
    }

    @Override
    public void onStart()
    {
        // Register and unregister are paired across onStart and onStop, because EventBus throws
        // when the same subscriber registers twice.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop()
    {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // Undoes both registrations that loadIntentData made: the service binding and the
        // broadcast receiver.
        unbindBleService();
        unregisterReceiver(receiver);
        super.onDestroy();
    }

}
