/*
 * Robolectric tests that buy intercity bus tickets through the app's screens against
 * BackendServer, whose ticket_orders and passengers tables the tests read and sometimes edit
 * directly. Each test gets a fresh backend from the @Before method, then walks the user's path
 * through private helpers that build on one another. ticketHome signs in and opens the ticket
 * home, schedules picks 南宁 to 北海汽车总站 for tomorrow and searches, apply opens a schedule's order
 * form, choosePassengers and submit fill and send it, and orderThroughApp or paidOrderDetails
 * reach the payment or details screen. Views are found by their shown text and tapped through
 * their nearest clickable ancestor or list row, so the tests depend on exact labels.
 */
package com.prisavo.beibuwan.ticket;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prisavo.beibuwan.AppRunner;
import com.prisavo.beibuwan.AppTest;
import com.prisavo.beibuwan.R;
import com.google.gson.JsonObject;
import com.prisavo.beibuwan.activity.carticket.ApplyActivity;
import com.prisavo.beibuwan.activity.carticket.CarTicketActivity;
import com.prisavo.beibuwan.activity.carticket.CarTicketOrderDetailsActivity;
import com.prisavo.beibuwan.activity.carticket.ValidatePayActivity;
import com.prisavo.beibuwan.activity.order.SelectPayTypeActivity;
import com.prisavo.beibuwan.activity.user.NewLoginActivity;
import com.prisavo.beibuwan.activity.carticket.SelectCityActivity;
import com.prisavo.beibuwan.helper.HistoryHelper;
import com.prisavo.beibuwan.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The intercity bus tickets, from the home tile 汽车票 on, against the backend replacement (a tall phone, so lists show whole). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class TicketJobsTest extends AppTest {
    /**
     * Replaced before each test; tests read the orders and passengers the app created from its
     * state() tables.
     */
    private BackendServer backend;
    /**
     * Set by schedules() to tomorrow as yyyy-MM-dd and null until then, so a test that compares
     * against it must pass through schedules first.
     */
    private String tomorrow;
    /**
     * JUnit creates a new instance for each test method, so this starts true every time and a test
     * clears it only to run signed out.
     */
    private boolean signedIn = true;

    @Before
    public void freshBackend() {
        backend = AppRunner.fresh();
    }

    @Test
    public void ticketHomeShowsSearchFormBroadcastsAndQuestions() throws Exception {
        Activity home = ticketHome();
        // Broadcasts and questions arrive from the backend, so the wait polls until both texts are
        // shown.
        AppRunner.waitUntil(() -> AppRunner.texts(root(home)).containsAll(List.of("春运期间汽车票预售期延长至15天\n首次在线购票立减5元",
                "如何取票？\n发车前凭购票时登记的身份证件到车站自助机或窗口取票。")));
        List<String> texts = AppRunner.texts(root(home));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new java.util.Date());
        // The date label sits just before the 查询 button in view order, and by default it shows
        // today followed by a weekday starting with 周.
        assertTrue(texts.toString(), texts.get(texts.indexOf("查询") - 1).startsWith(today + " 周"));

        // With no departure city, both searching and choosing the arrival are refused with the
        // same toast.
        AppRunner.click(home.findViewById(R.id.car_ticket_search));
        assertEquals("请选择出发城市", ShadowToast.getTextOfLatestToast());
        AppRunner.click(home.findViewById(R.id.car_ticket_reach));
        assertEquals("请选择出发城市", ShadowToast.getTextOfLatestToast());
        AppRunner.click(home.findViewById(R.id.customized_back));
        assertTrue(home.isFinishing());
    }

    @Test
    public void departCityFromHotCitiesOrSearchReachStationAndHistory() throws Exception {
        Activity home = ticketHome();
        AppRunner.click(home.findViewById(R.id.car_ticket_depart));
        Intent request = AppRunner.waitForStart(home);
        Activity select = AppRunner.start(request);
        // Waits for the hot cities to load; 防城港 must not be among them.
        AppRunner.waitUntil(() -> AppRunner.texts(root(select)).contains("钦州"));
        List<String> shown = AppRunner.texts(select.findViewById(R.id.my_recyclerview));
        assertTrue(shown.containsAll(List.of("南宁", "北海", "钦州")));
        assertFalse(shown.contains("防城港"));
        // There is no history yet, so the clear button is hidden.
        assertFalse(AppRunner.texts(root(select)).contains("清除历史"));
        ((EditText) select.findViewById(R.id.select_city_search)).setText("南宁");
        // 南宁 as a search term must match exactly these two entries.
        AppRunner.waitUntil(() -> AppRunner.texts(select.findViewById(R.id.select_city_search_list)).equals(List.of("南宁", "南宁东盟")));
        ((EditText) select.findViewById(R.id.select_city_search)).setText("");
        // Clearing the search first brings the hot-city list back; find skips views that are not
        // VISIBLE, so the tap could not reach it otherwise.
        tap(select.findViewById(R.id.my_recyclerview), "北海");
        // Hands the finished selector's result back to the home screen, which then shows the
        // chosen city.
        AppRunner.returnResult(home, request, select);
        assertEquals("北海", ((TextView) home.findViewById(R.id.car_ticket_depart)).getText().toString());

        // Choosing 南宁 and then 北海汽车总站 stores a route, which the next visit lists as "南宁---北海汽车总站".
        pickCity(home, "南宁");
        Activity reach = pickReach(home, "北海", "北海汽车总站");
        assertEquals("北海汽车总站", ((TextView) home.findViewById(R.id.car_ticket_reach)).getText().toString());
        assertTrue(reach.isFinishing());

        AppRunner.click(home.findViewById(R.id.car_ticket_depart));
        request = AppRunner.waitForStart(home);
        Activity again = AppRunner.start(request);
        AppRunner.waitUntil(() -> AppRunner.texts(root(again)).contains("南宁---北海汽车总站"));
        // Clearing must empty the depart cities stored by HistoryHelper and hide both the route
        // and the button.
        tap(root(again), "清除历史");
        assertTrue(new HistoryHelper(again).getDepartCities().isEmpty());
        assertFalse(AppRunner.texts(root(again)).contains("南宁---北海汽车总站"));
        assertFalse(AppRunner.texts(root(again)).contains("清除历史"));
    }

    @Test
    public void schedulesOfTheDayAndBuyingASellableOne() throws Exception {
        Activity list = schedules();
        RecyclerView rv = list.findViewById(R.id.schedules_list);
        assertEquals("南宁 - 北海汽车总站", ((TextView) list.findViewById(R.id.schedules_title)).getText().toString());
        // Three schedules are expected: 08:30 with 45 seats left, 10:00 with one left, and 14:00,
        // all at ￥85.
        assertTrue(AppRunner.texts(rv).containsAll(List.of("08:30", "余票：45", "10:00", "余票：1", "14:00", "￥85")));
        Button closed = row(rv, "14:00").findViewById(R.id.bt_buy);
        assertEquals("不可购", closed.getText().toString());
        assertFalse(closed.isClickable());

        // Expanding a row shows its details; expanding another row collapses the first, so only
        // one row is open at a time.
        AppRunner.click(row(rv, "08:30").findViewById(R.id.ticket_tog));
        assertTrue(AppRunner.texts(rv).containsAll(List.of("班次：NB0830", "状态：可购", "里程：210公里", "车型/座型：大型高一/座位")));
        AppRunner.click(row(rv, "10:00").findViewById(R.id.ticket_tog));
        assertFalse(AppRunner.texts(rv).contains("班次：NB0830"));
        assertTrue(AppRunner.texts(rv).contains("班次：NB1000"));

        // Buying first shows a tips dialog, and only its 确定 opens the order form.
        AppRunner.click(row(rv, "08:30").findViewById(R.id.bt_buy));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.texts(tips.getWindow().getDecorView()).containsAll(List.of("购票提示", "请携带购票时登记的有效身份证件，于发车前到车站取票乘车。")));
        tap(tips.getWindow().getDecorView(), "确定");
        Activity apply = AppRunner.start(AppRunner.waitForStart(list));
        assertTrue(apply instanceof ApplyActivity);
        assertTrue(AppRunner.texts(root(apply)).containsAll(List.of("南宁琅东汽车站", "北海汽车总站", tomorrow + " 08:30", "￥85")));
    }

    @Test
    public void buyingWhileSignedOutOpensLogin() throws Exception {
        // Must be set before schedules(), because ticketHome reads it.
        signedIn = false;
        Activity list = schedules();
        AppRunner.click(row(list.findViewById(R.id.schedules_list), "08:30").findViewById(R.id.bt_buy));
        assertEquals(NewLoginActivity.class.getName(), AppRunner.waitForStart(list).getComponent().getClassName());
    }

    @Test
    public void orderWithPassengersAndContactIsCreated() throws Exception {
        Activity apply = apply("08:30");
        // Submitting with no passenger is refused.
        submit(apply);
        assertEquals("请添加乘车人！", ShadowToast.getTextOfLatestToast());
        choosePassengers(apply, "张伟", "李娜");
        // The first chosen passenger fills the contact fields, and the price is 2 × 85 = 170.0.
        assertEquals("张伟", text(apply, R.id.et_name));
        assertEquals("13800138000", text(apply, R.id.et_mobile));
        assertEquals("￥170.0", text(apply, R.id.tv_price));
        // Ticking insurance adds 8.0 for two passengers, 4 each, taking 170.0 to 178.0.
        AppRunner.click(apply.findViewById(R.id.cb_insurance));
        assertEquals("￥178.0", text(apply, R.id.tv_price));

        ((EditText) apply.findViewById(R.id.et_name)).setText("");
        submit(apply);
        assertEquals("请填写联系人姓名！", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.et_name)).setText("张伟");
        ((EditText) apply.findViewById(R.id.et_mobile)).setText("1380013800");
        // A ten-digit mobile number is refused.
        submit(apply);
        assertEquals("请填写正确的联系人手机号！", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.et_mobile)).setText("13800138000");
        // A valid form stores the order and opens the payment check screen.
        submit(apply);
        Intent next = AppRunner.waitForStart(apply);
        assertEquals(ValidatePayActivity.class.getName(), next.getComponent().getClassName());
        JsonObject order = backend.state().table("ticket_orders").get(0);
        assertEquals("待支付", order.get("status").getAsString());
        assertEquals(tomorrow, order.get("departdate").getAsString());
        assertEquals("张伟", order.get("contact").getAsString());
        // The stored total_price is the 170.0 ticket sum even though the form showed 178.0 with
        // insurance, and the first-order discount is 5.0.
        assertEquals(170.0, order.get("total_price").getAsDouble(), 0);
        assertEquals(5.0, order.get("discount_price").getAsDouble(), 0);
        assertEquals("李娜", order.getAsJsonArray("riderList").get(1).getAsJsonObject().get("name").getAsString());
        // The form closes once the order is made.
        assertTrue(apply.isFinishing());
    }

    @Test
    public void applyTakesAtMostFivePassengersAndNoMoreThanTheSeatsLeft() throws Exception {
        // Copies the first passenger row four times, each with its own name and a service_no built
        // from the name's hash, so six passengers can be chosen.
        for (String name : new String[]{"赵一", "钱二", "孙三", "周四"}) {
            JsonObject p = backend.state().table("passengers").get(0).deepCopy();
            p.addProperty("service_no", "X" + name.hashCode());
            p.addProperty("name", name);
            backend.state().table("passengers").add(p);
        }
        // The 10:00 schedule has one seat left.
        Activity apply = apply("10:00");
        // Six are chosen but only five rows are kept, with a warning.
        choosePassengers(apply, "张伟", "李娜", "赵一", "钱二", "孙三", "周四");
        assertEquals("一张订单最多可购5张票！", ShadowToast.getTextOfLatestToast());
        assertEquals(5, ((ViewGroup) apply.findViewById(R.id.ll_list)).getChildCount());
        // Resetting toasts proves that the add button itself raises the same warning when the list
        // is full.
        ShadowToast.reset();
        AppRunner.click(apply.findViewById(R.id.tv_add));
        assertEquals("一张订单最多可购5张票！", ShadowToast.getTextOfLatestToast());

        // Removing the first row three times, each confirmed, leaves 5 − 3 = 2 passengers.
        for (int i = 0; i < 3; i++) {
            AppRunner.click(((ViewGroup) apply.findViewById(R.id.ll_list)).getChildAt(0).findViewById(R.id.iv_delete));
            assertTrue(AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定移除此乘车人吗？"));
            tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        }
        assertEquals(2, ((ViewGroup) apply.findViewById(R.id.ll_list)).getChildCount());
        // Two tickets at 80.0 each on this schedule.
        assertEquals("￥160.0", text(apply, R.id.tv_price));
        // Two tickets exceed the one seat left, so the submit is refused and no order is stored.
        submit(apply);
        assertEquals("当前剩余票数不足，仅剩1张", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.state().table("ticket_orders").isEmpty());
    }

    @Test
    public void passengersAreAddedEditedAndDeleted() throws Exception {
        Activity home = ticketHome();
        AppRunner.click(home.findViewById(R.id.car_ticket_persons));
        Activity persons = AppRunner.start(AppRunner.waitForStart(home));
        RecyclerView rv = persons.findViewById(R.id.user_person_list);
        AppRunner.waitUntil(() -> AppRunner.texts(rv).containsAll(List.of("张伟", "李娜")));

        AppRunner.click(persons.findViewById(R.id.user_person_add));
        Intent request = AppRunner.waitForStart(persons);
        Activity add = AppRunner.start(request);
        // Each attempt breaks one field: a 17-digit ID card number, an empty name, then a
        // ten-digit mobile.
        fillPerson(add, "王芳", "45010219950101003", "13700137000");
        assertEquals("请填写正确的身份证号码", ShadowToast.getTextOfLatestToast());
        fillPerson(add, "", "450102199501010033", "13700137000");
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());
        fillPerson(add, "王芳", "450102199501010033", "1370013700");
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        fillPerson(add, "王芳", "450102199501010033", "13700137000");
        // The saved passenger belongs to the signed-in user U20190001.
        AppRunner.waitUntil(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject added = backend.state().find("passengers", "name", "王芳");
        assertEquals("U20190001", added.get("user_no").getAsString());
        assertEquals("450102199501010033", added.get("idcard").getAsString());
        AppRunner.returnResult(persons, request, add);
        AppRunner.waitUntil(() -> AppRunner.texts(rv).contains("王芳"));

        // Tapping the row opens the same form in edit mode, filled in from the stored passenger.
        tap(rv, "王芳");
        request = AppRunner.waitForStart(persons);
        Activity edit = AppRunner.start(request);
        assertEquals("修改乘车人", text(edit, R.id.tv_title));
        assertEquals("450102199501010033", text(edit, R.id.et_idcard));
        fillPerson(edit, "王芳", "450102199501010033", "13600136000");
        AppRunner.waitUntil(edit::isFinishing);
        // added was fetched before the edit, so this passes only if the backend updates the stored
        // object in place.
        assertEquals("13600136000", added.get("mobile").getAsString());
        AppRunner.returnResult(persons, request, edit);
        AppRunner.waitUntil(() -> AppRunner.texts(rv).contains("13600136000"));

        // Deleting asks for confirmation; afterwards only the two seeded passengers of U20190001
        // remain.
        AppRunner.click(row(rv, "王芳").findViewById(R.id.tv_delete));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppRunner.waitUntil(() -> !AppRunner.texts(rv).contains("王芳"));
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertNull(backend.state().find("passengers", "name", "王芳"));
        assertEquals(2, backend.state().where("passengers", "user_no", "U20190001").size());
    }

    @Test
    public void passengerChecksOfTheServerAndSelectionNeedsOne() throws Exception {
        Activity apply = apply("08:30");
        AppRunner.click(apply.findViewById(R.id.tv_add));
        Intent request = AppRunner.waitForStart(apply);
        Activity manager = AppRunner.start(request);
        // Confirming with nothing ticked is refused.
        AppRunner.click(manager.findViewById(R.id.tv_confirm));
        assertEquals("至少选择一个乘车人", ShadowToast.getTextOfLatestToast());
        AppRunner.click(manager.findViewById(R.id.ll_add));
        Activity add = AppRunner.start(AppRunner.waitForStart(manager));
        // The ID card number ends in 0011 like 张伟's, and the server refuses it as an existing
        // passenger: the form stays open and nothing is added.
        fillPerson(add, "张伟二", "450102199005120011", "13800138001");
        AppRunner.waitUntil(() -> "该乘车人已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertEquals(2, backend.state().where("passengers", "user_no", "U20190001").size());
    }

    @Test
    public void newOrderCountsDownToPayAndCanBeCancelled() throws Exception {
        Activity pay = orderThroughApp();
        // A new order brings the first-purchase dialog for 5.00 off.
        Dialog discount = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.texts(discount.getWindow().getDecorView()).contains("恭喜您获得首次购票优惠，本单已优惠 ￥5.00 元。"));
        tap(discount.getWindow().getDecorView(), "我知道了");
        String orderNo = backend.state().table("ticket_orders").get(0).get("order_no").getAsString();
        // Shows a total of 170.00 and 165.00 due, which is 170.00 − 5.00.
        assertTrue(AppRunner.texts(root(pay)).containsAll(List.of("订单号：" + orderNo, "南宁琅东汽车站", "北海汽车总站", "170.00", "￥165.00", "首单优惠", "5.00")));
        // The payment countdown starts below ten minutes, so it reads 09:ss.
        AppRunner.waitUntil(() -> text(pay, R.id.validate_pay_time).matches("09:[0-5]\\d"));

        // Paying opens the cashier with type 7 and the discounted 165.0.
        AppRunner.click(pay.findViewById(R.id.bt_sub));
        Intent cashier = AppRunner.waitForStart(pay);
        assertEquals(SelectPayTypeActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(orderNo, cashier.getStringExtra("orderNo"));
        assertEquals(7, cashier.getIntExtra("type", 0));
        assertEquals(165.0, cashier.getDoubleExtra("money", 0), 0);

        // Once confirmed, cancelling opens the order details and marks the stored order 已取消.
        AppRunner.click(pay.findViewById(R.id.tic_cancel));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Intent details = AppRunner.waitForStart(pay);
        assertEquals(CarTicketOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(orderNo, details.getStringExtra("orderNo"));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已取消", backend.state().table("ticket_orders").get(0).get("status").getAsString());
    }

    @Test
    public void unpaidOrderLapsesAfterTenMinutes() throws Exception {
        Activity pay = orderThroughApp();
        AppRunner.waitUntil(() -> !text(pay, R.id.validate_pay_time).isEmpty());
        // ten minutes pass: on the screen's clock (the looper's) and on the server's (the wall clock: the order's age)
        JsonObject order = backend.state().table("ticket_orders").get(0);
        // Both edits are made while holding the monitor of backend.state().
        synchronized (backend.state()) {
            // The same pattern parses and formats in the default time zone, so the stored time
            // moves back exactly 600,000 ms.
            long placed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(order.get("order_time").getAsString()).getTime();
            order.addProperty("order_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(placed - 600_000)));
        }
        // Advancing the main looper ten minutes runs out the countdown, after which the screen
        // opens the order details.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        Activity details = AppRunner.start(AppRunner.waitForStart(pay));
        AppRunner.waitUntil(() -> "已取消".equals(text(details, R.id.tv_carticketorderdetails_status)));
        assertEquals(View.GONE, details.findViewById(R.id.btn_carticketorderdetails_status_show).getVisibility());
        assertEquals("已取消", order.get("status").getAsString());
    }

    @Test
    public void orderDetailsShowThePendingOrderToPayOrCancel() throws Exception {
        Activity pay = orderThroughApp();
        // Backing out of the payment screen opens the order details.
        pay.onBackPressed();
        Activity details = AppRunner.start(AppRunner.waitForStart(pay));
        AppRunner.waitUntil(() -> "待支付".equals(text(details, R.id.tv_carticketorderdetails_status)));
        // The details list 2 tickets at 85.00 and 165.00 due, with ID card numbers masked to their
        // first and last four digits.
        assertTrue(AppRunner.texts(root(details)).containsAll(List.of("南宁琅东汽车站", "北海汽车总站", tomorrow + " 08:30", "2", "85.00",
                "165.00", "张伟", "13800138000", "4501******0011", "李娜", "4501******0022", "立即支付", "取消订单")));
        AppRunner.waitUntil(() -> text(details, R.id.tv_carticketorderdetails_status_time).matches("09:[0-5]\\d"));

        AppRunner.click(details.findViewById(R.id.btn_carticketorderdetails_status_show));
        Intent cashier = AppRunner.waitForStart(details);
        assertEquals(SelectPayTypeActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals(7, cashier.getIntExtra("type", 0));
        assertEquals(165.0, cashier.getDoubleExtra("money", 0), 0);

        AppRunner.click(details.findViewById(R.id.carticketorderdetails_delete));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppRunner.waitUntil(() -> "已取消".equals(text(details, R.id.tv_carticketorderdetails_status)));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, details.findViewById(R.id.btn_carticketorderdetails_status_show).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.carticketorderdetails_delete).getVisibility());
    }

    @Test
    public void paidOrderRefundsChosenTicketsUntilAllAreRefunded() throws Exception {
        Activity details = paidOrderDetails("未取票");
        AppRunner.click(details.findViewById(R.id.btn_carticketorderdetails_status_show));
        // The same refund dialog view is reused for both taps below.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Confirming with no rider chosen is refused.
        tap(dialog, "确认退票");
        assertEquals("请选择要退票的乘车人", ShadowToast.getTextOfLatestToast());
        // Rider rows read as the name, two spaces, then the ticket price.
        tap(dialog, "李娜  票价￥85.00");
        tap(dialog, "确认退票");
        // Refunding 李娜 returns 76.50 of 85.00, keeping 8.50, which is ten percent, and the order
        // stays 已支付 while one ticket is still valid.
        AppRunner.waitUntil(() -> "退款成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = backend.state().table("ticket_orders").get(0);
        JsonObject lina = order.getAsJsonArray("riderList").get(1).getAsJsonObject();
        assertEquals("已退票", lina.get("status").getAsString());
        assertEquals("76.50", lina.get("refundprice").getAsString());
        assertEquals("已支付", order.get("status").getAsString());

        AppRunner.click(details.findViewById(R.id.btn_carticketorderdetails_status_show));
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The refunded ticket is refused by its number, the order number with the suffix -2 for
        // the second rider.
        tap(dialog, "李娜  票价￥85.00");
        tap(dialog, "确认退票");
        String orderNo = order.get("order_no").getAsString();
        AppRunner.waitUntil(() -> ("车票" + orderNo + "-2不能退票").equals(ShadowToast.getTextOfLatestToast()));
        AppRunner.click(details.findViewById(R.id.btn_carticketorderdetails_status_show));
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Refunding the last ticket turns the whole order 已退票; 72.00 and the 8.00 fee fit 85.00
        // less the 5.00 discount, 80.00, refunded at ninety percent.
        tap(dialog, "张伟  票价￥85.00");
        tap(dialog, "确认退票");
        AppRunner.waitUntil(() -> "已退票".equals(text(details, R.id.tv_carticketorderdetails_status)));
        assertEquals("已退票", order.get("status").getAsString());
        assertEquals("72.00", order.getAsJsonArray("riderList").get(0).getAsJsonObject().get("refundprice").getAsString());
        assertTrue(AppRunner.texts(root(details)).containsAll(List.of("已退票", "退     款", "8.00", "8.50")));
        // With every ticket refunded, the refund button is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.btn_carticketorderdetails_status_show).getVisibility());
    }

    @Test
    public void collectedTicketsCannotBeRefunded() throws Exception {
        Activity details = paidOrderDetails("已取票");
        AppRunner.click(details.findViewById(R.id.btn_carticketorderdetails_status_show));
        // Tickets already collected make the refund button refuse with a toast, and the order
        // keeps its status.
        assertEquals("该订单不能退票", ShadowToast.getTextOfLatestToast());
        assertEquals("已支付", backend.state().table("ticket_orders").get(0).get("status").getAsString());
    }

    // ---- helpers: the way a user goes ----

    /** Launches the app (signed in unless the test says otherwise) and opens 首页 → 汽车票. */
    private Activity ticketHome() throws Exception {
        // Signs in before launching, so that the main screen starts signed in.
        if (signedIn) {
            AppRunner.signedInAs("13800138000");
        }
        Activity main = AppRunner.launch();
        AppRunner.click(main.findViewById(R.id.home_core_ticket));
        Activity home = AppRunner.start(AppRunner.waitForStart(main));
        // Checks that the home tile really opened the ticket home screen.
        assertTrue(home instanceof CarTicketActivity);
        return home;
    }

    private void pickCity(Activity home, String city) throws Exception {
        AppRunner.click(home.findViewById(R.id.car_ticket_depart));
        Intent request = AppRunner.waitForStart(home);
        Activity select = AppRunner.start(request);
        // Waits for the city to appear in the hot list, then taps it and returns the result to the
        // home screen.
        AppRunner.waitUntil(() -> find(select.findViewById(R.id.my_recyclerview), city) != null);
        tap(select.findViewById(R.id.my_recyclerview), city);
        AppRunner.returnResult(home, request, select);
    }

    /**
     * The arrival station can only be chosen by search; the selector is returned so callers can
     * check that it finished.
     */
    private Activity pickReach(Activity home, String word, String station) throws Exception {
        AppRunner.click(home.findViewById(R.id.car_ticket_reach));
        Intent request = AppRunner.waitForStart(home);
        Activity select = AppRunner.start(request);
        assertTrue(select instanceof SelectCityActivity);
        ((EditText) select.findViewById(R.id.select_city_search)).setText(word);
        View list = select.findViewById(R.id.select_city_search_list);
        AppRunner.waitUntil(() -> find(list, station) != null);
        tap(list, station);
        AppRunner.returnResult(home, request, select);
        return select;
    }

    /** 首页 → 汽车票, 南宁 → 北海汽车总站, tomorrow, 查询: the schedule list once shown. */
    private Activity schedules() throws Exception {
        Activity home = ticketHome();
        pickCity(home, "南宁");
        pickReach(home, "北海", "北海汽车总站");
        AppRunner.click(home.findViewById(R.id.car_ticket_date));
        // The date button shows a DatePickerDialog, taken as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as updateDate expects, and adding one day rolls over month
        // and year ends.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        AppRunner.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // Uses the same pattern the date button's text must start with.
        tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
        assertTrue(text(home, R.id.car_ticket_date).startsWith(tomorrow));
        AppRunner.click(home.findViewById(R.id.car_ticket_search));
        Activity list = AppRunner.start(AppRunner.waitForStart(home));
        // Waits until the 14:00 schedule is listed before returning the screen.
        AppRunner.waitUntil(() -> AppRunner.texts(list.findViewById(R.id.schedules_list)).contains("14:00"));
        return list;
    }

    /** The order form of the schedule leaving at time. */
    private Activity apply(String time) throws Exception {
        Activity list = schedules();
        AppRunner.click(row(list.findViewById(R.id.schedules_list), time).findViewById(R.id.bt_buy));
        // Confirms the tips dialog that buying shows before the order form opens.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        return AppRunner.start(AppRunner.waitForStart(list));
    }

    /** 添加乘车人 → tick the passengers → 确定. */
    private void choosePassengers(Activity apply, String... names) throws Exception {
        AppRunner.click(apply.findViewById(R.id.tv_add));
        Intent request = AppRunner.waitForStart(apply);
        Activity manager = AppRunner.start(request);
        RecyclerView rv = manager.findViewById(R.id.my_recyclerview);
        // Waits until every name is listed, then ticks each row's toggle, confirms, and delivers
        // the result to the order form.
        AppRunner.waitUntil(() -> AppRunner.texts(rv).containsAll(List.of(names)));
        for (String name : names) {
            AppRunner.click(row(rv, name).findViewById(R.id.tog_lv_item));
        }
        AppRunner.click(manager.findViewById(R.id.tv_confirm));
        AppRunner.returnResult(apply, request, manager);
    }

    /** A two-passenger order for tomorrow 08:30 submitted from the app: its payment screen. */
    private Activity orderThroughApp() throws Exception {
        Activity apply = apply("08:30");
        choosePassengers(apply, "张伟", "李娜");
        submit(apply);
        // Runs the screen started by the submit, which is the payment check screen.
        return AppRunner.start(AppRunner.waitForStart(apply));
    }

    /**
     * The details of a new order once paid, its tickets in the given state (the payment itself ends unpaid here, with
     * WeChat/Alipay stand-ins, so the backend is told as its payment notice would).
     */
    private Activity paidOrderDetails(String tickets) throws Exception {
        Activity pay = orderThroughApp();
        JsonObject order = backend.state().table("ticket_orders").get(0);
        synchronized (backend.state()) {
            order.addProperty("status", "已支付");
            order.addProperty("pay_type", "微信APP支付");
            for (com.google.gson.JsonElement rider : order.getAsJsonArray("riderList")) {
                rider.getAsJsonObject().addProperty("status", tickets);
            }
        }
        // Leaving the payment screen opens the details, which load the status that was just set.
        pay.onBackPressed();
        Activity details = AppRunner.start(AppRunner.waitForStart(pay));
        // The refund button reads 我要退票 only once the details show the paid order.
        AppRunner.waitUntil(() -> "我要退票".equals(text(details, R.id.btn_carticketorderdetails_status_show)));
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_carticketorderdetails_status_show).getVisibility());
        // The stored pay_type 微信APP支付 is expected to show as 微信支付.
        assertEquals("微信支付", text(details, R.id.tv_carticketorderdetails_pay_show));
        return details;
    }

    /** 提交订单, once the screen takes a repeat (it drops one within a second of the wall clock). */
    private static void submit(Activity apply) throws InterruptedException {
        // Without this wait, a second submit in the same test would be ignored.
        AppRunner.afterTapInterval();
        AppRunner.click(apply.findViewById(R.id.bt_sub));
    }

    /**
     * All three fields are always set, so an empty string clears a value left from an earlier
     * attempt.
     */
    private static void fillPerson(Activity form, String name, String idcard, String mobile) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_idcard)).setText(idcard);
        ((EditText) form.findViewById(R.id.et_mobile)).setText(mobile);
        AppRunner.click(form.findViewById(R.id.bt_save));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of a list that shows text. */
    private static View row(View list, String text) {
        View v = find(list, text);
        assertNotNull(text, v);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The shown TextView under root whose text is text. */
    private static View find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the text as a finger would: its nearest clickable view, or its row of a list. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.isClickable()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                list.performItemClick(v, list.getPositionForView(v), 0);
                AppRunner.idle();
                return;
            }
            v = (View) v.getParent();
        }
        AppRunner.click(v);
    }
}
