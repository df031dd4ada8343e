/*
 * Connects the clickable views of the pay-type layout to the @OnClick methods of
 * SelectPursePayTypeActivity, and unbind disconnects them. Each view is looked up with
 * Utils.findRequiredView, which throws when the id is missing from the layout. Each listener is a
 * DebouncingOnClickListener that calls the matching activity method. The view fields are kept only
 * so unbind can remove the listeners later.
 */
package com.prisavo.beibuwan.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

/**
 * The binding holds the activity and six views until unbind clears them.
 */
public class SelectPursePayTypeActivity_ViewBinding implements Unbinder {
  private SelectPursePayTypeActivity target;

  private View weixinView;
  private View zhifubaoView;
  private View beibuwanView;
  private View qianbaoView;
  private View yinlianView;
  private View backView;

  @UiThread
  public SelectPursePayTypeActivity_ViewBinding(SelectPursePayTypeActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception message if the id is absent, naming the
    // method that needed the view.
    view = Utils.findRequiredView(source, R.id.selectpursepaytype_weixin, "method 'onClickWeixin'");
    weixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWeixin();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectpursepaytype_zhifubao, "method 'onClickZhifubao'");
    zhifubaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickZhifubao();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectpursepaytype_beibuwan, "method 'onClickBeiBuWan'");
    beibuwanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBeiBuWan();
      }
    });
    // This id uses the prefix selectpaytype_ and not selectpursepaytype_, so it must match the id
    // given in the activity's @OnClick annotation.
    view = Utils.findRequiredView(source, R.id.selectpaytype_qianbao, "method 'onClickQianBao'");
    qianbaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickQianBao();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectpursepaytype_yinlian, "method 'onClickYinLian'");
    yinlianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickYinLian();
      }
    });
    view = Utils.findRequiredView(source, R.id.buyorder_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because target was already set to null; each view field is then
    // released in turn.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners lets the views drop their references back to the activity.
    weixinView.setOnClickListener(null);
    weixinView = null;
    zhifubaoView.setOnClickListener(null);
    zhifubaoView = null;
    beibuwanView.setOnClickListener(null);
    beibuwanView = null;
    qianbaoView.setOnClickListener(null);
    qianbaoView = null;
    yinlianView.setOnClickListener(null);
    yinlianView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
