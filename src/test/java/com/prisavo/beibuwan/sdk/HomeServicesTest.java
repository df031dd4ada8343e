/*
 * Robolectric tests that drive the home screen against the BackendServer from AppRunner.fresh,
 * changing its rows and checking what the app shows. The update checks edit the app_versions row
 * before each check. The grid tests compare the home and more-services grids with the backend's
 * menu table, and follow each tapped tile to the screen, toast or applet intent it produces.
 * Sdk.started takes the next started intent off the activity's queue, so each tap needs its own
 * started call before the next tap.
 */
package com.prisavo.beibuwan.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pingan.sdklibrary.net.view.ProgressHUD;
import com.pingan.sdklibrary.rn.applet.AppletManager;
import com.pingan.sdklibrary.rn.model.AppletModel;
import com.prisavo.beibuwan.AppRunner;
import com.prisavo.beibuwan.AppTest;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.server.BackendServer;

import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Update check, the service grid and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeServicesTest extends AppTest {

    /**
     * Expected home tiles in adapter order. They are compared with Sdk.tiles by list equality, so
     * both the order and the count of the eight names matter.
     */
    private static final List<String> HOME = Arrays.asList("卡务办理", "高速通行", "地铁线路", "服务网点", "北部湾资讯", "汽车票", "生活缴费", "更多服务");

    /**
     * Sets code and force on the first app_versions row whose app field is "1"; get(0) throws if
     * there is no such row. Each test calls it before the action that checks for an update, so
     * that check sees these values.
     */
    private static void newVersion(BackendServer backend, int code, int force) {
        JsonObject version = Sdk.rows(backend, "app_versions", "app", "1").get(0);
        version.addProperty("code", code);
        version.addProperty("force", force);
    }

    @Test
    public void updateOfferedAtStartAndCheckedFromSettings() throws Exception {
        BackendServer backend = AppRunner.fresh();
        // Code 2 is above the installed build (code 1 is reported below as already latest), so the
        // launch check offers an update; force 0 keeps it optional.
        newVersion(backend, 2, 0);
        Activity main = AppRunner.launch();
        // The startup check answers asynchronously, so wait for its dialog before reading it.
        AppRunner.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // With force 0 the dialog keeps its "以后再说" negative button, and the title carries the
        // offered code.
        assertEquals("发现新版本（2） 以后再说", shadowOf(offer).getTitle() + " " + offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        AppRunner.click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("market://details?id=com.prisavo.beibuwan", Sdk.started(main).getDataString());

        // Code 1 equals the installed build, so the manual check from settings must report that
        // the app is up to date.
        newVersion(backend, 1, 0);
        ((TabLayout) main.findViewById(R.id.tab_main_tl)).getTabAt(3).select();
        // Idle after selecting tab 3 so the content that holds out_set is laid out before the
        // lookup.
        AppRunner.idle();
        AppRunner.click(main.findViewById(R.id.out_set));
        TextView update = AppRunner.start(Sdk.started(main)).findViewById(R.id.set_activity_updata);
        assertEquals("检查更新 （当前版本：1.0）", update.getText().toString());
        AppRunner.click(update);
        AppRunner.waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        newVersion(backend, 3, 1);
        AppRunner.click(update);
        // getLatestAlertDialog keeps returning the first offer until a new dialog is shown, so
        // wait for a different instance.
        AppRunner.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前版本已停止使用，请更新到最新版本。", shadowOf(forced).getMessage().toString());
        // With force 1 the negative button is hidden and the dialog can't be cancelled, so the
        // update can't be skipped.
        assertFalse(forced.getButton(DialogInterface.BUTTON_NEGATIVE).isShown() || shadowOf(forced).isCancelable());
    }

    @Test
    public void serviceGridAndMoreServices() throws Exception {
        BackendServer backend = AppRunner.fresh();
        Activity main = AppRunner.launch();
        GridView home = main.findViewById(R.id.gridVeiw);
        assertEquals(HOME, Sdk.tiles(home));
        // Every menu row of type APP must name, in menu_android_url, an intent action that some
        // activity resolves with MATCH_DEFAULT_ONLY; the row itself is the failure message.
        for (JsonObject item : backend.state().table("menu")) {
            if ("APP".equals(item.get("menu_type").getAsString())) {
                assertNotNull(item.toString(), main.getPackageManager().resolveActivity(
                        new Intent(item.get("menu_android_url").getAsString()), PackageManager.MATCH_DEFAULT_ONLY));
            }
        }
        Sdk.tap(home, "生活缴费");
        assertEquals("生活缴费正在升级，敬请期待", ShadowToast.getTextOfLatestToast());
        // This test never signs in, so 高速通行 leads to the login screen.
        Sdk.tap(home, "高速通行");
        assertEquals("NewLoginActivity", Sdk.screen(Sdk.started(main)));

        Sdk.tap(home, "更多服务");
        Activity more = AppRunner.start(Sdk.started(main));
        assertEquals("MoreServicesActivity 更多", more.getClass().getSimpleName() + " " + ((TextView) more.findViewById(R.id.tv_title)).getText());
        GridView all = more.findViewById(R.id.gridVeiw);
        // The more-services grid fills its adapter asynchronously.
        AppRunner.waitUntil(() -> all.getAdapter() != null);
        List<String> shown = new ArrayList<>();
        for (JsonObject item : backend.state().table("menu")) {
            // Expected tiles are the menu rows with is_show 1 and need_android_version at most 1,
            // in table order; a shown row needing version 2 would be left out.
            if (item.get("is_show").getAsInt() == 1 && item.get("need_android_version").getAsInt() <= 1) {
                shown.add(item.get("menu_name").getAsString());
            }
        }
        assertEquals(shown, Sdk.tiles(all));
        Sdk.tap(all, "服务网点");
        assertEquals("BranchActivity", Sdk.screen(Sdk.started(more)));
        Sdk.tap(all, "汽车票");
        assertEquals("NewLoginActivity", Sdk.screen(Sdk.started(more)));
        // An H5 tile opens WebViewActivity with an AppletModel under mini_app_info whose request
        // URL is the page to load.
        Sdk.tap(all, "景区门票");
        Intent h5 = Sdk.started(more);
        assertEquals("WebViewActivity http://scenic.example/h5/index.html",
                Sdk.screen(h5) + " " + ((AppletModel) h5.getSerializableExtra("mini_app_info")).getRequestUrl());
        Sdk.tap(all, "生活缴费");
        assertEquals("生活缴费正在升级，敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void metroLinesAndOneLinesStations() throws Exception {
        AppRunner.fresh();
        Activity main = AppRunner.launch();
        Sdk.tap(main.findViewById(R.id.gridVeiw), "地铁线路");
        Activity metro = AppRunner.start(Sdk.started(main));
        RecyclerView lines = metro.findViewById(R.id.home_metro_recyclerview);
        // Lines load asynchronously; once the second line's name is shown, the list is bound.
        AppRunner.waitUntil(() -> AppRunner.texts(lines).contains("南宁地铁2号线"));
        assertTrue(AppRunner.texts(lines).containsAll(Arrays.asList("南宁地铁1号线", "2-6元", "石埠-火车东站", "西津-玉洞")));

        AppRunner.click(lines.getChildAt(0));
        Activity detail = AppRunner.start(Sdk.started(metro));
        List<String> shown = AppRunner.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("南宁地铁1号线", "2-6元", "石埠", "火车东站", "06:30-22:30", "06:30-23:00")));
        RecyclerView stations = detail.findViewById(R.id.metrodetail_recyclerview);
        assertEquals(Arrays.asList("石埠", "西津", "南宁火车站"), AppRunner.texts(stations).subList(0, 3));
        // RecyclerView binds only rows near the visible range, so scroll and idle before the later
        // stations can be read.
        stations.scrollToPosition(5);
        AppRunner.idle();
        assertTrue(AppRunner.texts(stations).containsAll(Arrays.asList("民族广场", "火车东站")));
    }

    @Test
    public void busCodeAndPaymentCodeScreensAndASignedInAppletTile() throws Exception {
        // Signed in this time, so 汽车票 opens its applet host instead of the login screen it opened
        // in the grid test.
        Activity main = Sdk.launchSignedIn();
        Sdk.tap(main.findViewById(R.id.gridVeiw), "更多服务");
        Activity more = AppRunner.start(Sdk.started(main));
        StringBuilder shown = new StringBuilder();
        // Each code screen is opened from the more grid and recorded as its class name plus its
        // texts. It must have the erweima_image view and be finished by bt_back before the next
        // tile.
        for (String tile : new String[]{"公交码", "付款码"}) {
            Sdk.tap(more.findViewById(R.id.gridVeiw), tile);
            Activity code = AppRunner.start(Sdk.started(more));
            shown.append(code.getClass().getSimpleName()).append(AppRunner.texts(code.getWindow().getDecorView()));
            assertNotNull(code.findViewById(R.id.erweima_image));
            AppRunner.click(code.findViewById(R.id.bt_back));
            assertTrue(code.isFinishing());
        }
        assertEquals("BusActivity[返回, 公交码]FuKunMaActivity[返回, 付款码]", shown.toString());

        Sdk.tap(more.findViewById(R.id.gridVeiw), "汽车票");
        assertEquals("YOUR_BUS_TICKET_APPLET_CODE", AppRunner.waitForStart(more).getBundleExtra("applet_bundle").getString("js_module_name"));
    }

    @Test
    public void sdkServerErrorsEndTheWaitWithoutAMessage() throws Exception {
        Activity main = Sdk.launchSignedIn();
        // The toast count is taken first so the test can show that the error adds no toast.
        int toasts = ShadowToast.shownToastCount();
        // The test server answers this program URL with an error. The call shows a ProgressHUD
        // while it asks, and the wait must end with no toast and no app screen started.
        new AppletManager(main, null).openMiniProgram("http://sdk.example/app-web/miniprogram/retired?code=X&type=RN&mCode=Y");
        ProgressHUD waiting = (ProgressHUD) ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        AppRunner.waitUntil(() -> !waiting.isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // noScreen lets through only component-less system requests, such as permission prompts.
        Sdk.noScreen(main);
    }
}
