package com.prisavo.beibuwan;

import org.junit.After;

/**
 * What every job test does when it ends: its screens are closed (their requests, bound to their lifecycle, are dropped),
 * so that no late answer reaches the main looper while Robolectric sets up the next test. A test waits for the end of
 * what it started on a background thread (a download) before it ends.
 */
public abstract class AppTest {
    @After
    public void closeScreens() {
        AppRunner.closeAll();
    }
}
