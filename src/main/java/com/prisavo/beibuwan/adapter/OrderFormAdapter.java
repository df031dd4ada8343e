/*
 * Renders order list rows. Each DATA row shows the type name, time, quantity, status, express text
 * and formatted charge, then dd_type picks the title, the icon source and whether uintLayout
 * shows. createItemViewHolder maps BaseAdapter's ViewType ordinals to the item, empty and footer
 * layouts, and onCreateViewHolder sends every creation through it. setStatusColor colors the
 * status text by matching fixed status strings.
 */
package com.prisavo.beibuwan.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseViewHolder;
import com.prisavo.beibuwan.bean.OrderListItemData;
import com.pingan.sdklibrary.utils.StringUtil;

import java.util.List;

public class OrderFormAdapter extends BaseAdapter {

    public OrderFormAdapter(Activity activity, List data) {
        super(activity, data);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.base_orderform_fragment_item;
    }

    /**
     * createItemViewHolder inflates order_nodata by id itself instead of going through this
     * method.
     */
    @Override
    public int getNoDataLayoutId(int viewType) {
        return R.layout.order_nodata;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);


        // Only the DATA layout comes from getItemLayoutId; the empty and footer layouts use fixed
        // ids.
        if (viewType == ViewType.DATA.ordinal()) {
            View view = inflater.inflate(getItemLayoutId(viewType), parent, false);
            return new BaseViewHolder(view);
        }
        if (viewType == ViewType.NO_DATA.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_nodata, parent, false);
            return new BaseViewHolder(v);
        }
        if (viewType == ViewType.FOOT.ordinal()) {
            // footHolder keeps the newest footer holder, replacing any earlier one.
            footHolder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_foot, parent, false));
            return footHolder;
        }
        return null;
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {

        OrderListItemData data = (OrderListItemData) getItem(position);
        String tree_name = data.getTree_name();
        String time = data.getCreate_time();
        double money = data.getCharge();
        String text = data.getStatus();
        String express = TextUtils.isEmpty(data.getOrder_dak()) ? "" : data.getOrder_dak();
        String type_icon = data.getType_icon();
        String dd_type = data.getDd_type();
        String ye = StringUtil.formartDoubleToString(money);
        holder.setText(R.id.orderform_item_type, tree_name);
        holder.setText(R.id.orderform_item_time, time);
        // The empty-string concatenation turns the amount into its decimal text.
        holder.setText(R.id.orderform_item_num, data.getAmount() + "");
        setStatusColor(holder, text);
        // This is set before the dd_type branch, so the carticket case can overwrite it with the
        // vehicle type.
        holder.setText(R.id.orderform_item_kuaidi, express);
        holder.setText(R.id.orderform_item_money, ye);
        // Title and uintLayout start from their inflated state (empty, visible) on every bind.
        holder.setText(R.id.tv_order_business_title, "");
        holder.getView(R.id.uintLayout).setVisibility(View.VISIBLE);
        // An empty or null dd_type loads type_icon into the icon view and keeps the reset title
        // and layout visibility.
        if (TextUtils.isEmpty(dd_type)) {
            holder.loadImage(R.id.orderform_item_icon, type_icon);
        } else {
            // goods, card and carticket keep uintLayout visible; highwayOrder, touristOrder and
            // qrOrder hide it. A non-empty dd_type that matches none of the six sets no icon, so
            // the view keeps whatever image the recycled holder last showed.
            if (dd_type.equals("goods")) {//商品类别
                holder.setText(R.id.tv_order_business_title, data.getGoods_name());
                holder.getView(R.id.uintLayout).setVisibility(View.VISIBLE);
                holder.loadImage(R.id.orderform_item_icon, type_icon);
            } else if (dd_type.equals("card")) {//卡订单
                holder.getView(R.id.uintLayout).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_order_business_title, "卡号：" + data.getGoods_name());
                // Card orders use a bundled icon and put a fixed prefix before the goods name
                // instead of loading type_icon.
                holder.setImageResource(R.id.orderform_item_icon, R.mipmap.ic_card_ordera4);
            } else if (dd_type.equals("carticket")) {//汽车票
                // The departure and arrival names are joined by a hyphen; a null side appears as
                // null.
                holder.setText(R.id.tv_order_business_title, data.getDepartorgname() + "-" + data.getReachstationname());
                holder.setText(R.id.orderform_item_kuaidi, data.getVehicletype());
                holder.getView(R.id.uintLayout).setVisibility(View.VISIBLE);
                holder.setImageResource(R.id.orderform_item_icon, R.mipmap.ic_order_bus);
            } else if (dd_type.equals("highwayOrder")) {//高速路订单

                holder.setText(R.id.tv_order_business_title, data.getGoods_name());
                holder.getView(R.id.uintLayout).setVisibility(View.GONE);
                holder.setImageResource(R.id.orderform_item_icon, R.mipmap.img_high_way);

            }else if (dd_type.equals("touristOrder")) {//景区订单

                holder.setText(R.id.tv_order_business_title, data.getGoods_name());
                holder.getView(R.id.uintLayout).setVisibility(View.GONE);
                holder.setImageResource(R.id.orderform_item_icon, R.mipmap.img_scenery);

            }else if (dd_type.equals("qrOrder")) {//二维码扫码订单

                holder.setText(R.id.tv_order_business_title, data.getGoods_name());
                holder.setImageResource(R.id.orderform_item_icon, R.mipmap.icon_qrcode);
                holder.getView(R.id.uintLayout).setVisibility(View.GONE);

            }
        }

    }

    /**
     * Writes the status text, then picks its color: five fixed status strings each have their own
     * color, and any other string falls through to order_daiyiwancheng. The status must be
     * non-null, since equals is called on it.
     */
    private void setStatusColor(BaseViewHolder holder, String text) {
        holder.setText(R.id.orderform_item_stats, text);
        TextView textView = holder.getTextView(R.id.orderform_item_stats);
        if (text.equals("待支付")) {
            textView.setTextColor(activity.getResources().getColor(R.color.order_daizhifu));
        } else if (text.equals("待发货")) {
            textView.setTextColor(activity.getResources().getColor(R.color.order_daifahuo));
        } else if (text.equals("待收货")) {
            textView.setTextColor(activity.getResources().getColor(R.color.order_daishouhuo));
        } else if (text.equals("待评价")) {
            textView.setTextColor(activity.getResources().getColor(R.color.order_daipingjia));
        } else if(text.equals("待写卡")){
            textView.setTextColor(activity.getResources().getColor(R.color.order_daixieka));
        } else {
            textView.setTextColor(activity.getResources().getColor(R.color.order_daiyiwancheng));
        }
    }
}
