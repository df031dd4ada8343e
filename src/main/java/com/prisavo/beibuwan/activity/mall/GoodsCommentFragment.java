/*
 * Shows the paged comments for one goods number. Pull-to-refresh restarts at page 1 and replaces
 * the list. Reaching the list end requests the next page only if the last page was full. The
 * refreshing flag tells the shared response handler whether to clear or append. On a failed
 * load-more the page counter is stepped back so the same page is asked for again.
 */
package com.prisavo.beibuwan.activity.mall;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.adapter.GoodsCommentAdapter;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.GoodsCommentData;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class GoodsCommentFragment extends BaseFragment {
    @BindView(R.id.mSwipeRefreshLayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.mRecyclerView)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.tv_comment_count)
    protected TextView tv_comment_count;

    private GoodsCommentAdapter adapter;
    private String goodsNo;
    private List<GoodsCommentData> comments;

    /**
     * Page numbering is one-based.
     */
    private int page = 1;
    /**
     * Must match the page size sent in loadComments, or the full-page check misjudges the end.
     */
    private int pageSize = 20;
    /**
     * Size of the most recent page. A value below pageSize means the server has no more.
     */
    private int lastPageCount = 0;
    /**
     * Starts true so the first load replaces rather than appends.
     */
    private boolean refreshing = true;

    /**
     * The goods number travels in the arguments. initViews reads it back, defaulting to an empty
     * string.
     */
    public static GoodsCommentFragment newInstance(String goodsNo) {
        Bundle args = new Bundle();
        args.putString("goodsNo", goodsNo);
        GoodsCommentFragment fragment = new GoodsCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        super.initViews();

        goodsNo = getArguments().getString("goodsNo", "");
        comments = new ArrayList<>();

        setupList();
        loadComments();
    }

    private void setupList() {
        adapter = new GoodsCommentAdapter(getActivity(), comments);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                page = 1;
                loadComments();
            }
        });

        adapter.setLoadMoreListener(mRecyclerView, new BaseAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: if the last page returned 20 items, page 2 is requested. If it returned
                // 13, only the no-more footer is shown.
                if (lastPageCount < pageSize) {
                    adapter.showNoMoreFoot();
                } else {
                    refreshing = false;
                    page++;
                    loadComments();
                }
            }
        });
    }

    /**
     * 获取商品评论
     */
    private void loadComments() {
        // Page size is sent as the literal "20", and the page number as a string.
        ApiClient.getService().getGoodsEvaluations(goodsNo, "20", page + "")
                .compose(bindToLifecycle()).compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<ListResponse<GoodsCommentData>>(getActivity()) {
                    @Override
                    public void onSuccess(ApiResponse<ListResponse<GoodsCommentData>> response) {
                        ListResponse<GoodsCommentData> data = response.getData();

                        // A refresh clears old items and stops the spinner. A load-more keeps them
                        // and appends.
                        if (refreshing) {
                            comments.clear();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        comments.addAll(data.getList());
                        lastPageCount = data.getList().size();

                        if (lastPageCount < pageSize) {
                            adapter.showNoMoreFoot();
                        } else {
                            adapter.removeFootView();
                        }

                        adapter.notifyDataSetChanged();

                        // Shows how many comments are loaded so far, not a server total.
                        tv_comment_count.setText("(" + comments.size() + ")");
                    }

                    @Override
                    public void onRequestFailed() {
                        // Rolls back the page increment from onLoadMore so a retry asks for the
                        // same page. Page 1 is never decremented.
                        if (!refreshing && page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (!refreshing && page > 1) {
                            page--;
                        }
                        // Shows the failure footer in place of the loading one.
                        adapter.showLoadFailedFoot();
                    }
                });
    }

    @Override
    protected void loadData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_comment;
    }
}
