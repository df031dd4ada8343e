package com.prisavo.beibuwan.mall;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavo.beibuwan.AppRunner;
import com.prisavo.beibuwan.dialog.ActivityPromoDialog;

import com.prisavo.beibuwan.server.BackendServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the mall and order tests share: the home screen without the promotion, the next screen, views by text. */
final class Steps {
    private Steps() {
    }

    /** The backend fresh, the app as the seed user's earlier login leaves it. */
    static BackendServer signedIn() {
        BackendServer backend = AppRunner.fresh();
        AppRunner.signedInAs("13800138000");
        return backend;
    }

    static String status(String orderNo) {
        return AppRunner.backend().state().find("orders", "order_no", orderNo).get("status").getAsString();
    }

    static void toast(String text) {
        AppRunner.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void shows(Activity a, String text) {
        AppRunner.waitUntil(() -> texts(a).contains(text));
    }

    /** The content of the popup window shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** MainActivity after the start, the promotion notice closed. */
    static Activity home() throws Exception {
        Activity main = AppRunner.launch();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ActivityPromoDialog && d.isShowing()) {
                d.dismiss();
            }
        }
        AppRunner.idle();
        return main;
    }

    /** The screen the activity starts next, shown. */
    static Activity next(Activity from) throws Exception {
        return AppRunner.start(AppRunner.waitForStart(from));
    }

    /** The fragment on page index of the activity's ViewPager (its adapter holds the instances). */
    static Fragment fragment(Activity a, int pagerId, int index) {
        return ((FragmentPagerAdapter) ((ViewPager) a.findViewById(pagerId)).getAdapter()).getItem(index);
    }

    static View page(Activity a, int pagerId, int index) {
        return fragment(a, pagerId, index).getView();
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    static void returnResult(Activity caller, Activity callee) {
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        AppRunner.idle();
    }

    static List<String> texts(Activity a) {
        return AppRunner.texts(a.getWindow().getDecorView());
    }

    /** The shown view under root whose text is exactly text. */
    static View byText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the nearest view, from v up, that listens for clicks (a tile around its text). */
    static void tap(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        AppRunner.click(v);
    }

    /** The button with this text in the newest showing dialog that has one. */
    static View dialogButton(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View button = dialogs.get(i).isShowing() ? byText(dialogs.get(i).getWindow().getDecorView(), text) : null;
            if (button != null) {
                return button;
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    static View byText(Activity a, String text) {
        return byText(a.getWindow().getDecorView(), text);
    }
}
