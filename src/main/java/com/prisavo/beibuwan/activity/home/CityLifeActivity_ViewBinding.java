/*
 * Binds CityLifeActivity's layout. Four views are looked up by id, and each gets a debouncing
 * click listener that calls the matching click method; unbind detaches them again. A lookup throws
 * if its id is missing from the layout, so every id used here must exist there.
 */
package com.prisavo.beibuwan.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class CityLifeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second call fails the null check.
   */
  private CityLifeActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View viewOutcardBack;

  private View viewWater;

  private View viewElec;

  private View viewGas;

  @UiThread
  public CityLifeActivity_ViewBinding(final CityLifeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.outcard_back, "method 'onClickBack'");
    viewOutcardBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_life_water, "method 'onClickWater'");
    viewWater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWater();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_life_elec, "method 'onClickElec'");
    viewElec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickElec();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_life_gas, "method 'onClickGas'");
    viewGas = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGas();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // No view fields are bound on the activity, so unbind only clears the target and the four
    // listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewOutcardBack.setOnClickListener(null);
    viewOutcardBack = null;
    viewWater.setOnClickListener(null);
    viewWater = null;
    viewElec.setOnClickListener(null);
    viewElec = null;
    viewGas.setOnClickListener(null);
    viewGas = null;
  }
}
