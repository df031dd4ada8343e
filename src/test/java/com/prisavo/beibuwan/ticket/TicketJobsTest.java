package com.prisavo.beibuwan.ticket;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.prisavo.beibuwan.AppRunner;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.carticket.CarTicketActivity;
import com.prisavo.beibuwan.activity.carticket.SelectCityActivity;
import com.prisavo.beibuwan.helper.HistoryHelper;
import com.prisavo.beibuwan.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TKT-01..08: the intercity bus tickets, from the home tile 汽车票 on, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class TicketJobsTest {
    private BackendServer backend;

    @Before
    public void signIn() {
        backend = AppRunner.fresh();
        AppRunner.signedInAs("13800138000");
    }

    @Test
    public void ticketHomeShowsSearchFormBroadcastsAndQuestions() throws Exception {
        Activity home = ticketHome();
        AppRunner.waitUntil(() -> AppRunner.texts(root(home)).contains("如何取票？\n发车前凭购票时登记的身份证件到车站自助机或窗口取票。"));
        List<String> texts = AppRunner.texts(root(home));
        assertTrue(texts.contains("春运期间汽车票预售期延长至15天\n首次在线购票立减5元"));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new java.util.Date());
        assertTrue(texts.toString(), texts.get(texts.indexOf("查询") - 1).startsWith(today + " 周"));

        AppRunner.click(home.findViewById(R.id.car_ticket_search));
        assertEquals("请选择出发城市", ShadowToast.getTextOfLatestToast());
        AppRunner.click(home.findViewById(R.id.car_ticket_reach));
        assertEquals("请选择出发城市", ShadowToast.getTextOfLatestToast());
        AppRunner.click(home.findViewById(R.id.customized_back));
        assertTrue(home.isFinishing());
    }

    @Test
    public void departCityFromHotCitiesOrSearchReachStationAndHistory() throws Exception {
        Activity home = ticketHome();
        AppRunner.click(home.findViewById(R.id.car_ticket_depart));
        Intent request = AppRunner.waitForStart(home);
        Activity select = AppRunner.start(request);
        AppRunner.waitUntil(() -> AppRunner.texts(root(select)).contains("钦州"));
        List<String> shown = AppRunner.texts(select.findViewById(R.id.my_recyclerview));
        assertTrue(shown.containsAll(List.of("南宁", "北海", "钦州")));
        assertFalse(shown.contains("防城港"));
        assertFalse(AppRunner.texts(root(select)).contains("清除历史"));
        ((EditText) select.findViewById(R.id.select_city_search)).setText("南宁");
        AppRunner.waitUntil(() -> AppRunner.texts(select.findViewById(R.id.select_city_search_list)).equals(List.of("南宁", "南宁东盟")));
        ((EditText) select.findViewById(R.id.select_city_search)).setText("");
        tap(select.findViewById(R.id.my_recyclerview), "北海");
        AppRunner.returnResult(home, request, select);
        assertEquals("北海", ((TextView) home.findViewById(R.id.car_ticket_depart)).getText().toString());

        pickCity(home, "南宁");
        Activity reach = pickReach(home, "北海", "北海汽车总站");
        assertEquals("北海汽车总站", ((TextView) home.findViewById(R.id.car_ticket_reach)).getText().toString());
        assertTrue(reach.isFinishing());

        AppRunner.click(home.findViewById(R.id.car_ticket_depart));
        request = AppRunner.waitForStart(home);
        Activity again = AppRunner.start(request);
        AppRunner.waitUntil(() -> AppRunner.texts(root(again)).contains("南宁---北海汽车总站"));
        tap(root(again), "清除历史");
        assertTrue(new HistoryHelper(again).getDepartCities().isEmpty());
        assertFalse(AppRunner.texts(root(again)).contains("南宁---北海汽车总站"));
        assertFalse(AppRunner.texts(root(again)).contains("清除历史"));
    }

    // ---- helpers: the way a user goes ----

    /** Launches the app signed in and opens 首页 → 汽车票. */
    private Activity ticketHome() throws Exception {
        Activity main = AppRunner.launch();
        AppRunner.click(main.findViewById(R.id.home_core_ticket));
        Activity home = AppRunner.start(AppRunner.waitForStart(main));
        assertTrue(home instanceof CarTicketActivity);
        return home;
    }

    private void pickCity(Activity home, String city) throws Exception {
        AppRunner.click(home.findViewById(R.id.car_ticket_depart));
        Intent request = AppRunner.waitForStart(home);
        Activity select = AppRunner.start(request);
        AppRunner.waitUntil(() -> find(select.findViewById(R.id.my_recyclerview), city) != null);
        tap(select.findViewById(R.id.my_recyclerview), city);
        AppRunner.returnResult(home, request, select);
    }

    private Activity pickReach(Activity home, String word, String station) throws Exception {
        AppRunner.click(home.findViewById(R.id.car_ticket_reach));
        Intent request = AppRunner.waitForStart(home);
        Activity select = AppRunner.start(request);
        assertTrue(select instanceof SelectCityActivity);
        ((EditText) select.findViewById(R.id.select_city_search)).setText(word);
        View list = select.findViewById(R.id.select_city_search_list);
        AppRunner.waitUntil(() -> find(list, station) != null);
        tap(list, station);
        AppRunner.returnResult(home, request, select);
        return select;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The shown TextView under root whose text is text. */
    private static View find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the text as a finger would: its nearest clickable view, or its row of a list. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                list.performItemClick(v, list.getPositionForView(v), 0);
                AppRunner.idle();
                return;
            }
            v = (View) v.getParent();
        }
        AppRunner.click(v);
    }
}
