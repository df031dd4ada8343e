/*
 * Collects a vehicle's plate, car color, type, plate color and new-car flag in step one, then
 * hides the step-one layout and adds HighWayAddTwoFragment with those values in a Bundle. Later
 * steps report back over EventBus. A Bundle whose "item" is "item2" stacks HighWayAddThreeFragment
 * over the hidden second fragment. The string "itemVB" removes the third fragment, shows the
 * second again and makes it resubmit with flag 1. next() must run before either event, since it
 * creates twoFragment.
 */
package com.prisavo.beibuwan.activity.highway;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.helper.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定车辆：一、车牌与车辆信息（本页）；二、行驶证照片提交（HighWayAddTwoFragment）；三、结果（HighWayAddThreeFragment）。
 * 个人验证通过（"itemVB"）后以 flag 1 重新提交。
 */
public class HighWayAddCarActivity extends BaseActivity {

    /**
     * Codes are matched to PLATE_COLOR_IDS by index, so the radio at index 1 of the id array
     * yields "0001"; both arrays must keep the same order and length.
     */
    private static final String[] PLATE_COLORS = {"0000", "0001", "0002", "0003", "0004", "0005"};
    private static final int[] PLATE_COLOR_IDS = {R.id.high_way_add_car_blue, R.id.high_way_add_car_yellow,
            R.id.high_way_add_car_black, R.id.high_way_add_car_white, R.id.high_way_add_car_green, R.id.high_way_add_car_yellowgreen};

    /**
     * Set by next() and used by both event handlers, so it must exist before any event arrives.
     */
    private HighWayAddTwoFragment twoFragment;
    private HighWayAddThreeFragment threeFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_high_way_add_car;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registered here and unregistered in onDestroy, so the subscribers get events only while
        // the activity is alive.
        EventBus.getDefault().register(this);
        findViewById(R.id.high_way_add_car_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.high_way_add_car_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    private void next() {
        String plate = ((EditText) findViewById(R.id.high_way_add_car_plate)).getText().toString().trim();
        String carColor = ((EditText) findViewById(R.id.high_way_add_car_color)).getText().toString().trim();
        String carType = ((EditText) findViewById(R.id.high_way_add_car_type)).getText().toString().trim();
        // Values are trimmed first, so a field holding only spaces counts as empty and blocks the
        // step.
        if (TextUtils.isEmpty(plate) || TextUtils.isEmpty(carColor) || TextUtils.isEmpty(carType)) {
            ToastUtil2.showShort(this, getString(R.string.high_way_add_car_incomplete));
            return;
        }
        int checked = ((RadioGroup) findViewById(R.id.high_way_add_car_plate_color)).getCheckedRadioButtonId();
        // Falls back to the first code when no radio is checked, because the -1 id returned then
        // matches no entry.
        String plateColor = PLATE_COLORS[0];
        for (int i = 0; i < PLATE_COLOR_IDS.length; i++) {
            if (PLATE_COLOR_IDS[i] == checked) {
                plateColor = PLATE_COLORS[i];
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("plateNum", plate);
        bundle.putString("plateNumColor", plateColor);
        bundle.putString("carColor", carColor);
        bundle.putString("carType", carType);
        bundle.putString("isNew", ((CheckBox) findViewById(R.id.high_way_add_car_new)).isChecked() ? "1" : "0");
        // The fragment is added without a back stack entry, so system back leaves the activity
        // instead of returning to step one.
        findViewById(R.id.high_way_add_car_step_one).setVisibility(View.GONE);
        twoFragment = HighWayAddTwoFragment.newInstance(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.high_way_add_car_container, twoFragment).commit();
    }

    /** 第二步提交结果：{"item": "item2", "item2bundle": …} */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitResult(Bundle result) {
        if (!"item2".equals(result.getString("item"))) {
            return;
        }
        threeFragment = HighWayAddThreeFragment.newInstance(result);
        // The second fragment is hidden, not removed, so it keeps its state for a later
        // resubmission; allowing state loss lets the commit run after the activity has saved its
        // state.
        getSupportFragmentManager().beginTransaction().hide(twoFragment)
                .add(R.id.high_way_add_car_container, threeFragment).commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onValidated(String event) {
        if ("itemVB".equals(event)) {
            // 此时验证页在前台，本页状态已保存
            getSupportFragmentManager().beginTransaction().remove(threeFragment).show(twoFragment).commitNowAllowingStateLoss();
            twoFragment.submitInfo(1);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
