/*
 * Shows the outcome of a vehicle-binding submission. initViews unwraps the "key" argument, and
 * showCarInfo reads the nested "item2bundle" to fill the car photo, plate text and message, tint
 * the plate by color code, and decide success or failure from the state code. That decision is
 * kept in success and posted to EventBus as the string "itemSuccess" or "itemError". Both buttons
 * then act on success: the return button either restarts the add-car activity or opens the
 * validation activity with the same bundle, and the back button finishes the host.
 */
package com.prisavo.beibuwan.activity.highway;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.helper.Base64Util;
import com.prisavo.beibuwan.helper.LogUtil2;
import org.greenrobot.eventbus.EventBus;

/**
 * 三、结果页面
 */
public class HighWayAddThreeFragment extends BaseFragment {

    @BindView(R.id.highway_th_btn_back)
    protected Button btnBack;

    @BindView(R.id.highway_th_btn_return)
    protected Button btnReturn;

    @BindView(R.id.highway_th_img_car_photo)
    protected ImageView imgCarPhoto;

    @BindView(R.id.highway_img_type)
    protected ImageView imgType;

    @BindView(R.id.highway_th_tv_carplate)
    protected TextView tvCarplate;

    @BindView(R.id.highway_tv_msg)
    protected TextView tvMsg;

    /**
     * Outer argument bundle; after a failure it is handed unchanged to the validation screen.
     */
    private Bundle bundle;

    /**
     * Starts as true and is only settled by showCarInfo, so the return button's branch relies on
     * initViews having run first.
     */
    private Boolean success = true;

    /**
     * 创建fragment
     */
    public static HighWayAddThreeFragment newInstance(Bundle bundle) {
        // The caller's bundle is wrapped under "key", which initViews reads back, so both sides
        // must use the same key.
        Bundle args = new Bundle();
        args.putBundle("key", bundle);
        HighWayAddThreeFragment fragment = new HighWayAddThreeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_high_way_add_three;
    }

    @Override
    public void initViews() {
        super.initViews();
        bundle = getArguments().getBundle("key");
        showCarInfo();
    }

    @Override
    protected void loadData() {

    }

    /**
     * 初始化第二个fragment中的控件显示
     */
    private void showCarInfo() {
        // The keys read here (carPhotoResult, plateNum, plateNumColor, msg, state) match what
        // HighWayAddTwoFragment.saveResult writes into the bundle it nests as "item2bundle";
        // plateNumColor must be present for the switch below.
        Bundle bundle4 = bundle.getBundle("item2bundle");
        // The photo arrives as a Base64 string and is turned back into a Bitmap for display.
        Bitmap bitmap1 = Base64Util.stringToBitmap(bundle4.getString("carPhotoResult"));
        LogUtil2.printTagged("---bt---", bitmap1.toString());
        imgCarPhoto.setImageBitmap(bitmap1);
        tvCarplate.setText(bundle4.getString("plateNum"));
        LogUtil2.print("车牌颜色 -》" + bundle4.getString("plateNumColor"));
        // Each code picks a plate background; "0003" also switches the text to black, the only
        // case that changes text color, and unknown codes keep the layout's default look.
        switch (bundle4.getString("plateNumColor")) {
            case "0000":
                tvCarplate.setBackgroundResource(R.mipmap.plate_number_blue_sel);
                break;
            case "0001":
                tvCarplate.setBackgroundResource(R.mipmap.plate_number_yellow_sel);
                break;
            case "0002":
                tvCarplate.setBackgroundResource(R.mipmap.plate_number_black_sel);
                break;
            case "0003":
                tvCarplate.setTextColor(getResources().getColor(R.color.text_black));
                tvCarplate.setBackgroundResource(R.mipmap.plate_number_white_sel);
                break;
            case "0004":
                tvCarplate.setBackgroundResource(R.mipmap.plate_number_green_sel);
                break;
            case "0005":
                tvCarplate.setBackgroundResource(R.mipmap.plate_number_yellowgreen_sel);
                break;
            default:
                break;
        }

        tvMsg.setText(bundle4.getString("msg"));
        // States 200 and 201 count as success; any other value, including 0 when "state" is
        // absent, counts as failure and relabels both buttons as retry and cancel.
        switch (bundle4.getInt("state")) {
            case 200:
            case 201:
                success = true;
                imgType.setImageResource(R.mipmap.checkbox_checked);
                EventBus.getDefault().post("itemSuccess");
                break;

            default:
                success = false;
                imgType.setImageResource(R.mipmap.icon_notice);
                btnReturn.setText("继续验证绑定");
                btnBack.setText("取消绑定");
                EventBus.getDefault().post("itemError");
                break;
        }
    }

    /**
     * 继续绑定车辆
     */
    @OnClick(R.id.highway_th_btn_return)
    public void OnClickReturn() {
        // On success the host is finished and a new HighWayAddCarActivity is started to add
        // another car; on failure the outer bundle goes to the validation screen under "bundle"
        // with request code 0.
        if (success) {
            ((HighWayAddCarActivity)getActivity()).finish();
            Intent intent=new Intent(getContext(),HighWayAddCarActivity.class);
            ((HighWayAddCarActivity)getActivity()).startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), HighWayValidationBindingActivity.class);
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * 完成或取消绑定，关闭页面
     */
    @OnClick(R.id.highway_th_btn_back)
    public void OnClickBack() {
        ((HighWayAddCarActivity)getActivity()).finish();
    }
}
