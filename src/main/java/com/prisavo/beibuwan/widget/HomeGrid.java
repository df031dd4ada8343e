/*
 * Measures a GridView to the full height of all its rows so it can sit inside a ScrollView without
 * scrolling on its own.
 */
package com.prisavo.beibuwan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 里的宫格：按内容撑开高度，自身不滚动。
 */
public class HomeGrid extends GridView {

    public HomeGrid(Context context) {
        super(context);
    }

    public HomeGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size makes the grid measure every row; the value is shifted
        // right by two because a MeasureSpec keeps its mode in the top two bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
