/*
 * Binds message or notice rows: title, time and body text, an indicator view hidden for one status
 * value, and a tap on the center area that opens MessageDetailActivity with the NewsData under the
 * key data.
 */
package com.prisavo.beibuwan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.order.MessageDetailActivity;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseViewHolder;
import com.prisavo.beibuwan.bean.NewsData;

import java.util.List;

public class MessageOrNoticeAdapter extends BaseAdapter<NewsData> {

    private Context context;

    public MessageOrNoticeAdapter(Activity activity, List<NewsData> data) {
        super(activity, data);
        // context is the same activity; it builds and starts the detail intent.
        context = activity;
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.list_item_message_or_notice;
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {

        final NewsData data = getData().get(position);
        // The views are looked up before the null check, so a null entry still gets the click
        // listener, and a tap sends a null extra.
        TextView tvInfo = (TextView) holder.findView(R.id.tv_info);
        TextView tvTime = (TextView) holder.findView(R.id.tv_time);
        TextView tvDetail = (TextView) holder.findView(R.id.tv_detail);
        LinearLayout llCenter = (LinearLayout) holder.findView(R.id.ll_center);
        View view = (View) holder.findView(R.id.view);
        if (data != null) {

                tvInfo.setText(TextUtils.isEmpty(data.getMsg_title()) ? "" :data.getMsg_title());
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(TextUtils.isEmpty(data.getCreate_time()) ? "" : data.getCreate_time());
                tvDetail.setText(data.getMsg_txt());
                // equals is called on the literal, so a null status gives false instead of
                // throwing; null or any other value shows the view.
                if("已读".equals(data.getStatus())){
                    view.setVisibility(View.GONE);
                }else {
                    view.setVisibility(View.VISIBLE);
                }
        }

        llCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,MessageDetailActivity.class);
                intent.putExtra("data", data);
                context.startActivity(intent);
            }
        });
    }
}
