/*
 * Binds PersonManagerActivity's recycler view and routes clicks on the add, confirm and back views
 * to add, confirm and onClickBack, each through a debouncing listener. The three click views are
 * stored so unbind can remove their listeners. unbind also nulls the recycler view field and the
 * target, and throws IllegalStateException if it is called again.
 */
package com.prisavo.beibuwan.activity.carticket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class PersonManagerActivity_ViewBinding implements Unbinder {
  private PersonManagerActivity target;

  private View viewAdd;

  private View viewConfirm;

  private View viewBack;

  @UiThread
  public PersonManagerActivity_ViewBinding(final PersonManagerActivity target, View source) {
    this.target = target;

    View view;
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.my_recyclerview, "field 'mRecycleView'", RecyclerView.class);
    // The add, confirm and back views have no fields on the activity, so each is stored here only
    // so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.ll_add, "method 'add'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'confirm'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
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
    PersonManagerActivity target = this.target;
    // A null target means unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;

    // Listeners are removed after the target is cleared, so no click can reach the activity once
    // unbinding finishes.
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
