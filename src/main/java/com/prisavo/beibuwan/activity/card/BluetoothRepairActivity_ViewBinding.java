/*
 * Connects a BluetoothRepairActivity to its inflated layout. The constructor looks up the title
 * view and routes the back button to onClickBack, and unbind releases both. unbind must follow
 * construction exactly once, because it clears target and a second call finds it null and throws.
 */
package com.prisavo.beibuwan.activity.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class BluetoothRepairActivity_ViewBinding implements Unbinder {
  private BluetoothRepairActivity target;

  private View backView;

  @UiThread
  public BluetoothRepairActivity_ViewBinding(final BluetoothRepairActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.bluetoothrepair_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bluetoothreadinfo_back, "method 'onClickBack'");
    backView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap calls
    // onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BluetoothRepairActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    // Removing the listener drops the anonymous class's reference to the activity, so the view no
    // longer calls into it.
    backView.setOnClickListener(null);
    backView = null;
  }
}
