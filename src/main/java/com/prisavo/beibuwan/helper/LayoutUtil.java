/*
 * Layout helpers: one spreads a TabLayout's tabs evenly with optional side margins, the other
 * reads the screen width in pixels from an activity's default display.
 */
package com.prisavo.beibuwan.helper;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

public class LayoutUtil {

    /**
     * 去掉每个 tab 的内边距，并在左右各留 marginDp 的间距（放不下时不留）。须在 tab 创建之后调用。
     */
    public static void adjustTabPadding(final TabLayout tabLayout, final int marginDp) {
        // Posted to the view's message queue so the strip's width is read later rather than during
        // this call. A width still at 0 would make the check below drop the margin.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // The TabLayout's first child is taken as the strip that holds one view per tab.
                LinearLayout strip = (LinearLayout) tabLayout.getChildAt(0);
                int margin = DensityUtil.dp2px(tabLayout.getContext(), marginDp);
                // Example: with 4 tabs and a 10px margin, the 80px of margins must be less than
                // the strip width, or every margin becomes 0.
                if (2 * margin * strip.getChildCount() >= strip.getWidth()) {
                    margin = 0; // margins that leave no room for the tabs are dropped
                }
                for (int i = 0; i < strip.getChildCount(); i++) {
                    View tab = strip.getChildAt(i);
                    tab.setPadding(0, 0, 0, 0);
                    // Width 0 with weight 1 gives each tab an equal share of the strip.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    tab.setLayoutParams(params);
                    tab.invalidate();
                }
            }
        });
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
