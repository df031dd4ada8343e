/*
 * Scales each page evenly in both axes with its distance from the centre, from full size at
 * position 0 down to 0.85 at one page away and beyond.
 */
package com.prisavo.beibuwan.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 卡片轮播：当前页原大，两侧的页缩小到 85%。
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // Clamped at 1 so far pages never shrink below 0.85; position 0.5 gives 1 - 0.15 * 0.5 =
        // 0.925.
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
