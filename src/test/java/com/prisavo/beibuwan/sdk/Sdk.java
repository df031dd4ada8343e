package com.prisavo.beibuwan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.prisavo.beibuwan.AppRunner;
import com.prisavo.beibuwan.bean.Grid;
import com.prisavo.beibuwan.server.BackendServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps the sdk area's tests share. */
final class Sdk {
    static final String PHONE = "13800138000";
    static final String HIGHWAY = "YOUR_HIGHWAY_APPLET_CODE";

    private Sdk() {
    }

    /** The app started by a user who logged in on this phone before. */
    static Activity launchSignedIn() throws Exception {
        AppRunner.fresh();
        AppRunner.signedInAs(PHONE);
        return AppRunner.launch();
    }

    /** Taps the home's 高速通行 tile and waits for the applet's host screen that AppletManager starts. */
    static Intent openHighway(Activity main) {
        AppRunner.click(main.findViewById(com.prisavo.beibuwan.R.id.home_core_highway));
        return AppRunner.waitForStart(main);
    }

    /** Logs in on the login screen this intent opens, as the seed's user; returns the screen once it closed. */
    static Activity login(Intent login) throws Exception {
        Activity screen = AppRunner.start(login);
        ((android.widget.EditText) screen.findViewById(com.prisavo.beibuwan.R.id.common_login_user)).setText(PHONE);
        ((android.widget.EditText) screen.findViewById(com.prisavo.beibuwan.R.id.common_login_password)).setText("123456");
        AppRunner.click(screen.findViewById(com.prisavo.beibuwan.R.id.common_login_login));
        AppRunner.waitUntil(screen::isFinishing);
        return screen;
    }

    /** Taps the grid tile with this name. */
    static void tap(AdapterView<?> grid, String name) {
        AppRunner.waitUntil(() -> grid.getAdapter() != null && index(grid, name) >= 0);
        int i = index(grid, name);
        grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, i);
        AppRunner.idle();
    }

    private static int index(AdapterView<?> grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((Grid) grid.getAdapter().getItem(i)).getMenu_name())) {
                return i;
            }
        }
        return -1;
    }

    static List<String> tiles(AdapterView<?> grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((Grid) grid.getAdapter().getItem(i)).getMenu_name());
        }
        return names;
    }

    /**
     * Waits for the next screen the activity starts (runtime-permission requests passed over) and gives it the
     * component the system resolves an action intent to.
     */
    static Intent started(Activity from) {
        Intent[] found = new Intent[1];
        AppRunner.waitUntil(() -> {
            found[0] = shadowOf(from).getNextStartedActivity();
            return found[0] != null && !PERMISSIONS.equals(found[0].getAction());
        });
        android.content.pm.ResolveInfo resolved = from.getPackageManager().resolveActivity(found[0], PackageManager.MATCH_DEFAULT_ONLY);
        if (found[0].getComponent() == null && resolved != null) {
            found[0].setClassName(resolved.activityInfo.packageName, resolved.activityInfo.name);
        }
        return found[0];
    }

    /** The simple name of the screen an intent starts. */
    static String screen(Intent intent) {
        return intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** Asserts the activity started no screen of the app (system requests such as permissions aside). */
    static void noScreen(Activity from) {
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            org.junit.Assert.assertNull(String.valueOf(i), i.getComponent());
        }
    }

    /** The backend rows a table holds for a field value. */
    static List<JsonObject> rows(BackendServer backend, String table, String field, String value) {
        synchronized (backend.state()) {
            return backend.state().where(table, field, value);
        }
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
