/*
 * Backs a grid of menu entries, with each cell showing an icon loaded from the entry's URL and a
 * title cut to six characters. GridViewHolder is stored in the cell's tag, so a recycled cell only
 * has its icon and title rebound. setGrids swaps the data and redraws at once. A null list gives
 * an empty grid.
 */
package com.prisavo.beibuwan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.bean.Grid;
import com.prisavo.beibuwan.helper.ImageUrlLoader;
import com.pingan.sdklibrary.utils.StringUtil;

import java.util.List;

public class GridAdapter extends BaseAdapter {
    private Context context;
    private List<Grid> grids;

    class GridViewHolder {
        ImageView iconView;
        TextView titleView;
        ImageView redIcon;
        ImageView cornerIcon;
    }

    public GridAdapter(Context context, List<Grid> grids) {
        this.context = context;
        this.grids = grids;
    }

    @Override
    public int getCount() {
        // A null list counts as zero items, so the grid shows nothing instead of failing.
        return grids !=  null ? grids.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return grids.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new GridViewHolder();
            // Cells are inflated without a parent, and the four child views are looked up once and
            // kept in the holder.
            view = LayoutInflater.from(context).inflate(R.layout.grid_item, null);
            holder.iconView = (ImageView) view.findViewById(R.id.icon);
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.redIcon = (ImageView) view.findViewById(R.id.red_icon);
            holder.cornerIcon = (ImageView) view.findViewById(R.id.corner_icon);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GridViewHolder) view.getTag();
        }
        Grid grid = grids.get(position);
        // The icon is loaded only when a URL is present; otherwise the image view is cleared.
        if(StringUtil.isNotEmpty(grid.getMenu_icon_url())) {
            ImageUrlLoader.load(context, grid.getMenu_icon_url(), holder.iconView);
        } else {
            // Clearing is needed because a recycled cell may still hold the previous entry's icon.
            holder.iconView.setImageDrawable(null);
        }
        // 首页GridView中item应用名称不能超过6个字
        if (grid.getMenu_name().length() > 6) {
            // E.g. an eight-character name keeps its first six characters followed by "...", while
            // a name of exactly six characters is shown whole.
            holder.titleView.setText(grid.getMenu_name().substring(0, 6) + "...");
        } else {
            holder.titleView.setText(grid.getMenu_name() );
        }
        return view;
    }

    /**
     * Replaces the list reference and asks the grid to redraw immediately.
     */
    public void setGrids(List<Grid> grids) {
        this.grids = grids;
        this.notifyDataSetChanged();
    }

}
