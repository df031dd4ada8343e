package com.prisavo.beibuwan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.HuoDongData;

/**
 * 首页活动通知：第一个按钮“不再提示”，第二个按钮“去看看”。关闭对话框由两个监听器自己处理。
 */
public class ActivityPromoDialog extends Dialog {

    public ActivityPromoDialog(Context context, View.OnClickListener closeListener, View.OnClickListener viewListener) {
        super(context);
        HuoDongData activityData = BaseApplication.getInstance().activityData;
        LinearLayout content = DialogViews.column(context);
        content.addView(DialogViews.title(context, "活动通知"));
        content.addView(DialogViews.text(context, "精彩活动正在进行中，快到“发现”看看吧！\n活动时间："
                + activityData.getEff_date() + " 至 " + activityData.getExp_date(), 15));
        content.addView(DialogViews.row(context,
                DialogViews.button(context, "不再提示", closeListener),
                DialogViews.button(context, "去看看", viewListener)));
        DialogViews.setContent(this, content);
    }
}
