/*
 * Lets a ViewPager whose neighbouring pages show past its bounds jump to a side page when that
 * page is tapped. A tap is an ACTION_UP within touch slop of the last ACTION_DOWN. Its distance
 * beyond the left or right edge, measured in page widths that include the page margin, decides how
 * many items to move. Every event still goes on to the normal ViewPager handling.
 */
package com.prisavo.beibuwan.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 两侧露出相邻页的 ViewPager：父布局把触摸事件转交过来，点中左右露出的页时切换到那一页。
 */
public class ClipViewPager extends ViewPager {

    private float downX;
    private final int touchSlop;

    public ClipViewPager(Context context) {
        this(context, null);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates are used because the tap can land outside this view's own
            // bounds.
            downX = ev.getRawX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(ev.getRawX() - downX) < touchSlop
                && getAdapter() != null) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            float x = ev.getRawX() - location[0];
            // Example: width 600, margin 20, and a tap 700 px right of the left edge give 700 -
            // 600 = 100 and ceil(100 / 620) = 1, so the next item; targets outside the adapter's
            // range are ignored.
            int pageWidth = getWidth() + getPageMargin();
            int target = getCurrentItem();
            if (x < 0) {
                target -= (int) Math.ceil(-x / pageWidth);
            } else if (x > getWidth()) {
                target += (int) Math.ceil((x - getWidth()) / pageWidth);
            }
            if (target != getCurrentItem() && target >= 0 && target < getAdapter().getCount()) {
                setCurrentItem(target);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
