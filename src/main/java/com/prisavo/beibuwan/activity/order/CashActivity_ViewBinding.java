/*
 * Butter Knife binding for CashActivity: the constructor looks up each required view in the source
 * layout, fills the two view fields and attaches debounced click listeners that call the
 * activity's handlers. The wired views are kept so that unbind can remove their listeners and
 * clear the activity fields.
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

public class CashActivity_ViewBinding implements Unbinder {
    /**
     * Cleared to null by unbind, which uses it to detect a second call.
     */
    private CashActivity target;

    private View viewQianBao;
    private View viewWeixin;
    private View viewZhifubao;
    private View viewBack;

    @UiThread
    public CashActivity_ViewBinding(final CashActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails at bind time if the id is missing or the view is not a
        // TextView.
        target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
        // The same view serves as the selectpaytype_qianbao field and as the balance-payment click
        // target.
        view = Utils.findRequiredView(source, R.id.selectpaytype_qianbao, "field 'selectpaytype_qianbao' and method 'onClickQianBao'");
        target.selectpaytype_qianbao = Utils.castView(view, R.id.selectpaytype_qianbao, "field 'selectpaytype_qianbao'", LinearLayout.class);
        viewQianBao = view;
        // DebouncingOnClickListener drops rapid repeat clicks before onClickQianBao runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickQianBao();
            }
        });
        view = Utils.findRequiredView(source, R.id.selectpaytype_weixin, "method 'onClickWeixin'");
        viewWeixin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickWeixin();
            }
        });
        view = Utils.findRequiredView(source, R.id.selectpaytype_zhifubao, "method 'onClickZhifubao'");
        viewZhifubao = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickZhifubao();
            }
        });
        view = Utils.findRequiredView(source, R.id.buyorder_back, "method 'onBackClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CashActivity target = this.target;
        // A second unbind throws IllegalStateException instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_balance = null;
        target.selectpaytype_qianbao = null;

        // Listeners are removed before the references are dropped, so the views stop calling into
        // the activity.
        viewQianBao.setOnClickListener(null);
        viewQianBao = null;
        viewWeixin.setOnClickListener(null);
        viewWeixin = null;
        viewZhifubao.setOnClickListener(null);
        viewZhifubao = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
