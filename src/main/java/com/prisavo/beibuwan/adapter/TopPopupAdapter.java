/*
 * Drives a recycler list of text options for a popup. It highlights each row whose flag in
 * selectedStates is true and reports taps to a PopupItemClickListener with the tapped row's
 * position. The listener and the layout choice are static, so all instances share them and hold
 * whatever the most recent constructor call set; the static MyViewHolder reads both. texts and
 * selectedStates are parallel lists indexed by position, and the item count comes from texts.
 */
package com.prisavo.beibuwan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavo.beibuwan.R;

import java.util.ArrayList;

public class TopPopupAdapter extends RecyclerView.Adapter {
    private static PopupItemClickListener listener;
    private ArrayList<String> texts;
    private static boolean useNewLayout;
    private Context context;
    private ArrayList<Boolean> selectedStates;

    public TopPopupAdapter(Context context, PopupItemClickListener listener, ArrayList<String> texts, boolean useNewLayout, ArrayList<Boolean> selectedStates) {
        this.context = context;
        this.listener = listener;
        this.useNewLayout = useNewLayout;
        this.texts = texts;
        this.selectedStates = selectedStates;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MyViewHolder.create(parent, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;


        viewHolder.textView.setText(texts.get(position));
        // One of the two backgrounds is set on every bind, so a recycled row never keeps the
        // previous row's highlight.
        if (selectedStates.get(position)){
            viewHolder.container.setBackground(context.getResources().getDrawable(R.mipmap.order_type_selected_bg));
        }else {

            viewHolder.container.setBackground(context.getResources().getDrawable(R.drawable.order_type_bg_shape));
        }

    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private LinearLayout container;

        public MyViewHolder(Context context, View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.popup_tv);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder's current layout position at click time
                    // rather than captured at bind, so it stays correct after rows are reused.
                    int position = getLayoutPosition();
                    listener.onPopupItemSelected(position);
                }
            });
            container = (LinearLayout) itemView.findViewById(R.id.ll_order_type);
        }

        private static MyViewHolder create(ViewGroup parent, Context context) {
            View view;
            // When useNewLayout is true top_popup_item is used, otherwise top_popup_item_new. Both
            // are inflated against parent without attaching, which leaves adding the view to
            // RecyclerView.
            if (useNewLayout) {
                view = LayoutInflater.from(context).inflate(R.layout.top_popup_item, parent, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.top_popup_item_new, parent, false);
            }
            if (view != null) {
                return new MyViewHolder(context, view);
            }
            return null;
        }

    }


    public interface PopupItemClickListener {
        public void onPopupItemSelected(int selectPosition);
    }
}
