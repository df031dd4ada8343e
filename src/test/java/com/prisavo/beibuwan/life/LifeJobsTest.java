/*
 * Drives the app's city-life and hospital screens under Robolectric, with each test starting from
 * a signed-in launch and moving between screens by clicking views and then starting whatever
 * activity each click requested. The open helpers first drain the source activity's pending start
 * intents, then click, check the class of the next intent and start it, so each assertion sees
 * only that click's own navigation. The dialog and find helpers then locate the latest showing
 * dialog and a button inside it by its exact text. payBill walks the company picker and the
 * account-number checks, then confirms with activity checking on, so the payment start fails and
 * is observed through the captured error stream.
 */
package com.prisavo.beibuwan.life;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisavo.beibuwan.AppRunner;
import com.prisavo.beibuwan.AppTest;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.home.CityLifeActivity;
import com.prisavo.beibuwan.activity.home.WebMainActivity;
import com.prisavo.beibuwan.activity.partner.CityLifeElecAcitity;
import com.prisavo.beibuwan.activity.partner.CityLifeHelpAcitity;
import com.prisavo.beibuwan.activity.partner.CityLifeWaterAcitity;
import com.prisavo.beibuwan.activity.partner.HospitalBindingAcitity;
import com.prisavo.beibuwan.activity.partner.HospitalWebMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The city-life hub, water / electricity bills handed to Alipay, the help page, hospital appointments. */
@RunWith(RobolectricTestRunner.class)
public class LifeJobsTest extends AppTest {

    /**
     * Eighteen characters long; tests cut it to seventeen, then change the final character, to
     * reach the length and format errors in turn.
     */
    private static final String ID_CARD = "450102199005120013";

    @Test
    public void lifeHubOpensWaterAndElectricityAndGasIsComingSoon() throws Exception {
        Activity main = launch();
        Activity hub = open(main, R.id.home_business_life, CityLifeActivity.class);
        // The hub's visible texts are listed in view-tree order, so adding or reordering any label
        // on this screen fails this check.
        assertEquals(Arrays.asList("返回", "电费", "燃气费", "水费"), AppRunner.texts(hub.getWindow().getDecorView()));
        AppRunner.click(hub.findViewById(R.id.home_life_gas));
        assertEquals("该功能即将开放，敬请期待", ShadowToast.getTextOfLatestToast());
        open(hub, R.id.home_life_elec, CityLifeElecAcitity.class);
        open(hub, R.id.home_life_water, CityLifeWaterAcitity.class);
        // The "more" entry on the main screen reaches the same hub, so both entry points are
        // covered.
        open(main, R.id.life_more, CityLifeActivity.class);
    }

    @Test
    public void waterBillNeedsCompanyAndNumberThenGoesToAlipay() throws Exception {
        Activity main = launch();
        Activity form = open(open(main, R.id.home_business_life, CityLifeActivity.class), R.id.home_life_water, CityLifeWaterAcitity.class);
        // Submitting before a company is chosen must raise the company toast, not the
        // account-number one, so the company check runs first.
        AppRunner.click(form.findViewById(R.id.city_bind_submit));
        assertEquals("请选择缴费单位", ShadowToast.getTextOfLatestToast());
        payBill(form, "广西北海市供水有限责任公司");
    }

    @Test
    public void electricityBillFromHomeIconGoesToAlipay() throws Exception {
        Activity form = open(launch(), R.id.img_electricity, CityLifeElecAcitity.class);
        payBill(form, "广西电网有限责任公司");
    }

