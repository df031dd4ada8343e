/*
 * Binds PersonAddActivity's title, insurance section and three input fields from the layout, and
 * routes clicks on the save and back views to clickSave and onClickBack through debouncing
 * listeners. Both click views are kept in fields so unbind can remove their listeners after it
 * nulls the bound fields. unbind may run only once; a second call throws IllegalStateException
 * because target has been cleared.
 */
package com.prisavo.beibuwan.activity.carticket;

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

public class PersonAddActivity_ViewBinding implements Unbinder {
  private PersonAddActivity target;

  private View viewSave;

  private View viewBack;

  @UiThread
  public PersonAddActivity_ViewBinding(final PersonAddActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws at bind time if the layout lacks the id or the view has the
    // wrong type, so layout changes must keep these ids and types.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_insurance = Utils.findRequiredViewAsType(source, R.id.ll_insurance, "field 'll_insurance'", LinearLayout.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_idcard = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'et_idcard'", EditText.class);
    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    // Save and back are bound only as click methods with no target field, so their views are held
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.bt_save, "method 'clickSave'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.customized_back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonAddActivity target = this.target;
    // A null target marks bindings that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.ll_insurance = null;
    target.et_name = null;
    target.et_idcard = null;
    target.et_mobile = null;

    // Removing the listeners stops later clicks on these views from calling into an activity that
    // has been unbound.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
