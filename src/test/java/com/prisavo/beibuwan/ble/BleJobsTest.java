/*
 * Drives card reading, a paid recharge write, and the repair of an unsettled recharge through the
 * Bluetooth reader screens, with two reader boxes switched on before each launch. Each flow goes
 * from the entry screen through search, the location permission, and 连接 on a box's row to the card
 * screen. The test then checks the toast, the single command the card received, and the backend
 * rows left unchanged or in 待写卡. Activities started along the way are built with show() and kept
 * in screens, so finished ones get onPause, onStop and onDestroy before the next one is created
 * and all are closed at the end. A last test checks SyncCardCommand's answer, failure and timeout
 * paths with inline channels.
 */
package com.prisavo.beibuwan.ble;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dk.bleNfc.command.SyncCardCommand;
import com.dk.bleNfc.device.CardChannel;
import com.dk.bleNfc.exception.NfcException;
import com.dk.bleNfc.util.HexUtils;
import com.google.gson.JsonObject;
import com.prisavo.beibuwan.AppRunner;
import com.prisavo.beibuwan.AppTest;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.card.BluetoothReadInfoActivity;
import com.prisavo.beibuwan.activity.card.BluetoothRepairActivity;
import com.prisavo.beibuwan.activity.card.BluetoothWriteActivity;
import com.prisavo.beibuwan.activity.card.ReadCardActivity;
import com.prisavo.beibuwan.device.CardReaderBox;
import com.prisavo.beibuwan.device.TransitCard;
import com.prisavo.beibuwan.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Card reading, writing and repair through the Bluetooth card reader. Two reader boxes are switched
 * on near the phone (stand-ins, CardReaderBox); the card lies on one of them. The reader's card commands are blank in this
 * code, as nfc.card.CardReader has them, so every read, write and repair stops at the first one.
 */
