/*
 * Robolectric tests that walk the mall from the home screen: card goods lists by sub-type, the
 * on-sale list, a goods page with its specs and reviews, and the buy-order screen up to the pay
 * screen. Each test starts from fresh(), signedIn() or signedInAs(), then uses the step helpers
 * from Steps and AppRunner, polling with waitUntil before asserting. Backend State is changed
 * beforehand to set up a case, for example extra goods, a renamed address or cleared addresses. It
 * is read afterwards to check the order that was written. cardGoodsList and goodsDetail repeat the
 * user's taps to reach the 记名卡 list and a goods page.
 */
package com.prisavo.beibuwan.mall;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jude.rollviewpager.RollPagerView;
import com.prisavo.beibuwan.AppTest;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.mall.GoodsDetailsActivity;
import com.prisavo.beibuwan.activity.order.BuyOrderActivity;
import com.prisavo.beibuwan.activity.order.SelectPayTypeActivity;
import com.prisavo.beibuwan.activity.user.MyAddressActivity;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.prisavo.beibuwan.AppRunner.*;
import static com.prisavo.beibuwan.mall.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Goods lists, a goods item, its reviews, buying it; from the app's start against the backend. */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest extends AppTest {

    /** 首页 → 市民卡 → 办卡 → 记名卡: tabs per sub-type with 记名卡 chosen, its goods paged 20 at a time. */
    @Test
    public void cardGoodsBySubTypeTabsPaged() throws Exception {
        // fresh() returns the backend so its tables can be seeded before the app is used.
        BackendServer backend = fresh();
        // The 24 copies of G0006 are given new numbers and names so the 记名卡 tab spans two pages;
        // deepCopy leaves the original row unchanged.
        for (int i = 0; i < 24; i++) {
            JsonObject g = backend.state().find("goods", "goods_no", "G0006").deepCopy();
            g.addProperty("goods_no", "X" + i);
            g.addProperty("goods_name", "记名卡款式" + i);
            backend.state().table("goods").add(g);
        }
        // Sign-in happens only after seeding, so the lists load the added goods.
        signedInAs("13800138000");
        Activity goods = cardGoodsList();
        TabLayout tabs = goods.findViewById(R.id.goods_list_tablayout);
        waitUntil(() -> tabs.getTabCount() == 5);
        assertEquals("北部湾市民卡", ((TextView) goods.findViewById(R.id.goods_list_title_name)).getText().toString());
        assertEquals(Arrays.asList("全部", "记名卡", "不记名卡", "学生卡", "手机虚拟卡"), tabTitles(tabs));
        // The 记名卡 tab, index 1, is the one selected when arriving from the card-type screen.
        assertEquals(1, tabs.getSelectedTabPosition());

        RecyclerView list = page(goods, R.id.goods_list_viewpager, 1).findViewById(R.id.base_list_recyclerview);
        // The first page holds 20 goods.
        waitUntil(() -> ((BaseAdapter<?>) list.getAdapter()).getData().size() == 20);
        // Scrolling to the last item requests the next page, which brings the total to 26 goods.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> ((BaseAdapter<?>) list.getAdapter()).getData().size() == 26);
        // The 学生卡 tab (index 3) lists only its own goods, not the 记名卡 item.
        List<String> students = texts(page(goods, R.id.goods_list_viewpager, 3));
        assertTrue(students.contains("北部湾通卡学生卡") && !students.contains("北部湾通卡（记名卡）"));
    }

    /** 首页 → 卡周边: 超值热卖 with 全部 and one tab per tree name; a goods tile opens that goods. */
    @Test
    public void onsaleGoodsGroupedByTreeName() throws Exception {
        fresh();
        Activity main = home();
        click(main.findViewById(R.id.home_goods_mall));
        // next returns the activity that the click started.
        Activity onsale = next(main);
        TabLayout tabs = onsale.findViewById(R.id.goods_list_tablayout);
        waitUntil(() -> tabs.getTabCount() == 5);
        assertEquals("超值热卖", ((TextView) onsale.findViewById(R.id.goods_list_title_name)).getText().toString());
        assertEquals(Arrays.asList("全部", "纪念卡", "学生卡", "手机虚拟卡", "周边"), tabTitles(tabs));
        // Tab 4 (周边) shows the card sleeve but not the 手机虚拟卡 goods.
        List<String> shown = texts(page(onsale, R.id.goods_list_viewpager, 4));
        assertTrue(shown.contains("卡套（蓝色）"));
        assertFalse(shown.contains("手机虚拟卡"));
        tap(byText(page(onsale, R.id.goods_list_viewpager, 4), "卡套（蓝色）"));
        Intent detail = waitForStart(onsale);
        assertEquals(GoodsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page is started with the goods number as the goodsNo extra.
        assertEquals("G0004", detail.getStringExtra("goodsNo"));
    }

    /** A goods item: images, name and prices, description page, first review; the other colour picked in the specs popup is bought at its price; 评价 strip opens the reviews. */
    @Test
    public void goodsItemWithFirstReviewAndSpecs() throws Exception {
        // signedIn returns the backend so the placed order can be looked up.
        BackendServer backend = signedIn();
        GoodsDetailsActivity detail = goodsDetail("G0005");
        View info = page(detail, R.id.goodsdetails_viewpager, 0);
        assertTrue(texts(info).containsAll(Arrays.asList("北部湾通卡（记名卡）", "20.00", "25.00", "快递")));
        RollPagerView images = info.findViewById(R.id.goods_fragment_RollPagerView);
        // A RollPagerView's first child is its ViewPager, and its adapter holds two images.
        assertEquals(2, ((ViewPager) images.getChildAt(0)).getAdapter().getCount());
        WebView description = page(detail, R.id.goodsdetails_viewpager, 1).findViewById(R.id.goods_detail_webView);
        assertEquals("http://mall.example:8781/malls/web_goods/info?id=G0005", shadowOf(description).getLastLoadedUrl());
        // The first review arrives after the goods info, so it is awaited.
        waitUntil(() -> texts(info).contains("坐公交很方便，推荐。"));
        assertTrue(texts(info).containsAll(Arrays.asList("北海阿强", "颜色分类：红色")));

        click(info.findViewById(R.id.goods_fragment_ll_current_goods));
        View spec = popup();
        assertTrue(spec.isShown() && texts(spec).containsAll(Arrays.asList("￥20.00", "颜色", "蓝色", "红色", "购买数量")));
        // One + tap raises the quantity from 1 to 2.
        click(byText(spec, "+"));
        assertEquals("2", ((TextView) spec.findViewById(R.id.goods_rule_numTv)).getText().toString());
        // Picking 红色 keeps the quantity, and the next + makes it 3.
        click(byText(spec, "红色"));
        click(byText(spec, "+"));
        click(byText(spec, "确定"));
        Activity buy = next(detail);
        shows(buy, "张伟");
        // The total is 3 × 22.00 + 10 delivery = ¥76.00; a single 20.00 item comes to ¥30.00 in
        // the buy test below, which shows the 10.
        assertTrue(texts(buy).containsAll(Arrays.asList("红色", "22.0", "数量X3", "¥76.00")));
        click(buy.findViewById(R.id.btn_submit_order));
        JsonObject order = backend.state().find("orders", "order_no", waitForStart(buy).getStringExtra("orderNo"));
        assertEquals("红色", order.get("color").getAsString());
        assertEquals(22.0, order.get("price").getAsDouble(), 0.001);
        // The order keeps the picked colour's price, not the list price of 20.00.
        assertEquals(76.0, order.get("charge").getAsDouble(), 0.001);

        // The 评价 strip switches the page's pager to item 2.
        click(info.findViewById(R.id.ll_comment));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.goodsdetails_viewpager)).getCurrentItem());
    }

    /** Goods without specs say so instead of opening the popup. */
    @Test
    public void goodsWithoutSpecsSaysSo() throws Exception {
        fresh();
        GoodsDetailsActivity detail = goodsDetail("G0006");
        click(page(detail, R.id.goodsdetails_viewpager, 0).findViewById(R.id.goods_fragment_ll_current_goods));
        toast("暂无规格可以选择");
    }

    /** The 评价 tab lists the goods' reviews, newest first, with their count. */
    @Test
    public void goodsReviews() throws Exception {
        fresh();
        GoodsDetailsActivity detail = goodsDetail("G0005");
        ((TabLayout) detail.findViewById(R.id.goodsdetails_tablayout)).getTabAt(2).select();
        // Idling creates the 评价 tab's fragment before it is looked up.
        idle();
        Fragment comments = fragment(detail, R.id.goodsdetails_viewpager, 2);
        // "(2)" is the review count, shown once the list has loaded.
        waitUntil(() -> texts(comments.getView()).contains("(2)"));
        List<String> shown = texts(comments.getView());
        // The newer review must appear before the older one.
        assertTrue(shown.indexOf("坐公交很方便，推荐。") < shown.indexOf("卡片做工精致，到货很快。"));
    }

    /** Buy: the default address, the first delivery method, quantity, remark → order → pay screen (type 5). */
    @Test
    public void buyGoodsPlacesOrderAndOpensPayment() throws Exception {
        BackendServer backend = signedIn();
        GoodsDetailsActivity detail = goodsDetail("G0005");
        // The buy button goes straight to the order screen with a quantity of 1.
        click(detail.findViewById(R.id.goodsdetails_buy));
        Activity buy = next(detail);
        assertTrue(buy instanceof BuyOrderActivity);
        shows(buy, "张伟");
        // ¥30.00 = 20.00 + 10 for the default 顺丰快递.
        assertTrue(texts(buy).containsAll(Arrays.asList("广西壮族自治区南宁市青秀区民族大道100号", "顺丰快递:¥10", "¥30.00")));
        // The asserts hold only if the quantity stops at 3: 1→2→3, the third tap is refused with
        // the toast, and minus brings it back to 2.
        click(buy.findViewById(R.id.buyorder_goods_num_addRelative));
        click(buy.findViewById(R.id.buyorder_goods_num_addRelative));
        click(buy.findViewById(R.id.buyorder_goods_num_addRelative));
        toast("不能再加了哦");
        click(buy.findViewById(R.id.buyorder_goods_num_minusRelative));
        // ¥50.00 = 2 × 20.00 + 10 delivery.
        assertTrue(texts(buy).containsAll(Arrays.asList("数量X2", "¥50.00")));
        ((EditText) buy.findViewById(R.id.buyorder_user_text)).setText("工作日送货");
        click(buy.findViewById(R.id.btn_submit_order));

        Intent pay = waitForStart(buy);
        assertEquals(SelectPayTypeActivity.class.getName(), pay.getComponent().getClassName());
        // Goods orders go to the pay screen with type 5.
        assertEquals(5, pay.getIntExtra("type", 0));
        assertEquals(50.0, pay.getDoubleExtra("money", 0), 0.001);
        JsonObject order = backend.state().find("orders", "order_no", pay.getStringExtra("orderNo"));
        assertEquals("待支付", order.get("status").getAsString());
        assertEquals(50.0, order.get("charge").getAsDouble(), 0.001);
        assertEquals("2", order.get("amount").getAsString());
        assertEquals("工作日送货", order.get("remark").getAsString());
        // The goods' count ends at 1 after 2 are ordered.
        assertEquals(1, backend.state().find("goods", "goods_no", "G0005").get("count").getAsInt());
    }

    /** Buying rules: the other delivery method and a picked address change the order; 1 is the least; no address, no order. */
    @Test
    public void buyRulesDeliveryAddressAndQuantity() throws Exception {
        BackendServer backend = signedIn();
        GoodsDetailsActivity detail = goodsDetail("G0005");
        click(detail.findViewById(R.id.goodsdetails_buy));
        BuyOrderActivity buy = (BuyOrderActivity) next(detail);
        // The quantity already starts at 1, so minus is refused.
        click(buy.findViewById(R.id.buyorder_goods_num_minusRelative));
        toast("不能再减了哦");

        click(buy.findViewById(R.id.layout_distribution_mode));
        Activity methods = next(buy);
        tap(byText(methods, "网点自取"));
        // returnResult hands the method screen's result back to the buy screen.
        returnResult(buy, methods);
        // Picking up at a branch costs ¥0, so the total is just 20.00.
        assertTrue(texts(buy).containsAll(Arrays.asList("网点自取:¥0", "¥20.00")));

        // The other address is renamed so its row can be found by text.
        backend.state().find("addresses", "addr_no", "A0002").addProperty("dak_name", "张敏"); // the user's other address
        click(buy.findViewById(R.id.layout_select_addr));
        Activity addresses = next(buy);
        assertTrue(addresses instanceof MyAddressActivity);
        waitUntil(() -> byText(addresses, "张敏") != null);
        View row = byText(addresses, "张敏");
        // Walks up from the name's text view to the row that holds the checkbox.
        while (row.findViewById(R.id.checkbox) == null) {
            row = (View) row.getParent();
        }
        click(row.findViewById(R.id.checkbox));
        returnResult(buy, addresses);
        click(buy.findViewById(R.id.btn_submit_order));
        Intent pay = waitForStart(buy);
        JsonObject order = backend.state().find("orders", "order_no", pay.getStringExtra("orderNo"));
        assertEquals("张敏", order.get("sendee").getAsString());
        // The charge stays 20.0, so the pickup method survives the address pick.
        assertEquals(20.0, order.get("charge").getAsDouble(), 0.001);

        // With no addresses left there is nothing to default to; the order count is kept to show
        // that none is added.
        backend.state().table("addresses").clear();
        int orders = backend.state().table("orders").size();
        click(detail.findViewById(R.id.goodsdetails_buy));
        Activity again = next(detail);
        afterTapInterval(); // the submit button ignores a second tap within a second
        click(again.findViewById(R.id.btn_submit_order));
        toast("请确认信息是否填写完全");
        assertEquals(orders, backend.state().table("orders").size());
    }

    /** GoodsListActivity for 记名卡, reached as a user goes: 首页 → 市民卡 → 办理卡片 → 记名卡. */
    private static Activity cardGoodsList() throws Exception {
        Activity main = home();
        // The route is home → card hub → 办理卡片 → the first card type, which is 记名卡.
        click(main.findViewById(R.id.home_core_card));
        Activity hub = next(main);
        click(hub.findViewById(R.id.home_handlingcard_button1));
        Activity types = next(hub);
        RecyclerView list = types.findViewById(R.id.select_card_type_recycle);
        click(list.getChildAt(0));
        return next(types);
    }

    /** The goods item (of type 记名卡) opened from its tile in the 记名卡 list. */
    private static GoodsDetailsActivity goodsDetail(String goodsNo) throws Exception {
        Activity goods = cardGoodsList();
        TabLayout tabs = goods.findViewById(R.id.goods_list_tablayout);
        waitUntil(() -> tabs.getTabCount() == 5);
        // The goods' name is read from the backend so its tile can be found by text.
        String name = backend().state().find("goods", "goods_no", goodsNo).get("goods_name").getAsString();
        waitUntil(() -> byText(page(goods, R.id.goods_list_viewpager, 1), name) != null);
        tap(byText(page(goods, R.id.goods_list_viewpager, 1), name));
        GoodsDetailsActivity detail = (GoodsDetailsActivity) next(goods);
        // goodsInfo is set once the goods details have loaded, so callers get a filled page.
        waitUntil(() -> detail.goodsInfo != null);
        return detail;
    }

    private static List<String> tabTitles(TabLayout tabs) {
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }
}
