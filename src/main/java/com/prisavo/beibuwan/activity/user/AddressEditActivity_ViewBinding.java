/*
 * Connects AddressEditActivity's annotated fields and click methods to views under the given root.
 * Each view is found by id and cast into the target's field. There are four click targets, each
 * given a debouncing listener: the area picker row, the delete text, the back image and the save
 * button. These forward to onClickAddressPick, onClickAddressDelete, onClickBack and
 * onClickAddressEdit. Those four views are kept here so unbind can remove their listeners. unbind
 * nulls the target fields and listener views and throws if called again.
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

public class AddressEditActivity_ViewBinding implements Unbinder {
  private AddressEditActivity target;

  private View viewAddressPick;

  private View viewDelete;

  private View viewBack;

  private View viewSave;

  @UiThread
  public AddressEditActivity_ViewBinding(final AddressEditActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the quoted field if the id is absent or the view has another
    // type.
    target.adr_pickd = Utils.findRequiredViewAsType(source, R.id.address_pickd, "field 'adr_pickd'", TextView.class);
    target.adr_receiver = Utils.findRequiredViewAsType(source, R.id.address_receiver, "field 'adr_receiver'", EditText.class);
    target.adr_telephone = Utils.findRequiredViewAsType(source, R.id.address_telephone, "field 'adr_telephone'", EditText.class);
    target.adr_address = Utils.findRequiredViewAsType(source, R.id.address_detail, "field 'adr_address'", EditText.class);
    // The picker row is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.address_pick, "field 'adr_pick' and method 'onClickAddressPick'");
    target.adr_pick = Utils.castView(view, R.id.address_pick, "field 'adr_pick'", LinearLayout.class);
    viewAddressPick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddressPick();
      }
    });
    // The title is bound as a plain field with no click handler, so it is not tracked for unbind.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tvRight is both the delete button field that initViews and loadIntentExtras change, and the
    // click target for onClickAddressDelete.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClickAddressDelete'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewDelete = view;
    // The debouncing listener lets a rapid double tap open only one confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddressDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.out_fragment_addressedit_save, "method 'onClickAddressEdit'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddressEdit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressEditActivity target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adr_pickd = null;
    target.adr_receiver = null;
    target.adr_telephone = null;
    target.adr_address = null;
    target.adr_pick = null;
    target.tvTitle = null;
    target.tvRight = null;

    // Detaching all four listeners stops the views from keeping references back to the activity.
    viewAddressPick.setOnClickListener(null);
    viewAddressPick = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
