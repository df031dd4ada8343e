package com.prisavo.beibuwan;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavo.beibuwan.activity.home.MainActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app under Robolectric the way a phone would: backend replacement, launcher intent, clicks, screens. */
public final class AppRunner {
    private static BackendServer backend;
    private static final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();

    private AppRunner() {
    }

    /** The backend replacement on the port the JVM's http.proxyPort names (started once per JVM, seed reloaded). */
    public static BackendServer backend() {
        if (backend == null) {
            backend = BackendServer.start(Integer.parseInt(System.getProperty("http.proxyPort", "18781")));
        }
        return backend;
    }

    /** The backend with its seed reloaded and the app's stored state (preferences, signed-in user) cleared. */
    public static BackendServer fresh() {
        backend().reset();
        return backend;
    }

    /**
     * Leaves the app as an earlier login on this phone would have: the user's record, with its session token, stored
     * under "sdk_user_info", which the splash restores (call before launch()).
     */
    public static void signedInAs(String phone) {
        com.google.gson.JsonObject user = backend().state().user(phone).deepCopy();
        user.remove("password");
        user.remove("pay_password");
        com.pingan.sdklibrary.utils.PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "sdk_user_info", user.toString());
    }

    /**
     * A launch is a new process: a new EventBus (screens of earlier tests in this JVM, never destroyed by Robolectric,
     * must not receive this launch's events) and a fast-tap filter that has seen no tap yet. Late answers to those
     * screens are let in first; as they write through the static BaseApplication.getInstance(), the card lists that
     * a new process starts empty (the splash fills them) are emptied after them.
     */
    private static void newProcess() throws Exception {
        idleUntil(() -> false, 150);
        BaseApplication.getInstance().getCards().clear();
        BaseApplication.getInstance().getAltCards().clear();
        reset(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        reset(com.prisavo.beibuwan.helper.click.ClickFilter.class, "lastId", 0);
        reset(com.prisavo.beibuwan.helper.click.ClickFilter.class, "lastTime", 0L);
    }

    private static void reset(Class<?> type, String field, Object value) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Starts the app through the manifest's MAIN/LAUNCHER intent and follows the splash until MainActivity shows. */
    public static Activity launch() throws Exception {
        backend();
        newProcess();
        installProviders();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what earlier screens started is not this launch's
        }
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = start(launcher);
        // the splash asks for the service grid beside its own requests and keeps it only if it comes before the splash
        // ends, as on a phone on a good network; its 1 s runs on Robolectric's clock, which moves only as tests idle
        idleUntil(() -> !BaseApplication.getInstance().getGrids().isEmpty(), 5_000);
        Intent next = waitForStart(splash);
        while (!next.getComponent().getClassName().equals(MainActivity.class.getName())) {
            next = waitForStart(splash); // a late answer to a screen of an earlier test started one of its own
        }
        return start(next);
    }

    /** Creates the manifest's content providers once per app, as the system does when it starts the app's process. */
    private static void installProviders() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        if (app == providersOf) {
            return;
        }
        providersOf = app;
        android.content.pm.ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS).providers;
        for (android.content.pm.ProviderInfo p : providers == null ? new android.content.pm.ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(android.content.ContentProvider.class)).create(p);
        }
    }

    private static android.app.Application providersOf;

    /** Builds and shows the activity that an intent names, as the system would start it. */
    public static Activity start(Intent intent) throws Exception {
        ComponentName c = intent.getComponent();
        Class<? extends Activity> type = Class.forName(c.getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** The explicit form of an implicit intent (a service-grid action), resolved against the manifest as the system does. */
    public static Intent resolve(Intent intent) {
        android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
        return new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** Brings an activity back to the front when the screen it opened has closed (it is paused, stopped, restarted). */
    public static void backTo(Activity activity) {
        controllers.get(activity).pause().stop().restart().start().resume();
        idle();
    }

    /** Delivers an intent to a running activity, as the system does for a singleTask activity. */
    public static void newIntent(Activity activity, Intent intent) {
        controllers.get(activity).newIntent(intent);
        idle();
    }

    /** Brings a screen back to the front, as when the screen above it closes (onPause, then onResume). */
    public static void resume(Activity activity) {
        controllers.get(activity).pause().resume();
        idle();
    }

    /**
     * Waits (running the main looper and letting network threads work) until the activity starts another screen of
     * the app; system requests such as the runtime-permission dialog are passed over.
     */
    public static Intent waitForStart(Activity from) {
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            found[0] = shadowOf(from).getNextStartedActivity();
            return found[0] != null && found[0].getComponent() != null;
        });
        return found[0];
    }

    /** Hands the result a screen started for a result finished with back to the screen that started it (request: its intent). */
    public static void returnResult(Activity from, Intent request, Activity started) {
        shadowOf(from).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        idle();
    }

    /** Runs the main looper without moving Robolectric's clock until the condition holds or millis have passed. */
    private static void idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle();
            Thread.sleep(10);
        }
    }

    /**
     * Runs the main looper until the condition holds, for at most 20 s. Robolectric's clock moves no faster than the
     * wall clock, so the app's own delays (a list asks for more 1 s after it shows its end) leave the network the time
     * they leave it on a phone.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Stops and destroys the activities started so far, so that none stays subscribed to events of later tests. */
    public static void closeAll() {
        for (ActivityController<? extends Activity> c : controllers.values()) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        controllers.clear();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the app's fast-tap filter (ClickFilter, 1 s of the wall clock) takes a tap on the same button again. */
    public static void afterTapInterval() throws InterruptedException {
        long last = (long) field(com.prisavo.beibuwan.helper.click.ClickFilter.class, null, "lastTime");
        Thread.sleep(Math.max(0, last + 1000 - System.currentTimeMillis()));
    }

    /** A field of a screen or adapter (declared on its class or a superclass), as the app holds it. */
    public static Object field(Object target, String name) {
        return field(target.getClass(), target, name);
    }

    /** The field declared on type or a superclass, of target (null: a static field). */
    private static Object field(Class<?> type, Object target, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    try {
                        return f.get(target);
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** Clicks a view and runs what the click posted (ButterKnife's debounce re-arms on the looper). */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** The texts of the shown TextViews (buttons included) under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG (needs @GraphicsMode(NATIVE)). */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
