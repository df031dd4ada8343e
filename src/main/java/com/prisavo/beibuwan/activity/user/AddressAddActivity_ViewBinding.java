/*
 * Connects AddressAddActivity's annotated fields and click methods to views under the given root.
 * The constructor looks up each view by id, casts it and stores it in the target's field. It also
 * installs debouncing click listeners that forward to onClickAddressPick, onClickBack and
 * onClickAddressAdd. The clicked views are kept here so unbind can detach their listeners. unbind
 * clears every reference and may run only once.
 */
package com.prisavo.beibuwan.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class AddressAddActivity_ViewBinding implements Unbinder {
  private AddressAddActivity target;

  private View viewAddressPick;

  private View viewBack;

  private View viewSave;

  @UiThread
  public AddressAddActivity_ViewBinding(final AddressAddActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the quoted field if the id is missing from the layout or the view
    // has a different type.
    target.adr_pickd = Utils.findRequiredViewAsType(source, R.id.address_pickd, "field 'adr_pickd'", TextView.class);
    target.adr_receiver = Utils.findRequiredViewAsType(source, R.id.address_receiver, "field 'adr_receiver'", EditText.class);
    target.adr_telephone = Utils.findRequiredViewAsType(source, R.id.address_telephone, "field 'adr_telephone'", EditText.class);
    target.adr_address = Utils.findRequiredViewAsType(source, R.id.address_detail, "field 'adr_address'", EditText.class);
    // This view is both a field and a click target, so it is looked up once, then cast and also
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.address_pick, "field 'adr_pick' and method 'onClickAddressPick'");
    target.adr_pick = Utils.castView(view, R.id.address_pick, "field 'adr_pick'", LinearLayout.class);
    viewAddressPick = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddressPick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.out_fragment_addressadd_save, "method 'onClickAddressAdd'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddressAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressAddActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adr_pickd = null;
    target.adr_receiver = null;
    target.adr_telephone = null;
    target.adr_address = null;
    target.adr_pick = null;

    // Removing the listeners stops the views from keeping references back to the activity.
    viewAddressPick.setOnClickListener(null);
    viewAddressPick = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
