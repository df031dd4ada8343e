/*
 * Connects the order detail screen's views and click handlers to a CardDetailActivity, and
 * disconnects them on unbind. The constructor looks up each required id in the source view and
 * casts it into the matching activity field. For clickable ids it also attaches a debouncing
 * listener that forwards to the activity's handler method. It keeps its own references to those
 * clickable views only so unbind can remove their listeners. unbind may run once: it nulls the
 * activity's fields and its own, and a second call throws.
 */
package com.prisavo.beibuwan.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class CardDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
     */
    private CardDetailActivity target;

    private View btnStatusShowView;
    private View orderModeView;
    private View orderDeleteView;
    private View backView;
    private View nfcView;
    private View bluetoothView;
    private View localhostView;

    /**
     * Every id here is required: Utils.findRequiredView and findRequiredViewAsType throw when
     * source lacks the id, and the description string names the field or method in that error.
     */
    @UiThread
    public CardDetailActivity_ViewBinding(CardDetailActivity target, View source) {
        this.target = target;

        // Reused for each clickable id: the found view is cast into its field if it has one, saved
        // for unbind, then given a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.btn_status_show, "field 'btn_status_show' and method 'onClickBtn'");
        target.btn_status_show = Utils.castView(view, R.id.btn_status_show, "field 'btn_status_show'", Button.class);
        btnStatusShowView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous click's
        // re-enable has run on the main thread, so a fast double tap calls onClickBtn once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.cardorder_mode, "field 'layout_order_mode' and method 'onClickMode'");
        target.layout_order_mode = Utils.castView(view, R.id.cardorder_mode, "field 'layout_order_mode'", LinearLayout.class);
        orderModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMode();
            }
        });
        // These ids are fields only, with no click handler, so they are looked up and cast in one
        // step and not kept for unbind.
        target.layout_write_card = Utils.findRequiredViewAsType(source, R.id.layout_write_card, "field 'layout_write_card'", LinearLayout.class);
        target.layout_order_pay = Utils.findRequiredViewAsType(source, R.id.layout_order_pay, "field 'layout_order_pay'", LinearLayout.class);
        target.tv_order_status = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tv_order_status'", TextView.class);
        target.tv_order_status_info = Utils.findRequiredViewAsType(source, R.id.tv_order_status_info, "field 'tv_order_status_info'", TextView.class);
        target.buyorder_goods_image = Utils.findRequiredViewAsType(source, R.id.buyorder_goods_image, "field 'buyorder_goods_image'", ImageView.class);
        target.buyorder_card_show = Utils.findRequiredViewAsType(source, R.id.buyorder_card_show, "field 'buyorder_card_show'", TextView.class);
        target.buyorder_goods_name = Utils.findRequiredViewAsType(source, R.id.buyorder_goods_name, "field 'buyorder_goods_name'", TextView.class);
        target.buyorder_goods_price = Utils.findRequiredViewAsType(source, R.id.buyorder_goods_price, "field 'buyorder_goods_price'", TextView.class);
        target.tv_order_youhui_money = Utils.findRequiredViewAsType(source, R.id.tv_order_youhui_money, "field 'tv_order_youhui_money'", TextView.class);
        target.tv_order_count_money = Utils.findRequiredViewAsType(source, R.id.tv_order_count_money, "field 'tv_order_count_money'", TextView.class);
        target.tv_order_no_show = Utils.findRequiredViewAsType(source, R.id.tv_order_no_show, "field 'tv_order_no_show'", TextView.class);
        target.tv_order_time_show = Utils.findRequiredViewAsType(source, R.id.tv_order_time_show, "field 'tv_order_time_show'", TextView.class);
        target.tv_order_pay_show = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_show, "field 'tv_order_pay_show'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cardorder_delete, "field 'cardorder_delete' and method 'onClickDelete'");
        target.cardorder_delete = Utils.castView(view, R.id.cardorder_delete, "field 'cardorder_delete'", LinearLayout.class);
        orderDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDelete();
            }
        });
        target.tv_order_fapiao_show = Utils.findRequiredViewAsType(source, R.id.tv_order_fapiao_show, "field 'tv_order_fapiao_show'", TextView.class);
        target.tv_order_fapiao_time_show = Utils.findRequiredViewAsType(source, R.id.tv_order_fapiao_time_show, "field 'tv_order_fapiao_time_show'", TextView.class);
        target.fapiaoLinearLayout = Utils.findRequiredViewAsType(source, R.id.layout_order_fapiao, "field 'fapiaoLinearLayout'", LinearLayout.class);
        // The back, NFC, Bluetooth and branch ids have handlers but no field in the activity, so
        // only the view is kept, for removing its listener later.
        view = Utils.findRequiredView(source, R.id.buyorder_back, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.rechardcardresultstatus_nfc, "method 'onClickNFC'");
        nfcView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNFC();
            }
        });
        view = Utils.findRequiredView(source, R.id.rechardcardresultstatus_bluetooth, "method 'onClickBluetooth'");
        bluetoothView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBluetooth();
            }
        });
        view = Utils.findRequiredView(source, R.id.rechardcardresultstatus_localhost, "method 'onCliclocalhost'");
        localhostView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCliclocalhost();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied to a local so the field can be nulled right after the check; a second
        // call then sees null and throws.
        CardDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind the activity's view fields read null, so any handler that touches them must
        // not run after this point.
        target.btn_status_show = null;
        target.layout_order_mode = null;
        target.layout_write_card = null;
        target.layout_order_pay = null;
        target.tv_order_status = null;
        target.tv_order_status_info = null;
        target.buyorder_goods_image = null;
        target.buyorder_card_show = null;
        target.buyorder_goods_name = null;
        target.buyorder_goods_price = null;
        target.tv_order_youhui_money = null;
        target.tv_order_count_money = null;
        target.tv_order_no_show = null;
        target.tv_order_time_show = null;
        target.tv_order_pay_show = null;
        target.cardorder_delete = null;
        target.tv_order_fapiao_show = null;
        target.tv_order_fapiao_time_show = null;
        target.fapiaoLinearLayout = null;

        // Listeners are removed before the references are dropped, so the views stop holding
        // listeners that call into the activity.
        btnStatusShowView.setOnClickListener(null);
        btnStatusShowView = null;
        orderModeView.setOnClickListener(null);
        orderModeView = null;
        orderDeleteView.setOnClickListener(null);
        orderDeleteView = null;
        backView.setOnClickListener(null);
        backView = null;
        nfcView.setOnClickListener(null);
        nfcView = null;
        bluetoothView.setOnClickListener(null);
        bluetoothView = null;
        localhostView.setOnClickListener(null);
        localhostView = null;
    }
}
