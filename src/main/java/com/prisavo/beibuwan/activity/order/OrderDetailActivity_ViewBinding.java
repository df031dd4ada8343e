/*
 * Binds OrderDetailActivity's layout to its fields by id: text views for status, address, goods,
 * amounts, order number, time, payment, remark and logistics, plus several layouts and a button.
 * Five views also get debounced click handlers that call onClickBtn, onClickMode,
 * onClickLogistics, onClickDelete and onClickBack on the activity. Those five views are kept in
 * fields so unbind() can remove their listeners after nulling the activity's fields. unbind() may
 * run only once; the cleared target makes a second call throw IllegalStateException.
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

public class OrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the binding as cleared.
     */
    private OrderDetailActivity target;
    /**
     * Each of these five holds a view with a click binding so unbind can detach it;
     * layoutTitleBackView has no matching activity field.
     */
    private View orderDeleteView;
    private View layoutTitleBackView;
    private View btnStatusShowView;
    private View layoutOrderLogisticsView;
    private View orderModeView;

    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
        this.target = target;

        View view;
        // Display-only views are found and cast in one call and get no listener, so nothing extra
        // is stored for them.
        target.tv_order_status = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tv_order_status'", TextView.class);
        target.tv_order_status_info = Utils.findRequiredViewAsType(source, R.id.tv_order_status_info, "field 'tv_order_status_info'", TextView.class);
        target.buyorder_addr_user = Utils.findRequiredViewAsType(source, R.id.buyorder_addr_user, "field 'buyorder_addr_user'", TextView.class);
        target.buyorder_addr_text = Utils.findRequiredViewAsType(source, R.id.buyorder_addr_text, "field 'buyorder_addr_text'", TextView.class);
        target.bayorder_addr_phonenumber = Utils.findRequiredViewAsType(source, R.id.bayorder_addr_phonenumber, "field 'bayorder_addr_phonenumber'", TextView.class);
        target.buyorder_goods_image = Utils.findRequiredViewAsType(source, R.id.buyorder_goods_image, "field 'buyorder_goods_image'", ImageView.class);
        target.buyorder_goods_name = Utils.findRequiredViewAsType(source, R.id.buyorder_goods_name, "field 'buyorder_goods_name'", TextView.class);
        target.buyorder_goods_money = Utils.findRequiredViewAsType(source, R.id.buyorder_goods_money, "field 'buyorder_goods_money'", TextView.class);
        target.buyorder_goods_num = Utils.findRequiredViewAsType(source, R.id.buyorder_goods_num, "field 'buyorder_goods_num'", TextView.class);
        target.buyorder_goods_type = Utils.findRequiredViewAsType(source, R.id.buyorder_goods_type, "field 'buyorder_goods_type'", TextView.class);
        target.tv_goods_other_info = Utils.findRequiredViewAsType(source, R.id.tv_goods_other_info, "field 'tv_goods_other_info'", TextView.class);
        target.tv_order_logistics_money = Utils.findRequiredViewAsType(source, R.id.tv_order_logistics_money, "field 'tv_order_logistics_money'", TextView.class);
        target.tv_order_youhui_money = Utils.findRequiredViewAsType(source, R.id.tv_order_youhui_money, "field 'tv_order_youhui_money'", TextView.class);
        target.tv_order_count_money = Utils.findRequiredViewAsType(source, R.id.tv_order_count_money, "field 'tv_order_count_money'", TextView.class);
        target.tv_order_no_show = Utils.findRequiredViewAsType(source, R.id.tv_order_no_show, "field 'tv_order_no_show'", TextView.class);
        target.tv_order_time_show = Utils.findRequiredViewAsType(source, R.id.tv_order_time_show, "field 'tv_order_time_show'", TextView.class);
        target.tv_order_pay_show = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_show, "field 'tv_order_pay_show'", TextView.class);
        target.tv_order_remark_info_show = Utils.findRequiredViewAsType(source, R.id.tv_order_remark_info_show, "field 'tv_order_remark_info_show'", TextView.class);
        // A view with both a field and a handler is found once, cast into the activity field, then
        // reused for the listener.
        view = Utils.findRequiredView(source, R.id.btn_status_show, "field 'btn_status_show' and method 'onClickBtn'");
        target.btn_status_show = Utils.castView(view, R.id.btn_status_show, "field 'btn_status_show'", Button.class);
        btnStatusShowView = view;
        // The debouncing listener drops repeat taps that arrive before the previous click is
        // processed, so a double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBtn();
            }
        });
        target.tv_order_logistics = Utils.findRequiredViewAsType(source, R.id.tv_order_logistics, "field 'tv_order_logistics'", TextView.class);
        target.tv_order_logistics_time = Utils.findRequiredViewAsType(source, R.id.tv_order_logistics_time, "field 'tv_order_logistics_time'", TextView.class);
        target.tv_order_ranking = Utils.findRequiredViewAsType(source, R.id.tv_order_ranking, "field 'tv_order_ranking'", TextView.class);
        // The order_mode id binds to the field layout_order_mode; the names differ, so search by
        // id when tracing it.
        view = Utils.findRequiredView(source, R.id.order_mode, "field 'layout_order_mode' and method 'onClickMode'");
        target.layout_order_mode = Utils.castView(view, R.id.order_mode, "field 'layout_order_mode'", LinearLayout.class);
        orderModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_order_logistics, "field 'layout_order_logistics' and method 'onClickLogistics'");
        target.layout_order_logistics = Utils.castView(view, R.id.layout_order_logistics, "field 'layout_order_logistics'", LinearLayout.class);
        layoutOrderLogisticsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLogistics();
            }
        });
        // These two layouts are display-only and get no handler.
        target.layout_order_ranking = Utils.findRequiredViewAsType(source, R.id.layout_order_ranking, "field 'layout_order_ranking'", LinearLayout.class);
        target.layout_order_pay = Utils.findRequiredViewAsType(source, R.id.layout_order_pay, "field 'layout_order_pay'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.order_delete, "field 'order_delete' and method 'onClickDelete'");
        target.order_delete = Utils.castView(view, R.id.order_delete, "field 'order_delete'", LinearLayout.class);
        orderDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDelete();
            }
        });
        // The back control has only a handler and no field in the activity.
        view = Utils.findRequiredView(source, R.id.layout_title_back, "method 'onClickBack'");
        layoutTitleBackView = view;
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
        OrderDetailActivity target = this.target;
        // Stops a second unbind before it touches the fields of an activity that is already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields are nulled so it holds no views once unbound.
        target.tv_order_status = null;
        target.tv_order_status_info = null;
        target.buyorder_addr_user = null;
        target.buyorder_addr_text = null;
        target.bayorder_addr_phonenumber = null;
        target.buyorder_goods_image = null;
        target.buyorder_goods_name = null;
        target.buyorder_goods_money = null;
        target.buyorder_goods_num = null;
        target.buyorder_goods_type = null;
        target.tv_goods_other_info = null;
        target.tv_order_logistics_money = null;
        target.tv_order_youhui_money = null;
        target.tv_order_count_money = null;
        target.tv_order_no_show = null;
        target.tv_order_time_show = null;
        target.tv_order_pay_show = null;
        target.tv_order_remark_info_show = null;
        target.btn_status_show = null;
        target.tv_order_logistics = null;
        target.tv_order_logistics_time = null;
        target.tv_order_ranking = null;
        target.layout_order_mode = null;
        target.layout_order_logistics = null;
        target.layout_order_ranking = null;
        target.layout_order_pay = null;
        target.order_delete = null;

        // Removing the listeners drops the anonymous handlers' references to the activity held
        // through these views; the order among the five does not matter.
        orderDeleteView.setOnClickListener(null);
        orderDeleteView = null;
        layoutTitleBackView.setOnClickListener(null);
        layoutTitleBackView = null;
        btnStatusShowView.setOnClickListener(null);
        btnStatusShowView = null;
        layoutOrderLogisticsView.setOnClickListener(null);
        layoutOrderLogisticsView = null;
        orderModeView.setOnClickListener(null);
        orderModeView = null;
    }
}
