// Stand-in for RollViewPager (com.jude.rollviewpager): a banner holding a ViewPager and a hint view; a tap reports the page. Auto-play is left out, so pause() and resume() do nothing.
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class RollPagerView extends RelativeLayout {

    private final ViewPager viewPager;
    private HintView hintView;
    private final GestureDetector gestureDetector;

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        // Layout attributes such as play delay and hint settings are not read here, unlike the
        // library.
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(position);
                }
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                initHint();
            }
        });
        initHint();
    }

    public void setHintView(HintView hintView) {
        if (this.hintView != null) {
            removeView((View) this.hintView);
        }
        this.hintView = hintView;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView((View) hintView, params);
        initHint();
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(viewPager.getCurrentItem());
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    private void initHint() {
        if (hintView != null && viewPager.getAdapter() != null) {
            // Hint dots are always centred, unlike the library, which lets the hint gravity be
            // set.
            hintView.initView(viewPager.getAdapter().getCount(), Gravity.CENTER);
            hintView.setCurrent(viewPager.getCurrentItem());
        }
    }
}
