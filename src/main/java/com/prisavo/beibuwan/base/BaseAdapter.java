/*
 * RecyclerView adapter base that always adds one extra row: with an empty list it is the no-data
 * view, otherwise a footer after the data rows. getItemViewType picks a ViewType ordinal for each
 * position, createItemViewHolder inflates the matching layout and remembers the footer holder, and
 * bindItemView wires clicks and calls the subclass's convert only for data rows.
 * setLoadMoreListener attaches a scroll listener that, once the last row is visible, shows the
 * loading footer and calls the OnLoadMoreListener one second later. The loading flag keeps a
 * second load from being posted while one is pending.
 */
package com.prisavo.beibuwan.base;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisavo.beibuwan.R;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter {
    protected Activity activity;
    /**
     * Held by reference: getData returns this same list and removeItem mutates it, so outside
     * changes show up only after the caller notifies the adapter.
     */
    private List<T> data;
    protected OnItemClickListener onItemClickListener;

    private View noDataView;
    private RecyclerView recyclerView;
    /**
     * Set when the footer row is created; the footer-state methods do nothing until then.
     */
    public BaseViewHolder footHolder;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Created on the thread that builds the adapter and used to post the delayed load-more call
     * back onto that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * True from the moment a load is triggered until the delayed callback has run, so further
     * scroll events in that second post nothing.
     */
    boolean loading;
    /**
     * Checked on each scroll event; turning it off stops new loads but does not cancel one that is
     * already posted.
     */
    boolean loadMoreEnabled = true;

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public BaseAdapter(Activity activity, List<T> data) {
        this.activity = activity;
        this.data = data;
    }

    /**
     * get the collection of the items
     *
     * @return the backing list of items
     */
    public List<T> getData() {
        return data;
    }

    public BaseAdapter removeItem(int position) {
        // Only the removed row is notified; clicks on later rows read their current adapter
        // position.
        data.remove(position);
        notifyItemRemoved(position);
        return this;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Returns null for the extra row: with 3 items, position 3 is the footer and yields null.
     */
    public T getItem(int position) {
        if (data.size() <= position)//防止报错
            return null;
        return data.get(position);
    }

    public enum ViewType {
        NO_DATA,
        DATA,
        FOOT
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list has exactly one row, position 0, and it is the no-data row.
        if (data.size() == 0) {
            return ViewType.NO_DATA.ordinal();
        }
        // With 3 items getItemCount is 4, so position 3 is FOOT and positions 0 to 2 are DATA.
        if (position + 1 == getItemCount())
            return ViewType.FOOT.ordinal();
        else
            return ViewType.DATA.ordinal();
    }

    public void setOnClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * A null container attaches no scroll listener, and calling this again adds a second scroll
     * listener alongside the first.
     */
    public void setLoadMoreListener(RecyclerView rcContainer, OnLoadMoreListener loadMoreListener) {
        this.recyclerView = rcContainer;
        addScrollListener(recyclerView);
        this.loadMoreListener = loadMoreListener;

    }

    /**
     * The footer-state methods change the footer views directly without notifying the adapter;
     * bindItemView never touches footer rows, so a rebind keeps whatever state was set last.
     */
    public void showLoadingFoot() {
        if (footHolder != null) {
            footHolder.getView(R.id.item_foot_progress).setVisibility(View.VISIBLE);
            footHolder.setText(R.id.item_foot_remid, "正在加载");
        }
    }

    public void showNoMoreFoot() {
        if (footHolder != null) {
            footHolder.getView(R.id.item_foot_progress).setVisibility(View.GONE);
            footHolder.setText(R.id.item_foot_remid, "已经没有数据了");
        }
    }

    public void showLoadFailedFoot() {
        if (footHolder != null) {
            footHolder.getView(R.id.item_foot_progress).setVisibility(View.GONE);
            footHolder.setText(R.id.item_foot_remid, "加载失败");
        }
    }

    public void removeFootView() {
        // The footer row always stays (see getItemCount), so only that row is refreshed.
        notifyItemChanged(getItemCount() - 1);
    }

    private void addScrollListener(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!loadMoreEnabled) return;
                // Reads the stored container rather than the callback argument; only a
                // LinearLayoutManager, or a subclass such as GridLayoutManager, can trigger
                // loading.
                RecyclerView.LayoutManager layoutManager = BaseAdapter.this.recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    // Fires when the extra last row is visible; with an empty list that row is the
                    // no-data view at position 0, so it triggers too.
                    if (linearLayoutManager.findLastVisibleItemPosition() == getItemCount() - 1) {
                        //load more
                        if (!loading) {
                            showLoadingFoot();
                            loading = true;
                            // The flag is cleared as soon as onLoadMore returns, so any
                            // asynchronous work started by the listener is not covered by it.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadMoreListener.onLoadMore();
                                    loading = false;
                                }
                            }, 1000);
                        }
                    }
                }

            }
        });
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    //创建ViewHolder
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates into parent without attaching, so the parent's layout params apply; the no-data
        // view is kept in noDataView, and an unmatched viewType yields null.
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == ViewType.DATA.ordinal()) {
            View view = inflater.inflate(getItemLayoutId(viewType), parent, false);
            return new BaseViewHolder(view);
        } else if (viewType == ViewType.NO_DATA.ordinal()) {
            noDataView = LayoutInflater.from(parent.getContext()).inflate(getNoDataLayoutId(viewType), parent, false);
            return new BaseViewHolder(noDataView);
        } else if (viewType == ViewType.FOOT.ordinal()) {
            footHolder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_foot, parent, false));
            return footHolder;
        }
        return null;
    }

    /**
     * Only data rows get a click listener and convert; no-data and footer rows keep their inflated
     * content.
     */
    public void bindItemView(final BaseViewHolder holder, final int position) {
        if (getItemViewType(position) == ViewType.DATA.ordinal()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so after removeItem shifts the rows the
                    // listener gets the row's current index, and rows without a position are
                    // ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                        // Reports the row's current adapter position.
                        onItemClickListener.onItemClick(v, adapterPosition);
                    }
                }
            });

            // convert receives the position from bind time, which matches data at that moment.
            convert(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // One row for an empty list, otherwise every item plus the footer: 3 items give 4 rows.
        return data.size() == 0 ? 1 : (data.size() + 1);
    }

    /**
     * @param viewType the item viewType
     * @return the layoutId of the item
     */
    public abstract int getItemLayoutId(int viewType);


    /**
     * Override to supply another empty-state layout.
     */
    public int getNoDataLayoutId(int viewType) {
        return R.layout.layout_no_data;
    }

    /***
     * view set data
     *
     * @param holder   the holder of the data item
     * @param position the position of the item
     */
    public abstract void convert(BaseViewHolder holder, int position);


}
