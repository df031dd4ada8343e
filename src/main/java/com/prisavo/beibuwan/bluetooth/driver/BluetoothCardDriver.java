package com.prisavo.beibuwan.bluetooth.driver;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.dk.bleNfc.command.SyncCardCommand;
import com.dk.bleNfc.device.CardChannel;
import com.dk.bleNfc.exception.NfcException;
import com.dk.bleNfc.util.HexUtils;
import com.prisavo.beibuwan.bluetooth.CardInfo;
import com.prisavo.beibuwan.event.TextPayload;
import com.prisavo.beibuwan.nfc.card.HexUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 经 BLE 读卡器操作交通卡（PBOC 电子钱包圈存）。指令帧为 2 字节长度加 APDU，分 20 字节写出；
 * 应答从通知特征值收齐后交给 CardChannel 的回调。进度以 TextPayload 事件通知页面：
 * 11 读卡完成，12 初始化圈存完成，13 圈存完成或卡片状态已重读，1 需提示用户的错误，2 写卡失败。
 */
public abstract class BluetoothCardDriver implements CardChannel {

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** 卡片指令与 nfc.card.CardReader 的一样留空：空指令照样发给卡片，卡片的应答不是 9000 时读卡失败。 */
    private static final String SELECT_ADF = "";
    private static final String READ_PUBLIC_INFO = "";
    private static final String GET_BALANCE = "";
    private static final String INIT_FOR_LOAD = "";
    private static final String CREDIT_FOR_LOAD = "";

    private final Context context;
    private final BluetoothDevice device;
    protected final CardInfo cardInfo;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Deque<byte[]> chunks = new ArrayDeque<>();
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private ResponseCallback pending;

    protected BluetoothCardDriver(Context context, BluetoothDevice device, CardInfo cardInfo) {
        this.context = context;
        this.device = device;
        this.cardInfo = cardInfo;
    }

    protected abstract UUID serviceUuid();

    protected abstract UUID writeUuid();

    protected abstract UUID notifyUuid();

    /** 连接读卡器，连上后自动读卡。 */
    public void connect() {
        if (gatt == null) {
            gatt = device.connectGatt(context, false, gattCallback);
        }
    }

    public void release() {
        worker.shutdownNow();
        BluetoothGatt g = gatt;
        if (g != null) {
            // Cleared first: disconnect() may report STATE_DISCONNECTED at once, and that callback
            // closes only the gatt still held here.
            gatt = null;
            g.disconnect();
            g.close();
        }
    }

    /** 用 terminalNo 与 rechargeAmountHex 初始化圈存。 */
    public void initLoad() {
        run(new Step() {
            @Override
            public void run() throws NfcException {
                String terminal = "000000000000" + cardInfo.terminalNo;
                String result = transmit(INIT_FOR_LOAD + cardInfo.rechargeAmountHex + terminal.substring(terminal.length() - 12) + "10");
                cardInfo.balance = String.valueOf(Long.parseLong(result.substring(0, 8), 16));
                cardInfo.onlineTransCount = result.substring(8, 12);
                cardInfo.keyVersion = result.substring(12, 14);
                cardInfo.algorithmId = result.substring(14, 16);
                cardInfo.loadRandom = result.substring(16, 24);
                cardInfo.loadMac = result.substring(24, 32);
            }
        }, 12);
    }

    /** 服务器确认修复后，重新初始化圈存继续本次写卡。 */
    public void continueWrite() {
        initLoad();
    }

    /** 用服务器返回的日期、时间与 MAC2 圈存，卡片返回 TAC。 */
    public void writeLoad() {
        run(new Step() {
            @Override
            public void run() throws NfcException {
                String result = transmit(CREDIT_FOR_LOAD + cardInfo.transDate + cardInfo.transTime + cardInfo.mac2 + "04");
                cardInfo.loadResult = result.substring(0, 8);
            }
        }, 13);
    }

