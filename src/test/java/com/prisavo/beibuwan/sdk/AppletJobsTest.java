package com.prisavo.beibuwan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pingan.sdklibrary.activity.CustomReactActivity;
import com.pingan.sdklibrary.activity.WebViewActivity;
import com.pingan.sdklibrary.rn.applet.AppletManager;
import com.pingan.sdklibrary.rn.model.AppletModel;
import com.pingan.sdklibrary.utils.JsBundleUtils;
import com.pingan.sdklibrary.utils.PreferenceUtils;
import com.pingan.sdklibrary.view.PaWebView;
import com.prisavo.beibuwan.AppRunner;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.user.NewLoginActivity;
import com.prisavo.beibuwan.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SDK-01, SDK-02, SDK-03, HOME-06: mini programs opened, pre-downloaded and closed through AppletManager. */
@RunWith(RobolectricTestRunner.class)
public class AppletJobsTest {

    /** The calls an SDK caller's AppletCallBack receives. */
    private final List<String> calls = new ArrayList<>();
    private AppletManager manager;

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
                manager.setToken("fresh-token");
            }
        });
        return manager;
    }

    @Test
    public void highwayTileDownloadsTheBundleAndOpensTheApplet() throws Exception {
        Activity main = Sdk.launchSignedIn();
        Intent open = Sdk.openHighway(main);

        assertEquals(CustomReactActivity.class.getName(), open.getComponent().getClassName());
        Bundle applet = open.getBundleExtra(JsBundleUtils.APPLET_BUNDLE_NAME);
        assertEquals(Sdk.HIGHWAY, applet.getString(JsBundleUtils.JS_MODULE_NAME));
        File bundle = new File(applet.getString(JsBundleUtils.JS_BUNDEL_FILE_PATH));
        assertEquals(new File(main.getExternalFilesDir("work"), "p" + Sdk.HIGHWAY + "_v3/index.android.bundle"), bundle);
        assertTrue(Sdk.read(bundle).startsWith("// 高速通行 (北部湾高速) v3"));
        assertFalse(new File(main.getExternalFilesDir("zip"), "p" + Sdk.HIGHWAY + "_v3.zip").exists());
        assertEquals("高速通行", ((AppletModel) applet.getSerializable("mini_app_info")).getProgramName());
    }

    @Test
    public void appletRulesKeptBundleNewVersionDisabledUnknownAndBadUrls() throws Exception {
        BackendServer backend = AppRunner.fresh();
        AppRunner.signedInAs(Sdk.PHONE);
        Activity main = AppRunner.launch();
        File bundle = new File(Sdk.openHighway(main).getBundleExtra(JsBundleUtils.APPLET_BUNDLE_NAME).getString(JsBundleUtils.JS_BUNDEL_FILE_PATH));
        Files.write(bundle.toPath(), "kept".getBytes());
        Sdk.openHighway(main);
        assertEquals("kept", Sdk.read(bundle));

        Sdk.rows(backend, "applets", "programCode", Sdk.HIGHWAY).get(0).addProperty("versionCode", "4");
        Bundle v4 = Sdk.openHighway(main).getBundleExtra(JsBundleUtils.APPLET_BUNDLE_NAME);
        assertTrue(v4.getString(JsBundleUtils.JS_BUNDEL_FILE_PATH).contains("p" + Sdk.HIGHWAY + "_v4"));

        Sdk.rows(backend, "applets", "programCode", Sdk.HIGHWAY).get(0).addProperty("status", "disable");
        AppRunner.click(main.findViewById(R.id.home_core_highway));
        AppRunner.waitUntil(() -> "该服务已下架".equals(ShadowToast.getTextOfLatestToast()));
        Sdk.noScreen(main);

        AppletManager caller = manager(main);
        caller.openMiniProgram("http://sdk.example/app-web/miniprogram/programInfoWithStatus?code=NO_SUCH_APPLET&type=RN&mCode=X");
        AppRunner.waitUntil(() -> "小程序不存在".equals(ShadowToast.getTextOfLatestToast()));
        caller.openMiniProgram("http://sdk.example/app-web/miniprogram/programInfoWithStatus?type=RN&mCode=X");
        assertEquals("非法地址", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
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
        assertEquals("[status true , start, complete true 下载成功]", calls.toString());
        Sdk.noScreen(main);
    }

    @Test
    public void closeTokenClearAndDestroy() throws Exception {
        Activity main = Sdk.launchSignedIn();
        main.getApplicationInfo().nativeLibraryDir = new File(main.getFilesDir(), "lib").getPath();
        ActivityController<CustomReactActivity> host = Robolectric.buildActivity(CustomReactActivity.class, Sdk.openHighway(main)).setup();
        AppletManager caller = manager(main);
        caller.closeMiniProgram();
        AppRunner.idle();
        assertTrue(host.get().isFinishing());

        caller.openMiniProgram("http://sdk.example/app-web/miniprogram/programInfoWithStatus?code=YOUR_SCENIC_APPLET_CODE&type=H5&mCode=YOUR_SCENIC_M_CODE&index=app%3A%2F%2Fhome");
        Intent h5 = AppRunner.waitForStart(main);
        assertEquals(WebViewActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals("app://home", PreferenceUtils.getPrefString(main, "aplet_index_url", ""));
        WebViewActivity web = (WebViewActivity) AppRunner.start(h5);
        DWebView view = ((PaWebView) web.findViewById(com.pingan.sdklibrary.R.id.lib_web)).getWeb();
        WebViewActivity.JsApi api = (WebViewActivity.JsApi) view.javaScriptNamespaceInterfaces.get("");
        String[] token = new String[1];
        api.userIsInvalid("", value -> token[0] = (String) value);
        AppRunner.waitUntil(() -> token[0] != null);
        assertEquals("fresh-token", token[0]);

        caller.clearSaveData();
        assertEquals("", PreferenceUtils.getPrefString(main, "sdk_user_info", ""));
        assertEquals("", PreferenceUtils.getPrefString(main, "aplet_index_url", ""));

        caller.onDestroy();
        calls.clear();
        main.sendBroadcast(new Intent("com.pa.citycard.user.invalid.web.action"));
        AppRunner.idle();
        assertTrue(calls.isEmpty());
    }

    @Test
    public void homeTilesBusCodeAfterLoginScenicAndPlaceholders() throws Exception {
        AppRunner.fresh();
        Activity main = AppRunner.launch();
        AppRunner.click(main.findViewById(R.id.home_core_buscode));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        Activity loginScreen = AppRunner.start(login);
        ((android.widget.EditText) loginScreen.findViewById(R.id.common_login_user)).setText(Sdk.PHONE);
        ((android.widget.EditText) loginScreen.findViewById(R.id.common_login_password)).setText("123456");
        AppRunner.click(loginScreen.findViewById(R.id.common_login_login));
        AppRunner.waitUntil(loginScreen::isFinishing);
        shadowOf(main).receiveResult(login, shadowOf(loginScreen).getResultCode(), null);
        Intent busCode = AppRunner.waitForStart(main);
        assertEquals("YOUR_BUSCODE_APPLET_CODE", busCode.getBundleExtra(JsBundleUtils.APPLET_BUNDLE_NAME).getString(JsBundleUtils.JS_MODULE_NAME));

        AppRunner.click(main.findViewById(R.id.home_business_scenic));
        Intent scenic = AppRunner.waitForStart(main);
        assertEquals(Sdk.HIGHWAY, scenic.getBundleExtra(JsBundleUtils.APPLET_BUNDLE_NAME).getString(JsBundleUtils.JS_MODULE_NAME));

        for (int id : new int[]{R.id.home_business_epass, R.id.home_business_office, R.id.home_business_union, R.id.img_gas}) {
            ShadowToast.reset();
            AppRunner.click(main.findViewById(id));
            assertEquals("该功能即将开放，敬请期待", ShadowToast.getTextOfLatestToast());
        }
    }
}
