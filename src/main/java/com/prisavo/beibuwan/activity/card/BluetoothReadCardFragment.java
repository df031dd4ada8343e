/*
 * Lists Bluetooth devices as tappable rows inside ReadCardActivity and lets the user start a sync
 * there. updateDeviceList renders the public devices list. Tapping a row opens
 * BluetoothReadInfoActivity with the card type, device type and device, then disables the sync
 * button. Each host access casts getActivity() to ReadCardActivity, so the fragment only works
 * when that activity hosts it.
 */
package com.prisavo.beibuwan.activity.card;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.bluetooth.model.BluetoothDeviceInfo;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.helper.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class BluetoothReadCardFragment extends BaseFragment {

    @BindView(R.id.base_bluetooth_device_ll)
    protected LinearLayout device_ll_;
    @BindView(R.id.base_bluetooth_find_hint)
    public TextView findHint;

    /**
     * Created empty in initViews; updateDeviceList renders whatever it holds at the time of the
     * call.
     */
    public List<BluetoothDeviceInfo> devices;

    @Override
    protected void loadData() {

    }

    @Override
    public void initViews() {
        super.initViews();
        initDevices();
    }

    private void initDevices() {
        devices = new ArrayList<>();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick(R.id.base_bluetooth_button)
    public void onClickSync() {
        findHint.setText(R.string.readcard_bluetooth_hint2);
        ((ReadCardActivity) getActivity()).startSync();
    }

    /**
     * Requires the fragment's view to exist, since getView() returns null before the view is
     * created or after it is destroyed.
     */
    public void setSyncEnabled(boolean enabled) {
        getView().findViewById(R.id.base_bluetooth_button).setEnabled(enabled);
    }

    public void updateDeviceList() {
        // Rows are rebuilt on each call, so repeated calls don't duplicate them; with no list or
        // no attached context, the container stays empty.
        device_ll_.removeAllViews();
        if (devices == null || getContext() == null) {
            return;
        }
        for (BluetoothDeviceInfo device : devices) {
            View line = new View(getContext());
            line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 10)));
            BluetoothDevice deviceInternal = device.getDevice();
            String deviceName = "";
            // Type 1 picks the first label and any other value the second; both append the
            // device's address.
            if (device.getType() == 1) {
                deviceName = "卡充值设备-德科物联蓝牙盒子" + deviceInternal.getAddress();
            } else {
                deviceName = "卡充值设备-埃特斯蓝牙盒子" + deviceInternal.getAddress();
            }
            View view = getActivity().getLayoutInflater().inflate(R.layout.base_bluetooth_item, null);
            TextView textView = view.findViewById(R.id.base_bluetooth_item_name);
            textView.setText(deviceName);
            Button button = view.findViewById(R.id.base_bluetooth_item_button);
            // The button carries its device as a tag, which the click listener reads back.
            button.setTag(device);
            device_ll_.addView(line);
            device_ll_.addView(view);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    BluetoothDeviceInfo info = (BluetoothDeviceInfo) clicked.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", ((ReadCardActivity) getActivity()).cardType);
                    bundle.putInt("bluetype", info.getType());
                    bundle.putParcelable("device", info.getDevice());
                    ((ReadCardActivity) getActivity()).startPage(BluetoothReadInfoActivity.class, bundle);
                    // After launching, the hint changes and the sync button is disabled through
                    // the host's fragment reference.
                    findHint.setText(getResources().getText(R.string.readcard_bluetooth_hint3));
                    ((ReadCardActivity) getActivity()).bluetoothFragment.setSyncEnabled(false);
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_bluetooth;
    }
}