    @Test
    public void helpOpensAlipayWebPageWhenAlipayIsMissing() throws Exception {
        Activity form = open(launch(), R.id.img_water, CityLifeWaterAcitity.class);
        Activity help = open(form, R.id.city_bind_help, CityLifeHelpAcitity.class);
        AppRunner.click(help.findViewById(R.id.city_help_submit));
        // The button is found by its text rather than its id; with no payment app present, the
        // screen falls back to a web page.
        AppRunner.click(find(dialog().getWindow().getDecorView(), "去缴费"));
        Intent web = shadowOf(help).getNextStartedActivity();
        assertEquals(WebMainActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://ds.alipay.com", web.getStringExtra("url"));
    }

    @Test
    public void hospitalBindOpensSignedPagesAndUnbinds() throws Exception {
        Activity main = launch();
        Activity bind = open(main, R.id.home_business_health, HospitalBindingAcitity.class);
        ((EditText) bind.findViewById(R.id.hospital_bind_user)).setText("张伟");
        ((EditText) bind.findViewById(R.id.hospital_bind_phone)).setText("13800138000");
        ((EditText) bind.findViewById(R.id.hospital_bind_idcard)).setText(ID_CARD);
        Activity web = open(bind, R.id.hospital_bind_btn, HospitalWebMainActivity.class);
        // A successful bind finishes the form, so going back does not return to it.
        assertTrue(bind.isFinishing());
        assertTrue(AppRunner.texts(web.getWindow().getDecorView()).contains("健康医疗"));
        String url = loaded(web);
        assertTrue(url, url.startsWith("http://weixin.nnjk.gov.cn/weixin-nanning/page.html?appkey=YOUR_APP_KEY&idcard=" + ID_CARD
                + "&mobile=13800138000&patientName=张伟&tid=beibuwan_13800138000&signature="));
        // The signature is checked only for its shape, 32 lowercase hex digits, so the test does
        // not depend on the signing key; the default module is the reservation page.
        assertTrue(url, url.matches(".*&signature=[0-9a-f]{32}&module=reservationIndex"));
        // Each tab reloads the same signed URL with only the module parameter changed, which is
        // why endsWith is enough.
        AppRunner.click(web.findViewById(R.id.web_tab_appoint));
        assertTrue(loaded(web).endsWith("&module=userAppointIndex"));
        AppRunner.click(web.findViewById(R.id.web_tab_patient));
        assertTrue(loaded(web).endsWith("&module=memberList"));

        AppRunner.click(web.findViewById(R.id.banner_unbind));
        assertTrue(AppRunner.texts(dialog().getWindow().getDecorView()).contains("是否解绑当前就诊人账号？"));
        AppRunner.click(find(dialog().getWindow().getDecorView(), "确定"));
        assertTrue(web.isFinishing());
        // Unbinding stores an empty string rather than removing the key: the lookup default is
        // null, yet the expected value is "".
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(web).getString("nnwj_idcard", null));
        bind = open(main, R.id.home_business_health, HospitalBindingAcitity.class);
        // After unbinding, the form opens blank and with no auto-bind prompt, so an empty saved
        // value counts as no saved patient.
        assertEquals("", ((EditText) bind.findViewById(R.id.hospital_bind_idcard)).getText().toString());
        assertNull(dialog());
    }

    @Test
    public void hospitalFormChecksNamePhoneAndIdCard() throws Exception {
        Activity bind = open(launch(), R.id.home_business_health, HospitalBindingAcitity.class);
        EditText name = bind.findViewById(R.id.hospital_bind_user);
        EditText phone = bind.findViewById(R.id.hospital_bind_phone);
        EditText id = bind.findViewById(R.id.hospital_bind_idcard);
        View button = bind.findViewById(R.id.hospital_bind_btn);
        // Errors appear one field at a time in the order name, phone, id card; each click shows
        // only the first failing check.
        AppRunner.click(button);
        assertEquals("请输入就诊人姓名", String.valueOf(name.getError()));
        name.setText("张伟");
        AppRunner.click(button);
        assertEquals("请输入正确的手机号", String.valueOf(phone.getError()));
        // Ten digits give a different message from an empty phone, so emptiness and length are
        // separate checks.
        phone.setText("1380013800");
        AppRunner.click(button);
        assertEquals("请输入正确的手机号码", String.valueOf(phone.getError()));
        phone.setText("13800138000");
        AppRunner.click(button);
        assertEquals("请输入正确的身份证号", String.valueOf(id.getError()));
        id.setText(ID_CARD.substring(0, 17));
        AppRunner.click(button);
        assertEquals("请输入正确的身份证号码", String.valueOf(id.getError()));
        // Eighteen characters pass the length check, but a changed last character trips a third,
        // format check.
        id.setText(ID_CARD.substring(0, 17) + "2");
        AppRunner.click(button);
        assertEquals("身份证格式不正确", String.valueOf(id.getError()));
        // No failing case may close the form or start another screen.
        assertFalse(bind.isFinishing());
        assertNull(shadowOf(bind).getNextStartedActivity());
    }

