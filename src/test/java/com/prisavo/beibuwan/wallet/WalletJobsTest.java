/*
 * Robolectric tests that drive the wallet screens through clicks and typed text, then check what
 * the screens show and what the backend replacement recorded. Each test starts from signedIn,
 * reaches the wallet page through purse(), and moves from screen to screen with next() and
 * started(), which read the intents each page starts. The SMS-dialog key registration in
 * register() comes before any password page opens. The password flows then walk pages one, two and
 * three with newPassword() and submit(). Users, tables and sent SMS codes are read and written
 * through the BackendServer that signedIn takes.
 */
package com.prisavo.beibuwan.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jungly.gridpasswordview.GridPasswordView;
import com.prisavo.beibuwan.AppRunner;
import com.prisavo.beibuwan.AppTest;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.home.WebMainActivity;
import com.prisavo.beibuwan.activity.order.TransactionDetailsActivity;
import com.prisavo.beibuwan.activity.user.MyPurseActivity;
import com.prisavo.beibuwan.activity.user.QRCodeActivity;
import com.prisavo.beibuwan.activity.user.pay.EditPaymentPasswordStepOneActivity;
import com.prisavo.beibuwan.activity.user.pay.ExemptedBuckleBindcarActivity;
import com.prisavo.beibuwan.activity.user.pay.ExemptedBuckleThruwayActivity;
import com.prisavo.beibuwan.activity.user.pay.NonSecretPaymentActivity;
import com.prisavo.beibuwan.activity.user.pay.OpenSecretPaymentBindcarActivity;
import com.prisavo.beibuwan.activity.user.pay.OpenSecretPaymentThruwayActivity;
import com.prisavo.beibuwan.activity.user.pay.PaymentPasswordActivity;
import com.prisavo.beibuwan.activity.user.pay.PaymentPasswordAddActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.pingan.sdklibrary.net.view.ProgressHUD;
import com.prisavo.beibuwan.dialog.SmsCodeDialog;
import com.prisavo.beibuwan.helper.qrcode.QrCodeGenerator;
import com.prisavo.beibuwan.server.BackendServer;
import com.qiyukf.unicorn.api.Unicorn;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的 → 我的钱包 and the payment settings behind it, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends AppTest {
    /**
     * The signed-in account, used as the key for the backend user record and its SMS codes; pages
     * that mask it keep the first three and last four digits, giving "138****8000".
     */
    private static final String PHONE = "13800138000";
    /**
     * Reassigned from AppRunner.fresh() before each test; every check of stored rows, users and
     * codes goes through it.
     */
    private BackendServer backend;

    @Before
    public void signedIn() {
        // Screens of earlier tests stay subscribed to the one EventBus; they must not answer this test's events.
        for (Activity a : BaseApplication.activities) {
            if (EventBus.getDefault().isRegistered(a)) {
                EventBus.getDefault().unregister(a);
            }
        }
        // Cleared after the unsubscribe loop, which still needs the list; the next launch then
        // starts without screens left by earlier tests, and only then is a backend taken and the
        // phone signed in.
        BaseApplication.activities.clear();
        backend = AppRunner.fresh();
        AppRunner.signedInAs(PHONE);
    }

    @Test
    public void balanceFromTheMineTab() throws Exception {
        Activity purse = purse();
        // The balance changes on the backend after the wallet first loaded, so the page must fetch
        // it again on the new intent to show the new value.
        user().addProperty("account_balance", 66.6);
        AppRunner.newIntent(purse, new Intent(purse, MyPurseActivity.class));
        // The balance is shown with two decimals: 66.6 becomes "66.60元".
        AppRunner.waitUntil(() -> texts(purse).contains("66.60元"));
        // The user data keeps a float, so it is compared within 0.001 because 66.6 is not exact in
        // float.
        assertEquals(66.6f, BaseApplication.getInstance().getUserData().getAccount_balance(), 0.001);
    }

    @Test
    public void balanceOnACommaDecimalPhone() throws Exception {
        Locale before = Locale.getDefault();
        // The default locale is process-wide, so it is put back in finally even when the assertion
        // fails; otherwise later tests would format with commas.
        Locale.setDefault(Locale.GERMANY); // formatted as "128,50", the balance could not be read back and the wallet crashed
        try {
            purse();
            // purse() itself waits for "128.50元" formatted with Locale.US, so reaching this line
            // also shows the page kept a point for the decimals.
            assertEquals(128.5f, BaseApplication.getInstance().getUserData().getAccount_balance(), 0.001);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void topUpEndsUnpaidOrOpensTheUnionPayPage() throws Exception {
        Activity purse = purse();
        AppRunner.click(purse.findViewById(R.id.out_purse_charge));
        Activity charge = next(purse);
        ((EditText) charge.findViewById(R.id.out_purse_charge_edittext)).setText("50.5");
        AppRunner.click(charge.findViewById(R.id.out_purse_charge_edit));
        Activity pay = next(charge);

        // The weixin option ends on the install toast and the zhifubao option on 支付失败; each still
        // leaves a recharge order on the backend.
        AppRunner.click(pay.findViewById(R.id.selectpursepaytype_weixin));
        AppRunner.waitUntil(() -> "请先安装微信客户端!".equals(ShadowToast.getTextOfLatestToast()));
        AppRunner.click(pay.findViewById(R.id.selectpursepaytype_zhifubao));
        AppRunner.waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Two rows, one per option tried; both keep the typed 50.5 and stay 待支付, and the balance
        // stays at 128.5 because nothing was paid.
        List<JsonObject> orders = backend.state().table("wallet_recharges");
        assertEquals(2, orders.size());
        for (JsonObject order : orders) {
            assertEquals(50.5, order.get("amount").getAsDouble(), 0.001);
            assertEquals("待支付", order.get("status").getAsString());
        }
        assertEquals(128.5, user().get("account_balance").getAsDouble(), 0.001);
        // A failed payment leaves the page open so another option can be tried.
        assertFalse(pay.isFinishing());

        // yinlian does not pay inside the app: it starts WebMainActivity with a relative URL that
        // carries the amount, the payType and the session token.
        AppRunner.click(pay.findViewById(R.id.selectpursepaytype_yinlian));
        Intent web = started(pay);
        assertEquals(WebMainActivity.class.getName(), web.getComponent().getClassName());
        // The token ends in the signed-in phone, so this URL changes if PHONE does.
        assertEquals("web/pay/getUrlToken_apphtml?rechargeAmount=50.5&payType=yinlian&token=seed-token-13800138000",
                web.getStringExtra("url"));
    }

    @Test
    public void amountMustBeGivenAndNotZero() throws Exception {
        Activity purse = purse();
        AppRunner.click(purse.findViewById(R.id.out_purse_charge));
        Activity charge = next(purse);
        EditText amount = charge.findViewById(R.id.out_purse_charge_edittext);
        AppRunner.click(charge.findViewById(R.id.out_purse_charge_edit));
        // getError returns a CharSequence, and String.valueOf turns it into a String for
        // comparison.
        assertEquals("请输入金额", String.valueOf(amount.getError()));
        amount.setText("0.00");
        AppRunner.click(charge.findViewById(R.id.out_purse_charge_edit));
        assertEquals("金额不能为零", String.valueOf(amount.getError()));
        // After a refused amount, started() finds no screen with a component.
        assertEquals(null, started(charge));
        // 0.01 is the smallest two-decimal amount above zero and is accepted.
        amount.setText("0.01");
        AppRunner.click(charge.findViewById(R.id.out_purse_charge_edit));
        // The typed text reaches the next page as a double extra "money".
        assertEquals(0.01, started(charge).getDoubleExtra("money", 0), 1e-9);
    }

    @Test
    public void tradesPagedAndOneTradesDetails() throws Exception {
        Activity purse = purse();
        AppRunner.click(purse.findViewById(R.id.out_purse_trade));
        Activity trades = next(purse);
        RecyclerView list = trades.findViewById(R.id.out_purse_trade_recyclerview);
        // The first load fills 21 adapter items; scrolling to position 20, the last of them,
        // triggers the next load, and the count grows to 23.
        AppRunner.waitUntil(() -> list.getAdapter().getItemCount() == 21);
        // List rows show a signed amount with two decimals.
        assertEquals("-20.00", ((TextView) list.getChildAt(0).findViewById(R.id.tradeamount)).getText().toString());
        assertEquals("北部湾通卡充值", ((TextView) list.getChildAt(0).findViewById(R.id.tradename)).getText().toString());
        list.scrollToPosition(20);
        AppRunner.waitUntil(() -> list.getAdapter().getItemCount() == 23);
        // Scrolling to the last position, 22, brings up the end-of-data text.
        list.scrollToPosition(22);
        AppRunner.waitUntil(() -> texts(trades).contains("已经没有数据了"));

        // getChildAt indexes laid-out children, not adapter positions, so the list is scrolled
        // back to the top and laid out before the third row is clicked.
        list.scrollToPosition(0);
        AppRunner.idle();
        AppRunner.click(list.getChildAt(2));
        Activity detail = next(trades);
        assertTrue(detail instanceof TransactionDetailsActivity);
        List<String> shown = texts(detail);
        // The detail page formats the amount as "+50.0", unlike the list's two decimals;
        // shown.toString() as the message lists every text if the check fails.
        assertTrue(shown.toString(), shown.containsAll(List.of("到账金额", "+50.0", "钱包充值", "T2019500020", "150.50", "微信充值")));
    }

    @Test
    public void scannedMerchantCodeOpensItsPageAndAFailedScanSaysSo() throws Exception {
        Activity purse = purse();
        String url = "http://mall.example:8781/malls/pay/merchant?id=M1001";
        // A real QR code holding the merchant URL, so the scanner decodes it instead of receiving
        // a canned result.
        scan(purse, QrCodeGenerator.generate(url, 300));
        Intent web = started(purse);
        assertEquals(WebMainActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("url"));
        assertEquals("扫码支付", web.getStringExtra("title"));

        // A blank 300x300 bitmap holds no code, so decoding fails and the wallet shows 扫码失败 and
        // starts nothing.
        scan(purse, Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        assertEquals("扫码失败", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started(purse));
    }

    /** 付款码 → the scanner page; the camera hands it one frame; its result goes back to the wallet page. */
    private static void scan(Activity purse, Bitmap frame) throws Exception {
        AppRunner.click(purse.findViewById(R.id.out_purse_pay));
        // The request is kept because receiveResult pairs the result with the intent that asked
        // for it.
        Intent request = started(purse);
        FragmentActivity scanner = (FragmentActivity) AppRunner.start(request);
        assertTrue(scanner instanceof QRCodeActivity);
        ((CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container)).onPreviewFrame(frame);
        // The scanner finishes after one frame whether decoding worked or not, so its result code
        // and intent are set by now.
        assertTrue(scanner.isFinishing());
        // This delivers the scanner's result to the wallet page as if the scanner had returned.
        shadowOf(purse).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // Idling lets the wallet act on the result, by starting the web page or showing the toast,
        // before the caller checks.
        AppRunner.idle();
    }

    @Test
    public void registersThePhoneKeyThenAsksForAPassword() throws Exception {
        Activity purse = purse();
        Intent next = register(purse);
        // The key row is looked up by user_no, and its user_index must be the one the app
        // registered.
        JsonObject key = backend.state().find("wallet_keys", "user_no", "U20190001");
        assertNotNull(key);
        assertEquals("10001", key.get("user_index").getAsString());
        // Only a request signed with the key the app kept gets past the backend's check to the set-password step.
        assertEquals(EditPaymentPasswordStepOneActivity.class.getName(), next.getComponent().getClassName());
        // With no password stored, the status check opens step one with type "01".
        assertEquals("01", next.getStringExtra("type"));
    }

    @Test
    public void wrongSmsCodeKeepsNoKeyAndCancelClosesTheWallet() throws Exception {
        Activity purse = purse();
        SmsCodeDialog dialog = smsDialog(purse);
        View root = dialog.getWindow().getDecorView();
        AppRunner.click(byText(root, "获取验证码"));
        AppRunner.waitUntil(() -> backend.state().smsCodes().get(PHONE) != null);
        // Picks a code that differs from the sent one: if 000000 was sent, 111111 is typed,
        // otherwise 000000.
        String wrong = "000000".equals(backend.state().smsCodes().get(PHONE)) ? "111111" : "000000";
        // The code is checked only through the signature over it: the backend, knowing the code it sent, rejects it.
        waitForSmsData(purse);
        ((EditText) find(root, EditText.class)).setText(wrong);
        AppRunner.click(byText(root, "确定"));
        AppRunner.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code leaves no key row.
        assertEquals(0, backend.state().table("wallet_keys").size());

        // smsDialog resets the dialog record first, so it finds the new dialog rather than the
        // dismissed one.
        SmsCodeDialog again = smsDialog(purse);
        AppRunner.click(byText(again.getWindow().getDecorView(), "取消"));
        // Cancel in the key dialog closes the wallet page itself.
        assertTrue(purse.isFinishing());
    }

    @Test
    public void keyTheBackendNoLongerKnowsIsDroppedAndRegisteredAgain() throws Exception {
        Activity purse = purse();
        register(purse);
        // The app still holds its key, but the backend forgets it.
        backend.state().table("wallet_keys").clear();
        // Cleared so that smsDialogShown sees only a dialog opened by the next click.
        ShadowDialog.reset();
        AppRunner.click(purse.findViewById(R.id.out_purse_password));
        AppRunner.waitUntil(() -> smsDialogShown() != null);
        // The stored private key now reads back as the default, so the app dropped its copy before
        // asking to register again.
        assertEquals("", android.preference.PreferenceManager.getDefaultSharedPreferences(purse)
                .getString(com.prisavo.beibuwan.bean.AppSetData.privatekey, ""));
    }

    @Test
    public void setPasswordInThreeSteps() throws Exception {
        Activity purse = purse();
        Activity one = AppRunner.start(register(purse));
        // Step one opened from the status check is titled 设置密码; the change and forgot flows reuse
        // these pages with other titles.
        assertTrue(texts(one).contains("设置密码"));
        Activity three = newPassword(one, "258369");
        submit(three);
        AppRunner.waitUntil(() -> "设置成功！".equals(ShadowToast.getTextOfLatestToast()));
        // A successful submit closes step three.
        assertTrue(three.isFinishing());
        assertEquals("258369", user().get("pay_password").getAsString());
    }

    @Test
    public void simpleMismatchedOrShortInputIsRefused() throws Exception {
        Activity purse = purse();
        Activity one = AppRunner.start(register(purse));
        // 123456 is refused on step one as too simple, and the page stays.
        password(one, R.id.pay_password, "123456");
        AppRunner.click(one.findViewById(R.id.btn_next));
        assertEquals("支付密码过于简单！", ShadowToast.getTextOfLatestToast());
        password(one, R.id.pay_password, "258369");
        AppRunner.click(one.findViewById(R.id.btn_next));
        Activity two = next(one);
        // Step two checks the digits against step one: 258360 differs from 258369 in the last
        // digit.
        password(two, R.id.pay_password, "258360");
        AppRunner.click(two.findViewById(R.id.btn_next));
        assertEquals("两次输入的支付密码不一致!", ShadowToast.getTextOfLatestToast());
        password(two, R.id.pay_password, "258369");
        AppRunner.click(two.findViewById(R.id.btn_next));
        Activity three = next(two);
        AppRunner.click(three.findViewById(R.id.btn_getsms));
        AppRunner.waitUntil(() -> "验证码获取成功".equals(ShadowToast.getTextOfLatestToast()));
        EditText sms = three.findViewById(R.id.et_sms);
        // Five digits are refused with the length toast.
        sms.setText("12345");
        AppRunner.click(three.findViewById(R.id.pay_btn_submit));
        assertEquals("短信验证码长度不够6位！", ShadowToast.getTextOfLatestToast());
        String sent = backend.state().smsCodes().get(PHONE);
        // A six-digit code that differs from the sent one reaches the check and gets 请重新获取短信！.
        sms.setText(sent.equals("000000") ? "111111" : "000000");
        AppRunner.click(three.findViewById(R.id.pay_btn_submit));
        AppRunner.waitUntil(() -> "请重新获取短信！".equals(ShadowToast.getTextOfLatestToast()));
        // No refusal along the way stored a password.
        assertFalse(user().has("pay_password"));
    }

    @Test
    public void onePageFormOfTheHighwayCode() throws Exception {
        Activity purse = purse();
        // Only the key is registered; the intent from the status check is not used here.
        register(purse);
        // The highway pass page (GaoSuTongXingActivity) opens this form when no password is set.
        Activity form = AppRunner.start(new Intent(purse, PaymentPasswordAddActivity.class));
        password(form, R.id.pay_number_comm, "654321");
        password(form, R.id.pay_number_comm_agin, "654321");
        AppRunner.click(form.findViewById(R.id.pay_btn_submit));
        // Both fields hold 654321, so they match and the simplicity check refuses them.
        assertEquals("支付密码过于简单！", ShadowToast.getTextOfLatestToast());
        password(form, R.id.pay_number_comm_agin, "369258");
        AppRunner.click(form.findViewById(R.id.pay_btn_submit));
        // With 654321 and 369258 the toast is the mismatch, not the simplicity one, so the
        // mismatch check comes first.
        assertEquals("两次支付密码不一致！", ShadowToast.getTextOfLatestToast());
        // Both fields now hold 369258, and the code is requested only after that.
        password(form, R.id.pay_number_comm, "369258");
        AppRunner.click(form.findViewById(R.id.btn_getsms));
        AppRunner.waitUntil(() -> "验证码获取成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) form.findViewById(R.id.et_sms)).setText(backend.state().smsCodes().get(PHONE));
        AppRunner.click(form.findViewById(R.id.pay_btn_submit));
        AppRunner.waitUntil(() -> "设置成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("369258", user().get("pay_password").getAsString());
        // After saving, the form starts the password page.
        assertEquals(PaymentPasswordActivity.class.getName(), started(form).getComponent().getClassName());
    }

    @Test
    public void changePassword() throws Exception {
        // Set before the wallet opens, so the status check finds a password and opens
        // PaymentPasswordActivity instead of step one.
        user().addProperty("pay_password", "258369");
        Activity purse = purse();
        Activity passwordPage = AppRunner.start(register(purse));
        assertTrue(passwordPage instanceof PaymentPasswordActivity);
        AppRunner.click(passwordPage.findViewById(R.id.pay_ll_modify_password));
        Activity old = next(passwordPage);
        // Five digits are refused locally with 请输入完整的旧支付密码!.
        password(old, R.id.pay_number_comm, "25836");
        AppRunner.click(old.findViewById(R.id.pay_btn_next));
        assertEquals("请输入完整的旧支付密码!", ShadowToast.getTextOfLatestToast());
        // The first round uses a wrong old password and the second the right one; the old password
        // is checked only at the final submit, so the wrong one still reaches step three.
        for (String oldPassword : new String[]{"111111", "258369"}) {
            password(old, R.id.pay_number_comm, oldPassword);
            AppRunner.click(old.findViewById(R.id.pay_btn_next));
            // next(old) is a new step-one page each round, while old stays open for the second
            // round.
            Activity three = newPassword(next(old), "147258");
            assertTrue(texts(three).contains("修改密码"));
            submit(three);
            // Either ending satisfies the wait, so one loop body serves both rounds: the wrong
            // password gives 旧密码错误！, the right one closes step three.
            AppRunner.waitUntil(() -> three.isFinishing() || "旧密码错误！".equals(ShadowToast.getTextOfLatestToast()));
        }
        // The last toast is from the second round.
        assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("147258", user().get("pay_password").getAsString());
        assertTrue(old.isFinishing());
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        user().addProperty("pay_password", "258369");
        Activity purse = purse();
        Activity passwordPage = AppRunner.start(register(purse));
        AppRunner.click(passwordPage.findViewById(R.id.pay_ll_forget_password));
        Activity retrieve = next(passwordPage);
        assertTrue(texts(retrieve).contains("138****8000"));
        EditText sms = retrieve.findViewById(R.id.et_sms);
        AppRunner.click(retrieve.findViewById(R.id.pay_btn_next));
        assertEquals("短信验证码不能为空！", ShadowToast.getTextOfLatestToast());
        sms.setText("123456");
        // A code typed before any was requested gets the wait message rather than a check.
        AppRunner.click(retrieve.findViewById(R.id.pay_btn_next));
        assertEquals("请耐心等待验证码发送", ShadowToast.getTextOfLatestToast());

        AppRunner.click(retrieve.findViewById(R.id.btn_getsms));
        AppRunner.waitUntil(() -> "验证码获取成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code the backend recorded for PHONE passes, and step one opens titled 忘记密码.
        sms.setText(backend.state().smsCodes().get(PHONE));
        AppRunner.click(retrieve.findViewById(R.id.pay_btn_next));
        Activity one = next(retrieve);
        assertTrue(texts(one).contains("忘记密码"));
        password(one, R.id.pay_password, "963852");
        AppRunner.click(one.findViewById(R.id.btn_next));
        Activity two = next(one);
        password(two, R.id.pay_password, "963852");
        AppRunner.click(two.findViewById(R.id.btn_next));
        // This flow saves after step two; the code was already entered on the retrieve page, so
        // there is no step three.
        AppRunner.waitUntil(() -> "设置成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("963852", user().get("pay_password").getAsString());
        assertTrue(retrieve.isFinishing());
    }

    @Test
    public void noPasswordStatusAndCustomerService() throws Exception {
        // With autopay at "0" the bindcar button offers to open; the thruway button, tied to
        // scancode, shows 关闭 because that flag is not "0".
        user().addProperty("no_passwd_by_autopay", "0");
        Activity page = nonSecret(purse());
        assertEquals("关闭免密支付", ((TextView) page.findViewById(R.id.pay_btn_open_secret_payment_thruway)).getText().toString());
        assertEquals("开通免密支付", ((TextView) page.findViewById(R.id.pay_btn_open_secret_payment_bindcar)).getText().toString());
        AppRunner.click(page.findViewById(R.id.pay_tv_contact_customer_service));
        // The customer service page gets a fixed source uri and the phone as its title.
        assertEquals("gxzhcx", Unicorn.lastSource.uri);
        assertEquals(PHONE, Unicorn.lastSource.title);
    }

    @Test
    public void scanNoPasswordOffThenOn() throws Exception {
        // The scan row switches the scancode flag through the thruway pages.
        switchOffThenOn(R.id.rl_scan, ExemptedBuckleThruwayActivity.class, OpenSecretPaymentThruwayActivity.class,
                "请服从北部湾市民云免密支付协议", "scancode");
    }

    @Test
    public void autoPayOffThenOn() throws Exception {
        // The auto row switches the autopay flag through the bindcar pages.
        switchOffThenOn(R.id.rl_auto, ExemptedBuckleBindcarActivity.class, OpenSecretPaymentBindcarActivity.class,
                "请服从示例应用免密支付协议", "autopay");
    }

    /**
     * field completes the backend keys, such as "scancode" giving no_passwd_by_scancode and
     * opening_time_by_scancode.
     */
    private void switchOffThenOn(int row, Class<?> offPage, Class<?> onPage, String agreement, String field) throws Exception {
        Activity page = nonSecret(purse());
        AppRunner.click(page.findViewById(row));
        Activity off = next(page);
        assertEquals(offPage, off.getClass());
        assertTrue(texts(off).contains("138****8000"));
        AppRunner.click(off.findViewById(R.id.pay_btn_close_service));
        // The off page starts the status page by itself after closing, so nonSecret only waits for
        // it.
        Activity again = nonSecret(off);
        assertEquals("0", user().get("no_passwd_by_" + field).getAsString());
        AppRunner.click(again.findViewById(row));
        Activity on = next(again);
        assertEquals(onPage, on.getClass());
        AppRunner.click(on.findViewById(R.id.pay_btn_open_secret_payment));
        // Without the agreement box checked, the page shows the agreement toast and the flag stays
        // "0".
        assertEquals(agreement, ShadowToast.getTextOfLatestToast());
        assertEquals("0", user().get("no_passwd_by_" + field).getAsString());
        ((CheckBox) on.findViewById(R.id.checkbox)).setChecked(true);
        AppRunner.click(on.findViewById(R.id.pay_btn_open_secret_payment));
        Activity after = nonSecret(on);
        assertEquals("1", user().get("no_passwd_by_" + field).getAsString());
        // Opening also stamps an opening time, and the page closes and returns to the status page.
        assertFalse(user().get("opening_time_by_" + field).getAsString().isEmpty());
        assertTrue(on.isFinishing());
        assertEquals(NonSecretPaymentActivity.class, after.getClass());
    }

    /** 我的 tab → 我的钱包, once the balance has come. */
    private Activity purse() throws Exception {
        Activity main = AppRunner.launch();
        ((TabLayout) main.findViewById(R.id.tab_main_tl)).getTabAt(3).select();
        AppRunner.idle();
        AppRunner.click(main.findViewById(R.id.out_purse));
        Activity purse = next(main);
        // Formatted with Locale.US so the expected text keeps a point under any default locale:
        // 128.5 gives "128.50元".
        String balance = String.format(Locale.US, "%.2f元", user().get("account_balance").getAsDouble());
        AppRunner.waitUntil(() -> texts(purse).contains(balance));
        // both balance loads (onCreate, onResume) answered, so neither lands after a later one
        AppRunner.waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressHUD && d.isShowing()
                && ((android.content.ContextWrapper) d.getContext()).getBaseContext() == purse));
        return purse;
    }

    /** From a page that opens the no-password status page, that page once it shows the backend's flags. */
    private Activity nonSecret(Activity from) throws Exception {
        // Only the wallet page needs a click; the other callers' pages start the status page
        // themselves.
        if (from instanceof MyPurseActivity) {
            AppRunner.click(from.findViewById(R.id.out_purse_freepay));
        }
        Activity page = next(from);
        assertEquals(NonSecretPaymentActivity.class, page.getClass());
        // The expected thruway text comes from the backend flag, "0" giving 开通免密支付; waiting for it
        // ensures the page shows fetched flags, not its defaults.
        String scan = "0".equals(user().get("no_passwd_by_scancode").getAsString()) ? "开通免密支付" : "关闭免密支付";
        AppRunner.waitUntil(() -> scan.equals(((TextView) page.findViewById(R.id.pay_btn_open_secret_payment_thruway)).getText().toString()));
        return page;
    }

    /** 支付密码 with no key: the SMS dialog, the code sent, and the screen the status check then opens. */
    private Intent register(Activity purse) {
        SmsCodeDialog dialog = smsDialog(purse);
        View root = dialog.getWindow().getDecorView();
        AppRunner.click(byText(root, "获取验证码"));
        waitForSmsData(purse);
        ((EditText) find(root, EditText.class)).setText(backend.state().smsCodes().get(PHONE));
        AppRunner.click(byText(root, "确定"));
        // The intent is returned but not started, so callers choose whether to launch it.
        return AppRunner.waitForStart(purse);
    }

    private SmsCodeDialog smsDialog(Activity purse) {
        // Resetting first means the dialog found is the one this click opened.
        ShadowDialog.reset();
        AppRunner.click(purse.findViewById(R.id.out_purse_password));
        SmsCodeDialog dialog = smsDialogShown();
        assertNotNull(dialog);
        return dialog;
    }

    private static SmsCodeDialog smsDialogShown() {
        // Dismissed dialogs stay in the record, so the first one still showing is taken; null if
        // none.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SmsCodeDialog && d.isShowing()) {
                return (SmsCodeDialog) d;
            }
        }
        return null;
    }

    /** The SMS data answer has reached the wallet page (the user waits for the SMS before typing it). */
    private static void waitForSmsData(Activity purse) {
        // AppRunner.field reads the wallet page's smsData, which is non-null once the answer is
        // stored.
        AppRunner.waitUntil(() -> AppRunner.field(purse, "smsData") != null);
    }

    /** Step one and two with the same new password; returns step three. */
    private static Activity newPassword(Activity one, String pw) throws Exception {
        // Both steps get the same digits; tests that need a mismatch drive the pages by hand.
        password(one, R.id.pay_password, pw);
        AppRunner.click(one.findViewById(R.id.btn_next));
        Activity two = next(one);
        password(two, R.id.pay_password, pw);
        AppRunner.click(two.findViewById(R.id.btn_next));
        return next(two);
    }

    /** Step three: 获取验证码, the code sent, 提交. */
    private void submit(Activity three) {
        // Cleared so that a 验证码获取成功 toast from an earlier page cannot satisfy the wait below.
        ShadowToast.reset();
        AppRunner.click(three.findViewById(R.id.btn_getsms));
        AppRunner.waitUntil(() -> "验证码获取成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) three.findViewById(R.id.et_sms)).setText(backend.state().smsCodes().get(PHONE));
        AppRunner.click(three.findViewById(R.id.pay_btn_submit));
    }

    /**
     * The id names a container; find takes the first EditText under it, depth first, and that
     * field gets the digits.
     */
    private static void password(Activity page, int id, String digits) {
        ((EditText) find(page.findViewById(id), EditText.class)).setText(digits);
    }

    /** The next screen of the app the page started, passing over system requests; null if none. */
    private static Intent started(Activity from) {
        // Each call consumes the started intents it reads, so a later call sees only newer starts;
        // intents without a component are passed over.
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    private static Activity next(Activity from) throws Exception {
        // Waits for the page to start a screen, launches that intent and returns the new activity.
        return AppRunner.start(AppRunner.waitForStart(from));
    }

    private JsonObject user() {
        // Tests write to this record before opening screens and read it after to see what the app
        // saved.
        return backend.state().user(PHONE);
    }

    private static List<String> texts(Activity a) {
        // Collects the texts under the window's decor view, dialogs of other windows excluded.
        return AppRunner.texts(a.getWindow().getDecorView());
    }

    /**
     * Depth-first, the view itself before its children; the first exact text match wins, and null
     * means none.
     */
    private static View byText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The instanceof test in the condition ends the walk at leaf views.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = byText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View root, Class<? extends View> type) {
        // Same walk as byText, but matching by class, with root itself as a candidate.
        if (type.isInstance(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
