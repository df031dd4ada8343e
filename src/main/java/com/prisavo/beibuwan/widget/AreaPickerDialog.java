/*
 * Bottom dialog with three side-by-side NumberPickers for province, city and county, built in
 * code. execute loads the area tree from assets, selects the starting entries and shows the
 * dialog. Changing the province refills cities and counties; changing the city refills counties.
 * Confirm passes the current selection to the listener. setCyclic and setOnAreaPickListener belong
 * before execute: execute may call the listener on failure, and cyclic is applied only when a
 * picker is filled.
 */
package com.prisavo.beibuwan.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * 省市区三级选择。数据来自 assets/city.json（AndroidPicker 的格式：省含 cities，市含 counties），
 * 读不到数据时回调 onFailed。没有区县的城市回调的 county 为 null。
 */
public class AreaPickerDialog extends Dialog {

    public interface AreaPickListener {
        void onPicked(Province province, City city, County area);

        void onFailed();
    }

    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private final NumberPicker countyPicker;
    /**
     * Picker values are indices into this list and into its nested city and county lists.
     */
    private List<Province> provinces = new ArrayList<>();
    private AreaPickListener listener;
    /**
     * Read in fill, so a change takes effect the next time a picker is filled.
     */
    private boolean cyclic = true;

    public AreaPickerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        provincePicker = new NumberPicker(context);
        cityPicker = new NumberPicker(context);
        countyPicker = new NumberPicker(context);
        LinearLayout pickers = new LinearLayout(context);
        for (NumberPicker picker : new NumberPicker[]{provincePicker, cityPicker, countyPicker}) {
            // Stops the pickers' text fields from taking focus, so the soft keyboard does not open
            // to edit them.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            pickers.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new province resets its city and county to the first entry.
                fillCities(0, 0);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new city resets its county to the first entry.
                fillCounties(0);
            }
        });
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Province province = provinces.get(provincePicker.getValue());
                City city = province.getCities().get(cityPicker.getValue());
                // A city with no counties gives a null county; its county picker then shows a
                // single blank entry.
                County county = city.getCounties().isEmpty() ? null : city.getCounties().get(countyPicker.getValue());
                listener.onPicked(province, city, county);
            }
        });
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        content.addView(buttons);
        content.addView(pickers);
        setContentView(content);
        // Bottom gravity and full width make the dialog sit along the bottom edge of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setShowDivider(boolean showDivider) {
        if (Build.VERSION.SDK_INT >= 29) {
            // About 1dp: density is pixels per dp, truncated to an int, so 2.75 gives 2px, and 0
            // hides the divider. Below API 29 nothing changes.
            int height = showDivider ? (int) getContext().getResources().getDisplayMetrics().density : 0;
            provincePicker.setSelectionDividerHeight(height);
            cityPicker.setSelectionDividerHeight(height);
            countyPicker.setSelectionDividerHeight(height);
        }
    }

    public void setOnAreaPickListener(AreaPickListener listener) {
        this.listener = listener;
    }

    /**
     * 读取地区数据，按名称前缀选中默认的省、市、区（如 "广西"、"南宁"、"青秀"）后显示。
     */
    public void execute(String provinceName, String cityName, String countyName) {
        // try-with-resources closes the reader. A read or parse failure is printed and leaves
        // provinces as it was before.
        try (InputStreamReader reader = new InputStreamReader(getContext().getAssets().open("city.json"), "UTF-8")) {
            provinces = new Gson().fromJson(reader, new TypeToken<List<Province>>() { }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The null check also covers an empty file, for which Gson returns null.
        if (provinces == null || provinces.isEmpty()) {
            listener.onFailed();
            return;
        }
        // A name with no match falls back to index 0, so the first entry is shown.
        int provinceIndex = indexOf(provinces, provinceName);
        fill(provincePicker, provinces, provinceIndex);
        List<City> cities = provinces.get(provinceIndex).getCities();
        int cityIndex = indexOf(cities, cityName);
        // Runs after the province picker's value is set, because fillCities reads the province
        // from that picker.
        fillCities(cityIndex, indexOf(cities.get(cityIndex).getCounties(), countyName));
        show();
    }

    private void fillCities(int cityIndex, int countyIndex) {
        fill(cityPicker, provinces.get(provincePicker.getValue()).getCities(), cityIndex);
        fillCounties(countyIndex);
    }

    private void fillCounties(int countyIndex) {
        City city = provinces.get(provincePicker.getValue()).getCities().get(cityPicker.getValue());
        fill(countyPicker, city.getCounties(), countyIndex);
    }

    private void fill(NumberPicker picker, List<? extends Area> areas, int selected) {
        // At least one slot, so an empty list still gives the valid range 0..0 with one blank
        // entry.
        String[] names = new String[Math.max(areas.size(), 1)];
        names[0] = "";
        for (int i = 0; i < areas.size(); i++) {
            names[i] = areas.get(i).getAreaName();
        }
        // Clearing the displayed values first means the old array, which may be shorter, is never
        // paired with the new range while it changes.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        // selected must fall within the new range; callers pass either an index found by indexOf
        // or 0.
        picker.setValue(selected);
        picker.setWrapSelectorWheel(cyclic);
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            // Matching is by prefix and the first match wins, so "Nan" selects the first name that
            // starts with "Nan".
            if (areas.get(i).getAreaName().startsWith(name)) {
                return i;
            }
        }
        return 0;
    }
}
