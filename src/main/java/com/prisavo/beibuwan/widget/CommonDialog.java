/*
 * Builds a Dialog from a layout resource through a fluent builder that collects layout, style,
 * width, cancelability and click listeners keyed by view id, then applies them all in build. The
 * constructor is private, so build is the only way to create one. Listeners are attached to views
 * looked up in the inflated layout, so each id passed to addViewOnClick must exist in that layout.
 */
package com.prisavo.beibuwan.widget;

import android.app.Activity;
import android.app.Dialog;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 用布局资源搭建的通用对话框，由 DialogBuilder 设置布局、宽度、样式与按钮点击。
 */
public class CommonDialog extends Dialog {

    private CommonDialog(Activity activity, int style) {
        super(activity, style);
    }

    public static class DialogBuilder {

        private final Activity activity;
        private boolean cancelable = true;
        private int layoutId;
        private int widthRes;
        /**
         * Zero, the default, asks Dialog for the activity's default dialog theme.
         */
        private int style;
        /**
         * Keyed by view id, so adding a second listener for the same id replaces the first.
         */
        private final SparseArray<View.OnClickListener> clicks = new SparseArray<>();

        public DialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /** 宽度，dimen 资源 id。 */
        public DialogBuilder setWidth(int widthRes) {
            this.widthRes = widthRes;
            return this;
        }

        public DialogBuilder setStyle(int style) {
            this.style = style;
            return this;
        }

        public DialogBuilder addViewOnClick(int viewId, View.OnClickListener listener) {
            clicks.put(viewId, listener);
            return this;
        }

        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog(activity, style);
            // Inflated without a parent, so the root's own layout params are not applied; width is
            // set on the window instead.
            View content = activity.getLayoutInflater().inflate(layoutId, null);
            for (int i = 0; i < clicks.size(); i++) {
                content.findViewById(clicks.keyAt(i)).setOnClickListener(clicks.valueAt(i));
            }
            dialog.setContentView(content);
            dialog.setCancelable(cancelable);
            // A zero widthRes keeps the window's default width; otherwise the dimen is converted
            // to pixels and the height wraps the content.
            if (widthRes != 0) {
                dialog.getWindow().setLayout(activity.getResources().getDimensionPixelSize(widthRes),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }
}
