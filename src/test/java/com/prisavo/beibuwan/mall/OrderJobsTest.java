package com.prisavo.beibuwan.mall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.prisavo.beibuwan.AppTest;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.order.CardDetailActivity;
import com.prisavo.beibuwan.activity.order.GoodRefundActivity;
import com.prisavo.beibuwan.activity.order.OrderDetailActivity;
import com.prisavo.beibuwan.activity.order.OrderEvaluateActivity;
import com.prisavo.beibuwan.activity.order.SelectPayTypeActivity;
import com.prisavo.beibuwan.activity.order.WuliuOrRefundDetailActivity;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.bean.OrderListItemData;
import com.prisavo.beibuwan.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.prisavo.beibuwan.AppRunner.*;
import static com.prisavo.beibuwan.mall.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** My orders, a goods order and a recharge order and what can be done with them, from the 订单 tab. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends AppTest {

    /** 订单 tab: 全部 newest first, 10 a page; 待支付 only unpaid; the 卡充值 filter; a row opens its order. */
    @Test
    public void ordersByTabAndTypeOpenRow() throws Exception {
        BackendServer backend = signedIn();
        Activity main = home();
        RecyclerView all = orders(main, 0);
        waitUntil(() -> rows(all).size() == 10);
        assertEquals("T201906010010", rows(all).get(0).getOrder_no());
        all.scrollToPosition(all.getAdapter().getItemCount() - 1);
        waitUntil(() -> rows(all).size() == backend.state().where("orders", "user_no", "U20190001").size());

        RecyclerView unpaid = orders(main, 2);
        for (OrderListItemData o : rows(unpaid)) {
            assertEquals("待支付", o.getStatus());
        }
        assertEquals(backend.state().where("orders", "status", "待支付").size(), rows(unpaid).size());

        click(main.findViewById(R.id.orderform_title));
        tap(byText(popup(), "卡充值"));
        waitUntil(() -> rows(unpaid).size() == 2);
        assertEquals("卡充值", ((android.widget.TextView) main.findViewById(R.id.orderform_title_name)).getText().toString());
        for (OrderListItemData o : rows(unpaid)) {
            assertEquals("card", o.getDd_type());
        }
        Activity card = open(main, 2, "R201906010006");
        assertTrue(card instanceof CardDetailActivity);
    }

    /** An unpaid goods order: 去支付 opens the pay screen for it; 删除 (confirmed) removes it. */
    @Test
    public void goodsOrderPayAndDelete() throws Exception {
        BackendServer backend = signedIn();
        Activity main = home();
        Activity detail = open(main, 2, "M201906010004");
        assertTrue(detail instanceof OrderDetailActivity);
        shows(detail, "待支付");
        assertTrue(texts(detail).containsAll(Arrays.asList("北部湾通卡（不记名卡）", "15.00", "￥6.00", "￥21.00", "未支付", "去支付")));
        click(detail.findViewById(R.id.btn_status_show));
        Intent pay = waitForStart(detail);
        assertEquals(SelectPayTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(5, pay.getIntExtra("type", 0));
        assertEquals(21.0, pay.getDoubleExtra("money", 0), 0.001);

        click(detail.findViewById(R.id.order_delete));
        click(dialogButton("确定"));
        toast("删除成功");
        assertNull(backend.state().find("orders", "order_no", "M201906010004"));
        assertEquals("order_page", waitForStart(detail).getStringExtra("page"));
    }

    /** 提醒发货 on a paid order; 更多 → 联系客服 dials; 确认收货 (confirmed) on a shipped order. */
    @Test
    public void goodsOrderRemindCallAndConfirmReceipt() throws Exception {
        BackendServer backend = signedIn();
        Activity main = home();
        Activity paid = open(main, 1, "M201906010001");
        shows(paid, "提醒发货");
        click(paid.findViewById(R.id.btn_status_show));
        toast("提醒发货成功");
        assertTrue(backend.state().find("orders", "order_no", "M201906010001").has("remind_time"));
        click(paid.findViewById(R.id.order_mode));
        click(byText(popup(), "联系客服"));
        Intent dial = shadowOf(paid).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-0000000", dial.getDataString());

        Activity shipped = open(main, 1, "M201906010002");
        shows(shipped, "确认收货");
        click(shipped.findViewById(R.id.btn_status_show));
        click(dialogButton("确定"));
        toast("确认收货成功");
        assertEquals("待评价", status("M201906010002"));
    }

    /** Goods order rules: the server refuses to delete an order that is not unpaid or closed; the detail shows why. */
    @Test
    public void paidOrderCannotBeDeleted() throws Exception {
        BackendServer backend = signedIn();
        Activity main = home();
        Activity detail = open(main, 2, "M201906010004");
        shows(detail, "待支付");
        backend.state().find("orders", "order_no", "M201906010004").addProperty("status", "待发货");
        click(detail.findViewById(R.id.order_delete));
        click(dialogButton("确定"));
        toast("该订单不能删除");
        assertEquals(1, backend.state().where("orders", "order_no", "M201906010004").size());
    }

    /** A shipped order shows its latest delivery step; 查看物流 lists every step. */
    @Test
    public void deliveryTracking() throws Exception {
        signedIn();
        Activity detail = open(home(), 1, "M201906010002");
        shows(detail, "【南宁市】快递员正在派件，电话13700000000");
        click(detail.findViewById(R.id.layout_order_logistics));
        Activity steps = next(detail);
        assertTrue(steps instanceof WuliuOrRefundDetailActivity);
        shows(steps, "【南宁市】快件已从南宁转运中心发出");
        assertTrue(texts(steps).containsAll(Arrays.asList("物流详情", "【南宁市】快递员正在派件，电话13700000000")));
    }

    /** 更多 → 申请退款: the reason is required; with one the order waits for its refund. */
    @Test
    public void goodsRefundNeedsReason() throws Exception {
        BackendServer backend = signedIn();
        Activity detail = open(home(), 1, "M201906010001");
        shows(detail, "提醒发货");
        click(detail.findViewById(R.id.order_mode));
        click(byText(popup(), "申请退款"));
        Activity refund = next(detail);
        assertTrue(refund instanceof GoodRefundActivity);
        click(refund.findViewById(R.id.goodrefund_ok));
        toast("请填写您的申请退款理由");
        ((EditText) refund.findViewById(R.id.goodrefund_text)).setText("地址填错了");
        click(refund.findViewById(R.id.goodrefund_ok));
        waitUntil(refund::isFinishing);
        toast("申请退款成功");
        JsonObject order = backend.state().find("orders", "order_no", "M201906010001");
        assertEquals("待退款", order.get("status").getAsString());
        assertEquals("地址填错了", order.get("refund_reason").getAsString());
    }

    /** 去评价: text required; the review goes to the goods with the picked photos and the order is done. */
    @Test
    public void reviewOrderWithPhotos() throws Exception {
        BackendServer backend = signedIn();
        Activity detail = open(home(), 1, "M201906010003");
        shows(detail, "去评价");
        click(detail.findViewById(R.id.btn_status_show));
        Activity review = next(detail);
        assertTrue(review instanceof OrderEvaluateActivity);

        click(review.findViewById(R.id.imgAdd));
        Intent pick = shadowOf(review).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(photo("first"), photo("second"), photo("third")));
        shadowOf(review).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos));
        click(review.findViewById(R.id.order_evaluate_commit));
        toast("多说点吧");
        // the third photo taken off after the refused 提交 must not still be sent
        click(review.findViewById(R.id.imgAdd));
        pick = shadowOf(review).getNextStartedActivityForResult().intent;
        photos.remove(2);
        shadowOf(review).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos));
        ((EditText) review.findViewById(R.id.order_evaluate_editText)).setText("卡套很合适");
        click(review.findViewById(R.id.order_evaluate_commit));
        toast("提交成功");
        JsonObject comment = backend.state().find("goods_comments", "order_no", "M201906010003");
        assertEquals("卡套很合适", comment.get("bbs_text").getAsString());
        assertEquals("G0004", comment.get("goods_no").getAsString());
        assertEquals(2, comment.getAsJsonArray("photos").size());
        assertEquals("已完成", status("M201906010003"));
        assertEquals("order_page", waitForStart(review).getStringExtra("page"));
    }

    /** An unpaid recharge order counts down its 24 h (in the phone's time zone) and pays as type 2; a late one cannot be paid, only deleted. */
    @Test
    public void rechargeOrderPayWithin24hOrDelete() throws Exception {
        BackendServer backend = signedIn();
        Activity main = home();
        Activity fresh = open(main, 2, "R201906010006");
        shows(fresh, "待支付");
        String left = ((android.widget.TextView) fresh.findViewById(R.id.tv_order_status_info)).getText().toString();
        assertTrue(left, left.matches("剩余21时5\\d分关闭订单")); // made 2 h ago: about 22 h of its 24 h left
        click(fresh.findViewById(R.id.btn_status_show));
        Intent pay = waitForStart(fresh);
        assertEquals(SelectPayTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(2, pay.getIntExtra("type", 0));
        assertEquals(50.0, pay.getDoubleExtra("money", 0), 0.001);
        assertEquals("3100000000012345", pay.getStringExtra("cardNo"));

        Activity late = open(main, 2, "R201906010009");
        shows(late, "超时未支付");
        assertFalse(late.findViewById(R.id.btn_status_show).isShown());
        click(late.findViewById(R.id.cardorder_delete));
        click(dialogButton("确定"));
        toast("删除成功");
        assertNull(backend.state().find("orders", "order_no", "R201906010009"));
    }

    /** A recharge order waiting to be written offers NFC / Bluetooth / branch writing; a done one shows its invoice. */
    @Test
    public void rechargeOrderWriteToCardAndInvoice() throws Exception {
        signedIn();
        Activity main = home();
        Activity write = open(main, 1, "R201906010007");
        shows(write, "待写卡");
        assertTrue(texts(write).containsAll(Arrays.asList("NFC写卡", "蓝牙写卡", "网点写卡")));
        click(write.findViewById(R.id.rechardcardresultstatus_nfc));
        Intent nfc = waitForStart(write);
        assertEquals("3100000000067890", nfc.getStringExtra("cardNo"));
        assertEquals("R201906010007", nfc.getStringExtra("orderNo"));
        assertEquals(30.0, nfc.getDoubleExtra("money", 0), 0.001);

        Activity done = open(main, 1, "R201906010008");
        shows(done, "已完成");
        assertTrue(texts(done).contains("045001900111"));
    }

    /** 更多 → 申请退款 on a recharge order waiting to be written, after the hint; the detail reloads. */
    @Test
    public void rechargeRefund() throws Exception {
        BackendServer backend = signedIn();
        Activity detail = open(home(), 1, "R201906010007");
        shows(detail, "待写卡");
        click(detail.findViewById(R.id.cardorder_mode));
        click(byText(popup(), "申请退款"));
        click(dialogButton("确定"));
        shows(detail, "待退款");
        toast("申请退款成功");
        assertEquals("待退款", status("R201906010007"));
    }

    /**
     * The 订单 tab's list on the given tab (0 全部, 1 有效单, 2 待支付, 3 退款单), once it has rows and the reload that a
     * tab starts 100 ms after it shows (its spinner) has its answer.
     */
    static RecyclerView orders(Activity main, int tab) {
        ((TabLayout) main.findViewById(R.id.tab_main_tl)).getTabAt(2).select();
        idle();
        ((TabLayout) main.findViewById(R.id.orderform_fragment_tablayout)).getTabAt(tab).select();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View page = page(main, R.id.orderform_fragment_viewpager, tab);
        RecyclerView list = page.findViewById(R.id.orderform_recyclerview);
        SwipeRefreshLayout spinner = page.findViewById(R.id.orderform_swiperefreshlayout);
        waitUntil(() -> !rows(list).isEmpty() && !spinner.isRefreshing());
        return list;
    }

    @SuppressWarnings("unchecked")
    static List<OrderListItemData> rows(RecyclerView list) {
        return ((BaseAdapter<OrderListItemData>) list.getAdapter()).getData();
    }

    /** Opens an order from its row in the 订单 tab, as a user taps it. */
    static Activity open(Activity main, int tab, String orderNo) throws Exception {
        RecyclerView list = orders(main, tab);
        int at = -1;
        for (int i = 0; i < rows(list).size(); i++) {
            at = orderNo.equals(rows(list).get(i).getOrder_no()) ? i : at;
        }
        list.scrollToPosition(at);
        idle();
        tap(list.findViewHolderForAdapterPosition(at).itemView);
        return next(main);
    }

    private static String photo(String name) throws Exception {
        File file = File.createTempFile(name, ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
