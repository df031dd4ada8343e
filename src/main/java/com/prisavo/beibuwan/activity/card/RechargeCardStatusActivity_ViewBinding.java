/*
 * Wires a RechargeCardStatusActivity to its layout. The constructor looks up one text field and
 * five clickable views under the given root, stores each clickable view, and gives it a debouncing
 * listener that calls the matching activity method. unbind undoes this by clearing the activity's
 * field and detaching every listener. It can run only once, because a second call finds target
 * already null and throws.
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

public class RechargeCardStatusActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which is how a repeated unbind is detected.
   */
  private RechargeCardStatusActivity target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener later.
   */
  private View homeView;

  private View nextView;

  private View nfcView;

  private View bluetoothView;

  private View localhostView;

  @UiThread
  public RechargeCardStatusActivity_ViewBinding(final RechargeCardStatusActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string is used in the exception ButterKnife raises when the id is absent
    // from the layout or has the wrong type, so a layout change fails at bind time rather than
    // later.
    target.hint = Utils.findRequiredViewAsType(source, R.id.rechardcardresultstatus_hint, "field 'hint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rechardcardresultstatus_home, "method 'onClickHome'");
    homeView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a double tap calls onClickHome only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.rechardcardresultstatus_next, "method 'onClickNext'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.rechardcardresultstatus_nfc, "method 'onClickNFC'");
    nfcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNFC();
      }
    });
    view = Utils.findRequiredView(source, R.id.rechardcardresultstatus_bluetooth, "method 'onClickBluetooth'");
    bluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBluetooth();
      }
    });
    view = Utils.findRequiredView(source, R.id.rechardcardresultstatus_localhost, "method 'onCliclocalhost'");
    localhostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCliclocalhost();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeCardStatusActivity target = this.target;
    // A second unbind, or one after a failed bind, stops here instead of dereferencing the nulled
    // views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's field lets the destroyed view tree be released even while the
    // activity object is still referenced.
    target.hint = null;

    homeView.setOnClickListener(null);
    homeView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    nfcView.setOnClickListener(null);
    nfcView = null;
    bluetoothView.setOnClickListener(null);
    bluetoothView = null;
    localhostView.setOnClickListener(null);
    localhostView = null;
  }
}
