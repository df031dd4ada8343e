/*
 * Rejects repeat clicks using one static record of the last id and time, shared by every caller.
 */
package com.prisavo.beibuwan.helper.click;

/**
 * 防止同一个控件在短时间内被重复点击。
 */
public class ClickFilter {

    private static final long INTERVAL = 1000;
    private static int lastId;
    private static long lastTime;

    /**
     * @return 同一 id 在 1 秒内再次点击时返回 true
     */
    public static boolean isFastClick(int id) {
        long now = System.currentTimeMillis();
        // Only the last id is remembered, so clicks on A, B, A within a second are never flagged.
        // A fast click still updates lastTime, so taps at 0, 500 and 1200 ms are all rejected
        // after the first.
        boolean fast = id == lastId && now - lastTime < INTERVAL;
        lastId = id;
        lastTime = now;
        return fast;
    }
}
