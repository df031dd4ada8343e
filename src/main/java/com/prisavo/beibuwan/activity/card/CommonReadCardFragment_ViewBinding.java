/*
 * Connects a CommonReadCardFragment to its view. The constructor finds the card-number input, the
 * hint and the name views, and routes the OK button to onClickOK. unbind clears the fields and the
 * listener, and it throws if called a second time because target is already null.
 */
package com.prisavo.beibuwan.activity.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class CommonReadCardFragment_ViewBinding implements Unbinder {
  private CommonReadCardFragment target;

  private View okView;

  @UiThread
  public CommonReadCardFragment_ViewBinding(final CommonReadCardFragment target, View source) {
    this.target = target;

    View view;
    target.editText_ = Utils.findRequiredViewAsType(source, R.id.commonreadcard_edit, "field 'editText_'", EditText.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.commonreadcard_hint, "field 'hint'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.commonreadcard_name, "field 'name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commonreadcard_button, "method 'onClickOK'");
    okView = view;
    // Debounced so that a rapid double tap calls onClickOK once, which avoids two lookups for the
    // same card.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOK();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonReadCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText_ = null;
    target.hint = null;
    target.name = null;

    // Removing the listener drops the button's reference to the fragment, so a click after unbind
    // does nothing.
    okView.setOnClickListener(null);
    okView = null;
  }
}
