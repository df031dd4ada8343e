/*
 * Robolectric tests that drive the app's web screens from the taps a user makes: each test starts
 * from a fresh backend, reaches a web page, and checks the URL its WebView last loaded. For the
 * bridge-based pages, each registered JavaScript handler is invoked directly to see which screen
 * it opens. The private helpers are shared: handlers replays handler cases on fresh copies of a
 * page, loaded reads the last URL from either a plain WebView or the wrapper around one, and
 * moreServices opens the grid screen behind a home tile. One test covers the library's web
 * container and its JS API object, and another covers the NFC foreground dispatch of the library's
 * base screen.
 */
package com.prisavo.beibuwan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.jude.rollviewpager.RollPagerView;
import com.pingan.sdklibrary.activity.NfcPendingActivity;
import com.pingan.sdklibrary.activity.WebViewActivity;
import com.pingan.sdklibrary.view.PaWebView;
import com.prisavo.beibuwan.AppRunner;
import com.prisavo.beibuwan.AppTest;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.Arrays;
import java.util.Collections;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web containers, their JS handlers and the NFC base screen. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest extends AppTest {

    /**
     * Payload for the recharge-success handler; the tests expect its charge_order "50" to reach
     * the next screen as the extra money=50.0, so that screen receives it as a floating-point
     * number.
     */
    private static final String CARD = "{\"order_no\":\"R1\",\"card_no\":\"3100000100001234\",\"charge_order\":\"50\"}";

    /**
     * Runs each JS handler {name, data, screen it opens, one of its extras: key=value} on a fresh copy of the page (as
     * the page's script calls it) and checks that the page closes and opens that screen.
     */
    private static Intent handlers(Intent page, int webView, String... cases) throws Exception {
        // Holds the intent started by the last case, so a caller can pass it on, as the
        // announcement test does when it delivers it to the main screen.
        Intent opened = null;
        // Cases come in triples, so cases.length must be a multiple of three; a trailing partial
        // triple reads past the array and throws.
        for (int i = 0; i < cases.length; i += 3) {
            // Each case gets a new activity, because every handler is expected to finish its page.
            Activity web = AppRunner.start(page);
            // Empties the started-activity queue, so the read after the handler returns only the
            // handler's own start and not one made while the page was set up.
            while (shadowOf(web).getNextStartedActivity() != null) {
                // what was started before the handler ran
            }
            ((BridgeWebView) web.findViewById(webView)).messageHandlers.get(cases[i]).handler(cases[i + 1], null);
            // Runs posted work so the handler's startActivity and finish have taken effect before
            // the checks.
            AppRunner.idle();
            // This holds for every case, including those that open no screen, such as "back".
            assertTrue(cases[i], web.isFinishing());
            opened = shadowOf(web).getNextStartedActivity();
            // "PaySuccessActivity orderNo=G1" splits into a screen name and one key=value extra;
            // an empty expectation splits into a single empty element, which means no screen may
            // start.
            String[] expect = cases[i + 2].split(" ");
            if (expect[0].isEmpty()) {
                assertNull(cases[i], opened);
                continue;
            }
            assertEquals(cases[i], expect[0], Sdk.screen(opened));
            if (expect.length > 1) {
                String[] extra = expect[1].split("=");
                // Extras are compared through String.valueOf, so a double extra of 50 must be
                // written as 50.0; the value also cannot contain '='.
                assertEquals(cases[i], extra[1], String.valueOf(opened.getExtras().get(extra[0])));
            }
        }
        // Null when there were no cases or the last case opened nothing.
        return opened;
    }

    private static String loaded(Activity web, int id) {
        View view = web.findViewById(id);
        // The library container wraps its DWebView in a PaWebView while the app's screens use a
        // plain WebView, so the view is unwrapped before its shadow is asked for the last loaded
        // URL.
        return shadowOf(view instanceof PaWebView ? ((PaWebView) view).getWeb() : (android.webkit.WebView) view).getLastLoadedUrl();
    }

    private static Activity moreServices(Activity main) throws Exception {
        // Finds the grid tile by its label; the intent it starts is then run as the more-services
        // screen.
        Sdk.tap(main.findViewById(R.id.gridVeiw), "更多服务");
        return AppRunner.start(Sdk.started(main));
    }

    @Test
    public void h5AppletContainerAndItsJsApi() throws Exception {
        BackendServer backend = AppRunner.fresh();
        Activity more = moreServices(AppRunner.launch());
        Sdk.tap(more.findViewById(R.id.gridVeiw), "景区门票");
        Intent open = AppRunner.waitForStart(more);
        // Built through a controller instead of the shared starter, so the test can pause it
        // further down.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, open).setup();
        WebViewActivity web = controller.get();
        DWebView view = ((PaWebView) web.findViewById(com.pingan.sdklibrary.R.id.lib_web)).getWeb();
        assertEquals("http://scenic.example/h5/index.html", shadowOf(view).getLastLoadedUrl());
        // Opening the applet must store one agent_data row with its program_id; the wait polls
        // until the row appears instead of asserting at once.
        AppRunner.waitUntil(() -> Sdk.rows(backend, "agent_data", "program_id", "YOUR_SCENIC_APPLET_CODE").size() == 1);

        // The JS API object is registered under the empty namespace, the one a page script calls
        // without a prefix.
        WebViewActivity.JsApi api = (WebViewActivity.JsApi) view.javaScriptNamespaceInterfaces.get("");
        // No token is expected, since this test never signs in.
        assertNull(api.getToken(""));
        // The JSON a page would pass: text goes on the right title button and jsMethod names the
        // page function to call on a tap; the completion callback is ignored.
        api.setTopRightText("{\"text\":\"分享\",\"jsMethod\":\"onShare\"}", value -> { });
        AppRunner.idle();
        Button right = web.findViewById(com.pingan.sdklibrary.R.id.baseTopTextRight);
        assertEquals(View.VISIBLE + " 分享", right.getVisibility() + " " + right.getText());
        AppRunner.click(right);
        assertEquals("onShare", view.calledMethod);
        // With history to go back to, the back key must step the page back once instead of closing
        // the screen.
        shadowOf(view).setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        // Its only check is that the call does not throw; the screen is then closed through the
        // left title button.
        api.goBackPage(10000);
        AppRunner.click(web.findViewById(com.pingan.sdklibrary.R.id.baseTopButtLeft));
        assertTrue(web.isFinishing());
        // Pausing the closed screen must be followed by an ONLINE row in agent_data, which the
        // next line waits for.
        controller.pause();
        AppRunner.waitUntil(() -> Sdk.rows(backend, "agent_data", "type", "ONLINE").size() == 1);

        // A second run of the same intent checks that closeWindow, called from script, finishes
        // the screen.
        WebViewActivity again = (WebViewActivity) AppRunner.start(open);
        ((WebViewActivity.JsApi) ((PaWebView) again.findViewById(com.pingan.sdklibrary.R.id.lib_web)).getWeb()
                .javaScriptNamespaceInterfaces.get("")).closeWindow("");
        assertTrue(again.isFinishing());
    }

    @Test
    public void nfcForegroundDispatchWhileShown() throws Exception {
        // NFC must be reported as a system feature before setup, or getDefaultAdapter below would
        // find no adapter.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ActivityController<NfcPendingActivity> nfc = Robolectric.buildActivity(NfcPendingActivity.class).setup();
        // While resumed, the screen enables foreground dispatch for itself, filtering
        // ACTION_TECH_DISCOVERED with two tech lists, NfcF and then IsoDep.
        ShadowNfcAdapter adapter = shadowOf(NfcAdapter.getDefaultAdapter(nfc.get()));
        assertSame(nfc.get(), adapter.getEnabledActivity());
        assertEquals(NfcAdapter.ACTION_TECH_DISCOVERED, adapter.getFilters()[0].getAction(0));
        assertEquals("[[android.nfc.tech.NfcF], [android.nfc.tech.IsoDep]]", Arrays.deepToString(adapter.getTechLists()));
        // Pausing must disable the dispatch again, since Android allows foreground dispatch only
        // while the activity is resumed.
        nfc.pause();
        assertSame(nfc.get(), adapter.getDisabledActivity());

        // Without NFC hardware the screen must still set up and pause, recording hasNFC as false;
        // the flag is static, so the finally block restores it for later tests.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        try {
            NfcPendingActivity none = Robolectric.buildActivity(NfcPendingActivity.class).setup().pause().get();
            assertFalse((boolean) AppRunner.field(none, "hasNFC"));
        } finally {
            ShadowNfcAdapter.setNfcHardwareExists(true);
        }
    }

    @Test
    public void mallWebPageAndEachJsHandler() throws Exception {
        AppRunner.fresh();
        // Signing in makes the page URL carry this account's token.
        AppRunner.signedInAs(Sdk.PHONE);
        Activity main = AppRunner.launch();
        RollPagerView banners = main.findViewById(R.id.rollpagerview_home_fragmen_main);
        // The roll view's first child is its pager; the wait lets the banner list load, and item 1
        // is the banner expected to open the activity page.
        ViewPager bannerPager = (ViewPager) banners.getChildAt(0);
        AppRunner.waitUntil(() -> bannerPager.getAdapter().getCount() > 1);
        bannerPager.setCurrentItem(1, false);
        AppRunner.click(banners);
        Intent page = Sdk.started(main);
        String url = "http://mall.example:8781/malls/view/activity/index.html?token=seed-token-13800138000";
        assertEquals(url, loaded(AppRunner.start(page), R.id.test_webView));
        // Besides each handler's main path, this covers the fallbacks: a success payload without
        // order_no, such as "{}", leads to the order tab of the main screen instead of a detail
        // screen.
        handlers(page, R.id.test_webView, "back", "", "", "order", "", "MainActivity page=order_page",
                "goods_zfcg", "{\"order_no\":\"G1\"}", "PaySuccessActivity orderNo=G1", "goods_zfcg", "{}", "MainActivity page=order_page",
                "czcg", CARD, "RechargeCardStatusActivity money=50.0", "czcg", "{}", "MainActivity page=order_page",
                "car_zfcg", "{\"order_no\":\"T1\"}", "CarTicketOrderDetailsActivity orderNo=T1",
                "car_zfcg", "{}", "MainActivity page=order_page", "cmbc_czcg", "", "MyPurseActivity", "carticket", "{}", "MainActivity page=carticket");

        // The relative url extra is resolved against the shop's base path, and the token travels
        // as an HTTP header instead of in the query.
        Activity mall = AppRunner.start(new Intent(main, com.prisavo.beibuwan.activity.home.WebMainActivity.class)
                .putExtra("url", "view/web/index.html").putExtra("title", "商城"));
        assertEquals("http://shop.example:8781/malls/view/web/index.html", loaded(mall, R.id.test_webView));
        assertEquals(Collections.singletonMap("token", "seed-token-13800138000"),
                shadowOf((android.webkit.WebView) mall.findViewById(R.id.test_webView)).getLastAdditionalHttpHeaders());
        assertEquals("商城", ((TextView) mall.findViewById(R.id.banner_title)).getText().toString());
    }

    @Test
    public void announcementPageAndItsJsHandlersReachTheOrderTab() throws Exception {
        AppRunner.fresh();
        AppRunner.signedInAs(Sdk.PHONE);
        Activity main = AppRunner.launch();
        ViewFlipper notices = main.findViewById(R.id.marquee_view_home_fragmen_main);
        // The notice marquee fills in after a load, so its current item is awaited and then
        // clicked through its text view.
        AppRunner.waitUntil(() -> notices.getCurrentView() != null);
        AppRunner.click(notices.getCurrentView().findViewById(R.id.tv_marquee_item_view_home_fragmen_main));
        Intent page = Sdk.started(main);
        assertEquals("http://mall.example:8781/malls/news_web/affiche?id=N0001", loaded(AppRunner.start(page), R.id.banner_webView));
        handlers(page, R.id.banner_webView, "back", "", "", "czcg", CARD, "RechargeCardStatusActivity money=50.0");
        // The intent from the last order case is delivered to the running main screen, which must
        // turn its tab pager to index 2.
        AppRunner.newIntent(main, handlers(page, R.id.banner_webView, "order", "", "MainActivity page=order_page"));
        assertEquals(2, ((ViewPager) main.findViewById(R.id.tab_main_vp)).getCurrentItem());
    }

    @Test
    public void etcPageWithoutTitleAndTheSecondMallPage() throws Exception {
        AppRunner.fresh();
        Activity more = moreServices(AppRunner.launch());
        Sdk.tap(more.findViewById(R.id.gridVeiw), "ETC办理");
        Intent page = Sdk.started(more);
        // This tile opens the variant of the web screen without a title bar.
        assertEquals("NoTitleWebMainActivity", Sdk.screen(page));
        assertEquals("http://etc.example/h5/apply.html", loaded(AppRunner.start(page), R.id.test_webView));
        handlers(page, R.id.test_webView, "back", "", "", "order", "", "MainActivity page=order_page",
                "czcg", CARD, "RechargeCardStatusActivity money=50.0", "czcg", "{}", "MainActivity page=order_page");

        // The second mall screen loads an absolute url unchanged.
        Intent second = new Intent(more, com.prisavo.beibuwan.activity.home.WebMain2Activity.class)
                .putExtra("url", "http://shop.example:8781/malls/view/web/pay.html").putExtra("title", "支付");
        Activity web2 = AppRunner.start(second);
        assertEquals("http://shop.example:8781/malls/view/web/pay.html", loaded(web2, R.id.test_webView));
        assertEquals("支付", ((TextView) web2.findViewById(R.id.banner_title)).getText().toString());
        handlers(second, R.id.test_webView, "back", "", "", "order", "", "MainActivity page=order_page",
                "goods_zfcg", "{\"order_no\":\"G1\"}", "PaySuccessActivity orderNo=G1", "czcg", CARD, "RechargeCardStatusActivity money=50.0",
                "car_zfcg", "{\"order_no\":\"T1\"}", "CarTicketOrderDetailsActivity orderNo=T1", "cmbc_czcg", "", "MyPurseActivity",
                "carticket", "{}", "MainActivity page=carticket");
    }

    @Test
    public void bikePages() throws Exception {
        AppRunner.fresh();
        Activity main = AppRunner.launch();
        // Both entries of the bike screen open the same banner web screen and differ only in the
        // URL they load.
        AppRunner.click(main.findViewById(R.id.home_business_bike));
        Activity bike = AppRunner.start(Sdk.started(main));
        assertTrue(AppRunner.texts(bike.getWindow().getDecorView()).containsAll(Arrays.asList("租车网点", "使用说明")));
        AppRunner.click(bike.findViewById(R.id.home_bike_branch));
        assertEquals("http://www.nnggzxc.com/Map", loaded(AppRunner.start(Sdk.started(bike)), R.id.banner_webView));
        AppRunner.click(bike.findViewById(R.id.home_bike_info));
        assertEquals("http://www.nnggzxc.com/CardUseInfo", loaded(AppRunner.start(Sdk.started(bike)), R.id.banner_webView));
    }

    @Test
    public void carServicesOpenTheirPages() throws Exception {
        AppRunner.fresh();
        Activity main = AppRunner.launch();
        AppRunner.click(main.findViewById(R.id.home_business_more));
        Activity screen = AppRunner.start(Sdk.started(main));
        assertEquals("汽车服务", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // The tiles are clicked in this order, and the host list below must follow it.
        int[] tiles = {R.id.layout_jiayou, R.id.layout_fadan, R.id.layout_weizhang, R.id.layout_pinggu, R.id.layout_nianjian};
        StringBuilder hosts = new StringBuilder();
        Intent web = null;
        for (int tile : tiles) {
            AppRunner.click(screen.findViewById(tile));
            web = Sdk.started(screen);
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            // Only the host of each web_url extra is collected, so paths and queries can change
            // without breaking the check.
            hosts.append(android.net.Uri.parse(web.getStringExtra("web_url")).getHost()).append(' ');
        }
        // Five tiles and five hosts, the first three being the same host.
        assertEquals("mwz.autohome.com.cn mwz.autohome.com.cn mwz.autohome.com.cn m.che168.com icore-cmss.pingan.com.cn ", hosts.toString());
        // Only the last tile's page is opened, to check that the container loads exactly the
        // web_url it was given.
        assertEquals(web.getStringExtra("web_url"), loaded(AppRunner.start(web), com.pingan.sdklibrary.R.id.lib_web));
        AppRunner.click(screen.findViewById(R.id.img_back));
        assertTrue(screen.isFinishing());
    }
}
