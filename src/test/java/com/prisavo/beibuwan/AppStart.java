package com.prisavo.beibuwan;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** What StartApp runs (not a *Test, so surefire skips it): the app from its launcher to MainActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("[app] backend on 127.0.0.1:" + AppRunner.backend().port());
        Activity main = AppRunner.launch();
        System.out.println("[app] started " + main.getClass().getName());
        System.out.println("[app] screen texts: " + AppRunner.texts(main.getWindow().getDecorView()));
        System.out.println("[app] screenshot: " + AppRunner.screenshot(main, "start").getAbsolutePath());
    }
}
