/*
 * Connects ExemptedBuckleThruwayActivity to its inflated layout. It assigns the two text fields
 * and routes the back, close-service and record rows to their handlers. Each clicked view is kept
 * so that unbind can detach its listener. unbind clears everything and may run only once.
 */
package com.prisavo.beibuwan.activity.user.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class ExemptedBuckleThruwayActivity_ViewBinding implements Unbinder {
  private ExemptedBuckleThruwayActivity target;

  private View viewBack;

  private View viewCloseService;

  private View viewRecord;

  @UiThread
  public ExemptedBuckleThruwayActivity_ViewBinding(final ExemptedBuckleThruwayActivity target,
      View source) {
    this.target = target;

    View view;
    // Lookups throw when an id is missing or a view is not a TextView, so a mismatch shows up as
    // soon as the screen binds.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'OnClickBack'");
    viewBack = view;
    // DebouncingOnClickListener ignores a rapid second tap while a click is still being handled,
    // so close-service is not sent twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBack();
      }
    });
    // The close-service row is never stored in the activity; only this binding keeps it, for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.pay_btn_close_service, "method 'OnClickClose'");
    viewCloseService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_record_of_deductions, "method 'OnClickRecord'");
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExemptedBuckleThruwayActivity target = this.target;
    // Because target is set to null just below, any second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_time = null;
    target.tv_phone = null;

    // Removing each listener and then dropping each view leaves the binding holding no views.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCloseService.setOnClickListener(null);
    viewCloseService = null;
    viewRecord.setOnClickListener(null);
    viewRecord = null;
  }
}
