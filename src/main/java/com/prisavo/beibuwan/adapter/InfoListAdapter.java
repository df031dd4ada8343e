/*
 * Shows an information list whose rows take one of three layouts, chosen by how many of the three
 * picture fields are filled, plus an empty-list row and a footer row. getItemViewType counts the
 * non-empty picture fields and createItemViewHolder inflates the matching layout. bindItemView
 * attaches the click callback and calls convert, which counts the pictures again to pick that
 * layout's view ids. The two counts must stay identical, or convert would look up ids from a
 * layout the holder was not inflated with.
 */
package com.prisavo.beibuwan.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseViewHolder;
import com.prisavo.beibuwan.bean.InformationItemData;
import com.prisavo.beibuwan.helper.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InfoListAdapter extends BaseAdapter {

    /**
     * The ordinals serve as the RecyclerView view-type ints, so getItemViewType and
     * createItemViewHolder agree only while both read this same enum order.
     */
    private enum ItemType {

        /**
         * 无图
         */
        NO_PIC,
        /**
         * 一图的
         */
        ONE_PIC,
        /**
         * 三图的
         */
        THREE_PIC,
        /**
         * 无数据
         */
        NO_DATA,
        /**
         * 脚布局
         */
        FOOT
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((BaseViewHolder) holder, position);
    }


    @Override
    public int getItemViewType(int position) {
        // An empty list returns NO_DATA for any position, and this is checked before the footer
        // test, so even the last position gets the empty layout.
        if (getData().size() == 0) {
            return ItemType.NO_DATA.ordinal();
        }
        // The last adapter position is always the footer and its data is never read, so data rows
        // occupy the positions below getItemCount() - 1.
        if (position + 1 == getItemCount()) {
            return ItemType.FOOT.ordinal();
        }

        InformationItemData data = (InformationItemData) getData().get(position);

        List<String> urls = new ArrayList<>();
        if (!TextUtils.isEmpty(data.getBbs_pic())) {
            urls.add(data.getBbs_pic());
        }
        if (!TextUtils.isEmpty(data.getBbs_pic2())) {
            urls.add(data.getBbs_pic2());
        }
        if (!TextUtils.isEmpty(data.getBbs_pic3())) {
            urls.add(data.getBbs_pic3());
        }

        // Example: bbs_pic and bbs_pic3 are set and bbs_pic2 is null, which gives two URLs and
        // ONE_PIC. TextUtils.isEmpty skips both null and empty strings.
        if (urls.size() == 0) {
            return ItemType.NO_PIC.ordinal();
        } else if (urls.size() < 3) {
            return ItemType.ONE_PIC.ordinal();
        } else {
            return ItemType.THREE_PIC.ordinal();
        }

    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == ItemType.NO_PIC.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item1, parent, false);
            return new BaseViewHolder(v);
        }
        if (viewType == ItemType.ONE_PIC.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item2, parent, false);
            return new BaseViewHolder(v);
        }
        if (viewType == ItemType.THREE_PIC.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item3, parent, false);
            return new BaseViewHolder(v);
        }

        if (viewType == ItemType.NO_DATA.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nodata, parent, false);
            return new BaseViewHolder(v);
        }

        if (viewType == ItemType.FOOT.ordinal()) {
            // Each footer holder created is also stored in footHolder, replacing any earlier one.
            footHolder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_foot, parent, false));
            return footHolder;
        }

        return null;
    }

    @Override
    public void bindItemView(final BaseViewHolder holder, final int position) {
        // Only picture-based rows get a click listener and content; NO_DATA and FOOT holders stay
        // as inflated. The listener reports the position captured at bind time, not the current
        // one.
        if (getItemViewType(position) == ItemType.NO_PIC.ordinal()
                || getItemViewType(position) == ItemType.ONE_PIC.ordinal()
                || getItemViewType(position) == ItemType.THREE_PIC.ordinal()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }

                }
            });
            convert(holder, position);
        }
    }



    public InfoListAdapter(Activity activity, List data) {
        super(activity, data);
    }

    /**
     * createItemViewHolder here chooses its layouts itself without calling this method, so this
     * value is not used on that path.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.info_item1;
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {

        InformationItemData data = (InformationItemData) getItem(position);
        List<String> urls = new ArrayList<>();
        if (!TextUtils.isEmpty(data.getBbs_pic())) {
            urls.add(data.getBbs_pic());
        }
        if (!TextUtils.isEmpty(data.getBbs_pic2())) {
            urls.add(data.getBbs_pic2());
        }
        if (!TextUtils.isEmpty(data.getBbs_pic3())) {
            urls.add(data.getBbs_pic3());
        }
        // These thresholds mirror getItemViewType. Zero URLs fill the info_item1 ids. One or two
        // URLs fill the info_item2 ids, and only the first URL is shown. Three URLs fill the
        // info_item3 ids.
        if (urls.size() == 0) {
            holder.setText(R.id.info_title, data.getBbs_title());
            holder.setText(R.id.info_time, data.getBbs_time());
        } else if (urls.size() < 3) {
            holder.setText(R.id.info_title2, data.getBbs_title());
            holder.setText(R.id.info_time2, data.getBbs_time());
            ImageView imageView3 = (ImageView) holder.findView(R.id.info_pic);
            ImageLoader.loadImage(imageView3, urls.get(0));
        } else {
            holder.setText(R.id.info_title3, data.getBbs_title());
            holder.setText(R.id.info_time3, data.getBbs_time());
            ImageView imageView1 = (ImageView) holder.findView(R.id.info_pic1);
            ImageView imageView2 = (ImageView) holder.findView(R.id.info_pic2);
            ImageView imageView3 = (ImageView) holder.findView(R.id.info_pic3);
            ImageLoader.loadImage(imageView1, urls.get(0));
            ImageLoader.loadImage(imageView2, urls.get(1));
            ImageLoader.loadImage(imageView3, urls.get(2));
        }
    }
}
