/*
 * Runs the app under Robolectric against a freshly seeded backend and checks the main screen
 * against that backend's tables. The checks cover the loaded and cached menu, the promotion notice
 * that stops showing once dismissed for good, tab switching, the page extra and the two-press
 * exit, plus the home and find tabs' lists. Each test starts with AppRunner.fresh() and reads the
 * expected values from backend.state(). The helpers at the end find the promotion dialog, close
 * it, and find a view by its exact text.
 */
package com.prisavo.beibuwan.activity.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonObject;
import com.jude.rollviewpager.RollPagerView;
import com.pingan.sdklibrary.utils.PreferenceUtils;
import com.prisavo.beibuwan.AppRunner;
import com.prisavo.beibuwan.AppTest;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.user.NewLoginActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.Grid;
import com.prisavo.beibuwan.dialog.ActivityPromoDialog;
import com.prisavo.beibuwan.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app from its launcher to the four tabs, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppTest {

    @Test
    public void startLoadsMenuAndShowsPromotionUntilDismissed() throws Exception {
        BackendServer backend = AppRunner.fresh();
        Activity main = AppRunner.launch();
        assertTrue(main instanceof MainActivity);

        // The menu loads asynchronously, so the grids are compared only once the application holds
        // at least one.
        AppRunner.waitUntil(() -> !BaseApplication.getInstance().getGrids().isEmpty());
        List<String> shown = new ArrayList<>();
        for (Grid grid : BaseApplication.getInstance().getGrids()) {
            shown.add(grid.getMenu_name());
        }
        // Rebuilds the expected menu in table order: rows with is_show 1 and need_android_version
        // at most 1, capped at the first 8 that qualify. For example, if ten rows qualify, the
        // ninth and tenth are left out.
        List<String> menu = new ArrayList<>();
        for (JsonObject item : backend.state().table("menu")) {
            if (item.get("is_show").getAsInt() == 1 && item.get("need_android_version").getAsInt() <= 1 && menu.size() < 8) {
                menu.add(item.get("menu_name").getAsString());
            }
        }
        assertEquals(menu.subList(0, Math.min(8, menu.size())), shown);
        // menu.get(0) needs at least one qualifying menu row in the backend; the cached preference
        // string must contain that first name.
        assertTrue(PreferenceUtils.getPrefString(main, "menu_data_new", "").contains(menu.get(0)));

        Dialog notice = promotion();
        assertTrue(notice.isShowing());
        // The dismiss button is matched by its exact label anywhere in the dialog's view tree,
        // since the dialog type's views are not reached by id here.
        AppRunner.click(findButton(notice.getWindow().getDecorView(), "不再提示"));
        assertFalse(notice.isShowing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("shouTongZhi", false));

        // After a second launch, promotion() finds no showing notice, because the preference set
        // above is still true.
        AppRunner.launch();
        assertNull(promotion());
    }

    @Test
    public void tabsPageExtrasAndBackTwiceToExit() throws Exception {
        AppRunner.fresh();
        Activity main = AppRunner.launch();
        ViewPager pager = main.findViewById(R.id.tab_main_vp);
        TabLayout tabs = main.findViewById(R.id.tab_main_tl);
        dismissNotice();

        tabs.getTabAt(1).select();
        AppRunner.idle();
        assertEquals(1, pager.getCurrentItem());

        // No sign-in happens in this test, so selecting tab 2 starts the login screen instead of
        // switching the pager.
        tabs.getTabAt(2).select();
        AppRunner.idle();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());

        // The "page" extra delivered as a new intent moves the pager: "main_page" to item 0 and
        // "carticket" to item 1.
        AppRunner.newIntent(main, new Intent(main, MainActivity.class).putExtra("page", "main_page"));
        assertEquals(0, pager.getCurrentItem());
        AppRunner.newIntent(main, new Intent(main, MainActivity.class).putExtra("page", "carticket"));
        assertEquals(1, pager.getCurrentItem());

        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        SecurityManager before = System.getSecurityManager();
        // The temporary security manager turns System.exit into a SecurityException that carries
        // the exit status. Its empty checkPermission allows every other check, including the one
        // that restores the previous manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            main.onBackPressed();
            // This line is reached only if the second press returns without calling System.exit.
            // An AssertionError is not caught by the SecurityException clause below.
            throw new AssertionError("the second back press did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restoring the earlier manager in finally keeps the exit trap from leaking into later
            // tests.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void homeShowsBannersAnnouncementsAndGoodsAndOpensABanner() throws Exception {
        BackendServer backend = AppRunner.fresh();
        Activity main = AppRunner.launch();
        dismissNotice();
        RollPagerView banners = main.findViewById(R.id.rollpagerview_home_fragmen_main);
        // The RollPagerView's first child is used as its ViewPager, so the adapter count and the
        // current page can be read directly.
        ViewPager bannerPager = (ViewPager) banners.getChildAt(0);
        RecyclerView goods = main.findViewById(R.id.home_onsale_list);
        // the home page chains banners, announcements, goods on sale and the goods strip; the strip comes last
        String lastGoods = backend.state().table("prefecture_goods").get(2).get("goods_name").getAsString();
        AppRunner.waitUntil(() -> AppRunner.texts(goods).contains(lastGoods));
        assertEquals(backend.state().table("banners").size(), bannerPager.getAdapter().getCount());

        ViewFlipper notices = main.findViewById(R.id.marquee_view_home_fragmen_main);
        List<String> noticeTexts = AppRunner.texts(notices.getCurrentView());
        assertTrue(noticeTexts.contains(backend.state().table("announcements").get(0).get("bbs_title").getAsString()));

        List<String> goodsTexts = AppRunner.texts(goods);
        // Only the first three rows of prefecture_goods are required to be listed.
        for (JsonObject item : backend.state().table("prefecture_goods").subList(0, 3)) {
            assertTrue(goodsTexts.contains(item.get("goods_name").getAsString()));
        }

        int textBanner = -1;
        List<JsonObject> rows = backend.state().table("banners");
        // The last row whose show_type is "文本编辑" wins. For example, if rows 1 and 4 match, the
        // test opens banner 4.
        for (int i = 0; i < rows.size(); i++) {
            if ("文本编辑".equals(rows.get(i).get("show_type").getAsString())) {
                textBanner = i;
            }
        }
        // Passing false selects the page without animation, so the banner click right after lands
        // on that page.
        bannerPager.setCurrentItem(textBanner, false);
        AppRunner.click(banners);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebMainActivity.class.getName(), web.getComponent().getClassName());
        // The url extra must be the fixed info-page address followed by the chosen row's
        // service_no.
        assertEquals("http://mall.example:8781/malls/web_index/bbs_broad_info?id="
                + rows.get(textBanner).get("service_no").getAsString(), web.getStringExtra("url"));
    }

    @Test
    public void findTabListsOnlyGoodsWithSaleRegionOver20() throws Exception {
        BackendServer backend = AppRunner.fresh();
        Activity main = AppRunner.launch();
        RecyclerView list = main.findViewById(R.id.find_exercise_list);
        AppRunner.waitUntil(() -> list.getChildCount() > 1); // rows beside the footer
        List<String> texts = AppRunner.texts(list);
        int kept = 0;
        for (JsonObject item : backend.state().table("goods_on_sale")) {
            boolean over20 = item.get("sale_region").getAsInt() > 20;
            // Each goods row must be listed exactly when its sale_region is over 20: a region of
            // 20 must be absent and 21 present. The row's JSON is the failure message.
            assertEquals(item.toString(), over20, texts.contains(item.get("sale_name").getAsString()));
            kept += over20 ? 1 : 0;
        }
        // The fixture must have rows on both sides of the cut, or the filter would go untested.
        assertTrue(kept > 0 && kept < backend.state().table("goods_on_sale").size());
    }

    /** The promotion notice (ActivityPromoDialog) if one is showing. */
    private static Dialog promotion() {
        // getShownDialogs also returns dialogs that were dismissed earlier, so only one still
        // showing counts. The first match is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ActivityPromoDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    private static void dismissNotice() {
        Dialog notice = promotion();
        if (notice != null) {
            notice.dismiss();
            // Idling after the dismiss lets the screen settle before the test touches other views.
            AppRunner.idle();
        }
    }

    private static View findButton(View root, String text) {
        // Any TextView (buttons included) whose text equals the label matches. The search goes
        // depth-first and returns the first hit, or null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findButton(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
