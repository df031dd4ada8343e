/*
 * Masks the text of an EditText and puts an eye icon in the right compound slot. A touch that
 * lifts over the right padding flips the visible flag and swaps the transformation between masked
 * and plain. Any right drawable set in XML is replaced by the icon.
 */
package com.prisavo.beibuwan.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 密码输入框：内容默认隐藏，点右侧的眼睛图标切换显示 / 隐藏。
 */
public class PasswordEditText extends EditText {

    private final Drawable eyeDrawable;
    /**
     * False while the text is masked; each tap on the icon flips it.
     */
    private boolean visible = false;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        eyeDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_view);
        // The icon is as wide and tall as the text size and needs bounds before
        // setCompoundDrawables can draw it.
        int size = (int) getTextSize();
        eyeDrawable.setBounds(0, 0, size, size);
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], eyeDrawable, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && event.getX() > getWidth() - getTotalPaddingRight()) {
            visible = !visible;
            setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            // Places the cursor after the last character once the text is redisplayed.
            setSelection(length());
            return true;
        }
        return super.onTouchEvent(event);
    }
}