    @Test
    public void savedPatientIsOfferedThenBoundAutomatically() throws Exception {
        Activity main = launch();
        Activity bind = open(main, R.id.home_business_health, HospitalBindingAcitity.class);
        ((EditText) bind.findViewById(R.id.hospital_bind_user)).setText("张伟");
        ((EditText) bind.findViewById(R.id.hospital_bind_phone)).setText("13800138000");
        ((EditText) bind.findViewById(R.id.hospital_bind_idcard)).setText(ID_CARD);
        // Binding once saves the patient, so later visits can reuse it.
        open(bind, R.id.hospital_bind_btn, HospitalWebMainActivity.class);

        bind = open(main, R.id.home_business_health, HospitalBindingAcitity.class);
        assertEquals(ID_CARD, ((EditText) bind.findViewById(R.id.hospital_bind_idcard)).getText().toString());
        // On the second visit the id card is prefilled and a dialog asks whether to bind the last
        // patient.
        assertTrue(AppRunner.texts(dialog().getWindow().getDecorView()).contains("是否自动绑定上次的就诊人账号？"));
        AppRunner.click(find(dialog().getWindow().getDecorView(), "确定"));
        assertEquals(HospitalWebMainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());

        // On the third visit there is no prompt: the form finishes at once and starts the web
        // screen with the saved id card.
        bind = open(main, R.id.home_business_health, HospitalBindingAcitity.class);
        assertNull(dialog());
        assertTrue(bind.isFinishing());
        assertTrue(shadowOf(bind).getNextStartedActivity().getStringExtra("url").contains("idcard=" + ID_CARD));
    }

    /** Picks the only company, checks the account number, confirms: no Alipay here, so the start fails and is logged. */
    private static void payBill(Activity form, String company) throws Exception {
        // Tapping the company row starts a picker; the test runs the picker itself and hands its
        // result back by hand through receiveResult.
        AppRunner.click(form.findViewById(R.id.city_bind_group_container));
        Intent pick = shadowOf(form).getNextStartedActivity();
        Activity picker = AppRunner.start(pick);
        RecyclerView list = picker.findViewById(R.id.city_group_list);
        // Child 0 is the only company listed, and picking it finishes the picker.
        AppRunner.click(list.getChildAt(0));
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Idling lets the form apply the result before its label is read.
        AppRunner.idle();
        assertEquals(company, ((TextView) form.findViewById(R.id.city_bind_group)).getText().toString());

        EditText number = form.findViewById(R.id.city_bind_user);
        // A number of only spaces counts as empty, so the number is trimmed before the check; "
        // 8800 " then passes.
        number.setText("   ");
        AppRunner.click(form.findViewById(R.id.city_bind_submit));
        assertEquals("请输入户号", ShadowToast.getTextOfLatestToast());
        number.setText(" 8800 ");
        AppRunner.click(form.findViewById(R.id.city_bind_submit));
        Dialog confirm = dialog();
        assertEquals(Arrays.asList("将跳转到支付宝完成缴费，是否继续？", "取消", "去缴费"), AppRunner.texts(confirm.getWindow().getDecorView()));

        // Earlier starts are drained so that the null check below sees only what the confirm click
        // started.
        while (shadowOf(form).getNextStartedActivity() != null) {
            // earlier screens' starts
        }
        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, as when no payment app is installed.
        shadowOf(form.getApplication()).checkActivities(true);
        // The app prints the caught exception, so stderr is swapped out to capture it and restored
        // in finally even if the click throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            AppRunner.click(find(confirm.getWindow().getDecorView(), "去缴费"));
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString(), log.toString().contains("ActivityNotFoundException"));
        // Nothing was started, the dialog has closed, and the form stays open for another try.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(confirm.isShowing());
        assertFalse(form.isFinishing());
    }

    /**
     * Returns the last URL the web screen's WebView was asked to load, read from its shadow; each
     * tab click changes it.
     */
    private static String loaded(Activity web) {
        return shadowOf((android.webkit.WebView) web.findViewById(R.id.test_webView)).getLastLoadedUrl();
    }

    /**
     * Every test starts here, so each begins from AppRunner.fresh and a main screen signed in with
     * a fixed number.
     */
    static Activity launch() throws Exception {
        AppRunner.fresh();
        AppRunner.signedInAs("13800138000");
        return AppRunner.launch();
    }

    /** Clicks a view and starts the screen of the given class that the click opened. */
    static Activity open(Activity from, int id, Class<? extends Activity> expected) throws Exception {
        return open(from, from.findViewById(id), expected);
    }

    /**
     * Each getNextStartedActivity call pops one intent, so the empty loop discards every pending
     * one and next is the click's own; if the click starts nothing, next is null and getComponent
     * throws.
     */
    static Activity open(Activity from, View view, Class<? extends Activity> expected) throws Exception {
        while (shadowOf(from).getNextStartedActivity() != null) {
            // earlier screens' starts
        }
        AppRunner.click(view);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return AppRunner.start(next);
    }

    /** The latest dialog if it is showing. */
    static Dialog dialog() {
        // Returns null when there is no dialog or it was dismissed, so assertNull(dialog()) means
        // nothing is showing.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * Searches depth-first in tree order and returns the first TextView, buttons included, whose
     * text matches exactly; returns null if none does.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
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
}
