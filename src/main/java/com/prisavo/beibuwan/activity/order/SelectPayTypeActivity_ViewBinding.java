/*
 * Wires the payment-type screen. It binds the balance text and the qianbao row to fields on
 * SelectPayTypeActivity, and attaches a debouncing click listener to six payment rows and the back
 * control. Each listener calls its own handler on the activity. Apart from the qianbao row, these
 * views are held only in this object's fields, so unbind can still detach their listeners. unbind
 * nulls the two activity fields, clears every listener and throws if called a second time.
 */
package com.prisavo.beibuwan.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class SelectPayTypeActivity_ViewBinding implements Unbinder {
  private SelectPayTypeActivity target;

  private View qianbaoView;

  private View weixinView;

  private View zhifubaoView;

  private View beibuwanView;

  private View liuzhouView;

  private View yinlianView;

  private View backView;

  @UiThread
  public SelectPayTypeActivity_ViewBinding(final SelectPayTypeActivity target, View source) {
    this.target = target;

    View view;
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    // The qianbao row is looked up once and serves both as the activity field and as a click
    // source.
    view = Utils.findRequiredView(source, R.id.selectpaytype_qianbao, "field 'selectpaytype_qianbao' and method 'onClickQianBao'");
    target.selectpaytype_qianbao = Utils.castView(view, R.id.selectpaytype_qianbao, "field 'selectpaytype_qianbao'", LinearLayout.class);
    qianbaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickQianBao();
      }
    });
    // The following rows are not stored on the activity. The lookup still fails immediately if an
    // id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.selectpaytype_weixin, "method 'onClickWeixin'");
    weixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWeixin();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectpaytype_zhifubao, "method 'onClickZhifubao'");
    zhifubaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickZhifubao();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectpaytype_beibuwan, "method 'onClickBeiBuWan'");
    beibuwanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBeiBuWan();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectpaytype_liuzhouyinhang, "method 'onClickLiuZhou'");
    liuzhouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLiuZhou();
      }
    });
    view = Utils.findRequiredView(source, R.id.selectpaytype_yinlian, "method 'onClickYinLian'");
    yinlianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickYinLian();
      }
    });
    view = Utils.findRequiredView(source, R.id.buyorder_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPayTypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_balance = null;
    target.selectpaytype_qianbao = null;

    // Each stored view drops its listener and its reference, so no listener keeps the activity
    // reachable after unbinding.
    qianbaoView.setOnClickListener(null);
    qianbaoView = null;
    weixinView.setOnClickListener(null);
    weixinView = null;
    zhifubaoView.setOnClickListener(null);
    zhifubaoView = null;
    beibuwanView.setOnClickListener(null);
    beibuwanView = null;
    liuzhouView.setOnClickListener(null);
    liuzhouView = null;
    yinlianView.setOnClickListener(null);
    yinlianView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
