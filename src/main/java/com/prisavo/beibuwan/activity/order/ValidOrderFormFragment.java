/*
 * Shows a paged list of orders for status "1" in a swipe-to-refresh list and opens a detail screen
 * chosen by each order's type. Every onResume resets paging and, 100 ms later, fires the refresh
 * listener, which reloads from page 1 only when logged in. Reaching the list end calls the
 * load-more listener, which asks for the next page unless the last page came back short. Both
 * listeners and loadOrders share pageNumber, firstLoad and lastPageCount; firstLoad makes the next
 * successful response replace the list rather than append to it.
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
import com.prisavo.beibuwan.activity.carticket.CarTicketOrderDetailsActivity;
import com.prisavo.beibuwan.adapter.OrderFormAdapter;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.bean.OrderListData;
import com.prisavo.beibuwan.bean.OrderListItemData;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class ValidOrderFormFragment extends BaseFragment{
    @BindView(R.id.orderform_swiperefreshlayout)
    protected SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.orderform_recyclerview)
    protected RecyclerView mRecycleView;
    @Override
    public int getLayoutId() {
        return R.layout.base_orderform_fragment;
    }

    @Override
    public void initViews() {
        super.initViews();
        initData();
        setupOrderList();
    }

    @Override
    protected void loadData() {

    }

    private OrderFormAdapter adapter;
    private List<OrderListItemData> orderList=new ArrayList<>();
    /**
     * Sent unchanged as the status filter on every request; keyword stays null, so no text filter
     * is sent.
     */
    private String orderStatus="1";
    private String keyword=null;
    private int pageNumber=1;
    private int pageSize=10;
    /**
     * Starts equal to pageSize so the first load-more is not blocked before any page has arrived.
     */
    private int lastPageCount=10;
    private boolean firstLoad=true;


    private void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        resetPaging();
    }

    private void resetPaging() {
        pageNumber=1;
        firstLoad=true;
       postRefresh();
    }

    private void postRefresh() {
        // Shows the spinner and calls the listener directly, because setRefreshing(true) alone
        // does not invoke onRefresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                refreshListener.onRefresh();
            }
        },100);
    }


    SwipeRefreshLayout.OnRefreshListener refreshListener=new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // When logged out only the spinner is hidden, and the current list stays on screen.
            if(BaseApplication.getInstance().isLoggedIn()){
                pageNumber=1;
                firstLoad=true;
                loadOrders();
            }else{
                mRefreshLayout.setRefreshing(false);
            }

        }
    };
    private void setupOrderList() {
        mRecycleView.setItemAnimator( new DefaultItemAnimator());
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext());
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(layoutManager);
        mRefreshLayout.setOnRefreshListener(refreshListener);
        adapter=new OrderFormAdapter(getActivity(),orderList);
        adapter.setOnClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OrderListItemData orderListItemData=orderList.get(position);
                Bundle bundle=new Bundle();
                bundle.putString("orderNo",orderListItemData.getOrder_no());
                String dd_type=orderListItemData.getDd_type();
                // Only "card", "goods" and "carticket" open a screen; any other type ignores the
                // tap. Only card orders also pass the charge as "money".
                if(dd_type.equals("card")){
                    bundle.putDouble("money",orderListItemData.getCharge());
                    CardDetailActivity.start(getContext(),bundle);
                }else if(dd_type.equals("goods")){
                    OrderDetailActivity.start(getContext(),bundle);
                }else if(dd_type.equals("carticket")){
                    CarTicketOrderDetailsActivity.start(getContext(),bundle);
                }

            }
        });
        adapter.setLoadMoreListener(mRecycleView, new BaseAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: a last page of 10 items with pageSize 10 loads page 2; a last page of 7
                // shows the no-more footer and makes no request.
                if(!BaseApplication.getInstance().isLoggedIn()||lastPageCount<pageSize){
                    adapter.showNoMoreFoot();
                    return;
                }
                loadOrders();
            }
        });
        mRecycleView.setAdapter(adapter);
    }

    private void loadOrders() {
        ApiClient.getService().getOrderList(BaseApplication.getInstance().getToken(),orderStatus,keyword,pageNumber,pageSize)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<OrderListData>(getActivity(),false) {
                    @Override
                    public void onSuccess(ApiResponse<OrderListData> response) {
                       OrderListData data= response.getData();
                       if (data != null) {
                           // The old items are cleared only once a response with data arrives, so
                           // a failed refresh keeps the previous list.
                           if(firstLoad){
                               orderList.clear();
                               firstLoad=false;
                           }
                           // Example: 10 items removes the footer and moves pageNumber from 1 to
                           // 2; 4 items shows the no-more footer.
                           lastPageCount=data.getList().size();
                           orderList.addAll(data.getList());
                           if(lastPageCount<pageSize){
                               adapter.showNoMoreFoot();
                           }else{
                               adapter.removeFootView();
                           }
                           pageNumber++;
                           mRefreshLayout.setRefreshing(false);
                           adapter.notifyDataSetChanged();
                       }
                    }

                    @Override
                    public void onMessage(String message) {
                        // On a first-page message only the spinner stops; on a later page the
                        // footer marks the end instead.
                        if(firstLoad){
                            firstLoad=false;
                            mRefreshLayout.setRefreshing(false);
                        }else{
                            adapter.showNoMoreFoot();
                        }
                    }

                    @Override
                    public void onRequestFailed() {
                        // pageNumber is not advanced here, so the next load-more requests the same
                        // page again.
                        mRefreshLayout.setRefreshing(false);
                    }

                });
    }
}
