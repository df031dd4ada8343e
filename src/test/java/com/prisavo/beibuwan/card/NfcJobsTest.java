/*
 * Drives the app's card screens under Robolectric with NFC switched on and a TransitCard answering
 * the reader, and checks what each NFC path shows when the read stops early. The paths are binding
 * a card, a recharge screen opened by tag dispatch, writing a paid recharge and repairing an
 * unsettled one. The @Before step prepares the adapter before every test. holdCard then delivers
 * the tag only to a screen that owns the foreground dispatch. Each hold records the reader's
 * commands in card.received, which the tests compare with BLANK_READ, and most tests also check
 * that the backend's tables are unchanged.
 */
package com.prisavo.beibuwan.card;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.nfc.NfcAdapter;

import com.google.gson.JsonObject;
import com.prisavo.beibuwan.AppRunner;
import com.prisavo.beibuwan.AppTest;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.card.NFCRepairActivity;
import com.prisavo.beibuwan.activity.card.NFCWriteActivity;
import com.prisavo.beibuwan.activity.card.ReadCardActivity;
import com.prisavo.beibuwan.activity.card.RechargeCardOneForNFCActivity;
import com.prisavo.beibuwan.activity.order.CardDetailActivity;
import com.prisavo.beibuwan.device.TransitCard;
import com.prisavo.beibuwan.nfc.CardInfo;
import com.prisavo.beibuwan.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.prisavo.beibuwan.card.CardJobsTest.next;
import static com.prisavo.beibuwan.card.CardJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A transit card (TransitCard, a stand-in device) held to a phone with NFC on, handed to the screen that has
 * the foreground dispatch as Android hands a tag. The reader (nfc.card.CardReader) sends SELECT with an empty name
 * and AID and then an empty command: its commands and accepted status words are blank in this code, so every read
 * ends there, before the card number is known.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TransitCard.OnPhone.class, qualifiers = "w360dp-h780dp")
public class NfcJobsTest extends AppTest {
    /** What the reader sends before it gives up: SELECT by (empty) name, SELECT by (empty) AID, an empty command. */
    private static final List<String> BLANK_READ = Arrays.asList("00A404000000", "00A404000000", "");

    @Before
    public void phoneWithNfcOn() {
        // The hardware flag, the package feature and the enabled state are set together, so that
        // getDefaultAdapter yields an adapter and that adapter reports NFC as on for every screen
        // started afterwards.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
    }

