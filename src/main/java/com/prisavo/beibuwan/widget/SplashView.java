/*
 * Animates three horizontally spaced dots centred in the view, one enlarged at a time in turn.
 * Each draw picks the large dot from the wall clock and, while the view is visible, asks for the
 * next draw 300 ms later.
 */
package com.prisavo.beibuwan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 网页加载时的等待动画：三个依次放大的圆点，可见时才重绘。
 */
public class SplashView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SplashView(Context context) {
        this(context, null);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#3F8CFF"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth() / 12f, getHeight() / 4f);
        // The slot cycles 0, 1, 2 every 300 ms. For example, 1500 ms gives 5 % 3 = 2, the right
        // dot.
        long step = (System.currentTimeMillis() / 300) % 3;
        for (int i = 0; i < 3; i++) {
            float r = i == step ? radius : radius * 0.6f;
            canvas.drawCircle(getWidth() / 2f + (i - 1) * radius * 3, getHeight() / 2f, r, paint);
        }
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(300);
        }
    }
}
