/*
 * Each test builds the highway applet's CustomReactActivity with host(), then up() stands in for
 * the bridge coming up, and call() runs module methods through reflection. What the modules send
 * back lands in two lists in call order. replies holds the first argument of each Callback call.
 * events holds each JS-module call as its first two arguments joined by a space. Results that
 * other screens would return are fed in through bridge.onActivityResult with the request code the
 * module used, and a host pause and resume turns stored preference flags into events. up() must
 * follow host(), and call() needs up().
 */
package com.prisavo.beibuwan.sdk;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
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
import com.prisavo.beibuwan.AppRunner;
import com.prisavo.beibuwan.AppTest;
import com.prisavo.beibuwan.server.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static com.pingan.sdklibrary.utils.PreferenceUtils.getPrefString;
import static com.pingan.sdklibrary.utils.PreferenceUtils.setPrefString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The React Native host and the JS-callable modules. React Native's engine is native and does not
 * load here: the host stops where it loads libreactnativejni.so. Past that point up() does what ReactInstanceManager
 * does once its bridge is up (the host's CommonPackage makes its modules on a ReactApplicationContext resumed with the
 * host; results reach them through it), and call() invokes a @ReactMethod as the bridge does. The bridge here only
 * records the events native code emits to JS.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactModulesTest extends AppTest {

    /**
     * Filled by the JS-module proxy in up(), in emission order; event() parses these entries by
     * index.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Only methods that invoke their callback add an entry, so indexes here count replying calls,
     * not calls.
     */
    private final List<Object> replies = new ArrayList<>();
    /**
     * One Callback shared by every call; a call with no arguments records null.
     */
    private final Callback reply = args -> replies.add(args.length == 0 ? null : args[0]);
    private BackendServer backend;
    private ActivityController<CustomReactActivity> host;
    private ReactApplicationContext bridge;
    private CommonPackage modules;
    private CustomReactActivity rn;

    /** The highway applet opened from the home screen, in its host CustomReactActivity. */
    private void host() throws Exception {
        // Signing in before launch makes the home tile open the applet host rather than the login
        // screen.
        backend = AppRunner.fresh();
        AppRunner.signedInAs(Sdk.PHONE);
        Activity main = AppRunner.launch();
        // Set before the host is built, because setup is where the host reaches for the native
        // engine library.
        main.getApplicationInfo().nativeLibraryDir = new File(main.getFilesDir(), "lib").getPath();
        // setup() takes the host through create, start and resume with the intent the home tile
        // started.
        host = Robolectric.buildActivity(CustomReactActivity.class, Sdk.openHighway(main)).setup();
        rn = host.get();
    }

    private void up() throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        // Stands in for the context ReactInstanceManager would create once its bridge is up.
        bridge = new ReactApplicationContext(rn.getApplicationContext());
        // The host's own package is used, so results the host passes on reach these same modules.
        modules = (CommonPackage) AppRunner.field(rn, "mCommonPackage");
        // call() then reads mCommonModule and mCameraModule from this package.
        modules.createNativeModules(bridge);
        // getJSModule hands back a proxy of the requested JS interface whose every method appends
        // its first two arguments to events. getReactQueueConfiguration gets a proxy that answers
        // null, and other methods return false for a boolean return (null can't be unboxed) or
        // null otherwise.
        bridge.initializeWithInstance((CatalystInstance) Proxy.newProxyInstance(loader, new Class[]{CatalystInstance.class}, (p, m, a) ->
                m.getName().equals("getJSModule") ? Proxy.newProxyInstance(loader, new Class[]{(Class<?>) a[0]}, (p2, m2, a2) -> events.add(a2[0] + " " + a2[1]))
                        : m.getName().equals("getReactQueueConfiguration") ? Proxy.newProxyInstance(loader, new Class[]{ReactQueueConfiguration.class}, (p2, m2, a2) -> null)
                        : m.getReturnType() == boolean.class ? false : null));
        // Resuming with rn gives the context a current activity, which modules start screens from
        // for a result.
        bridge.onHostResume(rn);
        // Each call consumes one recorded start, so this empties the queue the host filled before
        // up(); later reads then see only what the modules start.
        while (shadowOf(rn).getNextStartedActivityForResult() != null) {
            // the screens started before the applet's
        }
    }

    private void bridge() throws Exception {
        host();
        up();
    }

    private void call(String name, Object... args) throws Exception {
        // openCamera belongs to the camera module; every other name is looked up on the common
        // module.
        Object module = name.equals("openCamera") ? modules.mCameraModule : modules.mCommonModule;
        for (Method m : module.getClass().getDeclaredMethods()) {
            // Only @ReactMethod methods count, as the bridge would only expose those. The
            // arguments go in as given, so boxed types must match the parameters, such as the int
            // 51 for setWindowBrightness.
            if (m.getName().equals(name) && m.isAnnotationPresent(ReactMethod.class)) {
                m.setAccessible(true);
                m.invoke(module, args);
                // Idling lets work the method posted to the main looper finish before the test
                // asserts.
                AppRunner.idle();
                return;
            }
        }
        throw new AssertionError("no @ReactMethod " + name);
    }

    /** A field of an event sent to JS on addNativeEventListener ({"event","data"}); i < 0 counts from the end. */
    private String event(int i, String key) throws Exception {
        // A negative index counts from the end: -1 with 5 events reads index 4.
        String e = events.get(i < 0 ? events.size() + i : i);
        assertTrue(e, e.startsWith("addNativeEventListener "));
        // 23 is the length of "addNativeEventListener " with its space; optString falls back to
        // null, so a missing key reads as null.
        return new JSONObject(e.substring(23)).optString(key, null);
    }

    private static IntentForResult resolved(Activity from) {
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // Sets an explicit component from the package manager's resolution, so Sdk.screen can name
        // the screen of an action-only intent. If nothing resolves, the null fails the test.
        android.content.pm.ActivityInfo info = from.getPackageManager().resolveActivity(started.intent, 0).activityInfo;
        started.intent.setClassName(info.packageName, info.name);
        return started;
    }

    @Test
    public void hostLoadsTheBundleUpToTheNativeEngineAndReplaysPendingResultsAsEvents() throws Exception {
        host();
        String bundle = rn.getIntent().getBundleExtra("applet_bundle").getString("js_bundle_file_path");
        assertTrue(((ViewGroup) rn.findViewById(android.R.id.content)).getChildAt(0) instanceof ReactRootView);
        assertEquals(bundle, getPrefString(rn, "js_bundle_file_path", ""));
        ReactInstanceManager react = (ReactInstanceManager) AppRunner.field(rn, "mReactInstanceManager");
        // The manager has begun creating its context, but none exists because the native engine
        // never loads here.
        assertTrue(react.hasStartedCreatingInitialContext());
        assertNull(react.getCurrentReactContext());
        // Opening the applet writes one agent_data row for the highway program; pausing the host
        // adds an ONLINE row.
        AppRunner.waitUntil(() -> Sdk.rows(backend, "agent_data", "program_id", Sdk.HIGHWAY).size() == 1);
        host.pause();
        AppRunner.waitUntil(() -> Sdk.rows(backend, "agent_data", "type", "ONLINE").size() == 1);
        // With no bridge up, resume has nowhere to send the pay result, so the flag stays set.
        setPrefString(rn, "pay_notify_flag", "1");
        host.resume();
        assertEquals("1", getPrefString(rn, "pay_notify_flag", ""));

        up();
        setPrefString(rn, "sgin_free_flag", "1");
        // Once up, a pause and resume replays both flags in order: the sign flag first, then the
        // pay result carrying "1". It clears pay_notify_flag after it is sent.
        host.pause().resume();
        assertEquals("secret_free_sign_event", event(0, "event"));
        assertEquals("pay_result_event", event(1, "event"));
        assertEquals("1", event(1, "data"));
        assertEquals("", getPrefString(rn, "pay_notify_flag", ""));
        // The login broadcast is forwarded as user_login_event with the user info, which contains
        // the phone number.
        rn.sendBroadcast(new Intent("com.pa.citycard.login"));
        AppRunner.idle();
        assertEquals("user_login_event", event(-1, "event"));
        assertTrue(event(-1, "data").contains(Sdk.PHONE));
        // A String posted on the default EventBus reaches JS as send_wxcode_event carrying that
        // string.
        EventBus.getDefault().post("wx-auth-code");
        assertEquals("send_wxcode_event wx-auth-code", event(-1, "event") + " " + event(-1, "data"));

        // With the stored bundle's file gone and an empty intent, a new host finishes at once and
        // sends the user to WelcomeActivity.
        new File(bundle).delete();
        CustomReactActivity again = Robolectric.buildActivity(CustomReactActivity.class, new Intent()).setup().get();
        assertTrue(again.isFinishing());
        assertEquals("com.prisavo.beibuwan.activity.home.WelcomeActivity", AppRunner.waitForStart(again).getComponent().getClassName());
    }

    @Test
    public void appInfoNetworkSigningImageAndScreen() throws Exception {
        bridge();
        call("getAppInfo", reply);
        JSONObject info = new JSONObject((String) replies.get(0));
        // getAppInfo replies one JSON string with the version, the device model and hasNfc "1" or
        // "0" by whether an NFC adapter exists.
        assertEquals("1 " + android.os.Build.MODEL, info.getString("appVersion") + " " + info.getString("phoneType"));
        assertEquals(NfcAdapter.getDefaultAdapter(rn) != null ? "1" : "0", info.getString("hasNfc"));
        call("isNetworkAvailable", reply);
        assertEquals(true, replies.get(1));
        call("getSignStringForCallback", "{\"orderNo\":\"SC001\"}", reply);
        JSONObject signed = new JSONObject((String) replies.get(2));
        // The reply wraps the passed message with accessCode and a mac of 40 lowercase hex
        // characters.
        assertEquals("SC001 YOUR_ACCESS_CODE", signed.getJSONObject("message").getString("orderNo") + " " + signed.getString("accessCode"));
        assertTrue(signed.getString("mac").matches("[0-9a-f]{40}"));
        call("getBata64ByImgUrl", "http://img.example/goods/1.png", reply);
        // The image is fetched and returned as Base64; bytes 1 to 3 of a PNG file spell "PNG".
        assertEquals("PNG", new String(Base64.decode((String) replies.get(3), Base64.NO_WRAP), 1, 3));

        // Brightness is given on a 0-255 scale and set on the window as a fraction: 51 / 255 =
        // 0.2.
        call("setWindowBrightness", 51, reply);
        assertEquals(0.2f, rn.getWindow().getAttributes().screenBrightness, 0.001f);
        Settings.System.putInt(rn.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 90);
        call("getWindowBrightness", reply);
        call("setScreenMode", Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, reply);
        call("getScreenMode", reply);
        // Only the two getters reply, so replies past index 3 are the system brightness 90 and the
        // automatic mode 1.
        assertEquals("[90, 1]", replies.subList(4, replies.size()).toString());
        call("setCanScreenShot", false);
        // false sets FLAG_SECURE on the window to block screenshots; true clears it again.
        assertTrue((rn.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        call("setCanScreenShot", true);
        assertEquals(0, rn.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    /** The phone's contacts app: contact 7 with two numbers. */
    public static class Contacts extends ContentProvider {
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Phone lookups use a path containing "phones" and get number (data1) and type (data2)
            // columns; other paths get the contact row.
            boolean phones = uri.getPath().contains("phones");
            MatrixCursor c = new MatrixCursor(phones ? new String[]{"data1", "data2"} : new String[]{"_id", "display_name", "has_phone_number"});
            if (!phones) {
                c.addRow(new Object[]{7, "李娜", 1});
            } else if ("contact_id=7".equals(selection)) {
                c.addRow(new Object[]{"0771-5550101", 1});
                // Type 1 is a home number and type 2 a mobile one; the reply keeps the mobile
                // number.
                c.addRow(new Object[]{"13900001111", 2});
            }
            return c;
        }

        public boolean onCreate() {
            return true;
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
        bridge();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        call("getSystemPhone", reply);
        IntentForResult pick = shadowOf(rn).getNextStartedActivityForResult();
        // The picker is started with request code 8, and the result must come back with that code
        // to reach the module.
        assertEquals(Intent.ACTION_PICK + " 8", pick.intent.getAction() + " " + pick.requestCode);
        // The picked contact comes back as the contacts URI plus its id 7.
        bridge.onActivityResult(rn, 8, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("{\"name\":\"李娜\",\"phoneNo\":\"13900001111\"}", replies.get(0));
    }

    @Test
    public void userSessionLoginInvalidAndWindow() throws Exception {
        bridge();
        call("getUserInfo", reply);
        assertTrue(((String) replies.get(0)).contains("\"mobile\":\"" + Sdk.PHONE + "\""));
        call("getIndexPageName", reply);
        assertEquals("", replies.get(1));

        // Opening the login page first clears the stored user, then starts the login screen for
        // result 10000.
        call("openLoginPage", reply);
        assertEquals("", getPrefString(rn, "sdk_user_info", ""));
        IntentForResult login = resolved(rn);
        assertEquals("NewLoginActivity 10000", Sdk.screen(login.intent) + " " + login.requestCode);
        // A real login runs on that screen, and its result code is passed back, which sends
        // user_login_event with the new user.
        bridge.onActivityResult(rn, 10000, shadowOf(Sdk.login(login.intent)).getResultCode(), null);
        assertEquals("user_login_event", event(-1, "event"));
        assertTrue(event(-1, "data").contains(Sdk.PHONE));

        Intent invalid = new Intent("com.pa.citycard.user.invalid.web.action");
        // The app must have a receiver for the invalid-user action, or the broadcast below would
        // reach no one.
        assertFalse(shadowOf(rn.getApplication()).getReceiversForIntent(invalid).isEmpty());
        call("userIsInvalid", reply);
        assertEquals("", getPrefString(rn, "sdk_user_info", ""));
        assertEquals(invalid.getAction(), shadowOf(rn.getApplication()).getBroadcastIntents().get(0).getAction());
        // "1" closes the host with RESULT_OK.
        call("closeNativeWindow", "1");
        assertEquals(Activity.RESULT_OK, shadowOf(rn).getResultCode());
        assertTrue(rn.isFinishing());
    }

    @Test
    public void nativeCashierRealNameAndMapPages() throws Exception {
        bridge();
        call("openCashPage", "{\"businessType\":8,\"orderNo\":\"SC20190001\",\"payMoney\":1500,\"name\":\"青秀山门票\",\"remark\":\"成人票\"}", reply);
        IntentForResult cash = resolved(rn);
        // The JSON fields land in the cashier intent: businessType becomes int type 8, payMoney
        // becomes long money 1500, plus orderNo and remark. The fallback "景区购票" only shows if
        // remark is absent.
        assertEquals("CashActivity 20000 8 1500 SC20190001 成人票", Sdk.screen(cash.intent) + " " + cash.requestCode
                + " " + cash.intent.getIntExtra("type", 0) + " " + cash.intent.getLongExtra("money", 0) + " " + cash.intent.getStringExtra("orderNo")
                + " " + cash.intent.getExtras().getString("remark", "景区购票"));
        // The cashier's payResult "0" comes back to JS as pay_result_event with data "0".
        bridge.onActivityResult(rn, 20000, Activity.RESULT_OK, new Intent().putExtra("payResult", "0"));
        assertEquals("pay_result_event 0", event(-1, "event") + " " + event(-1, "data"));

        call("openNativePageByTarget", "{\"target\":\"realNameAuthPage\"}");
        IntentForResult realName = resolved(rn);
        assertEquals("RealNameAuthenticationActivity 30000", Sdk.screen(realName.intent) + " " + realName.requestCode);
        bridge.onActivityResult(rn, 30000, Activity.RESULT_OK, new Intent().putExtra("user_agent", "张伟"));
        assertEquals("realname_auth_result_event 张伟", event(-1, "event") + " " + event(-1, "data"));
        // An unknown target starts no screen.
        call("openNativePageByTarget", "{\"target\":\"unknownPage\"}");
        assertNull(shadowOf(rn).getNextStartedActivityForResult());

        // The data string is passed on unchanged as the mpa_data extra of a plain start, not a
        // start for result.
        call("openNativeMapPage", "{\"type\":\"1\",\"data\":\"[{\\\"name\\\":\\\"南宁收费站\\\"}]\"}");
        Intent map = Sdk.started(rn);
        assertEquals("com.prisavo.beibuwan.activity.highway.HighWayRangeListMapActivity", map.getComponent().getClassName());
        assertEquals("[{\"name\":\"南宁收费站\"}]", map.getStringExtra("mpa_data"));
    }

    @Test
    public void locationFixNearBeihaiGivesItsCityAndAFixWithoutCityNone() throws Exception {
        bridge();
        call("startLoaction", reply);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // A fix at 21.47, 109.11 resolves to 北海市 with city code 0779.
        fix.setLatitude(21.47);
        fix.setLongitude(109.11);
        shadowOf((LocationManager) rn.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AppRunner.waitUntil(() -> events.toString().contains("location_event"));
        String located = "{\"event\":\"location_event\",\"data\":{\"cityName\":\"北海市\",\"cityCode\":\"0779\"}}";
        assertEquals("addNativeEventListener " + located, events.get(events.size() - 1));
        call("getLocationAddress", reply);
        assertEquals(located, replies.get(0));
        // An empty BDLocation still sends location_event, but without data.
        rn.new MyLocationListener().onReceiveLocation(new com.baidu.location.BDLocation());
        assertEquals("location_event", event(-1, "event"));
        assertNull(event(-1, "data"));
        // getLocationAddress keeps answering with the last fix that had a city, not the empty one.
        call("getLocationAddress", reply);
        assertEquals(located, replies.get(1));
    }

    @Test
    public void weChatFeaturesWithoutWeChatInstalled() throws Exception {
        bridge();
        call("secretFreeSign", "{\"target\":\"WECHAT\",\"payRequest\":\"https://pay.example/contract\"}", reply);
        // Only secretFreeSign replies here, with the literal "{code: 500}" when the app it needs
        // is missing; the others toast or stay silent.
        assertEquals("{code: 500}", replies.get(0));
        call("navigateMiniProgram", "/pages/index/index", reply);
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        call("carWXSgin", "桂A12345");
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
        // carWXSgin alone leaves wx_car_notify_flag empty; by the end all three flags read "1".
        assertEquals("", getPrefString(rn, "wx_car_notify_flag", ""));
        call("wxDelPlateNo");
        call("requestWXCode");
        assertEquals(1, replies.size());
        assertEquals("1 1 1", getPrefString(rn, "sgin_free_flag", "") + " " + getPrefString(rn, "open_miniprogram_flag", "")
                + " " + getPrefString(rn, "wx_car_notify_flag", ""));
        // Resume turns each flag into an event, in the order sign, owe-fee payment result, then
        // car refresh.
        host.pause().resume();
        assertEquals("secret_free_sign_event pay_owe_fee_result_event refresh_car_event", event(0, "event") + " " + event(1, "event") + " " + event(2, "event"));
    }

    @Test
    public void takeAPhoto() throws Exception {
        bridge();
        List<String> settled = new ArrayList<>();
        // The proxy records each Promise call as its method name and first argument.
        Promise promise = (Promise) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Promise.class},
                (p, m, a) -> settled.add(m.getName() + " " + a[0]));
        List<Uri> outputs = new ArrayList<>();
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            // Three captures follow: OK with a data URI, OK with no intent, and cancelled. settled
            // is empty only on the first, so only that result carries a URI.
            call("openCamera", promise);
            // The capture intent carries EXTRA_OUTPUT; the second capture resolves with that URI
            // because its result has no data.
            IntentForResult capture = shadowOf(rn).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
            outputs.add(capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            // the camera app wrote the photo to EXTRA_OUTPUT and returned no intent
            bridge.onActivityResult(rn, capture.requestCode, result, settled.isEmpty() ? new Intent().setData(Uri.parse("content://media/images/12")) : null);
        }
        // With the host destroyed there is no current activity, so the next call rejects with
        // E_ACTIVITY_DOES_NOT_EXIST.
        bridge.onHostDestroy();
        call("openCamera", promise);
        assertEquals("[resolve content://media/images/12, resolve " + outputs.get(1) + ", reject E_CAPTURE_CANCELLED, reject E_ACTIVITY_DOES_NOT_EXIST]", settled.toString());
    }
}
