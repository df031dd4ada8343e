/*
 * Butter Knife binder for MessageCenterActivity that only fills layout_detail_info_back from the
 * given view tree; the activity sets that view's click handling itself. unbind clears the field
 * once and throws if it is called again.
 */
package com.prisavo.beibuwan.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class MessageCenterActivity_ViewBinding implements Unbinder {

    private MessageCenterActivity target;

    @UiThread
    public MessageCenterActivity_ViewBinding(MessageCenterActivity target, View source) {
        this.target = target;

        // Throws, naming the quoted field, if the layout lacks this id or the view is not a
        // LinearLayout.
        target.layout_detail_info_back = Utils.findRequiredViewAsType(source, R.id.layout_detail_info_back, "field 'layout_detail_info_back'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageCenterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.layout_detail_info_back = null;
    }
}