    /** Holds the card to the phone while the activity has the foreground dispatch. */
    private static void holdCard(Activity screen, TransitCard card) {
        // Fails at once unless this screen is the one registered through enableForegroundDispatch,
        // because only that screen would receive the tag.
        assertSame(screen, shadowOf(NfcAdapter.getDefaultAdapter(screen)).getEnabledActivity());
        // card.put() supplies the Tag carried in the intent, and the intent reaches the screen
        // that is already running as a new intent rather than starting another activity.
        AppRunner.newIntent(screen, new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, card.put()));
    }

    @Test
    public void readACardToBindItStopsAtTheBlankReaderCommands() throws Exception {
        BackendServer backend = AppRunner.fresh();
        // Counted before any read, so the last assertion proves that a failed read adds no bound
        // card.
        int cards = backend.state().table("cards").size();
        Activity mine = CardJobsTest.mine(R.id.out_card);
        AppRunner.click(mine.findViewById(R.id.outcard_binding));
        Activity read = next(mine);
        assertTrue(read instanceof ReadCardActivity);
        shows(read, "NFC读卡, 蓝牙读卡, 手动输入, 请将卡片贴在手机背面NFC感应区");
        TransitCard card = new TransitCard();
        holdCard(read, card);
        // The toast and the three recorded commands together show that the read ended at the blank
        // command.
        assertEquals("未识别到卡", ShadowToast.getTextOfLatestToast());
        assertEquals(BLANK_READ, card.received);
        // a card with 13 historical bytes (26 hex digits) is read as far as one with 12
        card.historicalBytes = Arrays.copyOf(card.historicalBytes, 13);
        // Cleared so that the next assertion sees the toast from the second hold, not the
        // identical one left by the first.
        ShadowToast.reset();
        holdCard(read, card);
        assertEquals("未识别到卡", ShadowToast.getTextOfLatestToast());
        assertEquals(BLANK_READ, card.received);
        assertEquals(cards, backend.state().table("cards").size());
    }

    @Test
    public void aCardHeldToThePhoneOpensNfcRechargeWhichCannotReadIt() throws Exception {
        BackendServer backend = AppRunner.fresh();
        int orders = backend.state().table("orders").size();
        Activity main = CardJobsTest.main();
        TransitCard card = new TransitCard();
        Intent tag = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, card.put());
        // Finds the activity the manifest registers for ACTION_TECH_DISCOVERED and addresses the
        // intent to it explicitly, as the system does when no screen holds the dispatch.
        ResolveInfo dispatch = main.getPackageManager().resolveActivity(tag, 0);
        tag.setClassName(dispatch.activityInfo.packageName, dispatch.activityInfo.name);
        // The read runs while the screen starts, so the toast and the received commands are
        // already set when start returns.
        Activity recharge = AppRunner.start(tag);
        assertTrue(recharge instanceof RechargeCardOneForNFCActivity);
        assertEquals("未识别到卡", ShadowToast.getTextOfLatestToast());
        assertEquals(BLANK_READ, card.received);
        shows(recharge, "50, 售价：50.00元");

        // OK with no card number read is refused first, before any amount check.
        AppRunner.click(recharge.findViewById(R.id.rechargecard_one_ok));
        assertEquals("未识别卡号，请重新读卡。", ShadowToast.getTextOfLatestToast());
        AppRunner.click(recharge.findViewById(R.id.rechargecard_one_buy2));
        // Lets the tap interval pass so that the second click on OK is not swallowed as too soon
        // after the last tap.
        AppRunner.afterTapInterval();
        AppRunner.click(recharge.findViewById(R.id.rechargecard_one_ok));
        assertEquals("请先选择充值的金额", ShadowToast.getTextOfLatestToast());
        holdCard(recharge, card);
        // A hold on a screen that is already open reports the failure in the card-number text
        // instead of a toast.
        assertEquals("未识别到卡，请刷卡重试。", ((android.widget.TextView) recharge.findViewById(R.id.rechargecard_one_card)).getText().toString());
        // No order may be created when the card was never identified.
        assertEquals(orders, backend.state().table("orders").size());
    }

    @Test
    public void writeAPaidRechargeOntoTheCardStopsAtTheBlankReaderCommands() throws Exception {
        AppRunner.fresh();
        Intent pay = AppRunner.waitForStart(CardJobsTest.recharge(0));
        Activity status = CardJobsTest.paidRecharge(pay);
        AppRunner.click(status.findViewById(R.id.rechardcardresultstatus_nfc));
        Activity write = next(status);
        assertTrue(write instanceof NFCWriteActivity);
        shows(write, "卡号:" + CardJobsTest.CARD);
        TransitCard card = new TransitCard();
        holdCard(write, card);
        // The write screen reports the same stopped read with its own message.
        assertEquals("读卡失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(BLANK_READ, card.received);
    }

    @Test
    public void aPendingWriteOfYuanAndFenLoadsEveryFen() throws Exception {
        BackendServer backend = AppRunner.fresh();
        // Gives the pending order a fractional yuan charge, so the amount handed to the writer
        // depends on rounding to fen.
        backend.state().find("orders", "order_no", "C201906010001").addProperty("charge", 19.99);
        Activity main = CardJobsTest.main();
        // the 订单 row of the recharge waiting to be written opens its detail
        Activity detail = AppRunner.start(new Intent(main, CardDetailActivity.class).putExtra("orderNo", "C201906010001"));
        shows(detail, "待写卡");
        AppRunner.click(detail.findViewById(R.id.rechardcardresultstatus_nfc));
        Activity write = next(detail);
        assertTrue(write instanceof NFCWriteActivity);
        // 19.99 yuan is 1999 fen; dropping the fraction of 19.99 * 100 (1998.99...) loaded one fen less
        assertEquals("1999", ((CardInfo) AppRunner.field(write, "cardWriteData")).rechargeAmount);
    }

    @Test
    public void repairAnUnsettledRechargeStopsAtTheBlankReaderCommands() throws Exception {
        BackendServer backend = AppRunner.fresh();
        Activity recharge = CardJobsTest.recharge(1);
        // The positive button of the dialog that offers NFC repair for the unsettled recharge.
        AppRunner.click(((AlertDialog) CardJobsTest.dialogWith("NFC修复")).getButton(DialogInterface.BUTTON_POSITIVE));
        Activity repair = next(recharge);
        assertTrue(repair instanceof NFCRepairActivity);
        shows(repair, "NFC修复");
        shows(repair, "卡号:3100000000067890");
        TransitCard card = new TransitCard();
        holdCard(repair, card);
        assertEquals("读卡失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(BLANK_READ, card.received);
        // The failed repair must leave the order still waiting for its write, with its write data
        // kept.
        JsonObject order = backend.state().find("orders", "card_no", "3100000000067890");
        assertEquals("待写卡", order.get("status").getAsString());
        assertTrue(order.has("write"));
    }
}