    /** 重读卡片余额与联机交易序号，用来核对上一笔充值是否已写入。 */
    public void readRechargeRecord() {
        run(new Step() {
            @Override
            public void run() throws NfcException {
                readCardState();
            }
        }, 13);
    }

    private void readCard() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    readCardState();
                    post(11, "读卡成功");
                } catch (Exception e) {
                    post(1, "读卡失败，请把卡片放在读卡器上重试");
                }
            }
        });
    }

    private void readCardState() throws NfcException {
        transmit(SELECT_ADF);
        cardInfo.cardNo = transmit(READ_PUBLIC_INFO).substring(21, 40);
        cardInfo.balance = String.valueOf(Long.parseLong(transmit(GET_BALANCE).substring(0, 8), 16));
        cardInfo.onlineTransCount = transmit(INIT_FOR_LOAD + "00000000000000000000" + "10").substring(8, 12);
    }

    private interface Step {
        void run() throws NfcException;
    }

    private void run(final Step step, final int doneCode) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    step.run();
                    post(doneCode, null);
                } catch (Exception e) {
                    post(2, e.getMessage());
                }
            }
        });
    }

    /**
     * 发一条 APDU（十六进制，按 CardReader 的 HexUtil 转换，空串为空指令），返回去掉状态字 9000 的应答；其他状态字视为失败。
     */
    private String transmit(String apdu) throws NfcException {
        byte[] command = HexUtil.fromHex(apdu);
        String response = HexUtils.bytesToHex(new SyncCardCommand(this, command, null).sendAndWait(command)).toUpperCase();
        if (!response.endsWith("9000")) {
            throw new NfcException("卡片应答 " + response);
        }
        return response.substring(0, response.length() - 4);
    }

    private static void post(int code, String message) {
        EventBus.getDefault().post(new TextPayload(code, message));
    }

    @Override
    public synchronized void send(byte[] data, ResponseCallback callback) {
        if (writeCharacteristic == null) {
            callback.onResponse(false, null);
            return;
        }
        pending = callback;
        received.reset();
        byte[] frame = new byte[data.length + 2];
        frame[0] = (byte) (data.length >> 8);
        frame[1] = (byte) data.length;
        System.arraycopy(data, 0, frame, 2, data.length);
        chunks.clear();
        for (int i = 0; i < frame.length; i += 20) {
            chunks.add(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
        }
        writeNextChunk();
    }

    private synchronized void writeNextChunk() {
        byte[] chunk = chunks.poll();
        if (chunk != null && gatt != null) {
            writeCharacteristic.setValue(chunk);
            gatt.writeCharacteristic(writeCharacteristic);
        }
    }

    private synchronized void onNotified(byte[] value) {
        received.write(value, 0, value.length);
        byte[] frame = received.toByteArray();
        if (pending != null && frame.length >= 2 && frame.length >= ((frame[0] & 0xFF) << 8 | frame[1] & 0xFF) + 2) {
            ResponseCallback callback = pending;
            pending = null;
            callback.onResponse(true, Arrays.copyOfRange(frame, 2, frame.length));
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                writeCharacteristic = null;
                synchronized (BluetoothCardDriver.this) {
                    if (gatt == g) {
                        gatt = null;
                        g.close();
                    }
                    if (pending != null) {
                        pending.onResponse(false, null);
                        pending = null;
                    }
                }
                post(1, "读卡器连接已断开");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(serviceUuid());
            if (service == null) {
                post(1, "不支持的读卡器");
                return;
            }
            BluetoothGattCharacteristic notify = service.getCharacteristic(notifyUuid());
            g.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CONFIG);
            config.setValue((notify.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0
                    ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            writeCharacteristic = service.getCharacteristic(writeUuid());
            g.writeDescriptor(config);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            readCard();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            writeNextChunk();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            onNotified(characteristic.getValue());
        }
    };
}
