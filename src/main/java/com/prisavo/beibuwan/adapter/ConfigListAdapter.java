/*
 * Shows goods configuration entries as key/value rows in a list view. getView inflates
 * config_listview_item only when no recycled view is passed. ConfigViewHolder is kept in the row's
 * tag and caches the two text views, so later binds only reset their text from the GoodsConfigBean
 * at that position. The list passed in is held by reference.
 */
package com.prisavo.beibuwan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.bean.GoodsConfigBean;

import java.util.List;

public class ConfigListAdapter extends BaseAdapter {

    private List<GoodsConfigBean> configs;
    private LayoutInflater inflater;

    public ConfigListAdapter(Context context, List<GoodsConfigBean> configList) {
        // The inflater comes from the context's system service, and the context itself is not
        // kept.
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.configs = configList;
    }

    @Override
    public int getCount() {
        return configs.size();
    }

    @Override
    public Object getItem(int position) {
        return configs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConfigViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.config_listview_item, null);
            viewHolder = new ConfigViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ConfigViewHolder) convertView.getTag();
        }

        GoodsConfigBean goodsConfigBean = configs.get(position);
        viewHolder.keyText.setText(goodsConfigBean.getKeyProp());
        viewHolder.valueText.setText(goodsConfigBean.getValue());
        return convertView;
    }

    /**
     * Looks up the key and value text views once, when a row is first inflated.
     */
    class ConfigViewHolder {
        TextView keyText, valueText;

        public ConfigViewHolder(View convertView) {
            keyText = (TextView) convertView.findViewById(R.id.tv_config_key);
            valueText = (TextView) convertView.findViewById(R.id.tv_config_value);
        }
    }


}