@RunWith(RobolectricTestRunner.class)
public class BleJobsTest extends AppTest {
    /**
     * Reader addresses, one per box; connect() finds a row by this text.
     */
    private static final String DK = "D4:36:39:00:00:01", ATS = "C8:FD:19:00:00:02";
    private static final String PAID_CARD = "3104840801000011111";
    /**
     * granted() checks only index 1, the fine-location permission.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * The controller of every activity built by show(), so closeFinished can drive its lifecycle;
     * a new list exists for each test instance.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private BackendServer backend;
    private CardReaderBox dk, ats;

    @Test
    public void findAndChooseAReader() throws Exception {
        Activity read = readCard(mine(), R.id.out_card);
        AppRunner.click(read.findViewById(R.id.base_bluetooth_button));
        assertEquals("正在搜索蓝牙读卡器...", text(read, R.id.base_bluetooth_find_hint));
        AppRunner.waitUntil(() -> shadowOf(read).getLastRequestedPermission() != null);
        // Request code 2 is the code the screen's permission request is expected to use. Denying
        // both leaves the device list empty.
        read.onRequestPermissionsResult(2, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AppRunner.waitUntil(() -> true);
        assertEquals(0, rows(read).getChildCount());
        grant(read);
        // Once permission is granted, the list must reach exactly four child views; search() waits
        // for the same count.
        AppRunner.waitUntil(() -> rows(read).getChildCount() == 4);
        List<String> shown = AppRunner.texts(rows(read));
        assertTrue(shown.toString(), shown.contains("卡充值设备-德科物联蓝牙盒子" + DK));
        assertTrue(shown.toString(), shown.contains("卡充值设备-埃特斯蓝牙盒子" + ATS));
        connect(read, DK);
        Intent next = AppRunner.waitForStart(read);
        assertEquals(BluetoothReadInfoActivity.class.getName(), next.getComponent().getClassName());
        // The read flow opens the info screen with type 1 and bluetype 1; the write flow below
        // expects type 2.
        assertEquals(1, next.getIntExtra("type", 0));
        assertEquals(1, next.getIntExtra("bluetype", 0));
        // After connecting, the search hint returns to the not-found text and the search button
        // stays disabled.
        assertEquals("未找到蓝牙读卡器，请重新搜索", text(read, R.id.base_bluetooth_find_hint));
        assertFalse(read.findViewById(R.id.base_bluetooth_button).isEnabled());
    }

    @Test
    public void readingACardStopsAtTheBlankCardCommands() throws Exception {
        Activity read = readCard(mine(), R.id.out_card);
        int cards = backend.state().table("cards").size();
        TransitCard card = new TransitCard();
        ats.place(card);
        Activity info = show(search(read, ATS));
        assertEquals("读卡中，不要移动卡哦……", dialogMessage());
        failsAtTheBlankCommand(info, card);
        // A failed read must not add a row to the cards table.
        assertEquals(cards, backend.state().table("cards").size());
    }

    @Test
    public void writingAPaidRechargeStopsAtTheBlankCardCommands() throws Exception {
        launch();
        TransitCard card = new TransitCard();
        dk.place(card);
        Activity write = bluetoothWrite("C201906010001", PAID_CARD, 50.0);
        assertEquals("卡号:" + PAID_CARD, text(write, R.id.cardnumber));
        Activity info = show(search(write, DK));
        assertEquals(2, info.getIntent().getIntExtra("type", 0));
        assertEquals("写卡中，不要移动卡哦……", dialogMessage());
        failsAtTheBlankCommand(info, card);
        // When the info screen finishes, it starts the write screen again. The order stays 待写卡 and
        // gains no write entry.
        assertTrue(next(info) instanceof BluetoothWriteActivity);
        JsonObject order = backend.state().find("orders", "order_no", "C201906010001");
        assertEquals("待写卡", order.get("status").getAsString());
        assertFalse(order.has("write"));
    }

    @Test
    public void repairingAnUnsettledRechargeStopsAtTheBlankCardCommands() throws Exception {
        Activity main = launch();
        AppRunner.click(main.findViewById(R.id.home_core_card));
        Activity hub = next(main);
        AppRunner.click(hub.findViewById(R.id.home_recharge_button1));
        Activity recharge = next(hub);
        ((ViewPager) recharge.findViewById(R.id.rachargecardout_viewPager)).setCurrentItem(1, false);
        AppRunner.click(recharge.findViewById(R.id.rachargecardout_ok));
        AppRunner.waitUntil(() -> "该卡有一笔未完成写卡的充值，请先修复后再充值。".equals(dialogMessage()));
        // The dialog's negative button leads to the write screen, titled 蓝牙修复.
        AppRunner.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        Activity write = next(recharge);
        assertEquals("蓝牙修复", text(write, R.id.bluetoothwirte_title));
        TransitCard card = new TransitCard();
        dk.place(card);
        Activity repair = show(search(write, DK));
        assertTrue(repair instanceof BluetoothRepairActivity);
        failsAtTheBlankCommand(repair, card);
        assertTrue(next(repair) instanceof BluetoothWriteActivity);
        JsonObject order = backend.state().find("orders", "order_no", "C201905200003");
        assertEquals("待写卡", order.get("status").getAsString());
        // After the repair path, order C201905200003 is still 待写卡 and holds a write entry.
        assertTrue(order.has("write"));
    }

    @Test
    public void sendACommandAndWaitForItsAnswer() throws Exception {
        // The channel answers on another thread, echoing the command's first byte followed by
        // 0x42. For {0x11, 0x22, 0x33} the answer is {0x11, 0x42}, shown as "1142".
        CardChannel reader = (data, callback) -> new Thread(() -> callback.onResponse(true, new byte[]{data[0], 0x42})).start();
        byte[] made = {0x11, 0x22, 0x33};
        SyncCardCommand command = new SyncCardCommand(reader, made, null);
        assertEquals("112233", command.toHexString());
        assertEquals("1142", HexUtils.bytesToHex(command.sendAndWait(made)));
        // A channel that reports failure gives one message; a channel that never calls back gives
        // the timeout message.
        assertEquals("卡片运行指令失败！", failure((data, callback) -> callback.onResponse(false, null)));
        long start = System.currentTimeMillis();
        assertEquals("卡片超时无响应！", failure((data, callback) -> { }));
        // The timeout message may arrive no sooner than 1000 ms after the send.
        assertTrue(System.currentTimeMillis() - start >= 1000);
    }

    /**
     * The reader's first card command is blank, as nfc.card.CardReader has its commands: the card on the box gets it
     * (an empty APDU), does not answer 9000, and the screen shows the driver's failure and closes.
     */
    private static void failsAtTheBlankCommand(Activity screen, TransitCard card) {
        AppRunner.waitUntil(screen::isFinishing);
        assertEquals("读卡失败，请把卡片放在读卡器上重试", ShadowToast.getTextOfLatestToast());
        // card.received holds one entry per command that reached the card, so exactly one empty
        // command arrived.
        assertEquals(Collections.singletonList(""), card.received);
    }

