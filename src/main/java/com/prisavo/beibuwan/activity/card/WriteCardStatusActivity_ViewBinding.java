/*
 * Binds a WriteCardStatusActivity's views. The constructor fills four view fields from the given
 * root and attaches debouncing click listeners that forward to onClickButton and onClickNext.
 * unbind clears those fields and listeners, and throws if called a second time.
 */
package com.prisavo.beibuwan.activity.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class WriteCardStatusActivity_ViewBinding implements Unbinder {
  private WriteCardStatusActivity target;

  /**
   * Held so unbind can detach the listener; it is the same view as target.button_.
   */
  private View buttonView;

  private View nextView;

  @UiThread
  public WriteCardStatusActivity_ViewBinding(final WriteCardStatusActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleName_ = Utils.findRequiredViewAsType(source, R.id.resultstatus_title_name, "field 'titleName_'", TextView.class);
    target.stauts_ = Utils.findRequiredViewAsType(source, R.id.resultstatus_status, "field 'stauts_'", TextView.class);
    // One lookup serves both the field and the click handler, and castView then checks that the
    // view really is a Button.
    view = Utils.findRequiredView(source, R.id.resultstatus_button, "field 'button_' and method 'onClickButton'");
    target.button_ = Utils.castView(view, R.id.resultstatus_button, "field 'button_'", Button.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.resultstatus_next, "field 'next_' and method 'onClickNext'");
    // next_ is declared as a TextView, so the cast succeeds for a TextView or any subclass.
    target.next_ = Utils.castView(view, R.id.resultstatus_next, "field 'next_'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteCardStatusActivity target = this.target;
    // target doubles as the "still bound" flag: non-null from the constructor until the first
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleName_ = null;
    target.stauts_ = null;
    target.button_ = null;
    target.next_ = null;

    // Listeners are removed as well as references, because the anonymous listeners hold the
    // activity through the captured target.
    buttonView.setOnClickListener(null);
    buttonView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
