// Stand-in for a Bluetooth LE card-reader box and the card lying on it: the 德科物联 box (type 1: Nordic UART service
// 6e400001…, write 6e400002, notify 6e400003) or the 埃特斯 box (type 2: service FEE7, write FEC7, indicate FEC8).
// Switched on, it advertises its service UUID twice a second to the phone's LE scans (ShadowBluetoothAdapter's scan
// callbacks); a GATT connection to it goes through Robolectric's Bluetooth shadows (ShadowBluetoothDevice's connection
// interceptor, ShadowBluetoothGatt's services, notifications and callbacks). It takes frames (2-byte length + APDU)
// written in pieces to its write characteristic, hands the APDU to the card and notifies the card's answer (6A82 when
// no card lies on it) in 20-byte pieces from its own thread, as a real box answers from the radio.
package com.prisavo.beibuwan.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.prisavo.beibuwan.device.TransitCard;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.robolectric.Shadows.shadowOf;

public class CardReaderBox {

    public static final int DK_IOT = 1, ATS = 2;
    private static final String[][] UUIDS = {
            {"6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400002-b5a3-f393-e0a9-e50e24dcca9e", "6e400003-b5a3-f393-e0a9-e50e24dcca9e"},
            {"0000fee7-0000-1000-8000-00805f9b34fb", "0000fec7-0000-1000-8000-00805f9b34fb", "0000fec8-0000-1000-8000-00805f9b34fb"}};
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    private final int type;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService radio = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "reader-radio");
        t.setDaemon(true);
        return t;
    });
    private volatile TransitCard card;
    private boolean on;

    public CardReaderBox(int type, String address) {
        this.type = type;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setGattConnectionInterceptor(this::connected);
    }

    public void switchOn() {
        on = true;
        main.post(advertise);
    }

    public void place(TransitCard card) {
        this.card = card;
    }

    public TransitCard take() {
        TransitCard taken = card;
        card = null;
        return taken;
    }

    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            byte[] record = advertisement();
            for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
                scan.onLeScan(device, -60, record);
            }
            main.postDelayed(this, 500);
        }
    };

    /** Flags, the complete list of service UUIDs (128-bit for type 1, 16-bit for type 2), the name. */
    private byte[] advertisement() {
        UUID service = UUID.fromString(UUIDS[type - 1][0]);
        String uuids;
        if (type == DK_IOT) {
            uuids = "1107" + reversed(String.format("%016X%016X", service.getMostSignificantBits(), service.getLeastSignificantBits()));
        } else {
            uuids = "0303" + reversed(String.format("%04X", service.getMostSignificantBits() >>> 32));
        }
        return TransitCard.bytes("020106" + uuids + "0809424C452D4E4643");
    }

    private static String reversed(String hex) {
        StringBuilder s = new StringBuilder();
        for (int i = hex.length(); i > 0; i -= 2) {
            s.append(hex, i - 2, i);
        }
        return s.toString();
    }

    /** A phone connects: the box offers its service and answers once the link is up. */
    private void connected(BluetoothGatt gatt) {
        if (!on) {
            return;
        }
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(UUIDS[type - 1][0]), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.fromString(UUIDS[type - 1][1]),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString(UUIDS[type - 1][2]),
                type == DK_IOT ? BluetoothGattCharacteristic.PROPERTY_NOTIFY : BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        final ShadowBluetoothGatt link = shadowOf(gatt);
        link.addDiscoverableService(service);
        link.allowCharacteristicNotification(notify);
        link.setGattCallback(new Link(gatt, link.getGattCallback(), notify));
        main.post(() -> link.notifyConnection(device.getAddress()));
    }

    /** The box's side of one GATT link: passes the phone's callbacks on and answers the frames written to it. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGatt gatt;
        private final BluetoothGattCallback phone;
        private final BluetoothGattCharacteristic notify;
        private final ByteArrayOutputStream frame = new ByteArrayOutputStream();

        Link(BluetoothGatt gatt, BluetoothGattCallback phone, BluetoothGattCharacteristic notify) {
            this.gatt = gatt;
            this.phone = phone;
            this.notify = notify;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            phone.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            phone.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            phone.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] piece = characteristic.getValue();
            frame.write(piece, 0, piece.length);
            byte[] f = frame.toByteArray();
            int length = f.length < 2 ? -1 : (f[0] & 0xFF) << 8 | f[1] & 0xFF;
            if (length >= 0 && f.length >= length + 2) {
                frame.reset();
                final byte[] apdu = Arrays.copyOfRange(f, 2, length + 2);
                radio.execute(() -> answer(apdu));
            }
            phone.onCharacteristicWrite(g, characteristic, status);
        }

        private void answer(byte[] apdu) {
            TransitCard lying = card;
            byte[] reply = lying == null ? new byte[]{0x6A, (byte) 0x82} : lying.transceive(apdu);
            byte[] out = new byte[reply.length + 2];
            out[0] = (byte) (reply.length >> 8);
            out[1] = (byte) reply.length;
            System.arraycopy(reply, 0, out, 2, reply.length);
            for (int i = 0; i < out.length; i += 20) {
                notify.setValue(Arrays.copyOfRange(out, i, Math.min(out.length, i + 20)));
                phone.onCharacteristicChanged(gatt, notify);
            }
        }
    }
}
