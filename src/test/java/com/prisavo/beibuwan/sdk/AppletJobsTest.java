/*
 * Drives AppletManager, the SDK's entry point for mini programs, from the home tiles and from a
 * caller's AppletCallBack against the in-process backend. It checks where bundles are unzipped
 * (work/p<code>_v<version>/index.android.bundle), that a kept bundle is reused until the backend's
 * versionCode changes, and the toasts for disabled, unknown and malformed applets. manager()
 * records each callback as a string in calls, and the tests compare that record. It answers
 * tokenInvalid with a new token, which the H5 web screen's userIsInvalid bridge call receives.
 * Other tests check that onDestroy stops the callbacks and that a failed or orphaned unzip starts
 * no screen.
 */
package com.prisavo.beibuwan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.pingan.sdklibrary.activity.CustomReactActivity;
import com.pingan.sdklibrary.activity.WebViewActivity;
import com.pingan.sdklibrary.rn.applet.AppletManager;
import com.pingan.sdklibrary.rn.model.AppletModel;
import com.pingan.sdklibrary.view.PaWebView;
import com.prisavo.beibuwan.AppRunner;
import com.prisavo.beibuwan.AppTest;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.pingan.sdklibrary.utils.PreferenceUtils.getPrefString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mini programs opened, pre-downloaded and closed through AppletManager. */
@RunWith(RobolectricTestRunner.class)
public class AppletJobsTest extends AppTest {

    /**
     * Query-string prefix for openMiniProgram URLs. Tests append code, type and mCode, and
     * optionally index and token.
     */
    private static final String SDK_URL = "http://sdk.example/app-web/miniprogram/programInfoWithStatus?";
    /** The calls an SDK caller's AppletCallBack receives; on tokenInvalid the caller hands over a new token. */
    private final List<String> calls = new ArrayList<>();
    /**
     * Kept in a field so the callback's tokenInvalid can reach the manager it was built for.
     */
    private AppletManager manager;

    /**
     * Records the callbacks in the order they arrive as "status <success> <msg>", "start",
     * "complete <success> <msg>" and "invalid". authorizationResult is not recorded.
     */
    private AppletManager manager(Activity activity) {
        manager = new AppletManager(activity, new AppletManager.AppletCallBack() {
            public void queryAppletStatus(boolean success, String msg) {
                calls.add("status " + success + " " + msg);
            }

            public void downloadAppletStart() {
                calls.add("start");
            }

            public void downloadAppletComplete(boolean success, String msg) {
                calls.add("complete " + success + " " + msg);
            }

            public void authorizationResult(boolean success) {
            }

            public void tokenInvalid() {
                calls.add("invalid");
                // The test closeTokenClearAndDestroy expects this token to come back through the
                // web screen's bridge.
                manager.setToken("fresh-token");
            }
        });
        return manager;
    }

    /**
     * The bundle path that the applet start intent carries in its applet_bundle extras.
     */
    private static String bundle(Intent open) {
        return open.getBundleExtra("applet_bundle").getString("js_bundle_file_path");
    }

    @Test
    public void highwayTileDownloadsTheBundleAndOpensTheApplet() throws Exception {
        Activity main = Sdk.launchSignedIn();
        Intent open = Sdk.openHighway(main);
        assertEquals("CustomReactActivity " + Sdk.HIGHWAY, Sdk.screen(open) + " " + open.getBundleExtra("applet_bundle").getString("js_module_name"));
        File bundle = new File(bundle(open));
        assertEquals(new File(main.getExternalFilesDir("work"), "p" + Sdk.HIGHWAY + "_v3/index.android.bundle"), bundle);
        assertTrue(Sdk.read(bundle).startsWith("// 高速通行 (北部湾高速) v3"));
        // The downloaded zip is removed once its bundle is unpacked.
        assertFalse(new File(main.getExternalFilesDir("zip"), "p" + Sdk.HIGHWAY + "_v3.zip").exists());
        assertEquals("高速通行", ((AppletModel) open.getBundleExtra("applet_bundle").getSerializable("mini_app_info")).getProgramName());
    }

