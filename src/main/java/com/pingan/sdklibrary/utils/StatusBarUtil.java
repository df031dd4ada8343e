/*
 * Adjusts an activity's status bar. It can make the bar transparent with content drawn beneath it,
 * colour it through an added view, or switch its icons to dark.
 */
package com.pingan.sdklibrary.utils;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 状态栏：透明全屏、着色、浅色模式
 */
public class StatusBarUtil {
    private static final String STATUS_VIEW_TAG = "status_bar_view";

    /**
     * 状态栏全透明，内容延伸到状态栏下
     */
    public static void fullScreen(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only with the translucent flag cleared and the
        // draws-system-bar-backgrounds flag set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // OR keeps any flags already set on the decor view.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 在状态栏位置放一块颜色为 colorRes 的视图，页面内容下移状态栏高度
     */
    public static void addStatusViewWithColor(Activity activity, int colorRes) {
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // The tag lookup makes repeat calls only change the colour instead of adding a second view
        // and margin.
        View statusView = contentView.findViewWithTag(STATUS_VIEW_TAG);
        if (statusView == null) {
            int height = getStatusBarHeight(activity);
            // The first child is pushed down by the bar height; the cast assumes its layout params
            // carry margins, which a FrameLayout child's do.
            if (contentView.getChildCount() > 0) {
                View content = contentView.getChildAt(0);
                ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).topMargin = height;
                content.requestLayout();
            }
            statusView = new View(activity);
            statusView.setTag(STATUS_VIEW_TAG);
            // Added after the content, so it draws on top at the top edge of the content
            // FrameLayout.
            contentView.addView(statusView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        // colorRes is a resource id resolved through ContextCompat, not a packed colour value.
        statusView.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * 状态栏文字、图标为深色
     */
    public static void setStatusBarLightMode(Window window) {
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private static int getStatusBarHeight(Activity activity) {
        // Reads the system dimension status_bar_height; if it is not found, the height is 0 and
        // both the margin and the view collapse to nothing.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
