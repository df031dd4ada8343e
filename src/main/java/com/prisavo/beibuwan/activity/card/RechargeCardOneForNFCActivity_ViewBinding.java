/*
 * Connects the activity's annotated fields and click handlers to the inflated layout, and undoes
 * that on unbind. The constructor looks up each view id under source and assigns the view to the
 * matching field of target. For the six tiles and the ok and back buttons it also installs a
 * DebouncingOnClickListener that calls the activity's handler. Those clickable views are kept in
 * fields so unbind can detach their listeners later. unbind may be called only once; it clears
 * target's view fields and the listeners.
 */
package com.prisavo.beibuwan.activity.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.widget.ScaleImageView;

public class RechargeCardOneForNFCActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which also marks the binding as already
     * cleared.
     */
    private RechargeCardOneForNFCActivity target;

    /**
     * Views that received click listeners, kept only so unbind can remove those listeners; views
     * without listeners need no such reference.
     */
    private View buy1View;
    private View buy2View;
    private View buy3View;
    private View buy4View;
    private View buy5View;
    private View buy6View;
    private View okView;
    private View backView;

    /**
     * Annotated for the UI thread. Every lookup uses a required variant, so a layout missing any
     * of these ids fails here instead of leaving a field null. The description string names the
     * field or method in that failure's message.
     */
    @UiThread
    public RechargeCardOneForNFCActivity_ViewBinding(final RechargeCardOneForNFCActivity target, View source) {
        this.target = target;
        View view;
        // For each tile, one findRequiredView result serves both the field cast and the click
        // listener.
        view = Utils.findRequiredView(source, R.id.rechargecard_one_buy1, "field 'buy_ll1' and method 'onClickRecharge1'");
        // castView checks that the found view is a LinearLayout, so changing the tile's type in
        // the layout must be matched by the field type.
        target.buy_ll1 = Utils.castView(view, R.id.rechargecard_one_buy1, "field 'buy_ll1'", LinearLayout.class);
        buy1View = view;
        // DebouncingOnClickListener drops further clicks on any debounced view until its posted
        // re-enable runs. This stops a double tap from toggling a tile twice in one frame.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRecharge1();
            }
        });
        // Text views are only looked up and typed; they get no listener, so nothing about them is
        // kept for unbind.
        target.denomination1 = Utils.findRequiredViewAsType(source, R.id.rechargecard_one_buy1_denomination, "field 'denomination1'", TextView.class);
        target.buymoney1 = Utils.findRequiredViewAsType(source, R.id.rechargecard_one_buy1_buymoney, "field 'buymoney1'", TextView.class);
        // Tiles 2 to 6 repeat the same steps with their own ids and handlers.
        view = Utils.findRequiredView(source, R.id.rechargecard_one_buy2, "field 'buy_ll2' and method 'onClickRecharge2'");
        target.buy_ll2 = Utils.castView(view, R.id.rechargecard_one_buy2, "field 'buy_ll2'", LinearLayout.class);
        buy2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRecharge2();
            }
        });
        target.denomination2 = Utils.findRequiredViewAsType(source, R.id.rechargecard_one_buy2_denomination, "field 'denomination2'", TextView.class);
        target.buymoney2 = Utils.findRequiredViewAsType(source, R.id.rechargecard_one_buy2_buymoney, "field 'buymoney2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rechargecard_one_buy3, "field 'buy_ll3' and method 'onClickRecharge3'");
        target.buy_ll3 = Utils.castView(view, R.id.rechargecard_one_buy3, "field 'buy_ll3'", LinearLayout.class);
        buy3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRecharge3();
            }
        });
        target.denomination3 = Utils.findRequiredViewAsType(source, R.id.rechargecard_one_buy3_denomination, "field 'denomination3'", TextView.class);
        target.buymoney3 = Utils.findRequiredViewAsType(source, R.id.rechargecard_one_buy3_buymoney, "field 'buymoney3'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rechargecard_one_buy4, "field 'buy_ll4' and method 'onClickRecharge4'");
        target.buy_ll4 = Utils.castView(view, R.id.rechargecard_one_buy4, "field 'buy_ll4'", LinearLayout.class);
        buy4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRecharge4();
            }
        });
        target.denomination4 = Utils.findRequiredViewAsType(source, R.id.rechargecard_one_buy4_denomination, "field 'denomination4'", TextView.class);
        target.buymoney4 = Utils.findRequiredViewAsType(source, R.id.rechargecard_one_buy4_buymoney, "field 'buymoney4'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rechargecard_one_buy5, "field 'buy_ll5' and method 'onClickRecharge5'");
        target.buy_ll5 = Utils.castView(view, R.id.rechargecard_one_buy5, "field 'buy_ll5'", LinearLayout.class);
        buy5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRecharge5();
            }
        });
        target.denomination5 = Utils.findRequiredViewAsType(source, R.id.rechargecard_one_buy5_denomination, "field 'denomination5'", TextView.class);
        target.buymoney5 = Utils.findRequiredViewAsType(source, R.id.rechargecard_one_buy5_buymoney, "field 'buymoney5'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rechargecard_one_buy6, "field 'buy_ll6' and method 'onClickRecharge6'");
        target.buy_ll6 = Utils.castView(view, R.id.rechargecard_one_buy6, "field 'buy_ll6'", LinearLayout.class);
        buy6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRecharge6();
            }
        });
        target.denomination6 = Utils.findRequiredViewAsType(source, R.id.rechargecard_one_buy6_denomination, "field 'denomination6'", TextView.class);
        target.buymoney6 = Utils.findRequiredViewAsType(source, R.id.rechargecard_one_buy6_buymoney, "field 'buymoney6'", TextView.class);
        // The image, card number, balance and four hint views are bound without listeners.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.rechargecard_one_iamge, "field 'imageView'", ScaleImageView.class);
        target.card = Utils.findRequiredViewAsType(source, R.id.rechargecard_one_card, "field 'card'", TextView.class);
        target.moneyTb = Utils.findRequiredViewAsType(source, R.id.rechargecard_one_money, "field 'moneyTb'", TextView.class);
        target.rechargecard_money_hint_hint1 = Utils.findRequiredViewAsType(source, R.id.rechargecard_money_hint_hint1, "field 'rechargecard_money_hint_hint1'", ImageView.class);
        target.rechargecard_money_hint_hint2 = Utils.findRequiredViewAsType(source, R.id.rechargecard_money_hint_hint2, "field 'rechargecard_money_hint_hint2'", TextView.class);
        target.rechargecard_money_hint_hint3 = Utils.findRequiredViewAsType(source, R.id.rechargecard_money_hint_hint3, "field 'rechargecard_money_hint_hint3'", LinearLayout.class);
        target.rechargecard_money_hint = Utils.findRequiredViewAsType(source, R.id.rechargecard_money_hint, "field 'rechargecard_money_hint'", LinearLayout.class);
        // The ok button has no field in the activity; only its listener is installed, and the view
        // is kept for unbind.
        view = Utils.findRequiredView(source, R.id.rechargecard_one_ok, "method 'onClickOK'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOK();
            }
        });
        // The back button calls onClickBack, the same path the activity's onBackPressed takes.
        view = Utils.findRequiredView(source, R.id.rechargecard_one_back, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    /**
     * CallSuper requires any override to call this implementation.
     */
    @CallSuper
    @Override
    public void unbind() {
        RechargeCardOneForNFCActivity target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets, so the check above catches any later call.
        this.target = null;

        // Nulling the activity's view fields drops its references to the view tree.
        target.buy_ll1 = null;
        target.denomination1 = null;
        target.buymoney1 = null;
        target.buy_ll2 = null;
        target.denomination2 = null;
        target.buymoney2 = null;
        target.buy_ll3 = null;
        target.denomination3 = null;
        target.buymoney3 = null;
        target.buy_ll4 = null;
        target.denomination4 = null;
        target.buymoney4 = null;
        target.buy_ll5 = null;
        target.denomination5 = null;
        target.buymoney5 = null;
        target.buy_ll6 = null;
        target.denomination6 = null;
        target.buymoney6 = null;
        target.imageView = null;
        target.card = null;
        target.moneyTb = null;
        target.rechargecard_money_hint_hint1 = null;
        target.rechargecard_money_hint_hint2 = null;
        target.rechargecard_money_hint_hint3 = null;
        target.rechargecard_money_hint = null;

        // Removing each listener breaks the link from the view to a listener that holds the
        // activity as target; the saved views are then dropped too.
        buy1View.setOnClickListener(null);
        buy1View = null;
        buy2View.setOnClickListener(null);
        buy2View = null;
        buy3View.setOnClickListener(null);
        buy3View = null;
        buy4View.setOnClickListener(null);
        buy4View = null;
        buy5View.setOnClickListener(null);
        buy5View = null;
        buy6View.setOnClickListener(null);
        buy6View = null;
        okView.setOnClickListener(null);
        okView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
