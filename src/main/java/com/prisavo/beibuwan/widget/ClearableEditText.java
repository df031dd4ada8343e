/*
 * Adds a clear icon at the right end of an EditText that shows only while the field has focus and
 * holds text, and empties the field when a touch lifts over it. The icon is the right compound
 * drawable from XML if one is set, else a platform close icon, sized to the text size. A
 * TextWatcher and onFocusChanged both recompute visibility. onTouchEvent treats the icon as
 * present whenever the right compound drawable is non-null.
 */
package com.prisavo.beibuwan.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 右侧带清除按钮的输入框：有焦点且有内容时显示，点击清空。
 */
public class ClearableEditText extends EditText {

    private Drawable clearDrawable;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right drawable; it is kept in this field and taken out of view until
        // visibility says otherwise.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // Bounds are set by hand because setCompoundDrawables draws with the drawable's current
        // bounds; a 16 px text size gives a 16 by 16 icon.
        int size = (int) getTextSize();
        clearDrawable.setBounds(0, 0, size, size);
        setClearDrawableVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearDrawableVisible(hasFocus() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setClearDrawableVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Left, top and bottom drawables are kept; only the right slot switches between the icon
        // and null.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearDrawableVisible(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A hit is a touch that lifts inside the right padding area, which holds the icon;
        // setText("") then fires the TextWatcher, which hides the icon again.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
