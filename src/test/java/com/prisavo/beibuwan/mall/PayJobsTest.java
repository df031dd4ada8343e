/*
 * Drives the app's payment screens end to end against the in-process BackendServer, checking both
 * what the screens show and what the backend's order, user and trade rows hold afterwards. Each
 * test starts from a fresh backend with the seed user signed in, then reaches
 * SelectPayTypeActivity through payScreen or opens CashActivity with a pay.cash intent, and taps
 * payment channels. The first wallet payment goes through registerKeyThenPassword, which answers
 * the SMS dialog with the code the backend issued. The password screen is then driven by
 * typePassword. Balances are checked against the seed balance of 128.50元 that both screens show.
 */
package com.prisavo.beibuwan.mall;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonObject;
import com.pingan.sdklibrary.utils.PreferenceUtils;
import com.prisavo.beibuwan.AppTest;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.home.MainActivity;
import com.prisavo.beibuwan.activity.home.WebMainActivity;
import com.prisavo.beibuwan.activity.order.BalancePaymentActivity;
import com.prisavo.beibuwan.activity.order.BalancePaymentSuccessActivity;
import com.prisavo.beibuwan.activity.order.CashActivity;
import com.prisavo.beibuwan.activity.order.OrderDetailActivity;
import com.prisavo.beibuwan.activity.order.PaySuccessActivity;
import com.prisavo.beibuwan.activity.order.SelectPayTypeActivity;
import com.prisavo.beibuwan.activity.user.pay.EditPaymentPasswordStepOneActivity;
import com.prisavo.beibuwan.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.prisavo.beibuwan.mall.OrderJobsTest.open;
import static com.prisavo.beibuwan.AppRunner.*;
import static com.prisavo.beibuwan.mall.Steps.*;
import static org.junit.Assert.*;

