/*
 * Draws solid colored dividers between RecyclerView items. getItemOffsets reserves size pixels
 * below each item in vertical mode, or to its right in horizontal mode. onDraw then paints a
 * rectangle into that gap for each attached child, so both methods rely on the same orientation
 * and size.
 */
package com.prisavo.beibuwan.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分隔线。orientation 取 LinearLayoutManager.VERTICAL(1) 或 HORIZONTAL(0)，高度单位 px。
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyDividerItemDecoration(Context context, int orientation, int size, int colorRes) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(ContextCompat.getColor(context, colorRes));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only 1 means vertical; any other value lays dividers out horizontally. Every item gets
        // the gap, including the last.
        if (orientation == 1) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == 1) {
                // The divider starts just past the child's bottom margin and spans the parent's
                // width inside its left and right padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                // The divider starts just past the child's right margin and spans the parent's
                // height inside its top and bottom padding.
                c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
