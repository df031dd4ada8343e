/*
 * Shows the signed-in user's orders of type "2" as a paged list with pull-to-refresh and
 * load-more. The refresh listener resets to page 1 and the adapter's load-more callback advances
 * the page. Both set isRefresh and then call loadOrders, which captures that flag and the page
 * number for its response handlers. A refresh replaces orderList while load-more appends to it,
 * and the adapter footer switches between removed, no-more and load-failed. A failed or empty
 * load-more steps pageIndex back so the same page is asked for again. Tapping a row opens a
 * details screen chosen by the order's dd_type.
 */
package com.prisavo.beibuwan.activity.order;

import android.os.Bundle;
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

public class ObligationOrderFormFragment extends BaseFragment {

    @BindView(R.id.orderform_swiperefreshlayout)
    protected SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.orderform_recyclerview)
    protected RecyclerView mRecycleView;

    /**
     * Backing rows for the adapter, which receives this list in setupRecyclerView; the click
     * handler indexes it by adapter position, and clearData and the response handlers change it
     * before calling notifyDataSetChanged.
     */
    private List<OrderListItemData> orderList = new ArrayList<>() ;
    private OrderFormAdapter adapter;


    /**
     * Sent unchanged as the order-type argument of every getOrderList request.
     */
    private String orderType = "2";
    private String searchKey = null ;
    /**
     * 1-based page to request; load-more raises it before a request, and an empty or failed
     * load-more lowers it again.
     */
    private int pageIndex = 1 ;
    /**
     * Rows requested per page; a first page with fewer rows than this is treated as the whole
     * list.
     */
    private int pageSize = 10 ;
    private int defaultPageSize = 10 ;
    /**
     * Set by the refresh and load-more listeners before each request. Each request keeps a copy of it,
     * which its response handlers use to decide between replacing the list and appending to it.
     */
    private boolean isRefresh = true ;


    @Override
    protected void loadData() {


    }

    @Override
    public int getLayoutId() {
        return R.layout.base_orderform_fragment;
    }



    @Override
    public void initViews() {
        super.initViews();

        setupListeners();
        setupRecyclerView();

    }



    private void setupRecyclerView() {

        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Declares that adapter changes don't alter the RecyclerView's own size, so updates can
        // skip a full layout pass.
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(layoutManager);
        // refreshListener is a field set at construction, so it already exists when this runs from
        // initViews.
        mRefreshLayout.setOnRefreshListener(refreshListener);

        adapter = new OrderFormAdapter(getActivity(), orderList);
        adapter.setOnClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is used directly as an index into orderList, so adapter rows must
                // line up with this list.
                OrderListItemData  data = orderList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("orderNo", data.getOrder_no());

                // Only card, goods and carticket have a target screen; any other dd_type makes the
                // tap do nothing, and only card orders also pass the charge as money.
                String dd_type = data.getDd_type() ;
                if(dd_type.equals("card")){
                    bundle.putDouble("money", data.getCharge());
                    CardDetailActivity.start(getContext(), bundle);
                }
                else  if(dd_type.equals("goods")){
                    OrderDetailActivity.start(getContext(), bundle);
                }
                else  if(dd_type.equals("carticket")){
                    CarTicketOrderDetailsActivity.start(getContext(), bundle);
                }
            }
        });

        adapter.setLoadMoreListener(mRecycleView, new BaseAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advance before the request so loadOrders asks for the next page; the response
                // handlers undo this if that page comes back empty or fails.
                pageIndex++ ;
                isRefresh = false ;
                loadOrders(orderType , searchKey);
            }
        });

        mRecycleView.setAdapter(adapter);
    }


    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

            // Starting over from page 1 and flagging a refresh makes the response replace
            // orderList rather than append to it.
            pageIndex = 1 ;
            isRefresh = true ;
            loadOrders(orderType , searchKey) ;

        }
    };


    /**
     * Empties the rows and, once the adapter exists, redraws so no stale rows stay on screen.
     */
    private void clearData() {

        orderList.clear();
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads one page of orders; a refresh replaces the list, otherwise the page is appended.
     */
    private void loadOrders(final String orderType , String typeId ) {

        LogUtil2.log("devtag","AllOrderFormFragmentAll typeId  = " + typeId);

        // Without a login no request is made; the spinner is only stopped so a pull does not leave
        // it running.
        if (BaseApplication.getInstance().isLoggedIn()) {
            final String token = BaseApplication.getInstance().getToken();
            // Snapshot the mode and page, because later listener calls can change isRefresh and
            // pageIndex before this response arrives.
            final boolean refresh = isRefresh ;
            final int page = pageIndex ;
            // The query uses the searchKey field and the current pageIndex; bindToLifecycle ties
            // the subscription to the fragment's lifecycle so it is disposed when the fragment
            // goes away.
            ApiClient.getService().getOrderList(token, orderType, searchKey, pageIndex, pageSize)
                    .compose(this.<ApiResponse<OrderListData>>bindToLifecycle())
                    .compose(RxSchedulers.compose())
                    .subscribe(new LoadingObserver<OrderListData>(getActivity(), false) {
                        @Override
                        public void onSuccess(ApiResponse<OrderListData> apiResponse)
                        {
                            OrderListData orderListData = apiResponse.getData();

                            if(orderListData == null){
                                LogUtil2.log("devtag","AllOrderFormFragmentorderModelAllOrder orderListData");
                            }
                            if (orderListData != null)
                            {
                                if(refresh)
                                {
                                    mRefreshLayout.setRefreshing(false);
                                    clearData();

                                    if(orderListData.getList().size() > 0){
                                        orderList.addAll(orderListData.getList()) ;

                                        // Example with pageSize 10: a first page of 7 rows shows
                                        // the no-more footer, while 10 rows remove the footer so
                                        // load-more can ask for page 2.
                                        if((pageIndex == 1) && (orderListData.getList().size() < pageSize)){
                                            adapter.showNoMoreFoot();
                                            LogUtil2.log("devtag","AllOrderFormFragment000pageIndex == 1 && orderListData.getList().size() < 10");
                                        }
                                        else{
                                            adapter.removeFootView();
                                        }
                                    }
                                    else{
                                         adapter.showNoMoreFoot();
                                    }

                                }
                                else
                                {
                                    // On load-more, the footer is removed when rows came back, and
                                    // the no-more footer is shown when none did.
                                    if(orderListData.getList().size() > 0){
                                        orderList.addAll(orderListData.getList()) ;
                                        adapter.removeFootView();
                                    }
                                    else{
                                        // Step back only if no newer load-more has moved pageIndex
                                        // since this request: page 3 empty while pageIndex is
                                        // still 3 leaves it at 2, so the next load-more asks for
                                        // page 3 again.
                                        if (pageIndex == page) {
                                            pageIndex-- ;
                                        }
                                        adapter.showNoMoreFoot();
                                    }
                                }

                                adapter.notifyDataSetChanged();
                                LogUtil2.log("devtag","AllOrderFormFragment-mAdapter.notifyDataSetChanged() mData.size = " + orderList.size() );
                             }
                             else{
                                // A null payload on refresh still empties the list; on load-more
                                // the page is rolled back and the load-failed footer is shown
                                // instead of no-more.
                                if(refresh) {
                                    mRefreshLayout.setRefreshing(false);
                                    clearData();
                                }
                                else{
                                    if (pageIndex == page) {
                                        pageIndex-- ;
                                    }
                                    adapter.showLoadFailedFoot();
                                }
                            }

                            adapter.notifyDataSetChanged();


                        }

                        @Override
                        public void onMessage(String message) {

                            // Unlike a null payload, a failed refresh here keeps the rows already
                            // shown and only stops the spinner; a failed load-more rolls back the
                            // page the same way onSuccess does.
                            if (refresh) {
                                mRefreshLayout.setRefreshing(false);
                            } else {
                                if (pageIndex == page) {
                                    pageIndex-- ;
                                }
                                adapter.showLoadFailedFoot();
                            }
                        }

                        @Override
                        public void onRequestFailed() {

                            // Handled exactly like onMessage: stop the spinner on refresh,
                            // otherwise roll back the page and show the load-failed footer.
                            if (refresh) {
                                mRefreshLayout.setRefreshing(false);
                            } else {
                                if (pageIndex == page) {
                                    pageIndex-- ;
                                }
                                adapter.showLoadFailedFoot();
                            }
                        }
                    });
        } else {
            mRefreshLayout.setRefreshing(false);
        }


    }

    private void setupListeners() {

    }

}