    private static String failure(CardChannel channel) {
        try {
            new SyncCardCommand(channel, new byte[]{0}, null).sendAndWait(new byte[]{0});
        } catch (NfcException e) {
            return e.getMessage();
        }
        // fail throws an AssertionError, so the return below only satisfies the compiler.
        fail("no exception");
        return null;
    }

    // ---- the way there

    /** The app started signed in, both reader boxes switched on near a phone with Bluetooth LE. */
    private Activity launch() throws Exception {
        backend = AppRunner.fresh();
        // Robolectric's package manager is told the device supports Bluetooth LE, so the screens
        // can take the Bluetooth path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        dk = new CardReaderBox(CardReaderBox.DK_IOT, DK);
        ats = new CardReaderBox(CardReaderBox.ATS, ATS);
        // Both boxes are switched on and the user is signed in before launch, so the first search
        // can find them.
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

    /** The order detail's 蓝牙写卡 for a paid recharge order. */
    private Activity bluetoothWrite(String orderNo, String cardNo, double money) {
        // Opens the write screen straight from an intent carrying the order's card number, amount
        // and order number.
        return show(new Intent(RuntimeEnvironment.getApplication(), BluetoothWriteActivity.class)
                .putExtra("cardNo", cardNo).putExtra("money", money).putExtra("orderNo", orderNo));
    }

    /** The card-read screen that the entry opens (我的卡 → 绑定新卡, or 交易明细 / 充值 of the hub), on its 蓝牙读卡 tab. */
    private Activity readCard(Activity from, int entry) {
        AppRunner.click(from.findViewById(entry));
        Activity read = next(from);
        // Some entries open a hub first; its binding button then leads to the card-read screen.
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
        // searched starts true on the read screen, because search was already clicked there. The
        // write screen gets at most one extra click, and only after its hint shows the not-found
        // text.
        boolean[] searched = {read};
        AppRunner.waitUntil(() -> {
            // Each poll grants location if the screen has asked and it is not yet granted, then
            // checks for four rows.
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
        // The permission is granted in the app first, then the result is delivered to the screen
        // with request code 2 and the looper is idled.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        screen.onRequestPermissionsResult(2, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppRunner.idle();
    }

    private static ViewGroup rows(Activity screen) {
        View list = screen.findViewById(R.id.base_bluetooth_device_ll);
        // The read screen's device list is used when present; otherwise the write screen's list is
        // used.
        return (ViewGroup) (list != null ? list : screen.findViewById(R.id.bluetoothwirte_device_ll));
    }

    /** 连接 on the row that names the box at that address, tapped once the rows are laid out (each row as wide as the list). */
    private static void connect(Activity screen, String address) {
        ViewGroup rows = rows(screen);
        // Widths are read only after layout, so the size checks below see real values.
        AppRunner.waitUntil(() -> !rows.isLayoutRequested());
        ArrayList<View> found = new ArrayList<>();
        rows.findViewsWithText(found, address, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        View row = (View) found.get(0).getParent();
        // findViewsWithText appends to found, so index 0 is the address text and index 1 is the
        // row's 连接 button.
        row.findViewsWithText(found, "连接", View.FIND_VIEWS_WITH_TEXT);
        // The row must be as wide as the list and the button visible with nonzero width, so the
        // click reaches a laid-out button.
        assertEquals(rows.getWidth(), row.getWidth());
        assertTrue(rows.getWidth() > 0 && found.get(1).getWidth() > 0 && found.get(1).isShown());
        AppRunner.click(found.get(1));
    }

    // ---- screens, with the lifecycle the system gives them

    /** The next screen the activity starts; screens that finished are closed first (onPause, onStop, onDestroy). */
    private Activity next(Activity from) {
        return show(AppRunner.waitForStart(from));
    }

    private Activity show(Intent intent) {
        // Finished screens are torn down before the next one is built, in the order the system
        // would use.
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

    @Override
    public void closeScreens() {
        // Every screen still alive is closed here, before the base class's own cleanup runs.
        closeFinished(true);
        super.closeScreens();
    }

    private void closeFinished(boolean all) {
        for (ActivityController<? extends Activity> screen : screens) {
            // With all false, only finishing screens close. The isDestroyed check keeps a screen
            // from being destroyed twice.
            if ((all || screen.get().isFinishing()) && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        AppRunner.idle();
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert dialog exists or the latest one has no message.
        return dialog == null || shadowOf(dialog).getMessage() == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
