/*
 * Walks the highway features from the launched app against BackendServer, checking what screens
 * show and what the backend's state holds afterwards. Each test starts from AppRunner.fresh(), and
 * most sign in as PHONE. Helpers at the end navigate (services, fromGrid, vehicleManagement,
 * stepTwo, refused), feed input (photo, pick, licence, push) and inspect views (qrText, find,
 * first). Licence photos are generated PNGs in which a QR code carries the licence fields; the
 * tests expect recognition to succeed for images made with fields and to fail for the plain grey
 * one. Answers that arrive later are awaited with AppRunner.waitUntil, and many waits also match a
 * toast's text.
 */
package com.prisavo.beibuwan.highway;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prisavo.beibuwan.AppRunner;
import com.prisavo.beibuwan.AppTest;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.highway.GaoSuTongXingActivity;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.pingan.sdklibrary.youtu.sign.DiverlicenseocrResult;
import com.prisavo.beibuwan.activity.highway.HighWayAddCarActivity;
import com.prisavo.beibuwan.activity.highway.HighWayIDCardCameraActivity;
import com.prisavo.beibuwan.activity.highway.HighWayOrderDetailsActivity;
import com.prisavo.beibuwan.activity.highway.HighWayVehicleManagementActivity;
import com.prisavo.beibuwan.activity.home.MoreServicesActivity;
import com.prisavo.beibuwan.activity.home.QrCodePaySuccessActivity;
import com.prisavo.beibuwan.activity.user.RealNameAuthenticationActivity;
import com.prisavo.beibuwan.bean.CarData;
import com.prisavo.beibuwan.event.BitmapHolder;
import com.prisavo.beibuwan.activity.user.MyPurseChargeActivity;
import com.prisavo.beibuwan.activity.user.MyPurseTradeActivity;
import com.prisavo.beibuwan.activity.user.pay.OpenSecretPaymentThruwayActivity;
import com.prisavo.beibuwan.activity.user.pay.PaymentPasswordAddActivity;
import com.prisavo.beibuwan.bean.AppSetData;
import com.prisavo.beibuwan.helper.Base64Util;
import com.prisavo.beibuwan.helper.RsaUtil;
import com.prisavo.beibuwan.server.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.security.KeyPair;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The highway pass screens from the app's start, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HighwayJobsTest extends AppTest {
    /**
     * The signed-in user's phone number, also the key under which backend.state() finds the user
     * and the SMS codes it issued.
     */
    private static final String PHONE = "13800138000";

    /** Started screens stay subscribed to EventBus (the add-car form to "itemVB") unless destroyed. */
    /** 首页 grid 高速通行 → SMS check and key registration → QR from the backend's factor and secret. */
    @Test
    public void passQrCodeFromGridAfterKeyRegistration() throws Exception {
        // A payment password is set so that the page goes on to the SMS check; without one the
        // page opens PaymentPasswordAddActivity, as the next test shows.
        BackendServer backend = AppRunner.fresh();
        JsonObject user = backend.state().user(PHONE);
        user.addProperty("pay_password", "123456");
        AppRunner.signedInAs(PHONE);
        Activity main = AppRunner.launch();
        Activity qr = fromGrid(main, "高速通行");
        assertTrue(qr instanceof GaoSuTongXingActivity);
        TextView money = qr.findViewById(R.id.gaosutongxing_money);
        // The balance comes from the fresh backend's user record.
        assertEquals("128.50", money.getText().toString());

        // With no private key stored, opening the page raises the SMS dialog.
        Dialog sms = ShadowDialog.getLatestDialog();
        AppRunner.click(find(sms.getWindow().getDecorView(), "获取验证码"));
        // The code is typed only after the screen holds the SMS answer in erWeiMaSmsData, so 确定
        // acts on an answered request.
        AppRunner.waitUntil(() -> AppRunner.field(qr, "erWeiMaSmsData") != null);
        // Uses the code the backend actually issued for PHONE, so this check passes.
        first(sms.getWindow().getDecorView(), EditText.class).setText(backend.state().smsCodes().get(PHONE));
        AppRunner.click(find(sms.getWindow().getDecorView(), "确定"));
        // Waits for both the secret saved on the user and the drawn QR bitmap, the last steps of
        // registration.
        AppRunner.waitUntil(() -> user.has("qr_auth_secret") && ((ImageView) qr.findViewById(R.id.erweima_image)).getDrawable() instanceof BitmapDrawable);
        assertTrue(backend.state().find("wallet_keys", "user_no", user.get("user_no").getAsString()) != null);
        // The QR text is fields split on '|': index 1 holds userindex, 2 the version and 4 the
        // online factor, each matched against the user record.
        String[] code = qrText(qr).split("\\|");
        assertEquals(user.get("qr_online_factor").getAsString(), code[4]);
        assertEquals(user.get("qr_ver_no").getAsString(), code[2]);
        assertEquals(user.get("userindex").getAsString(), code[1]);

        CheckBox show = qr.findViewById(R.id.highway_cb_hide);
        // Hiding the balance must also be saved as isCbMoney false, so the choice outlasts the
        // screen.
        AppRunner.click(show);
        assertEquals("****", money.getText().toString());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(qr).getBoolean("isCbMoney", true));

        // Kept so the refresh can be shown to replace it.
        String factor = code[4];
        AppRunner.click(qr.findViewById(R.id.erweima_update_layout));
        // Waits until the backend has issued a new factor and the redrawn QR carries it; qrText
        // returns an empty string while the code cannot be read, so polling continues.
        AppRunner.waitUntil(() -> !user.get("qr_online_factor").getAsString().equals(factor) && qrText(qr).contains(user.get("qr_online_factor").getAsString()));
        assertNotEquals(factor, qrText(qr).split("\\|")[4]);

        AppRunner.click(qr.findViewById(R.id.Recharge));
        // getNextStartedActivity takes the intent off the queue, so the following check sees only
        // the trade-detail start.
        assertEquals(MyPurseChargeActivity.class.getName(), shadowOf(qr).getNextStartedActivity().getComponent().getClassName());
        AppRunner.click(qr.findViewById(R.id.tradeDetail));
        assertEquals(MyPurseTradeActivity.class.getName(), shadowOf(qr).getNextStartedActivity().getComponent().getClassName());
    }

    /** The pass QR page's checks: scan no-password payment off, a key the backend does not hold, no payment password, a wrong SMS code. */
    @Test
    public void qrPageChecksNoPasswordKeyPaymentPasswordAndSmsCode() throws Exception {
        BackendServer backend = AppRunner.fresh();
        JsonObject user = backend.state().user(PHONE);
        // Turning no-password scan payment off makes the page send the user to
        // OpenSecretPaymentThruwayActivity with type 1.
        user.addProperty("no_passwd_by_scancode", "0");
        AppRunner.signedInAs(PHONE);
        Activity main = AppRunner.launch();
        Activity qr = AppRunner.start(AppRunner.resolve(new Intent("com.prisavo.beibuwan.action.HIGHWAY")));
        Intent open = shadowOf(qr).getNextStartedActivity();
        assertEquals(OpenSecretPaymentThruwayActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("type", 0));

        user.addProperty("no_passwd_by_scancode", "1");
        // Signing in again and relaunching lets the changed user flag take effect on a new page.
        AppRunner.signedInAs(PHONE);
        main = AppRunner.launch();
        // A key pair the backend has no public key for, stored as if registered earlier.
        KeyPair stale = RsaUtil.generateKeyPair();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        prefs.edit().putString(AppSetData.privatekey, Base64Util.encode(stale.getPrivate().getEncoded())).commit();
        qr = AppRunner.start(AppRunner.resolve(new Intent("com.prisavo.beibuwan.action.HIGHWAY")));
        AppRunner.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The unmatched key is dropped and the SMS dialog is offered again to register a new one.
        assertFalse(prefs.contains(AppSetData.privatekey));
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "获取验证码") != null);

        // Registers the stale public key under the user's index and version, which the prefs then
        // also hold, so the stored key now matches the backend.
        JsonObject key = new JsonObject();
        key.addProperty("user_no", user.get("user_no").getAsString());
        key.addProperty("user_index", user.get("userindex").getAsString());
        key.addProperty("public_key", Base64Util.encode(stale.getPublic().getEncoded()));
        backend.state().table("wallet_keys").add(key);
        prefs.edit().putString(AppSetData.privatekey, Base64Util.encode(stale.getPrivate().getEncoded()))
                .putLong(AppSetData.keyuserIndex, 10001).putString(AppSetData.keymwVersion, "01").commit();
        qr = AppRunner.start(AppRunner.resolve(new Intent("com.prisavo.beibuwan.action.HIGHWAY")));
        Intent add = AppRunner.waitForStart(qr);
        // With a matching key but no payment password, the page asks for one.
        assertEquals(PaymentPasswordAddActivity.class.getName(), add.getComponent().getClassName());

        // Removing the key on both sides brings back the SMS step.
        prefs.edit().remove(AppSetData.privatekey).commit();
        backend.state().table("wallet_keys").remove(key);
        qr = AppRunner.start(AppRunner.resolve(new Intent("com.prisavo.beibuwan.action.HIGHWAY")));
        // An effectively final copy of qr for the lambda below, since qr is reassigned in this
        // test.
        Activity page = qr;
        Dialog sms = ShadowDialog.getLatestDialog();
        AppRunner.click(find(sms.getWindow().getDecorView(), "获取验证码"));
        AppRunner.waitUntil(() -> AppRunner.field(page, "erWeiMaSmsData") != null);
        // Types a code sure to differ from the issued one: 111111 when the backend issued 000000,
        // otherwise 000000.
        first(sms.getWindow().getDecorView(), EditText.class).setText("000000".equals(backend.state().smsCodes().get(PHONE)) ? "111111" : "000000");
        // Cleared because the same toast text was shown earlier, so the wait below must see a
        // fresh one.
        ShadowToast.reset();
        AppRunner.click(find(sms.getWindow().getDecorView(), "确定"));
        AppRunner.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must register no key.
        assertTrue(backend.state().table("wallet_keys").isEmpty());
    }

    /** The pass page shows the highway entry and exit pushes that arrive while it is open. */
    @Test
    public void qrPageShowsHighwayEntryAndExitPushes() throws Exception {
        AppRunner.fresh();
        AppRunner.signedInAs(PHONE);
        AppRunner.launch();
        Activity qr = AppRunner.start(AppRunner.resolve(new Intent("com.prisavo.beibuwan.action.HIGHWAY")));
        // Reports the app's process as running in the foreground while the pushes arrive.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(qr.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) qr.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        // An entry push carries the plate and entry station directly in its extras.
        push(qr, "{\"type\":\"1\",\"tag\":\"高速入口通知\",\"plateNumber\":\"桂A12345\",\"entry\":\"南宁吴圩收费站\",\"car_photo\":\"\"}");
        List<String> entry = AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(entry.toString(), entry.contains("车牌号：桂A12345") && entry.contains("入口：南宁吴圩收费站"));
        // An exit push nests the order as a JSON string. Payment type 2 is expected as 车牌付, and
        // the discount is totalPrice minus payment, 47.90 − 45.50 = 2.40.
        push(qr, "{\"type\":\"1\",\"tag\":\"高速通行消息\",\"order\":\"{\\\"plateNumber\\\":\\\"桂A12345\\\",\\\"entry\\\":\\\"南宁吴圩收费站\\\","
                + "\\\"exitPosition\\\":\\\"钦州东收费站\\\",\\\"payState\\\":\\\"0\\\",\\\"paymentType\\\":2,\\\"payment\\\":\\\"45.50\\\",\\\"totalPrice\\\":\\\"47.90\\\"}\"}");
        List<String> exit = AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(exit.toString(), exit.containsAll(java.util.Arrays.asList("高速通行扣费成功", "出口：钦州东收费站", "支付方式：车牌付", "扣费金额：￥45.50", "优惠金额：￥2.40")));
    }

    /** 我的 → 车辆管理: the user's cars, one car's details, unbinding after confirmation. */
    @Test
    public void vehicleManagementListsDetailsAndUnbinds() throws Exception {
        BackendServer backend = AppRunner.fresh();
        AppRunner.signedInAs(PHONE);
        Activity manage = vehicleManagement(AppRunner.launch());
        RecyclerView list = manage.findViewById(R.id.highway_vehicle_management_recyclerview);
        // The fresh backend holds at least two cars for this user.
        AppRunner.waitUntil(() -> list.getAdapter().getItemCount() >= 2);
        List<String> rows = AppRunner.texts(list);
        assertTrue(rows.toString(), rows.contains("桂A12345") && rows.contains("白色|小型轿车") && rows.contains("桂A88888"));

        AppRunner.click(list.getChildAt(0).findViewById(R.id.highway_tv_detail));
        // The detail link starts a screen without opening it, so the test starts it from the
        // queued intent.
        Activity detail = AppRunner.start(shadowOf(manage).getNextStartedActivity());
        List<String> shown = AppRunner.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("桂A12345", "蓝色", "白色", "小型轿车", "未开启自动支付")));

        AppRunner.click(list.getChildAt(0).findViewById(R.id.highway_tv_unbind));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.texts(confirm.getWindow().getDecorView()).contains("是否解绑该车辆?"));
        // The confirmation button; only after it does the screen unbind and finish.
        AppRunner.click(find(confirm.getWindow().getDecorView(), "确定"));
        AppRunner.waitUntil(manage::isFinishing);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // The plate must be gone from the backend, not just from the list.
        assertTrue(backend.state().where("vehicles", "number", "桂A12345").isEmpty());
    }

    /** 车辆管理 → 添加车辆: plate, licence front read by OCR, back and car photos, submit → bound. */
    @Test
    public void bindCarWithLicenceRecognisedByOcr() throws Exception {
        BackendServer backend = AppRunner.fresh();
        AppRunner.signedInAs(PHONE);
        Activity manage = vehicleManagement(AppRunner.launch());
        Activity add = stepTwo(manage, "桂A55555");
        // The front photo's QR carries a VIN and an owner, which recognition must copy into the
        // two fields.
        photo(add, R.id.highway_two_img_front_photo, licence("识别代码:LGBH52E05KY123456\n所有人:张伟"));
        AppRunner.waitUntil(() -> "识别成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("LGBH52E05KY123456", ((EditText) add.findViewById(R.id.highway_two_et_car_number)).getText().toString());
        assertEquals("张伟", ((EditText) add.findViewById(R.id.highway_two_et_car_user)).getText().toString());
        // The back and car photos are only required to exist, so grey images do.
        photo(add, R.id.highway_two_img_second_photo, licence(null));
        photo(add, R.id.highway_two_img_car_photo, licence(null));
        AppRunner.click(add.findViewById(R.id.highway_two_btn_ok));
        // The result text view exists only once the form has switched to its result layout.
        AppRunner.waitUntil(() -> add.findViewById(R.id.highway_tv_msg) != null);
        List<String> result = AppRunner.texts(add.findViewById(R.id.high_way_add_car_container));
        assertTrue(result.toString(), result.containsAll(java.util.Arrays.asList("绑定成功", "桂A55555")));
        JsonObject car = backend.state().find("vehicles", "number", "桂A55555");
        assertEquals("LGBH52E05KY123456", car.get("vin").getAsString());
        assertEquals("张伟", car.get("owner").getAsString());
        // The car is bound to the signed-in user's number in the fresh backend.
        assertEquals("U20190001", car.get("user_no").getAsString());

        // Back from the result finishes the form; the management screen then reloads and lists the
        // new car third, after the two seeded ones.
        AppRunner.click(add.findViewById(R.id.highway_th_btn_back));
        assertTrue(add.isFinishing());
        AppRunner.backTo(manage);
        AppRunner.waitUntil(() -> ((HighWayVehicleManagementActivity) manage).carList.size() == 3);
        assertEquals("桂A55555", ((HighWayVehicleManagementActivity) manage).carList.get(2).getNumber());
    }

    /** 添加车辆 rules: step one's fields, then photos and fields in order; an unreadable licence is typed by hand. */
    @Test
    public void addCarChecksItsFieldsInOrder() throws Exception {
        BackendServer backend = AppRunner.fresh();
        AppRunner.signedInAs(PHONE);
        Activity manage = vehicleManagement(AppRunner.launch());
        AppRunner.click(manage.findViewById(R.id.highway_tv_add_car));
        Activity add = AppRunner.start(shadowOf(manage).getNextStartedActivity());
        AppRunner.click(add.findViewById(R.id.high_way_add_car_next));
        // Step one refuses to go on with its plate, colour and type empty.
        assertEquals("请填写车牌号、车身颜色和车辆类型", ShadowToast.getTextOfLatestToast());
        // Finished so that stepTwo opens a new form.
        add.finish();
        add = stepTwo(manage, "桂A66666");
        View ok = add.findViewById(R.id.highway_two_btn_ok);
        AppRunner.click(ok);
        // Step two checks front photo, VIN, owner, back photo and car photo in that order, and
        // each click reports only the first missing item.
        assertEquals("行驶证正页照片不能为空!", ShadowToast.getTextOfLatestToast());
        photo(add, R.id.highway_two_img_front_photo, licence(null));
        AppRunner.waitUntil(() -> "识别失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed recognition also shows its own message before 识别失败.
        assertTrue(ShadowToast.showedToast("未识别到行驶证信息"));
        AppRunner.click(ok);
        assertEquals("车牌识别号不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.highway_two_et_car_number)).setText("LGBH52E05KY654321");
        AppRunner.click(ok);
        assertEquals("所有人不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.highway_two_et_car_user)).setText("张伟");
        AppRunner.click(ok);
        assertEquals("行驶证副页照片不能为空!", ShadowToast.getTextOfLatestToast());
        photo(add, R.id.highway_two_img_second_photo, licence(null));
        AppRunner.click(ok);
        assertEquals("行驶证车辆照片不能为空!", ShadowToast.getTextOfLatestToast());
        // Nothing is bound while any item is still missing.
        assertTrue(backend.state().where("vehicles", "number", "桂A66666").isEmpty());
    }

    /** A plate bound by someone else: proven personally (real-name) it moves here; or by company licence. */
    @Test
    public void plateOfAnotherUserIsProvenPersonallyOrByCompany() throws Exception {
        BackendServer backend = AppRunner.fresh();
        AppRunner.signedInAs(PHONE);
        Activity manage = vehicleManagement(AppRunner.launch());
        Activity add = refused(manage);
        // 继续验证绑定 leads to the ownership proof screen for the refused plate.
        AppRunner.click(add.findViewById(R.id.highway_th_btn_return));
        Activity prove = AppRunner.start(AppRunner.waitForStart(add));
        assertEquals("桂B67890", ((TextView) prove.findViewById(R.id.highway_tv_carplate)).getText().toString());
        // The personal proof closes the proof screen, and the plate moves to this user on the
        // waiting form.
        AppRunner.click(prove.findViewById(R.id.highway_ll_personal));
        assertTrue(prove.isFinishing());
        AppRunner.waitUntil(() -> AppRunner.texts(add.findViewById(R.id.high_way_add_car_container)).contains("绑定成功"));
        JsonObject car = backend.state().find("vehicles", "number", "桂B67890");
        assertEquals("U20190001", car.get("user_no").getAsString());

        add.finish();
        // A fresh backend makes 桂B67890 belong to another user again; the old management screen is
        // reused.
        AppRunner.fresh();
        Activity add2 = refused(manage);
        AppRunner.click(add2.findViewById(R.id.highway_th_btn_return));
        prove = AppRunner.start(AppRunner.waitForStart(add2));
        AppRunner.click(prove.findViewById(R.id.highway_ll_company));
        Activity company = AppRunner.start(shadowOf(prove).getNextStartedActivity());
        AppRunner.click(company.findViewById(R.id.high_way_addcar_car_ok));
        // The company proof needs a licence photo before it submits.
        assertEquals("公司营业执照不能为空！", ShadowToast.getTextOfLatestToast());
        // This screen starts the picker directly, with no choice dialog as the add-car form has.
        AppRunner.click(company.findViewById(R.id.highway_img_photo));
        pick(company, licence(null));
        AppRunner.click(company.findViewById(R.id.high_way_addcar_car_ok));
        Intent success = AppRunner.waitForStart(company);
        Activity done = AppRunner.start(success);
        assertEquals("桂B67890", ((TextView) done.findViewById(R.id.highway_tv_carplate)).getText().toString());
        JsonObject review = backend.state().find("enterprise_reviews", "number", "桂B67890");
        // A company proof creates a review still pending under this user's number, so the success
        // page shows the plate before any review is done.
        assertEquals("审核中", review.get("status").getAsString());
        assertEquals("U20190001", review.get("user_no").getAsString());
    }

    /** 更多 → 行驶证识别: the camera's picture (no camera device here: its event is posted) is read and handed on. */
    @Test
    public void licenceCameraRecognisesThePictureAndHandsItOn() throws Exception {
        AppRunner.fresh();
        AppRunner.signedInAs(PHONE);
        Activity camera = fromGrid(services(AppRunner.launch()), "行驶证识别");
        assertTrue(camera instanceof HighWayIDCardCameraActivity);
        AppRunner.click(camera.findViewById(R.id.highway_idcardcamera_activity_takePic));
        // Taking a picture shows the progress dialog first.
        assertTrue(AppRunner.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("识别中……"));
        // Registered before the post so the result cannot be missed, and unregistered in finally
        // so a failing wait leaves no subscriber on the default bus.
        Delivered delivered = new Delivered();
        EventBus.getDefault().register(delivered);
        try {
            // Posts the picture as a BitmapHolder, the event the camera would post.
            EventBus.getDefault().post(new BitmapHolder(BitmapFactory.decodeFile(licence("识别代码:LSVAU2180N2183294\n所有人:娜娜").getPath())));
            AppRunner.waitUntil(() -> delivered.result != null);
        } finally {
            EventBus.getDefault().unregister(delivered);
        }
        assertEquals("识别成功", ShadowToast.getTextOfLatestToast());
        // The first item of the result is the VIN read from the picture.
        assertEquals("LSVAU2180N2183294", delivered.result.getItems().get(0).getItemstring());
        assertTrue(camera.isFinishing());
    }

    /** What the licence camera hands on. */
    public static class Delivered {
        /**
         * Set by the subscriber; null until the camera screen hands its result on.
         */
        DiverlicenseocrResult result;

        /**
         * Receives the recognition result posted on the default bus.
         */
        @Subscribe
        public void on(DiverlicenseocrResult result) {
            this.result = result;
        }
    }

    /** 更多 → 通行范围: the backend's list; an entry with coordinates on the map, marked at its point; all points via list.map. */
    @Test
    public void usageRangeListAndMaps() throws Exception {
        BackendServer backend = AppRunner.fresh();
        Activity range = fromGrid(services(AppRunner.launch()), "通行范围");
        RecyclerView list = range.findViewById(R.id.hignwag_range_recyclerView);
        // The list reads from the backend, so its rows are awaited.
        AppRunner.waitUntil(() -> AppRunner.texts(list).size() >= 3);
        assertTrue(AppRunner.texts(list).containsAll(java.util.Arrays.asList("南宁吴圩收费站", "钦州东收费站", "北海全线（建设中）")));
        // Empties the start queue so the null check below concerns only the click on the third
        // row.
        while (shadowOf(range).getNextStartedActivity() != null) {
            // the runtime-permission requests of the screens before
        }
        AppRunner.click(list.getChildAt(2));
        // The entry under construction has no coordinates and opens nothing.
        assertEquals(null, shadowOf(range).getNextStartedActivity());
        AppRunner.click(list.getChildAt(0));
        Activity map = AppRunner.start(shadowOf(range).getNextStartedActivity());
        List<String> shown = AppRunner.texts(map.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("南宁吴圩收费站", "城市：南宁", "路段：G7201南宁绕城高速", "地址：南宁市江南区吴圩镇")));
        // Gives the map window focus by hand, which the test then expects to produce the station's
        // marker.
        map.onWindowFocusChanged(true);
        BaiduMap station = ((MapView) map.findViewById(R.id.mapView)).getMap();
        AppRunner.waitUntil(() -> station.markers.size() == 1);
        // Matched to within 1e-5 degrees.
        assertEquals(22.615463, station.markers.get(0).getPosition().latitude, 1e-5);
        assertEquals(108.172845, station.markers.get(0).getPosition().longitude, 1e-5);

        // The whole support_cities table is sent as JSON in the mpa_data extra, as the list map
        // screen is started here.
        String all = new com.google.gson.Gson().toJson(backend.state().table("support_cities"));
        Activity points = AppRunner.start(AppRunner.resolve(new Intent("android.intent.action.list.map").putExtra("mpa_data", all)));
        BaiduMap baidu = ((MapView) points.findViewById(R.id.mapView)).getMap();
        // Two markers are expected from the table's entries.
        assertEquals(2, baidu.markers.size());
        // Clicking a marker must open its info window.
        baidu.markerClickListener.onMarkerClick(baidu.markers.get(1));
        assertTrue(baidu.infoWindow != null);
    }

    /** A toll order's details (no screen of the app opens it: the order list hands highway orders to the applet). */
    @Test
    public void tollOrderDetails() throws Exception {
        BackendServer backend = AppRunner.fresh();
        AppRunner.signedInAs(PHONE);
        Activity main = AppRunner.launch();
        // The first seeded toll order supplies the order number and payment time checked below.
        JsonObject order = backend.state().table("thruway_orders").get(0);
        Activity details = AppRunner.start(new Intent(main, HighWayOrderDetailsActivity.class).putExtra("orderNo", order.get("order_no").getAsString()));
        AppRunner.waitUntil(() -> AppRunner.texts(details.getWindow().getDecorView()).contains("45.50"));
        List<String> shown = AppRunner.texts(details.getWindow().getDecorView());
        // 2.40 is the discount, 47.90 − 45.50.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("南宁吴圩收费站", "钦州东收费站", "桂A12345", "2.40", "47.90", "扫码付",
                order.get("payment_time").getAsString() + " 完成支付", order.get("order_no").getAsString())));
        // An unknown order number must end in the not-found toast.
        AppRunner.start(new Intent(main, HighWayOrderDetailsActivity.class).putExtra("orderNo", "T000"));
        AppRunner.waitUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The highway recharge, trade-detail and pass pages from 更多; the push's payment result. */
    @Test
    public void rechargeTradeAndPaymentResultPages() throws Exception {
        AppRunner.fresh();
        AppRunner.signedInAs(PHONE);
        Activity main = AppRunner.launch();
        Activity more = services(main);
        // Each fromGrid call leaves the 更多 screen in place, so the grid is reused.
        assertTrue(AppRunner.texts(fromGrid(more, "高速充值").getWindow().getDecorView()).contains("高速充值"));
        assertTrue(AppRunner.texts(fromGrid(more, "高速交易明细").getWindow().getDecorView()).contains("交易明细"));
        Activity pass = fromGrid(more, "高速二维码");
        AppRunner.click(pass.findViewById(R.id.highwayqr_recharge));
        assertEquals(MyPurseChargeActivity.class.getName(), shadowOf(pass).getNextStartedActivity().getComponent().getClassName());
        AppRunner.click(pass.findViewById(R.id.highwayqr_tradedetail));
        assertEquals(MyPurseTradeActivity.class.getName(), shadowOf(pass).getNextStartedActivity().getComponent().getClassName());

        Bundle push = new Bundle();
        push.putString("plateNo", "桂A12345");
        // NO_ets is expected to be shown as 无入口信息, and payState "1" as a failed payment.
        push.putString("ets", "NO_ets");
        push.putString("exit", "钦州东收费站");
        push.putString("PayFee", "45.50");
        push.putString("payTime", "2019-05-12 10:00:00");
        push.putString("payState", "1");
        Activity result = AppRunner.start(new Intent(main, QrCodePaySuccessActivity.class).putExtras(push));
        List<String> shown = AppRunner.texts(result.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("支付失败", "桂A12345", "45.50", "无入口信息", "钦州东收费站")));
        ((TabLayout) main.findViewById(R.id.tab_main_tl)).getTabAt(3).select();
        // The 我的 tab was selected first, so landing on page 0 proves the button returns to the
        // first tab.
        AppRunner.click(result.findViewById(R.id.backtomain));
        AppRunner.newIntent(main, shadowOf(result).getNextStartedActivity());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.tab_main_vp)).getCurrentItem());
    }

    /** 更多 → 高速车辆: cards with the plate's binding state, auto-pay switch, 去认证, add car and details. */
    @Test
    public void highwayCarsSwitchAutoPayAndAskForAuthorisation() throws Exception {
        BackendServer backend = AppRunner.fresh();
        AppRunner.signedInAs(PHONE);
        Activity cars = fromGrid(services(AppRunner.launch()), "高速车辆");
        RecyclerView list = cars.findViewById(R.id.high_way_cars);
        // Two cars and the add row; the children count is also awaited so getChildAt below is laid
        // out.
        AppRunner.waitUntil(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        List<String> normal = AppRunner.texts(list.getChildAt(0));
        assertTrue(normal.toString(), normal.containsAll(java.util.Arrays.asList("桂A12345", "已绑定", "未开启自动支付")));
        List<String> other = AppRunner.texts(list.getChildAt(1));
        assertTrue(other.toString(), other.containsAll(java.util.Arrays.asList("桂A88888", "去认证")) && !other.contains("已绑定"));
        // A plate bound to another user cannot switch auto-pay on.
        assertFalse(list.getChildAt(1).findViewById(R.id.highway_switch).isEnabled());
        assertEquals(java.util.Arrays.asList("＋ 添加车辆"), AppRunner.texts(list.getChildAt(2)));

        AppRunner.click(list.getChildAt(0).findViewById(R.id.highway_switch));
        AppRunner.waitUntil(() -> AppRunner.texts(list.getChildAt(0)).contains("已开启自动支付"));
        // The switch is saved to the backend as "1".
        assertEquals("1", backend.state().find("vehicles", "number", "桂A12345").get("auto_pay").getAsString());

        AppRunner.click(list.getChildAt(1).findViewById(R.id.car_auth_btn));
        // 去认证 opens real-name authentication.
        assertEquals(RealNameAuthenticationActivity.class.getName(), shadowOf(cars).getNextStartedActivity().getComponent().getClassName());
        AppRunner.click(list.getChildAt(2));
        assertEquals(HighWayAddCarActivity.class.getName(), AppRunner.waitForStart(cars).getComponent().getClassName());
        AppRunner.click(list.getChildAt(0));
        Intent detail = AppRunner.waitForStart(cars);
        // The detail intent carries the car as a Serializable extra.
        assertEquals("桂A12345", ((CarData) detail.getSerializableExtra("car")).getNumber());
        assertTrue(AppRunner.texts(AppRunner.start(detail).getWindow().getDecorView()).contains("已开启自动支付"));
    }

    /** The service list (更多, MoreServicesActivity) with every grid entry the backend offers. */
    private static Activity services(Activity main) throws Exception {
        // Starts the 更多 screen directly rather than through a tap.
        return AppRunner.start(new Intent(main, MoreServicesActivity.class));
    }

    /** Clicks the entry of a service grid (首页 or 更多) and starts the screen its action names. */
    private static Activity fromGrid(Activity main, String name) throws Exception {
        GridView grid = main.findViewById(R.id.gridVeiw);
        // The grid fills from the backend, so its adapter is awaited.
        AppRunner.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        int position = 0;
        // The name must be among the grid's items; the loop has no other stop.
        while (!name.equals(((com.prisavo.beibuwan.bean.Grid) grid.getAdapter().getItem(position)).getMenu_name())) {
            position++;
        }
        // getChildAt(position) is the tapped item only while the grid shows from its first item.
        grid.performItemClick(grid.getChildAt(position), position, position);
        AppRunner.idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        // The grid starts an implicit intent, so it is resolved to a component before starting.
        return AppRunner.start(AppRunner.resolve(started));
    }

    /** The text of the QR code the screen shows. */
    private static String qrText(Activity qr) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.erweima_image)).getDrawable()).getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // One ARGB int per pixel, w × h in all, read row by row.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            // PURE_BARCODE suits an image that is only the code, and a failed decode returns an
            // empty string rather than throwing, so waits can keep polling.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        } catch (Exception e) {
            return "";
        }
    }

    /** 我的 tab → 车辆管理. */
    private static Activity vehicleManagement(Activity main) throws Exception {
        ((TabLayout) main.findViewById(R.id.tab_main_tl)).getTabAt(3).select();
        // Idles so the selected tab's page exists before its button is clicked.
        AppRunner.idle();
        AppRunner.click(main.findViewById(R.id.out_vehicle));
        return AppRunner.start(shadowOf(main).getNextStartedActivity());
    }

    /** 添加车辆 → step one filled with the plate (blue, 白色, 小型轿车) → 下一步. */
    private static Activity stepTwo(Activity manage, String plate) throws Exception {
        // Opens the add-car form and fills step one; the caller continues on the same form, now at
        // step two.
        AppRunner.click(manage.findViewById(R.id.highway_tv_add_car));
        Activity add = AppRunner.start(shadowOf(manage).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.high_way_add_car_plate)).setText(plate);
        ((EditText) add.findViewById(R.id.high_way_add_car_color)).setText("白色");
        ((EditText) add.findViewById(R.id.high_way_add_car_type)).setText("小型轿车");
        AppRunner.click(add.findViewById(R.id.high_way_add_car_next));
        return add;
    }

    /** Binding 桂B67890 (another user's) with typed licence fields: the result page offers 继续验证绑定. */
    private static Activity refused(Activity manage) throws Exception {
        Activity add = stepTwo(manage, "桂B67890");
        // Cleared so that the wait below sees this form's failure toast, not one from earlier.
        ShadowToast.reset();
        photo(add, R.id.highway_two_img_front_photo, licence(null));
        AppRunner.waitUntil(() -> "识别失败".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) add.findViewById(R.id.highway_two_et_car_number)).setText("LSVAU2180N2183294");
        ((EditText) add.findViewById(R.id.highway_two_et_car_user)).setText("张伟");
        photo(add, R.id.highway_two_img_second_photo, licence(null));
        photo(add, R.id.highway_two_img_car_photo, licence(null));
        AppRunner.click(add.findViewById(R.id.highway_two_btn_ok));
        AppRunner.waitUntil(() -> add.findViewById(R.id.highway_tv_msg) != null);
        List<String> result = AppRunner.texts(add.findViewById(R.id.high_way_add_car_container));
        assertTrue(result.toString(), result.containsAll(java.util.Arrays.asList("该车辆已被其他用户绑定，请验证车辆所有权", "继续验证绑定", "取消绑定")));
        return add;
    }

    /** Taps a photo of the add-car form, chooses 选择本地照片 and picks the image. */
    private static void photo(Activity add, int view, Uri image) {
        // Granted before the tap so the form can go straight to its photo choice dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRunner.click(add.findViewById(view));
        // Idles so the picker request is queued before pick reads it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppRunner.idle();
        pick(add, image);
    }

    /** Answers the system picker the screen started with the image. */
    private static void pick(Activity host, Uri image) {
        // Fails unless the last request for a result was a content picker.
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // Answers the request with RESULT_OK and the image as data, then idles so the screen
        // handles it.
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, new Intent().setData(image));
        AppRunner.idle();
    }

    /** A photo file: a licence whose fields are printed as a QR code, or (null) a plain grey picture. */
    private static Uri licence(String fields) throws Exception {
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        // UTF-8 is requested so Chinese owner names survive the round trip; the code fills the
        // whole 800 × 600 image.
        BitMatrix code = fields == null ? null : new QRCodeWriter().encode(fields, BarcodeFormat.QR_CODE, 800, 600,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        for (int y = 0; y < 600; y++) {
            for (int x = 0; x < 800; x++) {
                // A set module is black (0) and an unset one white; with no fields every pixel is
                // grey 0x999999.
                image.setRGB(x, y, code == null ? 0x999999 : code.get(x, y) ? 0 : 0xffffff);
            }
        }
        // Each call writes a new temporary PNG and returns a file Uri to it.
        File file = File.createTempFile("licence", ".png");
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    /** Delivers a JPush notification as the JPush SDK broadcasts it. */
    private static void push(Context context, String extras) {
        // Aimed at the app's own package, so only its receivers get the broadcast.
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setPackage(context.getPackageName());
        intent.putExtra("cn.jpush.android.EXTRA", extras);
        context.sendBroadcast(intent);
        AppRunner.idle();
    }

    /** A screen's private field, to wait for an answer the screen keeps without showing it. */
    private static View find(View root, String text) {
        // Depth-first search for the first TextView whose text equals the given text exactly;
        // buttons are TextViews, so 确定 and 获取验证码 are found too.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // Null when no view in the tree matches.
        return null;
    }

    /**
     * Depth-first search for the first view of the given type, the root included; null when there
     * is none.
     */
    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
