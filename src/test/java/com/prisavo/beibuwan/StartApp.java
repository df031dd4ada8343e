package com.prisavo.beibuwan;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start command (README): starts the app under Robolectric as its launcher does, with the backend replacement on
 * loopback, until MainActivity shows; prints the screen's texts and writes target/screenshots/start.png.
 */
public class StartApp {
    public static void main(String[] args) throws Exception {
        // exec:java runs in Maven's JVM, whose default zone was fixed before the exec configuration's user.timezone
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(System.getProperty("user.timezone")));
        final Result[] result = new Result[1];
        // Robolectric leaves non-daemon threads behind; a thread of the parent group keeps exec:java from waiting on them.
        Thread run = new Thread(Thread.currentThread().getThreadGroup().getParent(),
                () -> result[0] = new JUnitCore().run(AppStart.class));
        run.start();
        run.join();
        Class.forName("org.robolectric.util.TempDirectory$1", false, StartApp.class.getClassLoader());
        result[0].getFailures().forEach(f -> System.out.println("[app] failed: " + f.getTrace()));
        System.out.println("[app] run=" + result[0].getRunCount() + " failures=" + result[0].getFailureCount());
        if (!result[0].wasSuccessful()) {
            System.exit(1);
        }
    }
}