/** Choosing how to pay, paying with the wallet balance and password, the applet cashier. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest extends AppTest {

    /** WeChat and Alipay end unpaid (no wallet app); UnionPay opens its page, whose success opens 支付成功 → 查看订单. */
    @Test
    public void chooseWeChatAlipayOrUnionPay() throws Exception {
        BackendServer backend = signedIn();
        Activity pay = payScreen("M201906010004");
        // 128.50元 is the seed user's balance, which the later wallet tests subtract from.
        shows(pay, "128.50元");
        click(pay.findViewById(R.id.selectpaytype_weixin));
        toast("请先安装微信客户端!");
        // The test keeps this row and reads it again after each later tap, so its assertions rely
        // on the backend changing this same object.
        JsonObject order = backend.state().find("orders", "order_no", "M201906010004");
        assertEquals("weixin", order.get("pay_channel").getAsString());
        assertEquals("待支付", order.get("status").getAsString());

        click(pay.findViewById(R.id.selectpaytype_zhifubao));
        // The Alipay attempt reaches the backend asynchronously, so the test polls for the channel
        // change before checking the failure toast.
        waitUntil(() -> "zhifubao".equals(order.get("pay_channel").getAsString()));
        toast("支付失败");
        assertEquals("待支付", order.get("status").getAsString());

        click(pay.findViewById(R.id.selectpaytype_yinlian));
        Intent web = waitForStart(pay);
        assertEquals(WebMainActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("view/web/page/app_zffs.html?type=cmbc&order_type=goods&order_no=M201906010004", web.getStringExtra("url"));
        Activity page = start(web);
        BridgeWebView view = page.findViewById(R.id.test_webView);
        // The second argument is null because the test never reads a response. The idle() that
        // follows runs the posted work, so the start of PaySuccessActivity is recorded before
        // next(page) looks for it.
        view.messageHandlers.get("goods_zfcg").handler("{\"order_no\":\"M201906010004\"}", null); // what the page calls once paid
        idle();
        Activity paid = next(page);
        assertTrue(paid instanceof PaySuccessActivity);
        click(paid.findViewById(R.id.tv_review_order));
        Intent detail = waitForStart(paid);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("M201906010004", detail.getStringExtra("orderNo"));
    }

    /** Rules for choosing how to pay: a balance below the amount refuses the wallet; an order paid meanwhile shows the repeat-payment dialog. */
    @Test
    public void lowBalanceAndAlreadyPaid() throws Exception {
        BackendServer backend = fresh();
        // A balance of 10.0 is below the order's ￥21.00, so the wallet must be refused before any
        // SMS dialog appears.
        backend.state().user("13800138000").addProperty("account_balance", 10.0);
        signedInAs("13800138000");
        Activity pay = payScreen("M201906010004");
        click(pay.findViewById(R.id.selectpaytype_qianbao));
        toast("余额不足，请选择其它支付方式");

        // The status changes on the backend after the pay screen has opened, so the next channel
        // tap finds the order no longer 待支付.
        backend.state().find("orders", "order_no", "M201906010004").addProperty("status", "待发货");
        click(pay.findViewById(R.id.selectpaytype_weixin));
        waitUntil(() -> {
            try {
                // dialogButton throws AssertionError while no showing dialog has the button;
                // catching it keeps waitUntil polling until the dialog appears.
                return dialogButton("确定") != null;
            } catch (AssertionError e) {
                return false;
            }
        });
        click(dialogButton("确定"));
        Intent main = waitForStart(pay);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("order_page", main.getStringExtra("page"));
    }

    /** 钱包: the phone's key (SMS code), a password if none is set, then the password pays: money moves, order paid. */
    @Test
    public void payWithWalletBalanceAndPassword() throws Exception {
        BackendServer backend = signedIn();
        Activity pay = payScreen("M201906010004");
        click(pay.findViewById(R.id.selectpaytype_qianbao));
        // smsData is the pay screen's field that holds the backend's SMS answer; the cashier uses
        // qrData instead.
        Activity setPassword = registerKeyThenPassword(pay, "smsData");
        assertTrue(setPassword instanceof EditPaymentPasswordStepOneActivity);
        assertEquals("01", setPassword.getIntent().getStringExtra("type"));
        // The password is written straight into the backend rather than entered through the
        // set-password screens.
        backend.state().user("13800138000").addProperty("pay_password", "135790"); // as setting the payment password leaves it
        afterTapInterval();
        click(pay.findViewById(R.id.selectpaytype_qianbao));
        // With the key registered and a password set, this tap skips the SMS dialog and opens the
        // password screen directly.
        Activity password = next(pay);
        assertTrue(password instanceof BalancePaymentActivity);
        shows(password, "北部湾市民卡商城");
        assertTrue(texts(password).containsAll(Arrays.asList("订单号：M201906010004", "￥21.00")));

        // The checks run in this order: empty input, then length (1357 has four digits), then the
        // backend's verdict on a six-digit but wrong password.
        click(password.findViewById(R.id.tv_commit));
        toast("支付密码不能为空！");
        typePassword(password, "1357");
        toast("支付密码为6位数！");
        typePassword(password, "123456");
        toast("支付密码错误");
        JsonObject order = backend.state().find("orders", "order_no", "M201906010004");
        // A wrong password leaves the order unpaid.
        assertEquals("待支付", order.get("status").getAsString());

        typePassword(password, "135790");
        Activity done = next(password);
        assertTrue(done instanceof BalancePaymentSuccessActivity);
        assertTrue(texts(done).containsAll(Arrays.asList("M201906010004", "北部湾通卡（不记名卡）", "￥21.00")));
        assertEquals("待发货", order.get("status").getAsString());
        assertEquals("钱包支付", order.get("pay_type").getAsString());
        // 128.50 − 21.00 = 107.50.
        assertEquals(107.5, backend.state().user("13800138000").get("account_balance").getAsDouble(), 0.001);
        // The success screen leaves this flag at "1" in the app's preferences.
        assertEquals("1", PreferenceUtils.getPrefString(done, "pay_notify_flag", ""));
        click(done.findViewById(R.id.tv_commit));
        assertEquals("order_page", waitForStart(done).getStringExtra("page"));
    }

    /** The cashier an applet opens (android.intent.action.pay.cash): WeChat ends unpaid; the wallet pays the bill. */
    @Test
    public void appletBillInNativeCashier() throws Exception {
        BackendServer backend = fresh();
        backend.state().user("13800138000").addProperty("pay_password", "135790");
        signedInAs("13800138000");
        Activity main = home();
        Intent bill = new Intent("android.intent.action.pay.cash").putExtra("type", 8).putExtra("orderNo", "T201906010010")
                .putExtra("money", 6000L).putExtra("name", "青秀山风景区门票（成人）").putExtra("remark", Double.NaN);
        // The bill is resolved by its action alone, which proves the app's manifest maps
        // android.intent.action.pay.cash to CashActivity.
        ResolveInfo cashier = main.getPackageManager().resolveActivity(bill, 0);
        assertEquals(CashActivity.class.getName(), cashier.activityInfo.name);
        Activity cash = start(bill.setClassName(main, cashier.activityInfo.name));
        shows(cash, "128.50元");

        click(cash.findViewById(R.id.selectpaytype_weixin));
        toast("请先安装微信客户端!");
        JsonObject order = backend.state().find("orders", "order_no", "T201906010010");
        assertEquals("weixin", order.get("pay_channel").getAsString());

        click(cash.findViewById(R.id.selectpaytype_qianbao));
        Activity password = registerKeyThenPassword(cash, "qrData");
        // money is in fen, so 6000 shows as ￥60.00.
        shows(password, "￥60.00");
        assertTrue(texts(password).contains("景区购票"));
        // The WeChat attempt left one trade for the bill. The test waits for a second one before
        // typing the password, so the payment has a trade to settle.
        waitUntil(() -> backend.state().where("pay_trades", "order_no", "T201906010010").size() == 2);
        waitUntil(() -> field(password, "outTradeNo") != null); // the screen's own trade, asked for as it opens
        typePassword(password, "135790");
        Activity done = next(password);
        assertTrue(done instanceof BalancePaymentSuccessActivity);
        assertEquals("已完成", order.get("status").getAsString());
        // 128.50 − 60.00 = 68.50, and the bill ends 已完成 rather than 待发货.
        assertEquals(68.5, backend.state().user("13800138000").get("account_balance").getAsDouble(), 0.001);
        click(done.findViewById(R.id.tv_commit));
        // In the cashier, the success button finishes the screen instead of opening the order
        // page.
        assertTrue(done.isFinishing());
    }

    /** In the applet cashier a balance of exactly the bill (64.02元 for 6402 fen) is enough for the wallet. */
    @Test
    public void balanceEqualToBillInNativeCashier() throws Exception {
        BackendServer backend = fresh();
        backend.state().user("13800138000").addProperty("account_balance", 64.02);
        backend.state().user("13800138000").addProperty("pay_password", "135790");
        signedInAs("13800138000");
        Activity main = home();
        Intent bill = new Intent("android.intent.action.pay.cash").putExtra("type", 8).putExtra("orderNo", "T201906010010")
                .putExtra("money", 6402L).putExtra("name", "青秀山风景区门票（成人）");
        Activity cash = start(bill.setClassName(main, CashActivity.class.getName()));
        shows(cash, "64.02元");
        // 64.02 as a float times 100 is a hair under 6402, which refused a balance of exactly the bill
        click(cash.findViewById(R.id.selectpaytype_qianbao));
        // A refused balance would show a toast and no SMS dialog, so dialogButton inside
        // registerKeyThenPassword would throw.
        assertTrue(registerKeyThenPassword(cash, "qrData") instanceof BalancePaymentActivity);
    }

    /** The pay screen of an order, reached from its 去支付 button in the 订单 tab's 待支付 list. */
    private static Activity payScreen(String orderNo) throws Exception {
        // Opens the order's detail screen through OrderJobsTest.open, starting from the home
        // screen with the promotion dialog closed.
        Activity detail = open(home(), 2, orderNo);
        shows(detail, "待支付");
        // btn_status_show is the detail screen's 去支付 button while the order is 待支付.
        click(detail.findViewById(R.id.btn_status_show));
        Activity pay = next(detail);
        assertTrue(pay instanceof SelectPayTypeActivity);
        return pay;
    }

    /** The first wallet payment on this phone: the SMS code dialog registers the key, then the password screen opens. */
    private static Activity registerKeyThenPassword(Activity from, String smsAnswer) throws Exception {
        View send = dialogButton("获取验证码");
        click(send);
        // The code is typed only after the backend has answered, because before that the backend
        // may not yet hold a code for the phone.
        waitUntil(() -> field(from, smsAnswer) != null); // the screen has the backend's answer to the SMS request
        // Relies on the dialog layout: the code field is the first child of the row that holds the
        // 获取验证码 button.
        EditText code = (EditText) ((ViewGroup) send.getParent()).getChildAt(0);
        // Reads the code the backend issued for the seed phone, so no fixed code is needed.
        code.setText(backend().state().smsCodes().get("13800138000"));
        click(dialogButton("确定"));
        // next returns the screen that the pay screen starts once the code is accepted.
        return next(from);
    }

    /**
     * The password entry's first child is its EditText. The whole string is set at once and
     * committed, and the caller checks the toast or screen that follows.
     */
    private static void typePassword(Activity password, String digits) {
        ((EditText) ((ViewGroup) password.findViewById(R.id.pay_number_comm)).getChildAt(0)).setText(digits);
        click(password.findViewById(R.id.tv_commit));
    }
}
