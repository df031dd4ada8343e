/*
 * Shows question titles as an accordion. At most one row is expanded, showing its answer text and
 * an up arrow. The other rows show a down arrow and keep the answer panel hidden.
 */
package com.prisavo.beibuwan.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseViewHolder;
import com.prisavo.beibuwan.bean.CommonProblemData;

import java.util.List;

public  class CommonProblemAdapter extends BaseAdapter<CommonProblemData>{

    public CommonProblemAdapter( Activity activity,  List<CommonProblemData> data) {
        super(activity, data);
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.commonproblem_item;
    }
    /**
     * -1 means no row is expanded, since no adapter position is negative.
     */
    private int selectedPosition = -1;// 选中的位置
    public void setSelectedPosition(int position) {

        selectedPosition = position;

        // Rebinds every row, so the previously expanded row collapses while the new one opens.
        notifyDataSetChanged();

    }
    @Override
    public void convert(BaseViewHolder holder,final int position) {
        TextView text = (TextView) holder.findView(R.id.listview_text) ;
        TextView menutext = (TextView) holder.findView(R.id.listview_menu_item_txt) ;
        View View_m = holder.findView(R.id.listview_menu_item_menu) ;
        ImageView im  = (ImageView)holder.findView(R.id.listview_menu_item_image) ;
        menutext.setText(getData().get(position).getQuestion_title());
        text.setText(getData().get(position).getQuestion_txt());
        // Both the panel and the arrow are set on every bind, so recycled rows never keep another
        // row's expanded state.
        View_m.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        im.setImageResource(position == selectedPosition ? R.mipmap.icon_arrow_up: R.mipmap.icon_arrow_down);
    }

}
