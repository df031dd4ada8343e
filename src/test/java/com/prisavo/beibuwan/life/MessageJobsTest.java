/*
 * Robolectric tests that drive the app from its launch screen through the news lists, the home
 * announcements, the message centre, a message's detail page and incoming push broadcasts, and
 * check what is shown against rows in the test backend's State. Each test starts from launch() or
 * open() imported from LifeJobsTest. It then polls with AppRunner.waitUntil until asynchronous
 * loads settle, and only then asserts. Some tests edit backend tables first, such as emptying
 * info_types, or read them afterwards to see side effects like a message's status. Private helpers
 * fake push broadcasts, walk to the message centre, find a news tab's list by its pager tag, and
 * read titles, unread markers and tab dots from the views.
 */
package com.prisavo.beibuwan.life;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonObject;
import com.prisavo.beibuwan.AppRunner;
import com.prisavo.beibuwan.AppTest;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.home.BannerActivity;
import com.prisavo.beibuwan.activity.home.InformationActivity;
import com.prisavo.beibuwan.activity.order.MessageCenterActivity;
import com.prisavo.beibuwan.activity.order.MessageDetailActivity;
import com.prisavo.beibuwan.dialog.HighwayCountdownDialog;
import com.prisavo.beibuwan.dialog.HighwayExitDialog;
import com.prisavo.beibuwan.server.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.prisavo.beibuwan.life.LifeJobsTest.launch;
import static com.prisavo.beibuwan.life.LifeJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News by category, home announcements, the message centre, reading a message, push notifications. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends AppTest {

    @Test
    public void newsTabsPagedListAndArticlePage() throws Exception {
        // The marquee indicator on the main screen is what opens the news screen here.
        Activity info = open(launch(), R.id.marquee_view_indicator, InformationActivity.class);
        TabLayout tabs = info.findViewById(R.id.goods_list_tablayout);
        // Tab titles come from the backend asynchronously, so the count is awaited before any
        // title is read.
        AppRunner.waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals("新闻动态", tabs.getTabAt(0).getText().toString());
        assertEquals("便民服务", tabs.getTabAt(2).getText().toString());
        // A GONE no-network panel shows the types request succeeded; the failure test below sees
        // it VISIBLE instead.
        assertEquals(View.GONE, info.findViewById(R.id.goods_list_nonetwork_ll).getVisibility());

        RecyclerView list = list(info, 0);
        // The first page settles at 21 adapter items before any scrolling.
        AppRunner.waitUntil(() -> list.getAdapter().getItemCount() == 21);
        // Rows must be laid out, otherwise scrollBy has nothing to move and no next page is
        // requested.
        AppRunner.waitUntil(() -> list.getChildCount() > 1);
        // Scrolling far past the end reaches the bottom and loads the next page, which brings the
        // count to exactly 24.
        list.scrollBy(0, 100000);
        AppRunner.waitUntil(() -> list.getAdapter().getItemCount() >= 24);
        assertEquals(24, list.getAdapter().getItemCount());
        // The scroll is repeated inside the poll because the end-of-data footer text only appears
        // when the list reaches the bottom again after the last load.
        AppRunner.waitUntil(() -> {
            list.scrollBy(0, 100000);
            return AppRunner.texts(list).contains("已经没有数据了");
        });
        // A TabLayout's first child is its strip of tab views, so this is the third tab, which
        // must be laid out wider than it is tall.
        View tab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(2);
        assertTrue(tab.getWidth() > tab.getHeight());
        // Row 0 must be bound again before its text and view holder can be read.
        list.scrollToPosition(0);
        AppRunner.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("北部湾新闻第1期", AppRunner.texts(list).get(0));

        AppRunner.click(list.findViewHolderForAdapterPosition(0).itemView);
        // getNextStartedActivity only records the intent; AppRunner.start then actually creates
        // the BannerActivity from it.
        Intent page = shadowOf(info).getNextStartedActivity();
        assertEquals(BannerActivity.class.getName(), page.getComponent().getClassName());
        Activity banner = AppRunner.start(page);
        assertEquals("http://app.example:8781/malls/news_web/info?id=A0101",
                shadowOf((WebView) banner.findViewById(R.id.banner_webView)).getLastLoadedUrl());
    }

    @Test
    public void serviceGridNewsEntryOpensNews() throws Exception {
        Activity main = launch();
        GridView grid = main.findViewById(R.id.gridVeiw);
        // The grid fills only after its adapter arrives, and index 4 must exist before it is read.
        AppRunner.waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() > 4);
        View news = grid.getChildAt(4);
        assertTrue(AppRunner.texts(news).contains("北部湾资讯"));
        // Drains intents queued during launch so the next one read comes from the grid click.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // earlier starts
        }
        grid.performItemClick(news, 4, 4);
        Intent started = shadowOf(main).getNextStartedActivity();
        // Resolving through the package manager gives the target class whether or not the intent
        // names its component.
        assertEquals(InformationActivity.class.getName(), main.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }

    @Test
    public void newsTypesFailureShowsMessageAndRetryPanel() throws Exception {
        Activity main = launch();
        State state = AppRunner.backend().state();
        // The rows are copied before the table is emptied so they can be put back for the retry.
        List<JsonObject> types = new ArrayList<>(state.table("info_types"));
        // An empty info_types table makes the types request return nothing, which leads to the
        // toast and the retry panel.
        state.table("info_types").clear();
        Activity info = open(main, R.id.marquee_view_indicator, InformationActivity.class);
        AppRunner.waitUntil(() -> "暂无资讯分类".equals(ShadowToast.getTextOfLatestToast()));
        TabLayout tabs = info.findViewById(R.id.goods_list_tablayout);
        assertEquals(0, tabs.getTabCount());
        assertEquals(View.VISIBLE, info.findViewById(R.id.goods_list_nonetwork_ll).getVisibility());

        // With the rows restored, the retry button's reload yields the three tabs again and hides
        // the panel.
        state.table("info_types").addAll(types);
        AppRunner.click(info.findViewById(R.id.nonetwork_bt));
        AppRunner.waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals(View.GONE, info.findViewById(R.id.goods_list_nonetwork_ll).getVisibility());
    }

    @Test
    public void homeAnnouncementOpensItsPage() throws Exception {
        Activity main = launch();
        ViewFlipper flipper = main.findViewById(R.id.marquee_view_home_fragmen_main);
        // Two children are expected; index 1 holds the announcement under test.
        AppRunner.waitUntil(() -> flipper.getChildCount() == 2);
        TextView line = flipper.getChildAt(1).findViewById(R.id.tv_marquee_item_view_home_fragmen_main);
        assertEquals("五一期间客服服务时间调整", line.getText().toString());
        // open clicks the announcement's text view itself and expects a BannerActivity to start.
        Activity banner = open(main, line, BannerActivity.class);
        assertEquals("http://mall.example:8781/malls/news_web/affiche?id=N0002",
                shadowOf((WebView) banner.findViewById(R.id.banner_webView)).getLastLoadedUrl());
    }

    @Test
    public void messageCentreSplitsSystemMessagesAndNoticesWithUnreadDots() throws Exception {
        Activity center = messageCentre(launch());
        CommonTabLayout tabs = center.findViewById(R.id.tl_message_center);
        RecyclerView messages = center.findViewById(R.id.rv_message);
        RecyclerView notices = center.findViewById(R.id.rv_notice);
        // 4 means three messages plus the footer and 2 means one notice plus the footer; both
        // lists must be bound before reading.
        AppRunner.waitUntil(() -> shown(messages, 4) && shown(notices, 2));
        assertEquals(Arrays.asList("系统消息", "活动通知"), AppRunner.texts(tabs));
        // Only the system-message tab has unread rows, so only it carries the dot.
        assertTrue(dot(tabs, 0));
        assertFalse(dot(tabs, 1));
        assertEquals(Arrays.asList("卡片挂失成功", "充值成功", "密码修改提醒"), titles(messages));
        assertEquals(Arrays.asList(true, true, false), unread(messages));
        assertEquals(Arrays.asList("充值满减活动"), titles(notices));
        assertEquals(Arrays.asList(false), unread(notices));

        // Clicking the second tab must move the pager to item 1.
        AppRunner.click(tabs.getChildAt(1));
        assertEquals(1, ((android.support.v4.view.ViewPager) center.findViewById(R.id.message_center_fragment_viewpager)).getCurrentItem());
    }

    @Test
    public void readingAMessageMarksItReadAndClearsTheDot() throws Exception {
        Activity main = launch();
        Activity center = messageCentre(main);
        RecyclerView first = center.findViewById(R.id.rv_message);
        AppRunner.waitUntil(() -> shown(first, 4));
        RecyclerView list = first;
        // Service numbers of the first two rows, the unread ones, in list order.
        String[] unreadRows = {"M0101", "M0001"};
        for (int i = 0; i < 2; i++) {
            String serviceNo = unreadRows[i];
            // A final copy of i is needed inside the waitUntil lambda.
            final int position = i;
            // The click goes to the row's ll_center view rather than the whole row.
            AppRunner.click(list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ll_center));
            Intent read = shadowOf(center).getNextStartedActivity();
            assertEquals(MessageDetailActivity.class.getName(), read.getComponent().getClassName());
            Activity detail = AppRunner.start(read);
            JsonObject row = AppRunner.backend().state().find("messages", "service_no", serviceNo);
            // The detail page shows the message text prefixed with four tab characters.
            assertEquals("\t\t\t\t" + row.get("msg_txt").getAsString(), ((TextView) detail.findViewById(R.id.tv_context)).getText().toString());
            assertEquals(row.get("create_time").getAsString(), ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
            // row is the live backend object, so polling it sees the status change the detail
            // page's request makes.
            AppRunner.waitUntil(() -> "已读".equals(row.get("status").getAsString()));
            // The centre is opened again so its list is reloaded with the new status; the older
            // list would still show the old markers.
            center = messageCentre(main);
            list = center.findViewById(R.id.rv_message);
            // Another effectively final copy, for the lambda.
            RecyclerView again = list;
            AppRunner.waitUntil(() -> shown(again, 4) && !unread(again).get(position));
        }
        // M0301 was never opened, so its backend status is still 未读.
        assertEquals("未读", AppRunner.backend().state().find("messages", "service_no", "M0301").get("status").getAsString());
        // The third row had no marker from the start, so all three are now clear.
        assertEquals(Arrays.asList(false, false, false), unread(list));
        // Once both unread rows are read, the system-message tab loses its dot.
        assertFalse(dot(center.findViewById(R.id.tl_message_center), 0));
    }

    @Test
    public void openedNotificationGoesToMessageCentre() throws Exception {
        Activity main = launch();
        // Drains launch-time intents so the one read next comes from the push.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // earlier starts
        }
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":\"1\",\"tag\":\"系统消息\"}");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), opened.getComponent().getClassName());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as a broadcast receiver's.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void highwayEntryAndExitPushesShowTheirDialogs() throws Exception {
        launch();
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED",
                "{\"type\":\"1\",\"tag\":\"高速入口通知\",\"plateNumber\":\"桂A12345\",\"entry\":\"南宁东收费站\",\"car_photo\":\"\"}");
        Dialog entry = ShadowDialog.getLatestDialog();
        assertTrue(entry instanceof HighwayCountdownDialog && entry.isShowing());
        // The entry dialog's button shows a 10-second countdown.
        assertEquals(Arrays.asList("高速入口通知", "车牌号：桂A12345", "入口：南宁东收费站", "知道了（10s）"),
                AppRunner.texts(entry.getWindow().getDecorView()));

        // order is itself a JSON string nested inside the extras JSON, hence the doubly escaped
        // quotes.
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"type\":\"1\",\"tag\":\"高速通行消息\",\"order\":"
                + "\"{\\\"plateNumber\\\":\\\"桂A12345\\\",\\\"entry\\\":\\\"南宁东收费站\\\",\\\"exitPosition\\\":\\\"北海收费站\\\","
                + "\\\"payState\\\":\\\"0\\\",\\\"paymentType\\\":2,\\\"payment\\\":\\\"18.50\\\",\\\"totalPrice\\\":\\\"20.00\\\"}\"}");
        // Showing the exit dialog dismisses the entry dialog.
        assertFalse(entry.isShowing());
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof HighwayExitDialog && exit.isShowing());
        // 优惠金额 is totalPrice minus payment: 20.00 − 18.50 = ￥1.50; paymentType 2 is shown as 车牌付.
        assertEquals(Arrays.asList("高速通行扣费成功", "车牌号：桂A12345", "入口：南宁东收费站", "出口：北海收费站", "支付方式：车牌付",
                "扣费金额：￥18.50", "优惠金额：￥1.50", "确定"), AppRunner.texts(exit.getWindow().getDecorView()));

        // Neither of these two pushes replaces the exit dialog: it stays the latest dialog and
        // stays showing.
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"type\":\"1\",\"tag\":\"高速入口通知\",\"plateNumber\":\"桂B1\",\"entry\":\"钦州\"}");
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"tag\":\"高速通行消息\",\"order\":\"{}\"}");
        assertEquals(exit, ShadowDialog.getLatestDialog());
        assertTrue(exit.isShowing());
    }

    /** Sends the broadcast the JPush SDK sends for a notification with these extras. */
    private static void push(String action, String extras) {
        // The category and package are set to the app's id so that the app's receiver gets the
        // broadcast.
        Intent intent = new Intent(action).addCategory("com.prisavo.beibuwan").setPackage("com.prisavo.beibuwan")
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "北部湾市民卡").putExtra("cn.jpush.android.ALERT", "通知")
                .putExtra("cn.jpush.android.EXTRA", extras).putExtra("cn.jpush.android.NOTIFICATION_ID", 7)
                .putExtra("cn.jpush.android.MSG_ID", "m7");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling lets the receiver run and show any dialog or start an activity before the caller
        // asserts.
        AppRunner.idle();
    }

    /** 我的 tab → 消息中心. */
    private static Activity messageCentre(Activity main) throws Exception {
        TabLayout tabs = main.findViewById(R.id.tab_main_tl);
        // The 我的 tab is found by its title rather than by a fixed index.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("我的".equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
            }
        }
        // Idling lets the selected tab's views be created before out_message is clicked.
        AppRunner.idle();
        return open(main, R.id.out_message, MessageCenterActivity.class);
    }

    private static RecyclerView list(Activity info, int tab) {
        // FragmentPagerAdapter tags its fragments as "android:switcher:<pager id>:<position>"; the
        // fragment must already exist and have a view.
        return ((FragmentActivity) info).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.goods_list_viewpager + ":" + tab).getView().findViewById(R.id.info_recyclerview);
    }

    /** The list holds this many rows (footer included) and its last message is laid out. */
    private static boolean shown(RecyclerView list, int rows) {
        // The last item is the footer, so rows − 2 is the last message: with 4 rows, position 2
        // must be bound.
        return list.getAdapter().getItemCount() == rows && list.findViewHolderForAdapterPosition(rows - 2) != null;
    }

    private static boolean dot(CommonTabLayout tabs, int tab) {
        // Index 2 of the compound drawables is the right-hand one, which holds the unread dot.
        return ((TextView) tabs.getChildAt(tab)).getCompoundDrawables()[2] != null;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // The footer is skipped, and every other row must be bound, or
        // findViewHolderForAdapterPosition gives null.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            out.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_info)).getText().toString());
        }
        return out;
    }

    private static List<Boolean> unread(RecyclerView list) {
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            // The row's R.id.view being VISIBLE is read as the unread marker.
            out.add(list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.view).getVisibility() == View.VISIBLE);
        }
        return out;
    }
}
