/*
 * Shows a fixed two-row specification list (brand and model) in a ListView using
 * ConfigListAdapter. The host must be MainActivity, because onAttach casts the context to it and
 * that reference is handed to the adapter.
 */
package com.prisavo.beibuwan.activity.mall;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.home.MainActivity;
import com.prisavo.beibuwan.adapter.ConfigListAdapter;
import com.prisavo.beibuwan.bean.GoodsConfigBean;

import java.util.ArrayList;
import java.util.List;

public class GoodsConfigFragment extends Fragment {
    public MainActivity activity;
    public ListView listView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is any other activity.
        activity = (MainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_item_config, null);
        listView = view.findViewById(R.id.lv_config);
        // Keeps the ListView from taking focus.
        listView.setFocusable(false);
        List<GoodsConfigBean> list = new ArrayList<>();

        list.add(new GoodsConfigBean("品牌", "桂民卡"));
        list.add(new GoodsConfigBean("型号", "实名卡"));
        ConfigListAdapter adapter = new ConfigListAdapter(activity, list);
        listView.setAdapter(adapter);
        return view;
    }
}
