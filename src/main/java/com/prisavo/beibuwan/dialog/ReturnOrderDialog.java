/*
 * Builds a dialog that shows one checkbox for each rider of an order whose status is not "已取票",
 * with cancel and confirm buttons below. Each checkbox carries its ticket number as its tag.
 * Confirm collects the tags of the checked boxes, and if none are checked it shows a toast and
 * stays open. Otherwise it dismisses the dialog and passes the numbers to the listener. Every
 * dismissal, whatever the cause, reaches the listener's onDismissed through the dismiss listener
 * set at the end of the constructor.
 */
package com.prisavo.beibuwan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.prisavo.beibuwan.bean.GKXOderDetailsData;
import com.prisavo.beibuwan.bean.GKXOderDetailsRiderListData;
import com.prisavo.beibuwan.bean.ReturnCarFeeData;
import com.prisavo.beibuwan.helper.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 退票：列出尚未取票的乘车人，勾选后把所选车票号交给 onTicketsConfirmed。
 */
public class ReturnOrderDialog extends Dialog {

    /**
     * onDismissed runs on every close, including the close done by confirm. onTicketsConfirmed
     * only ever receives a non-empty list.
     */
    public interface ReturnOrderListener {
        void onDismissed();

        void onTicketsConfirmed(List<String> ticketNos);
    }

    public ReturnOrderDialog(final Context context, GKXOderDetailsData order, List<ReturnCarFeeData> fees,
                             final ReturnOrderListener listener) {
        super(context);
        LinearLayout content = DialogViews.column(context);
        content.addView(DialogViews.title(context, "选择退票乘车人"));
        final List<CheckBox> boxes = new ArrayList<>();
        // Neither getRiderList() nor any rider's getStatus() may be null, because the status is
        // read with equals on it.
        for (GKXOderDetailsRiderListData rider : order.getRiderList()) {
            // Riders who already collected their ticket get no checkbox. If every rider has
            // collected, the dialog shows no boxes and confirm always ends at the toast.
            if (rider.getStatus().equals("已取票")) {
                continue;
            }
            CheckBox box = new CheckBox(context);
            // For example, a price of 12.5 shows as "name  票价￥12.50".
            box.setText(String.format("%s  票价￥%.2f", rider.getName(), rider.getPrice()));
            // The tag is cast back to String on confirm, so it must stay the ticket number string.
            box.setTag(rider.getTicketno());
            boxes.add(box);
            content.addView(box);
        }
        content.addView(DialogViews.text(context, "退票将按规定收取手续费，退款原路返回。", 13));
        content.addView(DialogViews.row(context,
                DialogViews.button(context, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }),
                DialogViews.button(context, "确认退票", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> ticketNos = new ArrayList<>();
                        for (CheckBox box : boxes) {
                            if (box.isChecked()) {
                                ticketNos.add((String) box.getTag());
                            }
                        }
                        // Returning here leaves the dialog open so the user can pick a rider.
                        if (ticketNos.isEmpty()) {
                            ToastUtil2.showShort(context, "请选择要退票的乘车人");
                            return;
                        }
                        dismiss();
                        listener.onTicketsConfirmed(ticketNos);
                    }
                })));
        DialogViews.setContent(this, content);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismissed();
            }
        });
    }
}
