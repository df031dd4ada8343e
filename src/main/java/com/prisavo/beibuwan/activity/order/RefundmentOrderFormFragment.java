/*
 * Shows a paged list of orders of category "3" in a pull-to-refresh RecyclerView and opens a
 * detail screen when a row is tapped. initViews sets up the list, builds the adapter over the
 * shared mData list, then schedules a first refresh. Pulling down, that automatic refresh and
 * reaching the end of the list all end in loadOrders. mPageIndex and mIsRefresh are the shared
 * state: a refresh goes back to page 1 and replaces mData, while a load-more moves to the next
 * page and appends. When a load-more fails or comes back empty, the page number is moved back one.
 * Requests go out only while the application reports a logged-in user.
 */
package com.prisavo.beibuwan.activity.order;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.activity.carticket.CarTicketOrderDetailsActivity;
import com.prisavo.beibuwan.adapter.OrderFormAdapter;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.bean.OrderListData;
import com.prisavo.beibuwan.bean.OrderListItemData;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款订单列表页面
 */

public class RefundmentOrderFormFragment extends BaseFragment {
    @BindView(R.id.orderform_swiperefreshlayout)
    protected SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.orderform_recyclerview)
    protected RecyclerView mRecycleView;

    /**
     * Backing list handed to the adapter by reference; it is only cleared and appended in place,
     * never reassigned, so the adapter always works on this same list.
     */
    private List<OrderListItemData> mData = new ArrayList<>();
    private OrderFormAdapter mAdapter;
    /**
     * Order category sent with each request; nothing in this class changes it from "3".
     */
    private String mOrderType = "3";
    /**
     * Sent as the type filter on each request; nothing in this class assigns it, so it stays null.
     */
    private String mTypeId = null;
    private int mPageIndex = 1;        // 第一页
    private int mPageSize = 10;        // 每页数量
    /**
     * True when the pending request is a refresh (page 1, replace the rows) and false for a
     * load-more (append); every response handler in loadOrders branches on it.
     */
    private boolean mIsRefresh = true;

    @Override
    protected void loadData() {

    }

    @Override
    public void initViews() {
        super.initViews();

        initRecyclerView();
        initAdapter();
        resetAndLoad();
    }

    /**
     * Creates the adapter over mData and connects the three triggers: pull-to-refresh, row tap and
     * load-more.
     */
    private void initAdapter() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);

        mAdapter = new OrderFormAdapter(getActivity(), mData);
        mAdapter.setOnClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position is used directly as an index into mData.
                OrderListItemData item = mData.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("orderNo", item.getOrder_no());
                // dd_type picks the detail screen: "card" also passes the charge as "money",
                // "goods" and "carticket" pass only "orderNo", and any other value opens nothing.
                String ddType = item.getDd_type();
                if (ddType.equals("card")) {
                    bundle.putDouble("money", item.getCharge());
                    CardDetailActivity.start(getContext(), bundle);
                } else if (ddType.equals("goods")) {
                    OrderDetailActivity.start(getContext(), bundle);
                }else if (ddType.equals("carticket")) {
                    CarTicketOrderDetailsActivity.start(getContext(),bundle);
                }
            }
        });

        mAdapter.setLoadMoreListener(mRecycleView, new BaseAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page moves forward before the request; if the request fails or returns no
                // rows, loadOrders moves it back. For example, after page 2 has loaded, reaching
                // the end asks for page 3, and a failure leaves mPageIndex at 2 again.
                mPageIndex++;
                mIsRefresh = false;
                loadOrders(mOrderType, mTypeId);
            }
        });

        mRecycleView.setAdapter(mAdapter);
    }

    /**
     * Puts paging back to page 1 in refresh mode, then starts the spinner and the load after a
     * short delay.
     */
    private void resetAndLoad() {
        mPageIndex = 1;
        mIsRefresh = true;
        autoRefresh();
    }

    /**
     * Pull-down handler, also called by autoRefresh: page 1 in refresh mode, keeping the current
     * category and type.
     */
    SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mPageIndex = 1;
            mIsRefresh = true;
            loadOrders(mOrderType, mTypeId);
        }
    };

    private void autoRefresh() {
        // Posted 100 ms later on a Handler bound to the current thread's looper.
        // setRefreshing(true) only shows the spinner and does not fire the listener, so onRefresh
        // is called directly to start the load.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                mRefreshListener.onRefresh();
            }
        }, 100);
    }

    private void initRecyclerView() {
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        // Tells RecyclerView that changes to the adapter's content do not change the size of the
        // view itself.
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(mLayoutManager);
    }


    /**
     * Empties the list and redraws it; the null check covers a call made before initAdapter has
     * created the adapter.
     */
    private void clearData() {
        mData.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests one page (mPageIndex, mPageSize) and merges it into mData according to mIsRefresh;
     * the request reads the type from the mTypeId field, while the typeId argument is only logged.
     */
    private void loadOrders(final String orderModel, String typeId) {
        LogUtil2.log("devlog", "AllOrderFormFragmentAll typeId  = " + typeId);
        if(BaseApplication.getInstance().isLoggedIn()){
            // bindToLifecycle ties the subscription to the fragment's lifecycle, so results stop
            // being delivered once the fragment is torn down.
            ApiClient.getService().getOrderList(BaseApplication.getInstance().getToken(), orderModel, mTypeId, mPageIndex, mPageSize)
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.compose())//线程调度
                    .subscribe(new LoadingObserver<OrderListData>(getActivity(),false) {
                        @Override
                        public void onSuccess(ApiResponse<OrderListData> response) {
                            OrderListData orderListData = response.getData();
                            if (orderListData == null) {
                                LogUtil2.log("devlog", "AllOrderFormFragmentorderModelAllOrder orderListData");
                            }
                            if (orderListData != null) {
                                // Refresh path: the spinner stops and the old rows are dropped
                                // before the new page is added. A first page shorter than
                                // mPageSize, for example 7 rows out of 10, shows the no-more
                                // footer; a full page of 10 removes the footer instead.
                                if (mIsRefresh) {
                                    mRefreshLayout.setRefreshing(false);
                                    clearData();
                                    if (orderListData.getList().size() > 0) {      // 有数据
                                        mData.addAll(orderListData.getList());
                                        if (mPageIndex == 1 && orderListData.getList().size() < mPageSize) {
                                            mAdapter.showNoMoreFoot();
                                            LogUtil2.log("devlog", "AllOrderFormFragment000pageIndex == 1 && orderListData.getList().size() < 10");
                                        } else {
                                            mAdapter.removeFootView();
                                        }
                                    } else {     // 没有数据了
                                        mAdapter.showNoMoreFoot();
                                    }
                                } else {
                                    // On an appended page the footer is removed when the page
                                    // brought items, and the no-more footer is shown when it did not.
                                    if (orderListData.getList().size() > 0) {      // 有数据
                                        mData.addAll(orderListData.getList());
                                        mAdapter.removeFootView();
                                    } else {     // 没有数据了
                                        // An empty page means the end was reached, so the index
                                        // goes back to the last page that had rows. For example,
                                        // asking for page 4 and getting nothing leaves mPageIndex
                                        // at 3.
                                        mPageIndex--;
                                        mAdapter.showNoMoreFoot();
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                                LogUtil2.log("devlog", "AllOrderFormFragment-mAdapter.notifyDataSetChanged() mData.size = " + mData.size());
                            } else {
                                // No data object in the response: a refresh empties the list, and
                                // a load-more moves the page back and shows the load-failed
                                // footer.
                                if (mIsRefresh) {
                                    mRefreshLayout.setRefreshing(false);
                                    clearData();
                                } else {
                                    mPageIndex--;
                                    mAdapter.showLoadFailedFoot();
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onMessage(String message) {
                            // onMessage and onRequestFailed handle errors the same way. A refresh
                            // only stops the spinner and keeps the rows already shown; a load-more
                            // moves the page back and shows the load-failed footer.
                            if (mIsRefresh) {
                                mRefreshLayout.setRefreshing(false);
                            } else {
                                mPageIndex--;
                                mAdapter.showLoadFailedFoot();
                            }
                        }

                        @Override
                        public void onRequestFailed() {
                            if (mIsRefresh) {
                                mRefreshLayout.setRefreshing(false);
                            } else {
                                mPageIndex--;
                                mAdapter.showLoadFailedFoot();
                            }
                        }
                    });
        } else {
            // Not logged in: no request is made, and the spinner started by autoRefresh is
            // stopped.
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_orderform_fragment;
    }

}
