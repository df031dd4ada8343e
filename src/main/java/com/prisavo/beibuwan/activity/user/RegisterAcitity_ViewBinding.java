/*
 * Connects the register activity to its layout: each annotated field gets its view, and each
 * annotated method gets a click listener. The constructor looks up the required views in source
 * and casts them to the field types. Clickable views are kept in fields so that unbind can remove
 * their listeners. unbind clears both the activity's fields and those listeners, and may run only
 * once.
 */
package com.prisavo.beibuwan.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.widget.ClearableEditText;
import com.prisavo.beibuwan.widget.PasswordEditText;

public class RegisterAcitity_ViewBinding implements Unbinder {
  private RegisterAcitity target;

  private View getSmsView;

  private View agreementView;

  private View agreementOtherView;

  private View backView;

  private View registerView;

  @UiThread
  public RegisterAcitity_ViewBinding(final RegisterAcitity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is not in the
    // layout or has the wrong type, so a layout change that drops an id breaks here at once.
    target.mClearableEditText = Utils.findRequiredViewAsType(source, R.id.register_phone, "field 'mClearableEditText'", ClearableEditText.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.register_sms, "field 'mEditText'", EditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.register_password, "field 'mPasswordEditText'", PasswordEditText.class);
    // This one view fills the getSMSButton field and also carries the getSms click listener, so it
    // is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.register_getsms, "field 'getSMSButton' and method 'getSms'");
    target.getSMSButton = Utils.castView(view, R.id.register_getsms, "field 'getSMSButton'", Button.class);
    getSmsView = view;
    // DebouncingOnClickListener drops a quick repeat click, so one tap does not send two SMS
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getSms(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAgreement, "field 'tvAgreement' and method 'onClickAgreement'");
    target.tvAgreement = Utils.castView(view, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAgreementOther, "field 'tvAgreementOther' and method 'onClickAgreementOther'");
    target.tvAgreementOther = Utils.castView(view, R.id.tvAgreementOther, "field 'tvAgreementOther'", TextView.class);
    agreementOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAgreementOther();
      }
    });
    // The checkbox is only read, so it has no listener and no stored view to clean up.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.register_back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_register, "method 'onClickLogin'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterAcitity target = this.target;
    // Nulling target first makes a second unbind fail straight away instead of clearing things
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClearableEditText = null;
    target.mEditText = null;
    target.mPasswordEditText = null;
    target.getSMSButton = null;
    target.tvAgreement = null;
    target.tvAgreementOther = null;
    target.checkbox = null;

    // Removing each listener drops the view's reference to the activity, and nulling the stored
    // view lets the layout be released.
    getSmsView.setOnClickListener(null);
    getSmsView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    agreementOtherView.setOnClickListener(null);
    agreementOtherView = null;
    backView.setOnClickListener(null);
    backView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
