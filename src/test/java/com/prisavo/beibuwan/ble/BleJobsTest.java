package com.prisavo.beibuwan.ble;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dk.bleNfc.command.SyncCardCommand;
import com.dk.bleNfc.device.CardChannel;
import com.dk.bleNfc.exception.NfcException;
import com.dk.bleNfc.util.HexUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prisavo.beibuwan.AppRunner;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.card.BindingCardStatusActivity;
import com.prisavo.beibuwan.activity.card.BluetoothReadInfoActivity;
import com.prisavo.beibuwan.activity.card.BluetoothRepairActivity;
import com.prisavo.beibuwan.activity.card.BluetoothWriteActivity;
import com.prisavo.beibuwan.activity.card.CradTransactionHistoryOneActivity;
import com.prisavo.beibuwan.activity.card.ReadCardActivity;
import com.prisavo.beibuwan.activity.card.RechargeCardOneActivity;
import com.prisavo.beibuwan.activity.card.WriteCardStatusActivity;
import com.prisavo.beibuwan.bean.CardRepairData;
import com.prisavo.beibuwan.device.TransitCard;
import com.prisavo.beibuwan.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import blereader.CardReaderBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * BLE-01..BLE-05: card reading, writing and repair through the Bluetooth card reader. Two reader boxes are switched
 * on near the phone (stand-ins, blereader); the card lies on one of them.
 */
@RunWith(RobolectricTestRunner.class)
public class BleJobsTest {
    private static final String DK = "D4:36:39:00:00:01", ATS = "C8:FD:19:00:00:02";
    private static final String NEW_CARD = "3104840801000097173", PAID_CARD = "3104840801000011111", UNSETTLED_CARD = "3104840801000022222";
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private BackendServer backend;
    private CardReaderBox dk, ats;

