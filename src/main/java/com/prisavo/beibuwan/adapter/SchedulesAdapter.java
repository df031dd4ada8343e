/*
 * Lists bus schedules with time, stations, price, seats left and status; each row has a toggle
 * that expands its ticket details and a buy button. Only one row is expanded at a time. The last
 * checked toggle is kept in checkedToggle and its position in selectedPosition, and convert
 * restores each row's toggle from selectedPosition when views are rebound. Buying goes from a
 * login check to a confirmation dialog to ApplyActivity, which also receives the host
 * SchedulesActivity's query data.
 */
package com.prisavo.beibuwan.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.carticket.ApplyActivity;
import com.prisavo.beibuwan.activity.carticket.SchedulesActivity;
import com.prisavo.beibuwan.activity.user.NewLoginActivity;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.BaseViewHolder;
import com.prisavo.beibuwan.bean.SchedulesData;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.helper.ToastUtil2;

import java.util.List;

public class SchedulesAdapter extends BaseAdapter<SchedulesData> {
    /**
     * The toggle checked last, kept so it can be unchecked when another row expands.
     */
    private CompoundButton checkedToggle;
    // position of the expanded item, -1 when none
    int selectedPosition = -1;
    private Context context;

    public SchedulesAdapter(Activity context, List<SchedulesData> data) {
        super(context, data);
        // Kept as a plain Context for building the buy dialog.
        this.context = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.schedules_list_item;
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        final SchedulesData data = (SchedulesData) getItem(position);
        // 赋值
        holder.setText(R.id.tv_time, data.getDeparttime());
        holder.setText(R.id.tv_start, data.getDepartorgname());
        holder.setText(R.id.tv_end, data.getReachstationname());
        holder.setText(R.id.tv_price, "￥" + data.getFullprice());
        holder.setText(R.id.tv_ticketNum, "余票：" + data.getResidualnumber());
        holder.setText(R.id.tv_schedules, "班次：" + data.getSchedulecode());
        holder.setText(R.id.tv_status, "状态：" + data.getIscansellToStr());

        holder.setText(R.id.tv_distance, "里程：" + data.getRundistance());
        holder.setText(R.id.tv_carType, "车型/座型：" + data.getVehicletype() + "/" + data.getSeattype());

        // 途经
        holder.setText(R.id.tv_line, "途经（仅供参考）：暂无");
        // 票务详情
        final LinearLayout ticketDetails = (LinearLayout) holder.findView(R.id.ticket_details);
        // 详情tog
        ToggleButton mTicketTog = (ToggleButton) holder.findView(R.id.ticket_tog);
        // The position is stored as the tag because the listener must know which row this reused
        // toggle currently shows.
        mTicketTog.setTag(position);
        LogUtil2.debug("SchedulesAdapter", "position : " + position);
        // 设置点击事件监听
        mTicketTog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                int compoundButtonTag = (int) compoundButton.getTag();
                LogUtil2.debug("SchedulesAdapter", "compoundButtonTag : " + compoundButtonTag);

                if (b) {// 当前被点击，展开票务详情
                    // 展开前，清除上一次的选择
                    if (checkedToggle != null && !checkedToggle.equals(compoundButton)) {
                        checkedToggle.setChecked(false);
                    } else {
                        checkedToggle = compoundButton;
                    }

                    selectedPosition = compoundButtonTag;
                    ticketDetails.setVisibility(View.VISIBLE);

                    checkedToggle = compoundButton;
                } else {// 隐藏票务详情
                    // The selection is cleared only when this row held it, so rebinding some other
                    // row with setChecked(false) keeps the expanded row recorded.
                    if (selectedPosition == compoundButtonTag) {
                        selectedPosition = -1;
                    }
                    ticketDetails.setVisibility(View.GONE);
                }
            }
        });
        // The listener is attached before this point, so when the state changes setChecked runs it
        // and the details panel follows. For example, with selectedPosition 2, binding position 2
        // checks and expands the row, while binding any other position collapses it.
        if(position == selectedPosition){
            mTicketTog.setChecked(true);
        }else{
            mTicketTog.setChecked(false);
        }

        // 购票按钮
        final Button mBuyTicket = (Button) holder.findView(R.id.bt_buy);
        // Whether the button is enabled depends on the status text being "可购"; the click handler
        // then separately requires getIscansell() to be 1.
        if (data.getIscansellToStr().equals("可购")) {
            mBuyTicket.setClickable(true);
            mBuyTicket.setBackgroundResource(R.drawable.common_login_login_bt_bk);
            mBuyTicket.setText("购买");
            mBuyTicket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users who are not logged in are sent to the login screen, and no dialog is
                    // shown.
                    if (!BaseApplication.getInstance().isLoggedIn()) {
                        Intent intent = new Intent(activity, NewLoginActivity.class);
                        activity.startActivity(intent);
                    } else {
                        // 判断是否可购
                        if (data.getIscansell() == 1) {
                            showBuyDialog(data);
                        } else {
                            ToastUtil2.showShort(activity, "该班次不可购！");
                        }
                    }
                }
            });
        } else {
            mBuyTicket.setClickable(false);
            mBuyTicket.setBackgroundResource(R.drawable.common_login_login_bt_bk1);
            mBuyTicket.setText("不可购");
        }
    }

    //显示确定购买的弹窗
    private void showBuyDialog(final SchedulesData data){
        // The layout is inflated with no parent and used as the whole dialog content; cancel only
        // dismisses, while confirm dismisses and then starts the application.
        final Dialog dialog = new Dialog(context);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_ticket_buy_tips, null);
        TextView mTitle = (TextView) root.findViewById(R.id.dialog_title);
        mTitle.setText(R.string.tic_buy_dlg_title);
        TextView mMsg = (TextView) root.findViewById(R.id.dialog_msg);
        mMsg.setText(R.string.tic_buy_dlg_msg);
        dialog.setContentView(root);
        root.findViewById(R.id.dialog_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.dialog_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startApply(data);
            }
        });
        dialog.show();
    }

    // 进入报名
    private void startApply(SchedulesData data){
        // The host must be a SchedulesActivity; its queryData is passed along with the chosen
        // schedule.
        ApplyActivity.start(activity, data, ((SchedulesActivity)activity).queryData);
    }
}
