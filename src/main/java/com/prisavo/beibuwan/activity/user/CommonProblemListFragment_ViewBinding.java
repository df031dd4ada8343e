/*
 * Binds the fragment's RecyclerView field to the view with id mecyclerView and clears it on
 * unbind, which throws IllegalStateException if called a second time.
 */
package com.prisavo.beibuwan.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class CommonProblemListFragment_ViewBinding implements Unbinder {
  private CommonProblemListFragment target;

  @UiThread
  public CommonProblemListFragment_ViewBinding(CommonProblemListFragment target, View source) {
    this.target = target;

    // Fails at bind time if the id is missing or the view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonProblemListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
