/*
 * Connects a BluetoothWriteActivity to its inflated layout. The constructor fills the device list
 * container, title, hint and card-number fields, and routes the sync and back buttons to
 * onClickSync and onClickBack; unbind reverses all of it. Every lookup is required, so a layout
 * missing one of these ids fails during construction instead of with a null view later.
 */
package com.prisavo.beibuwan.activity.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class BluetoothWriteActivity_ViewBinding implements Unbinder {
  private BluetoothWriteActivity target;

  private View syncView;

  private View backView;

  @UiThread
  public BluetoothWriteActivity_ViewBinding(final BluetoothWriteActivity target, View source) {
    this.target = target;

    View view;
    target.device_ll_ = Utils.findRequiredViewAsType(source, R.id.bluetoothwirte_device_ll, "field 'device_ll_'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.bluetoothwirte_title, "field 'title'", TextView.class);
    target.findHint = Utils.findRequiredViewAsType(source, R.id.bluetoothwirte_hint, "field 'findHint'", TextView.class);
    target.cardno = Utils.findRequiredViewAsType(source, R.id.cardnumber, "field 'cardno'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bluetoothwirte_button, "method 'onClickSync'");
    syncView = view;
    // Debouncing suppresses a quick second tap, so one press leads to at most one startScan call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSync();
      }
    });
    view = Utils.findRequiredView(source, R.id.bluetoothwirte_back, "method 'onClickBack'");
    backView = view;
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
    BluetoothWriteActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws here instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.device_ll_ = null;
    target.title = null;
    target.findHint = null;
    target.cardno = null;

    // Removing both listeners drops the views' references to the activity, so a click after unbind
    // reaches nothing.
    syncView.setOnClickListener(null);
    syncView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
