/*
 * Shows a grid of text options in a popup below an anchor and marks a single option as selected.
 * selectedStates is handed to TopPopupAdapter; setSelectedPosition rewrites it in place and
 * refreshes the adapter. A click reported by the adapter goes through setSelectedPosition before
 * it reaches the external listener.
 */
package com.prisavo.beibuwan.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.prisavo.beibuwan.adapter.TopPopupAdapter;

import java.util.ArrayList;

/**
 * 标题栏下拉的选项宫格（时间段 / 订单类型）。宽、高为 0 时分别取铺满、包裹内容；默认选中第 0 项。
 */
public class PeriodPopupWindow extends PopupWindow {

    /**
     * One flag per label, passed to the adapter; changes here show once notifyDataSetChanged runs.
     */
    private final ArrayList<Boolean> selectedStates = new ArrayList<>();
    private final TopPopupAdapter adapter;
    /**
     * Optional; while null, clicks only move the selection.
     */
    private TopPopupAdapter.PopupItemClickListener listener;

    public PeriodPopupWindow(Context context, int width, int height, ArrayList<String> labels, int columns) {
        // Zero or negative sizes fall back to MATCH_PARENT width and WRAP_CONTENT height.
        super(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT, height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < labels.size(); i++) {
            selectedStates.add(i == 0);
        }
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, columns));
        recyclerView.setBackgroundColor(Color.WHITE);
        adapter = new TopPopupAdapter(context, new TopPopupAdapter.PopupItemClickListener() {
            @Override
            public void onPopupItemSelected(int position) {
                setSelectedPosition(position);
                if (listener != null) {
                    listener.onPopupItemSelected(position);
                }
            }
        }, labels, true, selectedStates);
        recyclerView.setAdapter(adapter);
        LinearLayout content = new LinearLayout(context);
        content.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        setFocusable(true);
        setOutsideTouchable(true);
        // A translucent black background, which also lets an outside tap or the back key close the
        // focusable popup.
        setBackgroundDrawable(new ColorDrawable(0x66000000));
    }

    public void setListener(TopPopupAdapter.PopupItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Same effect as setListener; either call replaces the previous listener.
     */
    public void setOnPopupItemClickListener(TopPopupAdapter.PopupItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        for (int i = 0; i < selectedStates.size(); i++) {
            // A position outside 0..size-1 clears every flag, leaving nothing selected.
            selectedStates.set(i, i == position);
        }
        adapter.notifyDataSetChanged();
    }

    public void show(LinearLayout anchor) {
        showAsDropDown(anchor);
    }

    /**
     * Same as show: both drop the popup down below the anchor.
     */
    public void showBelow(LinearLayout anchor) {
        showAsDropDown(anchor);
    }
}
