/*
 * Butter Knife binder for NoticeFragment that sets its recyclerView from the rv_notice view in the
 * given tree. unbind nulls the field and throws if the bindings were already cleared.
 */
package com.prisavo.beibuwan.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class NoticeFragment_ViewBinding implements Unbinder {
    private NoticeFragment target;

    @UiThread
    public NoticeFragment_ViewBinding(NoticeFragment target, View source) {
        this.target = target;

        // Throws, naming the quoted field, if rv_notice is absent or is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_notice, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
    }
}
