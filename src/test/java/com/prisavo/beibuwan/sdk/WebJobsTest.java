package com.prisavo.beibuwan.sdk;

import android.app.Activity;
import android.content.Intent;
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
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.card.RechargeCardStatusActivity;
import com.prisavo.beibuwan.activity.carticket.CarTicketOrderDetailsActivity;
import com.prisavo.beibuwan.activity.home.BannerActivity;
import com.prisavo.beibuwan.activity.home.BikeActivity;
import com.prisavo.beibuwan.activity.home.CarServiceActivity;
import com.prisavo.beibuwan.activity.home.MainActivity;
import com.prisavo.beibuwan.activity.home.MoreServicesActivity;
import com.prisavo.beibuwan.activity.home.NoTitleWebMainActivity;
import com.prisavo.beibuwan.activity.home.WebMain2Activity;
import com.prisavo.beibuwan.activity.home.WebMainActivity;
import com.prisavo.beibuwan.activity.order.PaySuccessActivity;
import com.prisavo.beibuwan.activity.user.MyPurseActivity;
import com.prisavo.beibuwan.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.util.Collections;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SDK-12, SDK-13, WEB-01 … WEB-03, HOME-07, HOME-08: the web containers, their JS handlers and the NFC base screen. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    /** Runs a page's JS handler on a fresh copy of the screen; returns the screen it opened (null if none). */
    private static Intent handler(Intent page, int webView, String name, String data) throws Exception {
        Activity web = AppRunner.start(page);
        while (shadowOf(web).getNextStartedActivity() != null) {
            // what was started before this page's handler ran
        }
        ((BridgeWebView) web.findViewById(webView)).messageHandlers.get(name).handler(data, null);
        AppRunner.idle();
        assertTrue(name, web.isFinishing());
        return shadowOf(web).getNextStartedActivity();
    }

    private static void opens(Class<?> screen, String extra, Object value, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        if (extra != null) {
            assertEquals(value, started.getExtras().get(extra));
        }
    }

    private static Activity moreServices(Activity main) throws Exception {
        Sdk.tap(main.findViewById(R.id.gridVeiw), "更多服务");
        Intent more = Sdk.started(main);
        assertEquals(MoreServicesActivity.class.getName(), more.getComponent().getClassName());
        return AppRunner.start(more);
    }

    @Test
    public void h5AppletContainerAndItsJsApi() throws Exception {
        BackendServer backend = AppRunner.fresh();
        Activity more = moreServices(AppRunner.launch());
        Sdk.tap(more.findViewById(R.id.gridVeiw), "景区门票");
        Intent open = AppRunner.waitForStart(more);
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, open).setup();
        WebViewActivity web = controller.get();
        DWebView view = ((PaWebView) web.findViewById(com.pingan.sdklibrary.R.id.lib_web)).getWeb();
        assertEquals("http://scenic.example/h5/index.html", shadowOf(view).getLastLoadedUrl());
        AppRunner.waitUntil(() -> !Sdk.rows(backend, "agent_data", "program_id", "YOUR_SCENIC_APPLET_CODE").isEmpty());

        WebViewActivity.JsApi api = (WebViewActivity.JsApi) view.javaScriptNamespaceInterfaces.get("");
        assertNull(api.getToken(""));
        api.setTopRightText("{\"text\":\"分享\",\"jsMethod\":\"onShare\"}", value -> { });
        AppRunner.idle();
        Button right = web.findViewById(com.pingan.sdklibrary.R.id.baseTopTextRight);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("分享", right.getText().toString());
        AppRunner.click(right);
        assertEquals("onShare", view.calledMethod);

        shadowOf(view).setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        api.goBackPage(10000);
        AppRunner.click(web.findViewById(com.pingan.sdklibrary.R.id.baseTopButtLeft));
        assertTrue(web.isFinishing());
        controller.pause();
        AppRunner.waitUntil(() -> Sdk.rows(backend, "agent_data", "program_id", "YOUR_SCENIC_APPLET_CODE").size() == 2);
        assertEquals("ONLINE", Sdk.rows(backend, "agent_data", "program_id", "YOUR_SCENIC_APPLET_CODE").get(1).get("type").getAsString());

        WebViewActivity again = (WebViewActivity) AppRunner.start(open);
        ((WebViewActivity.JsApi) ((PaWebView) again.findViewById(com.pingan.sdklibrary.R.id.lib_web)).getWeb()
                .javaScriptNamespaceInterfaces.get("")).closeWindow("");
        assertTrue(again.isFinishing());
    }

    @Test
    public void nfcForegroundDispatchWhileShown() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        ActivityController<NfcPendingActivity> nfc = Robolectric.buildActivity(NfcPendingActivity.class).setup();
        ShadowNfcAdapter adapter = shadowOf(NfcAdapter.getDefaultAdapter(nfc.get()));
        assertSame(nfc.get(), adapter.getEnabledActivity());
        assertEquals(NfcAdapter.ACTION_TECH_DISCOVERED, adapter.getFilters()[0].getAction(0));
        assertEquals("[[android.nfc.tech.NfcF], [android.nfc.tech.IsoDep]]", java.util.Arrays.deepToString(adapter.getTechLists()));
        nfc.pause();
        assertSame(nfc.get(), adapter.getDisabledActivity());

        ShadowNfcAdapter.setNfcHardwareExists(false);
        try {
            NfcPendingActivity none = Robolectric.buildActivity(NfcPendingActivity.class).setup().pause().get();
            java.lang.reflect.Field hasNfc = NfcPendingActivity.class.getDeclaredField("hasNFC");
            hasNfc.setAccessible(true);
            assertFalse(hasNfc.getBoolean(none));
        } finally {
            ShadowNfcAdapter.setNfcHardwareExists(true);
        }
    }

    @Test
    public void mallWebPageAndEachJsHandler() throws Exception {
        AppRunner.fresh();
        AppRunner.signedInAs(Sdk.PHONE);
        Activity main = AppRunner.launch();
        RollPagerView banners = main.findViewById(R.id.rollpagerview_home_fragmen_main);
        ((ViewPager) banners.getChildAt(0)).setCurrentItem(1, false);
        AppRunner.click(banners);
        Intent page = Sdk.started(main);
        assertEquals(WebMainActivity.class.getName(), page.getComponent().getClassName());
        String url = "http://mall.example:8781/malls/view/activity/index.html?token=seed-token-13800138000";
        assertEquals(url, page.getStringExtra("url"));
        Activity web = AppRunner.start(page);
        assertEquals(url, shadowOf((BridgeWebView) web.findViewById(R.id.test_webView)).getLastLoadedUrl());

        int view = R.id.test_webView;
        assertNull(handler(page, view, "back", ""));
        Intent order = handler(page, view, "order", "");
        opens(MainActivity.class, "page", "order_page", order);
        AppRunner.newIntent(main, order);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.tab_main_vp)).getCurrentItem());
        opens(PaySuccessActivity.class, "orderNo", "G20190001", handler(page, view, "goods_zfcg", "{\"order_no\":\"G20190001\"}"));
        Intent recharged = handler(page, view, "czcg", "{\"order_no\":\"R20190001\",\"card_no\":\"3100000100001234\",\"charge_order\":\"50.00\"}");
        opens(RechargeCardStatusActivity.class, "money", 50.0, recharged);
        assertEquals("3100000100001234", recharged.getStringExtra("cardNo"));
        opens(MainActivity.class, "page", "order_page", handler(page, view, "czcg", "{}"));
        opens(CarTicketOrderDetailsActivity.class, "orderNo", "T20190001", handler(page, view, "car_zfcg", "{\"order_no\":\"T20190001\"}"));
        opens(MainActivity.class, "page", "order_page", handler(page, view, "car_zfcg", "{}"));
        opens(MyPurseActivity.class, null, null, handler(page, view, "cmbc_czcg", ""));
        opens(MainActivity.class, "page", "carticket", handler(page, view, "carticket", "{}"));

        Intent mall = new Intent(main, WebMainActivity.class).putExtra("url", "view/web/index.html").putExtra("title", "商城");
        Activity mallPage = AppRunner.start(mall);
        BridgeWebView mallView = mallPage.findViewById(R.id.test_webView);
        assertEquals("http://shop.example:8781/malls/view/web/index.html", shadowOf(mallView).getLastLoadedUrl());
        assertEquals(Collections.singletonMap("token", "seed-token-13800138000"), shadowOf(mallView).getLastAdditionalHttpHeaders());
        assertEquals("商城", ((TextView) mallPage.findViewById(R.id.banner_title)).getText().toString());
    }

    @Test
    public void announcementPageAndItsJsHandlers() throws Exception {
        AppRunner.fresh();
        AppRunner.signedInAs(Sdk.PHONE);
        Activity main = AppRunner.launch();
        ViewFlipper notices = main.findViewById(R.id.marquee_view_home_fragmen_main);
        AppRunner.click(notices.getCurrentView().findViewById(R.id.tv_marquee_item_view_home_fragmen_main));
        Intent page = Sdk.started(main);
        assertEquals(BannerActivity.class.getName(), page.getComponent().getClassName());
        Activity web = AppRunner.start(page);
        assertEquals("http://mall.example:8781/malls/news_web/affiche?id=N0001", shadowOf((BridgeWebView) web.findViewById(R.id.banner_webView)).getLastLoadedUrl());

        int view = R.id.banner_webView;
        assertNull(handler(page, view, "back", ""));
        Intent order = handler(page, view, "order", "");
        opens(MainActivity.class, "page", "order_page", order);
        AppRunner.newIntent(main, order);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.tab_main_vp)).getCurrentItem());
        Intent recharged = handler(page, view, "czcg", "{\"card_no\":\"3100000100001234\",\"charge_order\":\"30\"}");
        opens(RechargeCardStatusActivity.class, "money", 30.0, recharged);
    }

    @Test
    public void etcPageWithoutTitleAndTheSecondMallPage() throws Exception {
        AppRunner.fresh();
        Activity more = moreServices(AppRunner.launch());
        Sdk.tap(more.findViewById(R.id.gridVeiw), "ETC办理");
        Intent page = Sdk.started(more);
        assertEquals(NoTitleWebMainActivity.class.getName(), page.getComponent().getClassName());
        Activity web = AppRunner.start(page);
        assertEquals("http://etc.example/h5/apply.html", shadowOf((BridgeWebView) web.findViewById(R.id.test_webView)).getLastLoadedUrl());
        int view = R.id.test_webView;
        assertNull(handler(page, view, "back", ""));
        opens(MainActivity.class, "page", "order_page", handler(page, view, "order", ""));
        opens(RechargeCardStatusActivity.class, "money", 20.0, handler(page, view, "czcg", "{\"card_no\":\"3100000100001234\",\"charge_order\":\"20\"}"));

        Intent second = new Intent(more, WebMain2Activity.class).putExtra("url", "http://shop.example:8781/malls/view/web/pay.html").putExtra("title", "支付");
        Activity web2 = AppRunner.start(second);
        assertEquals("http://shop.example:8781/malls/view/web/pay.html", shadowOf((BridgeWebView) web2.findViewById(R.id.test_webView)).getLastLoadedUrl());
        assertEquals("支付", ((TextView) web2.findViewById(R.id.banner_title)).getText().toString());
        view = R.id.test_webView;
        assertNull(handler(second, view, "back", ""));
        opens(MainActivity.class, "page", "order_page", handler(second, view, "order", ""));
        opens(PaySuccessActivity.class, "orderNo", "G1", handler(second, view, "goods_zfcg", "{\"order_no\":\"G1\"}"));
        opens(RechargeCardStatusActivity.class, "money", 10.0, handler(second, view, "czcg", "{\"order_no\":\"R1\",\"card_no\":\"C1\",\"charge_order\":\"10\"}"));
        opens(CarTicketOrderDetailsActivity.class, "orderNo", "T1", handler(second, view, "car_zfcg", "{\"order_no\":\"T1\"}"));
        opens(MyPurseActivity.class, null, null, handler(second, view, "cmbc_czcg", ""));
        opens(MainActivity.class, "page", "carticket", handler(second, view, "carticket", "{}"));
    }

    @Test
    public void bikePages() throws Exception {
        AppRunner.fresh();
        Activity main = AppRunner.launch();
        AppRunner.click(main.findViewById(R.id.home_business_bike));
        Intent bike = Sdk.started(main);
        assertEquals(BikeActivity.class.getName(), bike.getComponent().getClassName());
        Activity bikeScreen = AppRunner.start(bike);
        assertTrue(AppRunner.texts(bikeScreen.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("租车网点", "使用说明")));
        String[][] pages = {{"" + R.id.home_bike_branch, "http://www.nnggzxc.com/Map"}, {"" + R.id.home_bike_info, "http://www.nnggzxc.com/CardUseInfo"}};
        for (String[] p : pages) {
            AppRunner.click(bikeScreen.findViewById(Integer.parseInt(p[0])));
            Activity web = AppRunner.start(Sdk.started(bikeScreen));
            assertEquals(p[1], shadowOf((BridgeWebView) web.findViewById(R.id.banner_webView)).getLastLoadedUrl());
        }
    }

    @Test
    public void carServicesOpenTheirPages() throws Exception {
        AppRunner.fresh();
        Activity main = AppRunner.launch();
        AppRunner.click(main.findViewById(R.id.home_business_more));
        Intent cars = Sdk.started(main);
        assertEquals(CarServiceActivity.class.getName(), cars.getComponent().getClassName());
        Activity screen = AppRunner.start(cars);
        assertEquals("汽车服务", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        int[] tiles = {R.id.layout_jiayou, R.id.layout_fadan, R.id.layout_weizhang, R.id.layout_pinggu, R.id.layout_nianjian};
        String[] hosts = {"mwz.autohome.com.cn", "mwz.autohome.com.cn", "mwz.autohome.com.cn", "m.che168.com", "icore-cmss.pingan.com.cn"};
        Intent web = null;
        for (int i = 0; i < tiles.length; i++) {
            AppRunner.click(screen.findViewById(tiles[i]));
            web = Sdk.started(screen);
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(hosts[i], android.net.Uri.parse(web.getStringExtra("web_url")).getHost());
        }
        Activity page = AppRunner.start(web);
        assertEquals(web.getStringExtra("web_url"),
                shadowOf(((PaWebView) page.findViewById(com.pingan.sdklibrary.R.id.lib_web)).getWeb()).getLastLoadedUrl());
        AppRunner.click(screen.findViewById(R.id.img_back));
        assertTrue(screen.isFinishing());
    }
}