    @Test
    public void ble01FindAndChooseAReader() throws Exception {
        Activity read = readCard(mine(), R.id.out_card);
        AppRunner.click(read.findViewById(R.id.base_bluetooth_button));
        assertEquals("正在搜索蓝牙读卡器...", text(read, R.id.base_bluetooth_find_hint));
        AppRunner.waitUntil(() -> shadowOf(read).getLastRequestedPermission() != null);
        read.onRequestPermissionsResult(2, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AppRunner.waitUntil(() -> true);
        assertEquals(0, rows(read).getChildCount());
        grant(read);
        AppRunner.waitUntil(() -> rows(read).getChildCount() == 4);
        List<String> shown = AppRunner.texts(rows(read));
        assertTrue(shown.toString(), shown.contains("卡充值设备-德科物联蓝牙盒子" + DK));
        assertTrue(shown.toString(), shown.contains("卡充值设备-埃特斯蓝牙盒子" + ATS));
        connect(read, DK);
        Intent next = AppRunner.waitForStart(read);
        assertEquals(BluetoothReadInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        assertEquals(1, next.getIntExtra("bluetype", 0));
        assertEquals("未找到蓝牙读卡器，请重新搜索", text(read, R.id.base_bluetooth_find_hint));
        assertFalse(read.findViewById(R.id.base_bluetooth_button).isEnabled());
    }

    @Test
    public void ble02ReadACardToBindIt() throws Exception {
        Activity read = readCard(mine(), R.id.out_card);
        dk.place(card(NEW_CARD, 1234, 3));
        Activity info = show(search(read, DK));
        assertEquals("读卡中，不要移动卡哦……", dialogMessage());
        Activity bound = next(info);
        assertTrue(bound instanceof BindingCardStatusActivity);
        assertTrue(AppRunner.texts(bound.getWindow().getDecorView()).contains("恭喜你，绑卡成功"));
        JsonObject row = backend.state().find("cards", "card_no", NEW_CARD);
        assertEquals("U20190001", row.get("user_no").getAsString());
        assertEquals(12.34, row.get("charge").getAsDouble(), 0.001);
    }

    @Test
    public void ble02ReadACardForItsHistoryAndToRechargeIt() throws Exception {
        Activity hub = cardHub();
        ats.place(card(NEW_CARD, 5678, 3));
        Activity read = readCard(hub, R.id.home_transaction_button1);
        Activity history = next(show(search(read, ATS)));
        assertTrue(history instanceof CradTransactionHistoryOneActivity);
        assertEquals(NEW_CARD, history.getIntent().getStringExtra("cardNo"));
        assertEquals(56.78, history.getIntent().getDoubleExtra("money", 0), 0.001);
        assertEquals(5678, backend.state().find("ykt_cards", "card_no", NEW_CARD).get("balance").getAsLong());

        history.finish();
        AppRunner.click(read.findViewById(R.id.readcard_back));
        dk.place(ats.take());
        Activity recharge = next(show(search(readCard(hub, R.id.home_recharge_button1), DK)));
        assertTrue(recharge instanceof RechargeCardOneActivity);
        assertEquals(NEW_CARD, text(recharge, R.id.rechargecardone_card));
        assertEquals("56.78", text(recharge, R.id.rechargecardone_money));
    }

    @Test
    public void ble02NoCardOnTheReader() throws Exception {
        Activity read = readCard(mine(), R.id.out_card);
        Activity info = show(search(read, ATS));
        AppRunner.waitUntil(info::isFinishing);
        assertEquals("读卡失败，请把卡片放在读卡器上重试", ShadowToast.getTextOfLatestToast());
        assertNull(backend.state().find("cards", "card_no", NEW_CARD));
    }

    @Test
    public void ble03WriteAPaidRechargeOntoTheCard() throws Exception {
        launch();
        TransitCard card = card(PAID_CARD, 2000, 5);
        dk.place(card);
        Activity write = bluetoothWrite("C201906010001", PAID_CARD, 50.0);
        assertEquals("卡号:" + PAID_CARD, text(write, R.id.cardnumber));
        Activity info = show(search(write, DK));
        assertEquals(2, info.getIntent().getIntExtra("type", 0));
        assertEquals("写卡中，不要移动卡哦……", dialogMessage());
        Activity done = next(info);
        assertTrue(done instanceof WriteCardStatusActivity);
        assertTrue(AppRunner.texts(done.getWindow().getDecorView()).contains("恭喜你，写卡成功"));
        assertEquals(7000, card.balance());
        assertEquals(6, card.onlineCounter());
        JsonObject order = backend.state().find("orders", "order_no", "C201906010001");
        assertEquals("已完成", order.get("status").getAsString());
        assertFalse(order.has("write"));
        assertEquals(7000, backend.state().find("ykt_cards", "card_no", PAID_CARD).get("balance").getAsLong());
    }

    @Test
    public void ble03AnotherCardOnTheReaderIsNotWritten() throws Exception {
        launch();
        TransitCard other = card(NEW_CARD, 1234, 3);
        dk.place(other);
        Activity info = show(search(bluetoothWrite("C201906010001", PAID_CARD, 50.0), DK));
        Activity back = next(info);
        assertEquals("卡号不对，请检查", ShadowToast.getTextOfLatestToast());
        assertTrue(back instanceof BluetoothWriteActivity);
        assertEquals("卡号:" + PAID_CARD, text(back, R.id.cardnumber));
        assertEquals(1234, other.balance());
        assertEquals("待写卡", backend.state().find("orders", "order_no", "C201906010001").get("status").getAsString());
    }

    @Test
    public void ble03AnUnsettledLoadIsReportedAndTheWriteGoesOn() throws Exception {
        launch();
        TransitCard card = card(UNSETTLED_CARD, 1200, 7);
        dk.place(card);
        Activity done = next(show(search(bluetoothWrite("C201905300003", UNSETTLED_CARD, 20.0), DK)));
        assertTrue(done instanceof WriteCardStatusActivity);
        assertEquals(3200, card.balance());
        assertEquals(8, card.onlineCounter());
        assertEquals("已完成", backend.state().find("orders", "order_no", "C201905300003").get("status").getAsString());
    }

    @Test
    public void ble04RepairAnUnsettledRecharge() throws Exception {
        Activity hub = cardHub();
        TransitCard card = card(UNSETTLED_CARD, 3200, 8);
        dk.place(card);
        Activity recharge = next(show(search(readCard(hub, R.id.home_recharge_button1), DK)));
        AppRunner.click(recharge.findViewById(R.id.rechargecardone_ok));
        AppRunner.waitUntil(() -> "该卡有一笔未完成写卡的充值，请先修复后再充值。".equals(dialogMessage()));
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        AppRunner.click(choice.getButton(DialogInterface.BUTTON_NEGATIVE));
        Activity write = next(recharge);
        assertEquals("蓝牙修复", text(write, R.id.bluetoothwirte_title));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // the card-read screen's search runs out
        Activity repair = show(search(write, DK));
        assertTrue(repair instanceof BluetoothRepairActivity);
        AppRunner.waitUntil(repair::isFinishing);
        assertEquals("修复完成", ShadowToast.getTextOfLatestToast());
        assertEquals(3200, card.balance());
        JsonObject order = backend.state().find("orders", "order_no", "C201905300003");
        assertEquals("已完成", order.get("status").getAsString());
        assertFalse(order.has("write"));
    }

    @Test
    public void ble04ACardThatDisagreesWithTheRechargeRecordIsNotRepaired() throws Exception {
        launch();
        dk.place(card(UNSETTLED_CARD, 5000, 9));
        Bundle extras = new Bundle();
        extras.putInt("type", 6);
        extras.putString("cardNo", UNSETTLED_CARD);
        extras.putSerializable("data", new Gson().fromJson(repairData("C201905300003"), CardRepairData.class));
        Activity repair = show(search(show(new Intent(RuntimeEnvironment.getApplication(), BluetoothWriteActivity.class).putExtras(extras)), DK));
        Activity back = next(repair);
        assertTrue(back instanceof BluetoothWriteActivity);
        assertEquals("卡内记录与充值记录不一致，请联系客服处理。", dialogMessage());
        assertTrue(backend.state().find("orders", "order_no", "C201905300003").has("write"));
    }

    @Test
    public void ble05SendACommandAndWaitForItsAnswer() throws Exception {
        TransitCard card = new TransitCard(NEW_CARD, 1234, 3, "00112233445566778899AABBCCDDEEFF");
        CardChannel reader = (data, callback) -> new Thread(() -> callback.onResponse(true, card.transceive(data))).start();
        byte[] select = HexUtils.hexToBytes("00A4040008A000000632010105");
        SyncCardCommand command = new SyncCardCommand(reader, select, null);
        assertEquals("00a4040008a000000632010105", command.toHexString());
        assertTrue(HexUtils.bytesToHex(command.sendAndWait(select)).endsWith("9000"));
        assertEquals("000004d29000", HexUtils.bytesToHex(command.sendAndWait(HexUtils.hexToBytes("805C000204"))));
        assertEquals("卡片运行指令失败！", failure((data, callback) -> callback.onResponse(false, null)));
        long start = System.currentTimeMillis();
        assertEquals("卡片超时无响应！", failure((data, callback) -> { }));
        assertTrue(System.currentTimeMillis() - start >= 1000);
    }

    private static String failure(CardChannel channel) {
        try {
            new SyncCardCommand(channel, new byte[]{0}, null).sendAndWait(new byte[]{0});
        } catch (NfcException e) {
            return e.getMessage();
        }
        fail("no exception");
        return null;
    }

    // ---- the way there

    /** The app started signed in, both reader boxes switched on near a phone with Bluetooth LE. */
    private Activity launch() throws Exception {
        return launch(false);
    }

    private Activity launch(boolean noCards) throws Exception {
        backend = AppRunner.fresh();
        if (noCards) {
            backend.state().table("cards").clear();
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        dk = new CardReaderBox(CardReaderBox.DK_IOT, DK);
        ats = new CardReaderBox(CardReaderBox.ATS, ATS);
        dk.switchOn();
        ats.switchOn();
        AppRunner.signedInAs("13800138000");
        return AppRunner.launch();
    }

    /** The 我的 tab. */
    private Activity mine() throws Exception {
        Activity main = launch();
        ((TabLayout) main.findViewById(R.id.tab_main_tl)).getTabAt(3).select();
        AppRunner.idle();
        return main;
    }

    /** 首页 → 市民卡, for a user whose cards are not bound yet. */
    private Activity cardHub() throws Exception {
        Activity main = launch(true);
        AppRunner.click(main.findViewById(R.id.home_core_card));
        return next(main);
    }

    /** The order detail's 蓝牙写卡 (ORD-06) for a paid recharge order. */
    private Activity bluetoothWrite(String orderNo, String cardNo, double money) {
        return show(new Intent(RuntimeEnvironment.getApplication(), BluetoothWriteActivity.class)
                .putExtra("cardNo", cardNo).putExtra("money", money).putExtra("orderNo", orderNo));
    }

    /** The card-read screen that the entry opens (我的卡 → 绑定新卡, or 交易明细 / 充值 of the hub), on its 蓝牙读卡 tab. */
    private Activity readCard(Activity from, int entry) {
        AppRunner.click(from.findViewById(entry));
        Activity read = next(from);
        if (!(read instanceof ReadCardActivity)) {
            AppRunner.click(read.findViewById(R.id.outcard_binding));
            read = next(read);
        }
        ((TabLayout) read.findViewById(R.id.readcard_tablayout)).getTabAt(1).select();
        AppRunner.idle();
        return read;
    }

    /**
     * 搜索 on the card-read screen (the write screen searches by itself, or, when an earlier search was still running,
     * on 搜索设备 once it ends), location granted when asked, then 连接 on the box at that address: the screen it opens.
     */
    private static Intent search(Activity screen, String address) {
        boolean read = screen instanceof ReadCardActivity;
        View again = screen.findViewById(read ? R.id.base_bluetooth_button : R.id.bluetoothwirte_button);
        if (read) {
            AppRunner.click(again);
        }
        boolean[] searched = {read};
        AppRunner.waitUntil(() -> {
            if (shadowOf(screen).getLastRequestedPermission() != null && !granted()) {
                grant(screen);
            }
            if (!searched[0] && "未找到蓝牙读卡器，请重新搜索".equals(text(screen, R.id.bluetoothwirte_hint))) {
                searched[0] = true;
                AppRunner.click(again);
            }
            return rows(screen).getChildCount() == 4;
        });
        connect(screen, address);
        return AppRunner.waitForStart(screen);
    }

    private static boolean granted() {
        return RuntimeEnvironment.getApplication().checkSelfPermission(LOCATION[1]) == PackageManager.PERMISSION_GRANTED;
    }

    private static void grant(Activity screen) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        screen.onRequestPermissionsResult(2, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppRunner.idle();
    }

    private static ViewGroup rows(Activity screen) {
        View list = screen.findViewById(R.id.base_bluetooth_device_ll);
        return (ViewGroup) (list != null ? list : screen.findViewById(R.id.bluetoothwirte_device_ll));
    }

    private static void connect(Activity screen, String address) {
        ViewGroup rows = rows(screen);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.base_bluetooth_item_name);
            if (name != null && name.getText().toString().endsWith(address)) {
                AppRunner.click(rows.getChildAt(i).findViewById(R.id.base_bluetooth_item_button));
                return;
            }
        }
        throw new AssertionError("no reader " + address);
    }

    /** A card as the card system issued it (its load key), with this balance (fen) and online counter. */
    private TransitCard card(String cardNo, long balance, int counter) {
        JsonObject issued = backend.state().find("ykt_cards", "card_no", cardNo);
        return new TransitCard(cardNo, balance, counter, issued.get("load_key").getAsString());
    }

    /** The unsettled load of an order as the backend hands it with state 700. */
    private String repairData(String orderNo) {
        JsonObject write = backend.state().find("orders", "order_no", orderNo).getAsJsonObject("write");
        JsonObject data = new JsonObject();
        data.addProperty("order_no", orderNo);
        data.add("post", write.get("post"));
        data.add("re_turn", write.get("re_turn"));
        return data.toString();
    }

    // ---- screens, with the lifecycle the system gives them

    /** The next screen the activity starts; screens that finished are closed first (onPause, onStop, onDestroy). */
    private Activity next(Activity from) {
        return show(AppRunner.waitForStart(from));
    }

    private Activity show(Intent intent) {
        closeFinished(false);
        try {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            screens.add(screen);
            AppRunner.idle();
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void closeScreens() {
        closeFinished(true);
    }

    private void closeFinished(boolean all) {
        for (ActivityController<? extends Activity> screen : screens) {
            if ((all || screen.get().isFinishing()) && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        AppRunner.idle();
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || shadowOf(dialog).getMessage() == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
