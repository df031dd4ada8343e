/*
 * Connects EditPaymentPasswordStepTwoActivity to its inflated layout. The constructor looks up
 * each required view by id, stores it in the activity's fields and attaches click listeners that
 * call the activity's handlers. It keeps the clicked views so that unbind can detach their
 * listeners and clear the fields, which may happen only once.
 */
package com.prisavo.beibuwan.activity.user.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class EditPaymentPasswordStepTwoActivity_ViewBinding implements Unbinder {
  private EditPaymentPasswordStepTwoActivity target;

  private View viewBack;

  private View viewNext;

  @UiThread
  public EditPaymentPasswordStepTwoActivity_ViewBinding(final EditPaymentPasswordStepTwoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so the
    // layout and these fields have to stay in step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.payPassword = Utils.findRequiredViewAsType(source, R.id.pay_password, "field 'payPassword'", GridPasswordView.class);
    // btn_next is both a field and a click target. It is found once, cast for the field and kept
    // as viewNext so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'OnClickNext'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewNext = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
    // handled, so a fast double tap does not run OnClickNext twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'OnClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPaymentPasswordStepTwoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second call to unbind hits the check above and
    // throws.
    this.target = null;

    target.tvTitle = null;
    target.payPassword = null;
    target.btnNext = null;

    // Listeners are removed from the kept views, so the views no longer call into an activity
    // whose bindings are gone.
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
