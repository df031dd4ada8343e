/*
 * Reads and clears the ticket search history kept in the "ticket_history" preferences. Depart
 * cities and reach stations are parsed from two JSON arrays. Both keys are cleared together.
 */
package com.prisavo.beibuwan.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisavo.beibuwan.bean.DepartCityData;
import com.prisavo.beibuwan.bean.ReachStationsData;

import java.util.List;

/**
 * 车票查询历史：出发城市与到达站一一对应，以 JSON 数组存在 SharedPreferences "ticket_history"
 * 的 depart / reach 两个键中。
 */
public class HistoryHelper {

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public HistoryHelper(Context context) {
        prefs = context.getSharedPreferences("ticket_history", Context.MODE_PRIVATE);
    }

    public List<DepartCityData> getDepartCities() {
        // The "[]" default makes an empty list, not null, when nothing has been saved.
        return gson.fromJson(prefs.getString("depart", "[]"), new TypeToken<List<DepartCityData>>() { }.getType());
    }

    public List<ReachStationsData> getReachStations() {
        return gson.fromJson(prefs.getString("reach", "[]"), new TypeToken<List<ReachStationsData>>() { }.getType());
    }

    public void clear() {
        // Both keys are removed in one edit so neither list is left without its partner.
        prefs.edit().remove("depart").remove("reach").apply();
    }
}
