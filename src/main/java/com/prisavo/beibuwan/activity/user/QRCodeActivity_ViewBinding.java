/*
 * Attaches the ll_back view of the scanner layout to QRCodeActivity.OnClickBack through a
 * debouncing listener, and detaches it again in unbind.
 */
package com.prisavo.beibuwan.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class QRCodeActivity_ViewBinding implements Unbinder {
  private QRCodeActivity target;

  private View viewBack;

  @UiThread
  public QRCodeActivity_ViewBinding(final QRCodeActivity target, View source) {
    this.target = target;

    View view;
    // This fails with the quoted method name if ll_back is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'OnClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QRCodeActivity target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
