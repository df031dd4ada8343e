/*
 * Stacks two children vertically, the second placed one full height below the first, and moves
 * both together through translationY between 0 (first shown) and minus the layout height (second
 * shown). onInterceptTouchEvent takes a vertical drag only at the scroll edge of the visible
 * child; onTouchEvent then follows the finger and, on release, either completes the switch or
 * springs back. smoothOpen and smoothClose move straight to a target, and changeState notifies the
 * listener only when the state really changes.
 */
package com.prisavo.beibuwan.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 上拉查看详情：两个子视图上下排列，第一个滚到底后继续上拉显示第二个（OPEN），
 * 第二个滚到顶后继续下拉回到第一个（CLOSE）。
 */
public class SlideDetailsLayout extends FrameLayout {

    public enum SlideState {
        CLOSE, OPEN
    }

    public interface OnSlideDetailsListener {
        void onSlideStatusChanged(SlideState status);
    }

    private final int touchSlop;
    private SlideState state = SlideState.CLOSE;
    private OnSlideDetailsListener listener;
    /**
     * Recorded on ACTION_DOWN in onInterceptTouchEvent and reused by onTouchEvent, which only sees
     * the gesture after interception.
     */
    private float downY;
    /**
     * Current translationY of every child; animations start from this value.
     */
    private float offset;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View behind = getChildAt(1);
            // The second child is pushed down by the layout height after the normal FrameLayout
            // pass, so at offset 0 it sits just below the visible area.
            behind.layout(behind.getLeft(), behind.getTop() + getHeight(), behind.getRight(), behind.getBottom() + getHeight());
        }
        // Reapplied on each layout so the offset follows height changes, e.g. minus 1600 when open
        // in a 1600 px layout.
        setOffset(state == SlideState.OPEN ? -getHeight() : 0);
    }

    private void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(value);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            if (state == SlideState.CLOSE) {
                // Takes over only an upward drag beyond touch slop while the first child cannot
                // scroll further down; otherwise the child keeps the gesture.
                return dy < -touchSlop && !getChildAt(0).canScrollVertically(1);
            }
            return dy > touchSlop && !getChildAt(1).canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Offset the gesture started from: 0 when closed, minus the height when open.
        float base = state == SlideState.OPEN ? -getHeight() : 0;
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Clamped to the range minus height..0; e.g. open, height 1600 and a 300 px
                // downward drag give -1600 + 300 = -1300.
                setOffset(Math.max(-getHeight(), Math.min(0, base + dy)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag in the switching direction longer than a fifth of the height switches
                // state; with height 1600 that means more than 320 px, and anything shorter
                // animates back to the base offset.
                if ((state == SlideState.CLOSE ? -dy : dy) > getHeight() / 5f) {
                    if (state == SlideState.CLOSE) smoothOpen(true);
                    else smoothClose(true);
                } else {
                    animateTo(base, state);
                }
                return true;
            default:
                // Consuming every other action, ACTION_DOWN included, keeps the rest of the
                // gesture coming here.
                return true;
        }
    }

    public void smoothOpen(boolean smooth) {
        moveTo(-getHeight(), SlideState.OPEN, smooth);
    }

    public void smoothClose(boolean smooth) {
        moveTo(0, SlideState.CLOSE, smooth);
    }

    /**
     * With smooth false the offset jumps at once and then the state changes.
     */
    private void moveTo(float target, SlideState newState, boolean smooth) {
        if (smooth) {
            animateTo(target, newState);
        } else {
            setOffset(target);
            changeState(newState);
        }
    }

    private void animateTo(float target, final SlideState newState) {
        ValueAnimator animator = ValueAnimator.ofFloat(offset, target).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
        // State and listener change when the animation starts, not when it ends.
        changeState(newState);
    }

    private void changeState(SlideState newState) {
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onSlideStatusChanged(newState);
            }
        }
    }
}
