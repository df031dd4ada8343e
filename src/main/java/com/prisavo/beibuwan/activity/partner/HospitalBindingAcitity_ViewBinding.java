/*
 * Wires HospitalBindingAcitity to its layout. The constructor stores the three EditText views into
 * the activity's fields and attaches click listeners that call onClickBack and onClickLogin.
 * unbind undoes this: it clears the fields, detaches the listeners and drops the target, so a
 * second unbind throws.
 */
package com.prisavo.beibuwan.activity.partner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class HospitalBindingAcitity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; null therefore marks bindings that are already
   * cleared.
   */
  private HospitalBindingAcitity target;

  private View view2131297393;

  private View view2131296866;

  @UiThread
  public HospitalBindingAcitity_ViewBinding(final HospitalBindingAcitity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws if the id is not in the layout or the view is
    // not an EditText, so a layout change fails at bind time rather than later.
    target.mUserEditText = Utils.findRequiredViewAsType(source, R.id.hospital_bind_user, "field 'mUserEditText'", EditText.class);
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.hospital_bind_phone, "field 'mPhoneEditText'", EditText.class);
    target.mIdCardEditText = Utils.findRequiredViewAsType(source, R.id.hospital_bind_idcard, "field 'mIdCardEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_back, "method 'onClickBack'");
    // The view is kept so unbind can remove its listener.
    view2131297393 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap on back does not call finish
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.hospital_bind_btn, "method 'onClickLogin'");
    view2131296866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HospitalBindingAcitity target = this.target;
    // The target is nulled before the fields are cleared, so only the first call to unbind does
    // any work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserEditText = null;
    target.mPhoneEditText = null;
    target.mIdCardEditText = null;

    view2131297393.setOnClickListener(null);
    view2131297393 = null;
    view2131296866.setOnClickListener(null);
    view2131296866 = null;
  }
}
