/*
 * Lays out up to nine images from URLs as equal square cells in rows, with a settable gap.
 * setUrlList replaces all children and starts loading each image. onMeasure sizes every child to
 * one cell and takes the height from the row count; onLayout places children row by row with the
 * same column count.
 */
package com.prisavo.beibuwan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisavo.beibuwan.helper.ImageLoader;

import java.util.List;

/**
 * 九宫格图片：每行 3 张（正好 4 张时每行 2 张），最多 9 张，正方形格子。
 */
public class NineGridTestLayout extends ViewGroup {

    /**
     * Gap in pixels between cells, horizontal and vertical; zero until setSpacing is called.
     */
    private int spacing;

    public NineGridTestLayout(Context context) {
        super(context);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
        requestLayout();
    }

    public void setUrlList(List<String> urls) {
        removeAllViews();
        // URLs past the ninth are ignored; an empty list leaves no children and a measured height
        // of zero.
        for (int i = 0; i < Math.min(urls.size(), 9); i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image);
            ImageLoader.loadImage(image, urls.get(i));
        }
    }

    private int columns() {
        return getChildCount() == 4 ? 2 : 3;
    }

    private int cellSize(int width) {
        // Always a third of the inner width minus two gaps, also for four images in two columns;
        // e.g. width 330, no padding and spacing 15 give (330 - 30) / 3 = 100.
        return (width - getPaddingLeft() - getPaddingRight() - spacing * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        // Ceiling division: seven images in three columns give (7 + 2) / 3 = 3 rows.
        int rows = (getChildCount() + columns() - 1) / columns();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % columns()) * (cell + spacing);
            int top = getPaddingTop() + (i / columns()) * (cell + spacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
