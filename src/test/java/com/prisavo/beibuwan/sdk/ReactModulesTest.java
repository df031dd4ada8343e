package com.prisavo.beibuwan.sdk;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.pingan.sdklibrary.activity.CustomReactActivity;
import com.pingan.sdklibrary.rn.communication.CommonPackage;
import com.pingan.sdklibrary.utils.JsBundleUtils;
import com.pingan.sdklibrary.utils.PreferenceUtils;
import com.prisavo.beibuwan.AppRunner;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.highway.HighWayRangeListMapActivity;
import com.prisavo.beibuwan.activity.order.CashActivity;
import com.prisavo.beibuwan.activity.user.NewLoginActivity;
import com.prisavo.beibuwan.activity.user.RealNameAuthenticationActivity;
import com.prisavo.beibuwan.server.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SDK-04 … SDK-11: the React Native host and the JS-callable modules. React Native's engine is native and does not
 * load here, so the host stops where it loads libreactnativejni.so; past that point the tests do what
 * ReactInstanceManager does once its bridge is up (bridge()): the host's CommonPackage makes its modules on a
 * ReactApplicationContext that is resumed with the host, and the methods are invoked the way the bridge invokes a
 * {@link ReactMethod}. The bridge here only records the events that native code emits to JS.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactModulesTest {

    private final List<String> events = new ArrayList<>();
    private final List<Object> replies = new ArrayList<>();
    private final Callback reply = args -> replies.add(args.length == 0 ? null : args[0]);
    private BackendServer backend;
    private ActivityController<CustomReactActivity> host;
    private ReactApplicationContext bridge;
    private CommonPackage modules;

    /** The highway applet opened from the home screen, hosted by CustomReactActivity. */
    private CustomReactActivity host() throws Exception {
        backend = AppRunner.fresh();
        AppRunner.signedInAs(Sdk.PHONE);
        Activity main = AppRunner.launch();
        main.getApplicationInfo().nativeLibraryDir = new File(main.getFilesDir(), "lib").getPath();
        host = Robolectric.buildActivity(CustomReactActivity.class, Sdk.openHighway(main)).setup();
        return host.get();
    }

    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private CustomReactActivity bridge() throws Exception {
        return up(host());
    }

    private CustomReactActivity up(CustomReactActivity activity) throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        bridge = new ReactApplicationContext(activity.getApplicationContext());
        modules = (CommonPackage) field(activity, "mCommonPackage");
        modules.createNativeModules(bridge);
        bridge.initializeWithInstance((CatalystInstance) Proxy.newProxyInstance(loader, new Class[]{CatalystInstance.class}, (p, m, a) -> {
            if (m.getName().equals("getJSModule")) {
                return Proxy.newProxyInstance(loader, new Class[]{(Class<?>) a[0]}, (p2, m2, a2) -> events.add(a2[0] + " " + a2[1]));
            }
            if (m.getName().equals("getReactQueueConfiguration")) {
                return Proxy.newProxyInstance(loader, new Class[]{ReactQueueConfiguration.class}, (p2, m2, a2) -> null);
            }
            return m.getReturnType() == boolean.class ? false : null;
        }));
        bridge.onHostResume(activity);
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the screens started before the applet's
        }
        return activity;
    }

    private static void call(Object module, String name, Object... args) throws Exception {
        for (Method m : module.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(ReactMethod.class)) {
                m.setAccessible(true);
                m.invoke(module, args);
                AppRunner.idle();
                return;
            }
        }
        throw new AssertionError("no @ReactMethod " + name);
    }

    /** An event sent to JS on addNativeEventListener, as {"event","data"}. */
    private JSONObject event(int i) throws Exception {
        String e = events.get(i);
        assertTrue(e, e.startsWith("addNativeEventListener "));
        return new JSONObject(e.substring("addNativeEventListener ".length()));
    }

    private JSONObject lastEvent() throws Exception {
        return event(events.size() - 1);
    }

    private static ShadowActivity.IntentForResult resolved(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        Intent intent = started.intent;
        android.content.pm.ResolveInfo info = from.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return started;
    }

    @Test
    public void hostLoadsTheBundleUpToTheNativeEngineAndReplaysPendingResultsAsEvents() throws Exception {
        CustomReactActivity activity = host();
        String bundle = activity.getIntent().getBundleExtra(JsBundleUtils.APPLET_BUNDLE_NAME).getString(JsBundleUtils.JS_BUNDEL_FILE_PATH);
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof ReactRootView);
        assertEquals(bundle, PreferenceUtils.getPrefString(activity, JsBundleUtils.JS_BUNDEL_FILE_PATH, ""));
        ReactInstanceManager react = (ReactInstanceManager) field(activity, "mReactInstanceManager");
        assertTrue(react.hasStartedCreatingInitialContext());
        assertNull(react.getCurrentReactContext());
        AppRunner.waitUntil(() -> !Sdk.rows(backend, "agent_data", "type", "VISIT").isEmpty());
        assertEquals(Sdk.HIGHWAY, Sdk.rows(backend, "agent_data", "type", "VISIT").get(0).get("program_id").getAsString());

        host.pause();
        AppRunner.waitUntil(() -> !Sdk.rows(backend, "agent_data", "type", "ONLINE").isEmpty());
        PreferenceUtils.setPrefString(activity, "pay_notify_flag", "1");
        host.resume();
        assertEquals("1", PreferenceUtils.getPrefString(activity, "pay_notify_flag", ""));

        up(activity);
        PreferenceUtils.setPrefString(activity, "sgin_free_flag", "1");
        host.pause().resume();
        assertEquals("pay_result_event", event(1).getString("event"));
        assertEquals("1", event(1).getString("data"));
        assertEquals("secret_free_sign_event", event(0).getString("event"));
        assertEquals("", PreferenceUtils.getPrefString(activity, "pay_notify_flag", ""));

        activity.sendBroadcast(new Intent("com.pa.citycard.login"));
        AppRunner.idle();
        assertEquals("user_login_event", lastEvent().getString("event"));
        assertTrue(lastEvent().getString("data").contains(Sdk.PHONE));
        EventBus.getDefault().post("wx-auth-code");
        assertEquals("send_wxcode_event", lastEvent().getString("event"));
        assertEquals("wx-auth-code", lastEvent().getString("data"));

        new File(bundle).delete();
        ActivityController<CustomReactActivity> again = Robolectric.buildActivity(CustomReactActivity.class, new Intent()).setup();
        assertTrue(again.get().isFinishing());
        assertEquals("com.prisavo.beibuwan.activity.home.WelcomeActivity", AppRunner.waitForStart(again.get()).getComponent().getClassName());
    }

    @Test
    public void appInfoNetworkSigningImageAndScreen() throws Exception {
        CustomReactActivity activity = bridge();
        call(modules.mCommonModule, "getAppInfo", reply);
        JSONObject info = new JSONObject((String) replies.get(0));
        assertEquals("1", info.getString("appVersion"));
        assertEquals(android.os.Build.MODEL, info.getString("phoneType"));
        assertEquals(NfcAdapter.getDefaultAdapter(activity) != null ? "1" : "0", info.getString("hasNfc"));
        call(modules.mCommonModule, "isNetworkAvailable", reply);
        assertEquals(true, replies.get(1));

        call(modules.mCommonModule, "getSignStringForCallback", "{\"orderNo\":\"SC001\"}", reply);
        JSONObject signed = new JSONObject((String) replies.get(2));
        assertEquals("SC001", signed.getJSONObject("message").getString("orderNo"));
        assertEquals("YOUR_ACCESS_CODE", signed.getString("accessCode"));
        assertTrue(signed.getString("mac").matches("[0-9a-f]{40}"));

        call(modules.mCommonModule, "getBata64ByImgUrl", "http://img.example/goods/1.png", reply);
        byte[] png = Base64.decode((String) replies.get(3), Base64.NO_WRAP);
        assertEquals("PNG", new String(png, 1, 3));

        call(modules.mCommonModule, "setWindowBrightness", 51, reply);
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 90);
        call(modules.mCommonModule, "getWindowBrightness", reply);
        assertEquals(90, replies.get(4));
        call(modules.mCommonModule, "setScreenMode", Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, reply);
        call(modules.mCommonModule, "getScreenMode", reply);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, replies.get(5));
        assertEquals(6, replies.size());

        call(modules.mCommonModule, "setCanScreenShot", false);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        call(modules.mCommonModule, "setCanScreenShot", true);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    /** The phone's contacts app: one contact (id 7) with two numbers. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (uri.getPath().contains("phones")) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE});
                if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=7").equals(selection)) {
                    phones.addRow(new Object[]{"0771-5550101", 1});
                    phones.addRow(new Object[]{"13900001111", 2});
                }
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            contact.addRow(new Object[]{7, "李娜", 1});
            return contact;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickAContactsPhone() throws Exception {
        CustomReactActivity activity = bridge();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        call(modules.mCommonModule, "getSystemPhone", reply);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(8, pick.requestCode);
        bridge.onActivityResult(activity, 8, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        JSONObject picked = new JSONObject((String) replies.get(0));
        assertEquals("李娜", picked.getString("name"));
        assertEquals("13900001111", picked.getString("phoneNo"));
    }

    @Test
    public void userSessionLoginInvalidAndWindow() throws Exception {
        CustomReactActivity activity = bridge();
        call(modules.mCommonModule, "getUserInfo", reply);
        assertTrue(((String) replies.get(0)).contains("\"mobile\":\"" + Sdk.PHONE + "\""));
        call(modules.mCommonModule, "getIndexPageName", reply);
        assertEquals("", replies.get(1));

        call(modules.mCommonModule, "openLoginPage", reply);
        assertEquals("", PreferenceUtils.getPrefString(activity, "sdk_user_info", ""));
        ShadowActivity.IntentForResult login = resolved(activity);
        assertEquals(10000, login.requestCode);
        assertEquals(NewLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        Activity loginScreen = AppRunner.start(login.intent);
        ((android.widget.EditText) loginScreen.findViewById(R.id.common_login_user)).setText(Sdk.PHONE);
        ((android.widget.EditText) loginScreen.findViewById(R.id.common_login_password)).setText("123456");
        AppRunner.click(loginScreen.findViewById(R.id.common_login_login));
        AppRunner.waitUntil(loginScreen::isFinishing);
        bridge.onActivityResult(activity, 10000, shadowOf(loginScreen).getResultCode(), null);
        assertEquals("user_login_event", lastEvent().getString("event"));
        assertTrue(lastEvent().getString("data").contains(Sdk.PHONE));

        Intent invalid = new Intent("com.pa.citycard.user.invalid.web.action");
        assertFalse(shadowOf(activity.getApplication()).getReceiversForIntent(invalid).isEmpty());
        call(modules.mCommonModule, "userIsInvalid", reply);
        assertEquals("", PreferenceUtils.getPrefString(activity, "sdk_user_info", ""));
        assertEquals(invalid.getAction(), shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());

        call(modules.mCommonModule, "closeNativeWindow", "1");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nativeCashierRealNameAndMapPages() throws Exception {
        CustomReactActivity activity = bridge();
        call(modules.mCommonModule, "openCashPage", "{\"businessType\":8,\"orderNo\":\"SC20190001\",\"payMoney\":1500,\"name\":\"青秀山门票\",\"remark\":\"成人票\"}", reply);
        ShadowActivity.IntentForResult cash = resolved(activity);
        assertEquals(20000, cash.requestCode);
        assertEquals(CashActivity.class.getName(), cash.intent.getComponent().getClassName());
        assertEquals(8, cash.intent.getIntExtra("type", 0));
        assertEquals(1500L, cash.intent.getLongExtra("money", 0));
        assertEquals("SC20190001", cash.intent.getStringExtra("orderNo"));
        assertEquals("成人票", cash.intent.getExtras().getString("remark", "景区购票"));
        bridge.onActivityResult(activity, 20000, Activity.RESULT_OK, new Intent().putExtra("payResult", "0"));
        assertEquals("pay_result_event", lastEvent().getString("event"));
        assertEquals("0", lastEvent().getString("data"));

        call(modules.mCommonModule, "openNativePageByTarget", "{\"target\":\"realNameAuthPage\"}");
        ShadowActivity.IntentForResult realName = resolved(activity);
        assertEquals(30000, realName.requestCode);
        assertEquals(RealNameAuthenticationActivity.class.getName(), realName.intent.getComponent().getClassName());
        bridge.onActivityResult(activity, 30000, Activity.RESULT_OK, new Intent().putExtra("user_agent", "张伟"));
        assertEquals("realname_auth_result_event", lastEvent().getString("event"));
        assertEquals("张伟", lastEvent().getString("data"));
        call(modules.mCommonModule, "openNativePageByTarget", "{\"target\":\"unknownPage\"}");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        String points = "[{\"name\":\"南宁收费站\"}]";
        call(modules.mCommonModule, "openNativeMapPage", "{\"type\":\"1\",\"data\":" + JSONObject.quote(points) + "}");
        Intent map = Sdk.started(activity);
        assertEquals(HighWayRangeListMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(points, map.getStringExtra("mpa_data"));
    }

    @Test
    public void locationWithoutAFixFromTheBaiduStandIn() throws Exception {
        CustomReactActivity activity = bridge();
        call(modules.mCommonModule, "startLoaction", reply);
        activity.new MyLocationListener().onReceiveLocation(new com.baidu.location.BDLocation());
        assertEquals("location_event", lastEvent().getString("event"));
        assertFalse(lastEvent().has("data"));
        call(modules.mCommonModule, "getLocationAddress", reply);
        assertEquals("", replies.get(0));
    }

    @Test
    public void weChatFeaturesWithoutWeChatInstalled() throws Exception {
        CustomReactActivity activity = bridge();
        call(modules.mCommonModule, "secretFreeSign", "{\"target\":\"WECHAT\",\"payRequest\":\"https://pay.example/contract\"}", reply);
        assertEquals("{code: 500}", replies.get(0));
        assertEquals("1", PreferenceUtils.getPrefString(activity, "sgin_free_flag", ""));
        call(modules.mCommonModule, "navigateMiniProgram", "/pages/index/index", reply);
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals("1", PreferenceUtils.getPrefString(activity, "open_miniprogram_flag", ""));
        ShadowToast.reset();
        call(modules.mCommonModule, "carWXSgin", "桂A12345");
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceUtils.getPrefString(activity, "wx_car_notify_flag", ""));
        call(modules.mCommonModule, "wxDelPlateNo");
        assertEquals("1", PreferenceUtils.getPrefString(activity, "wx_car_notify_flag", ""));
        call(modules.mCommonModule, "requestWXCode");
        assertEquals(1, replies.size());

        host.pause().resume();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < events.size(); i++) {
            names.add(event(i).getString("event"));
        }
        assertEquals("[secret_free_sign_event, pay_owe_fee_result_event, refresh_car_event]", names.toString());
    }

    @Test
    public void takeAPhoto() throws Exception {
        CustomReactActivity activity = bridge();
        List<String> settled = new ArrayList<>();
        Promise promise = (Promise) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Promise.class},
                (p, m, a) -> settled.add(m.getName() + " " + a[0]));
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            call(modules.mCameraModule, "openCamera", promise);
            ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
            Intent data = settled.isEmpty() ? new Intent().setData(Uri.parse("content://media/external/images/media/12")) : new Intent();
            bridge.onActivityResult(activity, capture.requestCode, result, data);
        }
        bridge.onHostDestroy();
        call(modules.mCameraModule, "openCamera", promise);
        assertEquals("[resolve content://media/external/images/media/12, reject E_NO_IMAGE_DATA_FOUND, "
                + "reject E_CAPTURE_CANCELLED, reject E_ACTIVITY_DOES_NOT_EXIST]", settled.toString());
    }
}