    @Test
    public void appletRulesKeptBundleNewVersionDisabledUnknownAndBadUrls() throws Exception {
        BackendServer backend = AppRunner.fresh();
        AppRunner.signedInAs(Sdk.PHONE);
        Activity main = AppRunner.launch();
        File bundle = new File(bundle(Sdk.openHighway(main)));
        // Overwriting the bundle shows whether reopening the same version downloads it again:
        // "kept" surviving means it does not.
        Files.write(bundle.toPath(), "kept".getBytes());
        Sdk.openHighway(main);
        assertEquals("kept", Sdk.read(bundle));
        // Raising versionCode to 4 makes the next open unpack into a new _v4 folder.
        Sdk.rows(backend, "applets", "programCode", Sdk.HIGHWAY).get(0).addProperty("versionCode", "4");
        assertTrue(bundle(Sdk.openHighway(main)).contains("p" + Sdk.HIGHWAY + "_v4"));

        Sdk.rows(backend, "applets", "programCode", Sdk.HIGHWAY).get(0).addProperty("status", "disable");
        AppRunner.click(main.findViewById(R.id.home_core_highway));
        AppRunner.waitUntil(() -> "该服务已下架".equals(ShadowToast.getTextOfLatestToast()));
        // A disabled applet shows only a toast and starts no screen.
        Sdk.noScreen(main);

        AppletManager caller = manager(main);
        caller.openMiniProgram(SDK_URL + "code=NO_SUCH_APPLET&type=RN&mCode=X");
        AppRunner.waitUntil(() -> "小程序不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Without a code the URL is rejected before any backend call, so the toast is checked at
        // once without waiting.
        caller.openMiniProgram(SDK_URL + "type=RN&mCode=X");
        assertEquals("非法地址", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        // An empty URL shows no toast at all; the count before and after must match.
        caller.openMiniProgram("");
        AppRunner.idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void downloadMiniProgramOnlyUnzipsTheBundle() throws Exception {
        Activity main = Sdk.launchSignedIn();
        AppletModel model = new AppletModel();
        model.setProgramCode("YOUR_BUSCODE_APPLET_CODE");
        model.setMerchantCode("YOUR_BUSCODE_APPLET_MCODE");
        model.setProgramType("RN");
        manager(main).downloadMiniProgram(model);
        File bundle = new File(main.getExternalFilesDir("work"), "pYOUR_BUSCODE_APPLET_CODE_v2/index.android.bundle");
        AppRunner.waitUntil(bundle::exists);
        AppRunner.idle();
        assertTrue(Sdk.read(bundle).contains("registerComponent('YOUR_BUSCODE_APPLET_CODE'"));
        // Downloading without opening runs the status query, the download start and its
        // completion, in that order.
        assertEquals("[status true , start, complete true 下载成功]", calls.toString());
        // downloadMiniProgram never opens the applet.
        Sdk.noScreen(main);
    }

    @Test
    public void aBundleThatFailsToUnzipOrUnzipsAfterItsCallerClosedOpensNothing() throws Exception {
        Activity main = Sdk.launchSignedIn();
        String highway = SDK_URL + "code=" + Sdk.HIGHWAY + "&type=RN&mCode=YOUR_HIGHWAY_APPLET_MCODE";
        // a file stands where the bundle's folder goes, so the unzip fails
        File folder = new File(main.getExternalFilesDir("work"), "p" + Sdk.HIGHWAY + "_v3");
        // An empty file is written at the folder's path.
        Files.write(folder.toPath(), new byte[0]);
        manager(main).openMiniProgram(highway);
        // The download itself reports success even though the unzip that follows fails.
        AppRunner.waitUntil(() -> calls.contains("complete true 下载成功"));
        // The pause gives the background unzip time to end before idle() runs any screen start it
        // would post.
        Thread.sleep(500);
        AppRunner.idle();
        Sdk.noScreen(main);

        // The file is removed so that this time the unzip succeeds; only the closed caller should
        // stop the screen.
        Files.delete(folder.toPath());
        // A one-element array lets the callback, built inside the manager's constructor call,
        // refer to that manager.
        AppletManager[] closing = new AppletManager[1];
        closing[0] = new AppletManager(main, new AppletManager.AppletCallBack() {
            public void queryAppletStatus(boolean success, String msg) {
            }

            public void downloadAppletStart() {
            }

            public void downloadAppletComplete(boolean success, String msg) {
                // the caller's screen closes while the bundle unzips
                new Handler(Looper.getMainLooper()).post(closing[0]::onDestroy);
            }

            public void authorizationResult(boolean success) {
            }

            public void tokenInvalid() {
            }
        });
        closing[0].openMiniProgram(highway);
        // Waits until the unzip has finished, after the caller was destroyed, then checks that no
        // screen was started.
        AppRunner.waitUntil(new File(folder, "index.android.bundle")::exists);
        Thread.sleep(500);
        AppRunner.idle();
        Sdk.noScreen(main);
    }

    @Test
    public void closeTokenClearAndDestroy() throws Exception {
        Activity main = Sdk.launchSignedIn();
        main.getApplicationInfo().nativeLibraryDir = new File(main.getFilesDir(), "lib").getPath();
        // A live CustomReactActivity host is built from the open intent so closeMiniProgram has an
        // applet to finish.
        CustomReactActivity host = Robolectric.buildActivity(CustomReactActivity.class, Sdk.openHighway(main)).setup().get();
        AppletManager caller = manager(main);
        caller.closeMiniProgram();
        AppRunner.idle();
        assertTrue(host.isFinishing());

        // a token with base64 padding ('=') arrives whole, not cut at its '='
        caller.openMiniProgram(SDK_URL + "code=YOUR_SCENIC_APPLET_CODE&type=H5&mCode=YOUR_SCENIC_M_CODE&index=app%3A%2F%2Fhome&token=dG9rZW4=");
        WebViewActivity web = (WebViewActivity) AppRunner.start(AppRunner.waitForStart(main));
        // The URL-encoded index app%3A%2F%2Fhome is stored decoded in the aplet_index_url
        // preference.
        assertEquals("app://home", getPrefString(main, "aplet_index_url", ""));
        BackendServer backend = AppRunner.backend();
        // The backend records the token for the program in one agent_data row.
        AppRunner.waitUntil(() -> Sdk.rows(backend, "agent_data", "program_id", "YOUR_SCENIC_APPLET_CODE").size() == 1);
        assertEquals("dG9rZW4=", Sdk.rows(backend, "agent_data", "program_id", "YOUR_SCENIC_APPLET_CODE").get(0).get("user_token").getAsString());
        String[] token = new String[1];
        ((WebViewActivity.JsApi) ((PaWebView) web.findViewById(com.pingan.sdklibrary.R.id.lib_web)).getWeb()
                .javaScriptNamespaceInterfaces.get("")).userIsInvalid("", value -> token[0] = (String) value);
        AppRunner.waitUntil(() -> token[0] != null);
        // The value is the one the manager's tokenInvalid callback set.
        assertEquals("fresh-token", token[0]);

        caller.clearSaveData();
        // Concatenating both preferences checks that clearSaveData emptied each of them.
        assertEquals("", getPrefString(main, "sdk_user_info", "") + getPrefString(main, "aplet_index_url", ""));
        caller.onDestroy();
        // calls is cleared first, so only callbacks arriving after onDestroy are counted.
        calls.clear();
        main.sendBroadcast(new Intent("com.pa.citycard.user.invalid.web.action"));
        AppRunner.idle();
        // After onDestroy, the user-invalid broadcast reaches no callback.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void homeTilesBusCodeAfterLoginScenicAndPlaceholders() throws Exception {
        AppRunner.fresh();
        Activity main = AppRunner.launch();
        AppRunner.click(main.findViewById(R.id.home_core_buscode));
        // With no one signed in, the bus-code tile first starts the login screen.
        Intent login = Sdk.started(main);
        // Hands the login screen's result back to the home screen, which then opens the bus-code
        // applet.
        shadowOf(main).receiveResult(login, shadowOf(Sdk.login(login)).getResultCode(), null);
        assertEquals("YOUR_BUSCODE_APPLET_CODE", AppRunner.waitForStart(main).getBundleExtra("applet_bundle").getString("js_module_name"));

        AppRunner.click(main.findViewById(R.id.home_business_scenic));
        assertEquals(Sdk.HIGHWAY, AppRunner.waitForStart(main).getBundleExtra("applet_bundle").getString("js_module_name"));
        for (int id : new int[]{R.id.home_business_epass, R.id.home_business_office, R.id.home_business_union, R.id.img_gas}) {
            // The toast record is reset on each pass, so the latest toast comes from this tile's
            // click.
            ShadowToast.reset();
            AppRunner.click(main.findViewById(id));
            assertEquals("该功能即将开放，敬请期待", ShadowToast.getTextOfLatestToast());
        }
    }
}
