/*
 * Butter Knife binder for MessageDetailActivity. It sets tv_context and tv_time from the given
 * view tree and makes a click on ll_back call OnClickBack. unbind clears both fields and the
 * listener, and may run only once.
 */
package com.prisavo.beibuwan.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class MessageDetailActivity_ViewBinding implements Unbinder {
    private MessageDetailActivity target;
    private View backView;

    @UiThread
    public MessageDetailActivity_ViewBinding(final MessageDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, if the id is missing or the view
        // has another type.
        target.tv_context = Utils.findRequiredViewAsType(source, R.id.tv_context, "field 'tv_context'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        backView =
                Utils.findRequiredView(source, R.id.ll_back, "method 'OnClickBack'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind hit the check above.
        this.target = null;

        target.tv_context = null;
        target.tv_time = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
