/*
 * Robolectric tests that drive the app's card screens from its start screen against a replacement
 * backend, whose state each test seeds and then inspects. Static helpers launch the signed-in main
 * activity, reach the card hub or an entry of the fourth tab, and follow each started intent into
 * the next activity through AppRunner. Other helpers read a screen's texts, find views by their
 * text, and pick the latest dialog that is not a request's progress dialog. Each test begins with
 * AppRunner.fresh(), and its assertions compare the backend's orders, cards, users, branches and
 * banners tables with what screens show and what intents carry. intents() drains an activity's
 * queue of started intents, so a later call sees only what was started after it.
 */
package com.prisavo.beibuwan.card;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jude.rollviewpager.RollPagerView;
import com.pingan.sdklibrary.net.view.ProgressHUD;
import com.prisavo.beibuwan.AppRunner;
import com.prisavo.beibuwan.AppTest;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.card.AutoBindingCardActivity;
import com.prisavo.beibuwan.activity.card.BindingCardStatusActivity;
import com.prisavo.beibuwan.activity.card.CradTransactionHistoryOneActivity;
import com.prisavo.beibuwan.activity.card.NFCRepairActivity;
import com.prisavo.beibuwan.activity.card.NFCWriteActivity;
import com.prisavo.beibuwan.activity.card.OutCardActivity;
import com.prisavo.beibuwan.activity.card.ReadCardActivity;
import com.prisavo.beibuwan.activity.card.RechargeCardOneActivity;
import com.prisavo.beibuwan.activity.card.RechargeCardStatusActivity;
import com.prisavo.beibuwan.activity.home.BranchActivity;
import com.prisavo.beibuwan.activity.home.BranchDetailActivity;
import com.prisavo.beibuwan.activity.home.CardBusinessActivity;
import com.prisavo.beibuwan.activity.home.MainActivity;
import com.prisavo.beibuwan.activity.home.WebMainActivity;
import com.prisavo.beibuwan.activity.mall.GoodsDetailsActivity;
import com.prisavo.beibuwan.activity.mall.GoodsListActivity;
import com.prisavo.beibuwan.activity.order.CardDetailActivity;
import com.prisavo.beibuwan.activity.order.SelectPayTypeActivity;
import com.prisavo.beibuwan.activity.user.RealNameAuthenticationActivity;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.CardGoodsTypeListItemData;
import com.prisavo.beibuwan.bean.Grid;
import com.prisavo.beibuwan.adapter.CradTransactionHistoryListAdapter;
import com.prisavo.beibuwan.bean.CardRepairData;
import com.prisavo.beibuwan.dialog.ActivityPromoDialog;
import com.prisavo.beibuwan.bean.CradTransactionHistoryData;
import com.prisavo.beibuwan.bean.OrderListItemData;
import com.prisavo.beibuwan.server.BackendServer;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card business from the app's start (首页 市民卡, 我的), against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class CardJobsTest extends AppTest {
    /**
     * First of the default user's seeded cards: the recharge pager opens on it, it heads the card
     * list, and its balance shows as 35.60.
     */
    static final String CARD = "3100000000012345";
    /**
     * A card the backend knows but nobody has bound; binding it by hand or looking it up as a
     * cardless user shows a balance of 12.50.
     */
    static final String NEW_CARD = "3104840800000000011";
    /**
     * Already bound, so typing it on the bind screen toasts 该卡已绑定; it is also the third card in
     * the recharge pager.
     */
    static final String BOUND_CARD = "3104840800000000037";

    /** Starts the screen the activity started next, as the system would. */
    static Activity next(Activity from) throws Exception {
        // waitForStart yields the intent the activity started, and start turns that intent into
        // the running activity, so callers get the new screen itself.
        return AppRunner.start(AppRunner.waitForStart(from));
    }

    static Activity main() throws Exception {
        // Signing in has to come before launch so the main activity starts with this phone's
        // session; tests for the second user seed its token and sign in themselves.
        AppRunner.signedInAs("13800138000");
        return AppRunner.launch();
    }

    /** 首页 → 市民卡. */
    static Activity hub() throws Exception {
        Activity main = main();
        // The home screen's card entry starts the hub, which next() brings up.
        AppRunner.click(main.findViewById(R.id.home_core_card));
        return next(main);
    }

    /** 我的 → one of its entries. */
    static Activity mine(int entry) throws Exception {
        // Each call launches a fresh main activity, so the tab selection below starts from the
        // default tab.
        Activity main = main();
        ((TabLayout) main.findViewById(R.id.tab_main_tl)).getTabAt(3).select();
        // Idling lets the selected tab's fragment lay out, so the entry view exists before it is
        // looked up.
        AppRunner.idle();
        AppRunner.click(main.findViewById(entry));
        return next(main);
    }

    static String texts(Activity a) {
        // The texts come back as a list whose toString joins entries with a comma and a space,
        // which is why shows() is given comma-separated runs of neighbouring texts.
        return AppRunner.texts(a.getWindow().getDecorView()).toString();
    }

    /** Waits until the screen shows the texts (joined as AppRunner.texts lists them). */
    static void shows(Activity a, String text) {
        try {
            // Screens fill in after backend answers, so the check polls rather than reading once.
            AppRunner.waitUntil(() -> texts(a).contains(text));
        } catch (AssertionError e) {
            // The failure is rethrown with the screen's whole text so a mismatch shows what was
            // there instead.
            throw new AssertionError(text + " not in " + texts(a));
        }
    }

    /** The next screen of the app the activity started (system requests such as permissions passed over). */
    static String started(Activity a) {
        // getComponent is null for an implicit intent, so this only suits screens started by
        // class; gridTile resolves the implicit ones.
        return AppRunner.waitForStart(a).getComponent().getClassName();
    }

    /** The intents the activity started so far, but the system's permission requests. */
    static List<Intent> intents(Activity a) {
        List<Intent> all = new java.util.ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue and
        // stops at null.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            // Runtime permission prompts are queued as started activities too; they are dropped so
            // index 0 is the app's own next screen.
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) {
                all.add(i);
            }
        }
        return all;
    }

    /**
     * Depth-first search returning the first TextView whose whole text equals the argument, or
     * null. EditText is a TextView, so an edit field can be found by its current content.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Toasts raised from a backend answer appear later, so this polls the latest toast until it
     * matches.
     */
    static void toast(String text) {
        AppRunner.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The dialog showing last, but the progress dialogs of requests. */
    static Dialog dialog() {
        // The shown-dialogs list is scanned to its end, so the last one still showing wins; null
        // when only progress or promo dialogs are up.
        Dialog shown = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && !(d instanceof ProgressHUD) && !(d instanceof android.app.ProgressDialog) && !(d instanceof ActivityPromoDialog)) {
                shown = d;
            }
        }
        return shown;
    }

    /** Waits for a dialog showing the text. */
    static Dialog dialogWith(String text) {
        // Both the presence of a dialog and its text are rechecked on each poll, since a progress
        // dialog may be replaced by the answer's dialog.
        AppRunner.waitUntil(() -> dialog() != null && AppRunner.texts(dialog().getWindow().getDecorView()).toString().contains(text));
        return dialog();
    }

    /** Taps the tile of the home service grid and resolves the intent it starts, as the system does. */
    static Intent gridTile(Activity main, String name) {
        // The grid is filled from a backend answer after launch, so the tile list is awaited
        // before searching it.
        AppRunner.waitUntil(() -> !BaseApplication.getInstance().getGrids().isEmpty());
        List<Grid> grids = BaseApplication.getInstance().getGrids();
        int i = 0;
        // Linear search by menu name; a name that is absent runs past the end and throws
        // IndexOutOfBoundsException.
        while (!name.equals(grids.get(i).getMenu_name())) {
            i++;
        }
        ((AdapterView<?>) main.findViewById(R.id.gridVeiw)).performItemClick(null, i, i);
        // The tile's intent is implicit, so the package manager resolves it and setClassName fills
        // in the component that AppRunner.start needs.
        Intent tile = intents(main).get(0);
        ActivityInfo target = main.getPackageManager().resolveActivity(tile, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        return tile.setClassName(target.packageName, target.name);
    }

    static List<JsonObject> orders(BackendServer backend, String cardNo) {
        // Every order row for the card number, used to check that a rejected recharge creates no
        // new order.
        return backend.state().where("orders", "card_no", cardNo);
    }

    /** 充值 on the hub with the card at `page` of the pager, amount as preselected (50); the pay screen's intent. */
    static Activity recharge(int page) throws Exception {
        Activity hub = hub();
        // Opens the recharge screen with the user's cards in a pager.
        AppRunner.click(hub.findViewById(R.id.home_recharge_button1));
        Activity recharge = next(hub);
        ((ViewPager) recharge.findViewById(R.id.rachargecardout_viewPager)).setCurrentItem(page, false);
        // Idling after the page change lets the screen update its selected card before OK is
        // tapped.
        AppRunner.idle();
        // Nothing is awaited here: callers wait either for the pay intent or for a blocking
        // dialog.
        AppRunner.click(recharge.findViewById(R.id.rachargecardout_ok));
        return recharge;
    }

    @Test
    public void hubShowsBannersGoodsAndItsButtonsAndTheServiceGridOpensIt() throws Exception {
        // fresh() resets the backend and hands back its state for seeding and assertions.
        BackendServer backend = AppRunner.fresh();
        Activity hub = AppRunner.start(gridTile(main(), "卡务办理"));
        assertTrue(hub instanceof CardBusinessActivity);
        shows(hub, "北部湾通卡纪念卡");
        // RollPagerView keeps its ViewPager as child 0, and its page count must equal the number
        // of banner rows.
        ViewPager banners = (ViewPager) ((RollPagerView) hub.findViewById(R.id.rollpagerview_home_fragmen_main)).getChildAt(0);
        assertEquals(backend.state().table("banners").size(), banners.getAdapter().getCount());
        shows(hub, "办卡, 充值, 交易查询, 服务网点, 北部湾通卡纪念卡, 30.0, 120, 北部湾通卡学生卡, 20.0, 300");
        // The first on-sale row's right-hand item, which opens the goods numbered G0002.
        AppRunner.click(((RecyclerView) hub.findViewById(R.id.home_onsale_list)).getChildAt(0).findViewById(R.id.goods_base_item_right));
        Intent goods = AppRunner.waitForStart(hub);
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("G0002", goods.getStringExtra("goodsNo"));
        AppRunner.click(hub.findViewById(R.id.home_wangdian_button1));
        // The branches button starts the branch list directly, without going through the grid.
        assertEquals(BranchActivity.class.getName(), started(hub));
    }

    @Test
    public void applyForACardListsTheCardTypesAndOpensTheGoodsOfOne() throws Exception {
        AppRunner.fresh();
        Activity hub = hub();
        AppRunner.click(hub.findViewById(R.id.home_handlingcard_button1));
        Activity types = next(hub);
        RecyclerView list = types.findViewById(R.id.select_card_type_recycle);
        // Four card types plus one footer row.
        assertEquals(4 + 1, list.getAdapter().getItemCount());
        // The third type is not open yet: it only toasts, and no screen starts.
        AppRunner.click(list.getChildAt(2));
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
        assertTrue(intents(types).isEmpty());
        AppRunner.click(list.getChildAt(0));
        Intent goods = AppRunner.waitForStart(types);
        assertEquals(GoodsListActivity.class.getName(), goods.getComponent().getClassName());
        // The tapped type is passed whole as a serializable extra, so its tree name identifies it.
        assertEquals("记名卡", ((CardGoodsTypeListItemData) goods.getSerializableExtra("data")).getTree_name());
    }

    /** 充值 makes the order; the wallet pays it with the password (after the phone's key); 订单 opens it 待写卡. */
    @Test
    public void rechargeABoundCardIsPaidWithTheWalletAndOpensFromOrders() throws Exception {
        BackendServer backend = AppRunner.fresh();
        JsonObject user = backend.state().user("13800138000");
        // The wallet payment below checks the password against this field.
        user.addProperty("pay_password", "135790"); // as setting the payment password leaves it
        Activity main = main();
        AppRunner.click(main.findViewById(R.id.home_core_card));
        Activity hub = next(main);
        AppRunner.click(hub.findViewById(R.id.home_recharge_button1));
        Activity recharge = next(hub);
        // OK is tapped on the first page with the preselected amount, so the order is for CARD at
        // 50.
        AppRunner.click(recharge.findViewById(R.id.rachargecardout_ok));
        Intent pay = AppRunner.waitForStart(recharge);
        // 1/3 is the pager's position among the user's three cards.
        shows(recharge, "1/3, 余额：, 35.60");
        assertEquals(SelectPayTypeActivity.class.getName(), pay.getComponent().getClassName());
        // Type 2 marks a card recharge for the pay screen.
        assertEquals(2, pay.getIntExtra("type", 0));
        assertEquals(CARD, pay.getStringExtra("cardNo"));
        assertEquals(50.0, pay.getDoubleExtra("money", 0), 0);
        String orderNo = pay.getStringExtra("orderNo");
        // The order already exists at the backend, unpaid, before any payment screen runs.
        JsonObject order = backend.state().find("orders", "order_no", orderNo);
        assertEquals(CARD, order.get("card_no").getAsString());
        assertEquals("待支付", order.get("status").getAsString());

        Activity cashier = AppRunner.start(pay);
        // The wallet option first asks for an SMS code in a dialog.
        AppRunner.click(cashier.findViewById(R.id.selectpaytype_qianbao));
        View send = find(dialogWith("获取验证码").getWindow().getDecorView(), "获取验证码");
        AppRunner.click(send);
        // The code is typed only after the screen holds the SMS answer, or confirming would find
        // no request to match it against.
        AppRunner.waitUntil(() -> ReflectionHelpers.getField(cashier, "smsData") != null); // the SMS data answer is had
        ((EditText) ((ViewGroup) send.getParent()).getChildAt(0)).setText(backend.state().smsCodes().get("13800138000"));
        // The confirm button of the same dialog, found again because dialog() returns the current
        // one.
        AppRunner.click(find(dialog().getWindow().getDecorView(), "确定"));
        // Confirming opens the payment-password screen, which shows the amount again.
        Activity password = next(cashier);
        shows(password, "￥50.00");
        ((EditText) ((ViewGroup) password.findViewById(R.id.pay_number_comm)).getChildAt(0)).setText("135790");
        AppRunner.click(password.findViewById(R.id.tv_commit));
        Activity done = next(password);
        // Paying moves the order to 待写卡: paid but not yet written to the card.
        assertEquals("待写卡", order.get("status").getAsString());
        assertEquals("钱包支付", order.get("pay_type").getAsString());
        // The user has 78.5 left after the 50.00 payment.
        assertEquals(78.5, user.get("account_balance").getAsDouble(), 0.001);

        AppRunner.click(done.findViewById(R.id.tv_commit));
        // 查看订单 returns to the existing main activity, so the intent is delivered as a new intent
        // rather than starting another.
        AppRunner.newIntent(main, AppRunner.waitForStart(done)); // 查看订单: the 订单 tab, 全部 first
        // Resuming main is what reloads its order lists.
        AppRunner.resume(main); // back at the front, its order lists load again
        // Index 2 is the 订单 tab.
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tab_main_tl)).getSelectedTabPosition());
        RecyclerView list = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.orderform_fragment_viewpager)).getAdapter())
                .getItem(0).getView().findViewById(R.id.orderform_recyclerview);
        // The adapter's data list is live, so the wait below sees rows as they load.
        List<?> rows = ((BaseAdapter<?>) list.getAdapter()).getData();
        // Waits until the newest row is this order and its view shows the card, status and amount.
        AppRunner.waitUntil(() -> !rows.isEmpty() && orderNo.equals(((OrderListItemData) rows.get(0)).getOrder_no()) && list.getChildCount() > 0
                && AppRunner.texts(list.getChildAt(0)).containsAll(Arrays.asList("卡号：" + CARD, "待写卡", "50.00")));
        AppRunner.click(list.getChildAt(0));
        Activity detail = next(main);
        assertTrue(detail instanceof CardDetailActivity);
        shows(detail, "待写卡");
        assertTrue(AppRunner.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList(CARD, "￥50.00", orderNo, "钱包支付")));
    }

    @Test
    public void rechargeRulesNoAmountUnsettledLoadOffersRepairAndAPendingWriteShowsItsHint() throws Exception {
        BackendServer backend = AppRunner.fresh();
        // Page 1 holds the second card, whose earlier load is unsettled.
        Activity recharge = recharge(1);
        // the second card's earlier load has an unknown outcome (state 700): repair it over NFC or Bluetooth
        AppRunner.click(((AlertDialog) dialogWith("该卡有一笔未完成写卡的充值，请先修复后再充值。")).getButton(DialogInterface.BUTTON_POSITIVE));
        // Accepting the dialog opens the NFC repair screen for that card.
        Intent repair = AppRunner.waitForStart(recharge);
        assertEquals(NFCRepairActivity.class.getName(), repair.getComponent().getClassName());
        assertEquals("3100000000067890", repair.getStringExtra("cardNo"));
        // The repair data carries the earlier load's amount as the backend reports it.
        assertEquals("5000", ((CardRepairData) repair.getSerializableExtra("data")).getPost().getRechargeAmount());
        // Offering a repair creates no new order: the card still has just its earlier one.
        assertEquals(1, orders(backend, "3100000000067890").size());

        ((ViewPager) recharge.findViewById(R.id.rachargecardout_viewPager)).setCurrentItem(2, false);
        // Waits out the app's interval between taps so the next click is not ignored.
        AppRunner.afterTapInterval();
        AppRunner.click(recharge.findViewById(R.id.rachargecardout_ok));
        // The third card has an order still in process, so recharging it is refused.
        dialogWith("该卡有一笔充值订单正在处理中，请稍后再试。").dismiss();

        // After this tap no amount is selected, so OK is refused with a toast.
        AppRunner.click(recharge.findViewById(R.id.rachargecardout_buy2));
        AppRunner.afterTapInterval();
        AppRunner.click(recharge.findViewById(R.id.rachargecardout_ok));
        assertEquals("请先选择充值的金额", ShadowToast.getTextOfLatestToast());
        // The refused attempts added no order for the third card.
        assertEquals(1, orders(backend, "3104840800000000037").size());
    }

    /**
     * A recharge of the first card paid on the pay screen's 银联 page: the page's script (which Robolectric's WebView
     * does not run) reports the paid recharge through its czcg bridge call, as it does after the bank; the screen
     * that call opens.
     */
    static Activity paidRecharge(Intent pay) throws Exception {
        // The 银联 page is opened directly with the order number, as the pay screen would open it.
        Activity page = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), WebMainActivity.class).putExtra("url",
                "view/web/page/app_zffs.html?type=cmbc&order_type=card&order_no=" + pay.getStringExtra("orderNo")).putExtra("order", true));
        ((BridgeWebView) page.findViewById(R.id.test_webView)).messageHandlers.get("czcg").handler(
                "{\"order_no\":\"" + pay.getStringExtra("orderNo") + "\",\"card_no\":\"" + CARD + "\",\"charge_order\":\"50.00\"}", null);
        // The bridge call starts the recharge status screen.
        return next(page);
    }

    @Test
    public void afterAPaidRechargeTheWriteChoiceScreenOffersNfcBluetoothAndBranch() throws Exception {
        AppRunner.fresh();
        // recharge(0) only returns the screen, so the pay intent is awaited here.
        Intent pay = AppRunner.waitForStart(recharge(0));
        Activity status = paidRecharge(pay);
        assertTrue(status instanceof RechargeCardStatusActivity);
        // The status text names the paid amount and the card, and asks for the card to be written.
        shows(status, "50.0元已充值至您的卡" + CARD + "账号，写卡后才可以使用，请尽快完成写卡");

        AppRunner.click(status.findViewById(R.id.rechardcardresultstatus_nfc));
        Intent nfc = AppRunner.waitForStart(status);
        assertEquals(NFCWriteActivity.class.getName(), nfc.getComponent().getClassName());
        // The NFC write screen gets the same order and card as the payment.
        assertEquals(pay.getStringExtra("orderNo"), nfc.getStringExtra("orderNo"));
        assertEquals(CARD, nfc.getStringExtra("cardNo"));
        AppRunner.click(status.findViewById(R.id.rechardcardresultstatus_localhost));
        assertEquals(BranchActivity.class.getName(), started(status));
        // The next button returns to main on its order page; the home button returns on its main
        // page.
        AppRunner.click(status.findViewById(R.id.rechardcardresultstatus_next));
        Intent orders = AppRunner.waitForStart(status);
        assertEquals(MainActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("order_page", orders.getStringExtra("page"));
        AppRunner.click(status.findViewById(R.id.rechardcardresultstatus_home));
        assertEquals("main_page", AppRunner.waitForStart(status).getStringExtra("page"));
    }

    @Test
    public void transactionHistoryByPeriodIsPaged() throws Exception {
        AppRunner.fresh();
        Activity hub = hub();
        AppRunner.click(hub.findViewById(R.id.home_transaction_button1));
        Activity cards = next(hub);
        ListView list = cards.findViewById(R.id.cradtransactionhistory_activity_list);
        // One row for each of the user's three cards.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity history = next(cards);
        // Opens on the last 7 days for the first card, with its reference balance.
        shows(history, "最近7天, " + CARD + ", 35.60, 参考余额：");
        RecyclerView records = history.findViewById(R.id.cradtransactionhistory_one_listview);
        CradTransactionHistoryListAdapter adapter = (CradTransactionHistoryListAdapter) records.getAdapter();
        // 7 days: 2 recharges and the first 20 of 22 payments (and the footer), then, scrolled to the end, the rest
        AppRunner.waitUntil(() -> adapter.getItemCount() == 23);
        // Reaching the end makes the list ask for the next page.
        records.scrollToPosition(22);
        // 25 rows are 2 recharges, all 22 payments and the footer.
        AppRunner.waitUntil(() -> adapter.getItemCount() == 25);
        CradTransactionHistoryData newest = adapter.getItem(0);
        // The list is newest first, and the newest is a phone recharge of 50.00.
        assertEquals("手机充值 50.00 1", newest.getWork() + " " + newest.getMoney() + " " + newest.getType());

        // back at the top, where the title is, once the list's own ask for more (1 s after it reached its end) has run
        records.scrollToPosition(0);
        // Tapping the title while a load runs could mix two periods, so the load flag is awaited
        // first.
        AppRunner.waitUntil(() -> !(boolean) AppRunner.field(adapter, "loading"));
        AppRunner.click(history.findViewById(R.id.card_ll_title));
        // The period chooser is a popup whose content's first child is the period list.
        RecyclerView periods = (RecyclerView) ((ViewGroup) shadowOf(history.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        AppRunner.click(find(periods, "最近30天"));
        // 30 days: 3 recharges and 24 payments, the last 4 when the list is scrolled to its end
        AppRunner.waitUntil(() -> adapter.getItemCount() == 24);
        records.scrollToPosition(23);
        // 28 rows are 3 recharges, all 24 payments and the footer.
        AppRunner.waitUntil(() -> adapter.getItemCount() == 28);
        shows(history, "最近30天");
    }

    @Test
    public void aHandTypedCardNumberIsBound() throws Exception {
        BackendServer backend = AppRunner.fresh();
        // The 我的卡 entry of the fourth tab.
        Activity cards = mine(R.id.out_card);
        AppRunner.click(cards.findViewById(R.id.outcard_binding));
        Activity read = next(cards);
        ((TabLayout) read.findViewById(R.id.readcard_tablayout)).getTabAt(2).select();
        AppRunner.idle();
        // The manual-entry tab shows the signed-in user's name as the card holder.
        shows(read, "持卡人：张伟");
        EditText number = read.findViewById(R.id.commonreadcard_edit);
        number.setText(NEW_CARD);
        AppRunner.click(read.findViewById(R.id.commonreadcard_button));
        Activity bound = next(read);
        assertTrue(bound instanceof BindingCardStatusActivity);
        shows(bound, "恭喜你，绑卡成功, 绑卡成功, 查看我的卡, 继续绑卡");
        JsonObject row = backend.state().find("cards", "card_no", NEW_CARD);
        // The card row now belongs to the signed-in user.
        assertEquals("U20190001", row.get("user_no").getAsString());
        // The card keeps the balance the backend held for it.
        assertEquals(12.5, row.get("charge").getAsDouble(), 0);
        // 查看我的卡 returns to the card list, which should now hold the new card.
        AppRunner.click(bound.findViewById(R.id.resultstatus_button));
        Activity mine = next(bound);
        RecyclerView list = (RecyclerView) ((ViewPager) mine.findViewById(R.id.outcard_viewpager)).getChildAt(0).findViewById(R.id.base_list_recyclerview);
        // Four cards plus the footer, one more than before binding.
        AppRunner.waitUntil(() -> list.getAdapter().getItemCount() == 4 + 1);
    }

    @Test
    public void cardNumberRulesEmptyShortUnknownAndAlreadyBound() throws Exception {
        AppRunner.fresh();
        Activity cards = mine(R.id.out_card);
        AppRunner.click(cards.findViewById(R.id.outcard_binding));
        Activity read = next(cards);
        EditText number = read.findViewById(R.id.commonreadcard_edit);
        View ok = read.findViewById(R.id.commonreadcard_button);
        // An empty field is refused before any request.
        AppRunner.click(ok);
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        // One digit short of the 19-digit numbers used here, so it fails the length check.
        number.setText("310484080000000001");
        AppRunner.click(ok);
        assertEquals("请输入正确的卡号", ShadowToast.getTextOfLatestToast());
        // Well-formed, but the backend does not know it.
        number.setText("3104840800000000999");
        AppRunner.click(ok);
        toast("未查询到该卡信息");
        number.setText(BOUND_CARD);
        AppRunner.click(ok);
        toast("该卡已绑定");
        // None of the four attempts opened a screen.
        assertTrue(intents(read).isEmpty());
    }

    @Test
    public void aCardlessUserLooksUpATypedCardToRechargeIt() throws Exception {
        BackendServer backend = AppRunner.fresh();
        // The second user needs a token at the backend to be signed in.
        backend.state().user("13900139000").addProperty("token", "seed-token-13900139000");
        AppRunner.signedInAs("13900139000");
        Activity main = AppRunner.launch();
        AppRunner.click(main.findViewById(R.id.home_core_card));
        Activity hub = next(main);
        AppRunner.click(hub.findViewById(R.id.home_recharge_button1));
        Activity read = next(hub);
        // With no cards, 充值 opens the read screen instead of the card pager.
        assertTrue(read instanceof ReadCardActivity);
        ((TabLayout) read.findViewById(R.id.readcard_tablayout)).getTabAt(2).select();
        AppRunner.idle();
        ((EditText) read.findViewById(R.id.commonreadcard_edit)).setText(NEW_CARD);
        AppRunner.click(read.findViewById(R.id.commonreadcard_button));
        Activity one = next(read);
        assertTrue(one instanceof RechargeCardOneActivity);
        // The lookup shows the typed card with its balance before any amount is chosen.
        shows(one, NEW_CARD + ", 参考余额：, 12.50");
        // The third amount level is 100, as the pay intent shows.
        AppRunner.click(one.findViewById(R.id.rechargecardone_level3));
        AppRunner.click(one.findViewById(R.id.rechargecardone_ok));
        Intent pay = AppRunner.waitForStart(one);
        assertEquals(100.0, pay.getDoubleExtra("money", 0), 0);
        JsonObject order = backend.state().find("orders", "order_no", pay.getStringExtra("orderNo"));
        // The order belongs to the cardless user, for a card that user does not own.
        assertEquals("U20190002", order.get("user_no").getAsString());
        assertEquals(NEW_CARD, order.get("card_no").getAsString());
    }

    @Test
    public void myCardsAndTheCardsIRechargeForOthersWithTheirRowButtons() throws Exception {
        AppRunner.fresh();
        Activity cards = mine(R.id.out_card);
        RecyclerView mine = (RecyclerView) ((ViewPager) cards.findViewById(R.id.outcard_viewpager)).getChildAt(0).findViewById(R.id.base_list_recyclerview);
        // Three cards plus the footer row.
        AppRunner.waitUntil(() -> mine.getAdapter().getItemCount() == 3 + 1);
        shows(cards, "北部湾通卡, 卡号：" + CARD + ", 35.60");
        View row = find(cards.getWindow().getDecorView(), "卡号：" + CARD);
        // The row's buttons are siblings of its card-number text, so they are found through its
        // parent.
        AppRunner.click(((View) row.getParent()).findViewById(R.id.outcard_item_button2));
        Intent history = AppRunner.waitForStart(cards);
        assertEquals(CradTransactionHistoryOneActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(CARD, history.getStringExtra("cardNo"));
        AppRunner.click(((View) row.getParent()).findViewById(R.id.outcard_item_button1));
        // The recharge button opens the single-card recharge screen.
        assertEquals(RechargeCardOneActivity.class.getName(), started(cards));

        ((TabLayout) cards.findViewById(R.id.outcard_tablayout)).getTabAt(1).select();
        AppRunner.idle();
        shows(cards, "我的公交卡, 卡号：" + CARD + ", 充值, 修改备注");
    }

    @Test
    public void renameACardIRechargeForOthers() throws Exception {
        BackendServer backend = AppRunner.fresh();
        Activity cards = mine(R.id.out_card);
        ((TabLayout) cards.findViewById(R.id.outcard_tablayout)).getTabAt(1).select();
        // The tab's list loads from the backend, so its button is awaited before tapping.
        AppRunner.waitUntil(() -> find(cards.getWindow().getDecorView(), "修改备注") != null);
        AppRunner.click(find(cards.getWindow().getDecorView(), "修改备注"));
        // The rename dialog is the one showing last.
        View edit = dialog().getWindow().getDecorView();
        ((EditText) find(edit, "我的公交卡")).setText("奶奶的卡");
        AppRunner.click(find(edit, "确定"));
        toast("修改成功");
        shows(cards, "奶奶的卡, 卡号：" + CARD);
        // Every stored row for the card carries the new note.
        for (JsonObject card : backend.state().where("cards", "card_no", CARD)) {
            assertEquals("奶奶的卡", card.get("card_nick").getAsString());
        }
    }

    @Test
    public void cardsBoundToMeAutomatically() throws Exception {
        AppRunner.fresh();
        Activity auto = mine(R.id.out_auto_binding_card);
        assertTrue(auto instanceof AutoBindingCardActivity);
        // The count in the text matches the rows below.
        shows(auto, "北部湾小张名下卡共有3张，已保存至“我的卡”");
        assertEquals(3, ((ListView) auto.findViewById(R.id.autobingingcard_list)).getAdapter().getCount());
        AppRunner.click(auto.findViewById(R.id.autobingingcard_card));
        // The card button opens the user's card list.
        assertEquals(OutCardActivity.class.getName(), started(auto));
    }

    @Test
    public void bindingNeedsARealNameCheckedUser() throws Exception {
        BackendServer backend = AppRunner.fresh();
        // The second user has not passed the real-name check.
        backend.state().user("13900139000").addProperty("token", "seed-token-13900139000");
        AppRunner.signedInAs("13900139000");
        Activity main = AppRunner.launch();
        ((TabLayout) main.findViewById(R.id.tab_main_tl)).getTabAt(3).select();
        AppRunner.idle();
        AppRunner.click(main.findViewById(R.id.out_card));
        Activity cards = next(main);
        AppRunner.click(cards.findViewById(R.id.outcard_binding));
        // Binding sends that user to the real-name check instead of the read screen.
        assertEquals(RealNameAuthenticationActivity.class.getName(), AppRunner.waitForStart(cards).getComponent().getClassName());
    }

    @Test
    public void serviceBranchesListPagedDetailWithMarkerDistanceCallNavigateAndShare() throws Exception {
        BackendServer backend = AppRunner.fresh();
        // Opened through the grid tile, as a user would.
        Activity branches = AppRunner.start(gridTile(main(), "服务网点"));
        assertTrue(branches instanceof BranchActivity);
        RecyclerView list = branches.findViewById(R.id.home_branch_recyclerview);
        // 30 a page: the first page, then the last 2 (load more when the footer shows)
        AppRunner.waitUntil(() -> list.getAdapter().getItemCount() == 33);
        JsonObject first = backend.state().table("branches").get(0);
        shows(branches, first.get("serv_name").getAsString());

        AppRunner.click(list.getChildAt(0));
        // Granted before the detail screen starts, so its location request can succeed.
        shadowOf(branches.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Activity detail = next(branches);
        assertTrue(detail instanceof BranchDetailActivity);
        shows(detail, first.get("serv_name").getAsString());
        // Window focus is delivered by hand before waiting for the map marker.
        detail.onWindowFocusChanged(true);
        com.baidu.mapapi.map.BaiduMap map = ((com.baidu.mapapi.map.MapView) detail.findViewById(R.id.mapView)).getMap();
        // One marker for the branch.
        AppRunner.waitUntil(() -> map.markers.size() == 1);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(22.8170);
        here.setLongitude(108.3665);
        // The simulated position makes the screen show its distance to the branch in km.
        shadowOf((android.location.LocationManager) detail.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
        shows(detail, "km");
        shows(detail, "4km");

        AppRunner.click(detail.findViewById(R.id.branch_call));
        // The call button opens the dialler with the branch's phone, so no call permission is
        // needed.
        Intent call = intents(detail).get(0);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + first.get("serv_phone").getAsString(), call.getDataString());
        AppRunner.click(detail.findViewById(R.id.branch_go));
        // With no Baidu Maps app installed, navigation only toasts.
        assertEquals("请安装百度地图", ShadowToast.getTextOfLatestToast());
        AppRunner.click(detail.findViewById(R.id.branch_share));
        // The share intent is wrapped in a chooser, so the real one is its EXTRA_INTENT.
        Intent share = intents(detail).get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text starts with the branch address and a map marker link for its position.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("您的朋友通过百度地图SDK与您分享一个位置: "
                + first.get("serv_addr").getAsString() + " -- http://api.map.baidu.com/marker?location=22.8"));
    }
}
