/*
 * Shows one type of order as a paged, pull-to-refresh list and opens the matching detail screen or
 * mini program when a row is tapped. Every load goes through loadOrders, which fetches pageSize
 * rows for the current orderType, filterKey and pageIndex and appends them to orderList, the list
 * the adapter shows. The fields pageIndex and isFirstPage are shared across all paths: a refresh
 * sets them to 1 and true, so the next successful response clears the old rows before adding. Each
 * page with data moves pageIndex on by one. Loading more stops once a page returns fewer than
 * pageSize rows or the user is logged out.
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
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.net.view.ProgressHUD;
import com.pingan.sdklibrary.rn.applet.AppletManager;
import com.pingan.sdklibrary.utils.PreferenceUtils;
import com.pingan.sdklibrary.utils.StringUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: {订单列表页面}
 **/

public class BaseOrderListFragment extends BaseFragment {


    @BindView(R.id.orderform_swiperefreshlayout)
    protected SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.orderform_recyclerview)
    protected RecyclerView mRecycleView;

    private OrderFormAdapter adapter;
    /**
     * The adapter is built on this same list, so rows are changed here and then announced with
     * notifyDataSetChanged.
     */
    private List<OrderListItemData> orderList = new ArrayList<>();
    /**
     * Replaced by the "type" argument in initViews, then compared with the filter type in
     * updateFilter and with the saved tab index in onResume.
     */
    private String orderType = "1";
    private String filterKey = null;
    /**
     * Page number sent with the next request; set back to 1 on refresh and raised by one after
     * each page that brings data.
     */
    private int pageIndex = 1; //默认从1开始
    private int pageSize = 10;
    /**
     * Row count of the last page received; starting at pageSize lets the first load-more request
     * through, and any value below pageSize means the end was reached.
     */
    private int lastLoadCount = 10;
    /**
     * While true, the next successful response replaces orderList instead of appending to it, and
     * a failure only stops the spinner.
     */
    private boolean isFirstPage = true;
    /**
     * Set in onPause so onResume reloads only when the fragment comes back, not on its first
     * resume.
     */
    private boolean isPaused = false;
    private AppletManager appletManager;

    /**
     * Puts the order type in the arguments under "type", which readArguments reads back in
     * initViews.
     */
    public static BaseOrderListFragment newInstance(String resultType) {
        Bundle bundle = new Bundle();
        bundle.putString("type", resultType);
        BaseOrderListFragment fragment = new BaseOrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData() {
        resetAndLoad();
    }

    @Override
    public void initViews() {
        super.initViews();
        // Must run before any load so requests carry the type from the arguments.
        readArguments();
        setupRecyclerView();
        // The manager opens the highway, tourist and self-service rows as mini programs; its
        // callback shows and hides the loading dialog.
        appletManager = new AppletManager(getActivity(), appletCallBack);
    }

    private void readArguments() {
        orderType = getArguments().getString("type");
    }

    private void resetAndLoad() {
        pageIndex = 1;
        isFirstPage = true;
        refreshDelayed();
    }

    /**
     * After a 100 ms delay the spinner is shown and the listener is called by hand, since
     * setRefreshing(true) does not call onRefresh itself.
     */
    private void refreshDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                refreshListener.onRefresh();
            }
        }, 100);
    }

    private void setupRecyclerView() {
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(layout);
        mRefreshLayout.setOnRefreshListener(refreshListener);
        adapter = new OrderFormAdapter(getActivity(), orderList);
        adapter.setOnClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OrderListItemData entity = orderList.get(position);

                Bundle mBundle = new Bundle();
                mBundle.putString("orderNo", entity.getOrder_no());

                String type = entity.getDd_type();
                if (type.equals("card")) {
                    // Only card orders also pass the charge, under "money".
                    mBundle.putDouble("money", entity.getCharge());
                    CardDetailActivity.start(getContext(), mBundle);
                } else if (type.equals("goods")) {
                    OrderDetailActivity.start(getContext(), mBundle);
                } else if (type.equals("carticket")) {
                    CarTicketOrderDetailsActivity.start(getContext(), mBundle);
                } else if (type.equals("highwayOrder")) { //高速
                    String url = "app://orderDetail?orderNo=" + entity.getOrder_no();
                    String encodeUrl = URLEncoder.encode(url);
                    String miniUrl = "http://applet.example/app-web/miniprogram/programInfoWithStatus?code=HIGHWAY_APPLET_CODE&type=RN&mCode=HIGHWAY_M_CODE&index=" + encodeUrl;
                    appletManager.openMiniProgram(miniUrl);
                } else if (type.equals("touristOrder")) { //景区
                    String url = "app://orderDetail?orderNo=" + entity.getOrder_no();
                    String encodeUrl = URLEncoder.encode(url);
                    String miniUrl = "http://applet-test.example/app-web/miniprogram/programInfoWithStatus?code=TOURIST_APPLET_CODE&type=RN&mCode=TOURIST_M_CODE&index=" + encodeUrl;
                    appletManager.openMiniProgram(miniUrl);
                } else if (type.equals("qrOrder")) { //自助订单
                    // Self-service orders use the out-trade number instead of the order number
                    // used by the other types.
                    String url = "app://orderDetail?orderNo=" + entity.getOutTradeNo();
                    String encodeUrl = URLEncoder.encode(url);
                    String miniUrl = "http://applet.example/app-web/miniprogram/programInfoWithStatus?code=QR_APPLET_CODE&type=RN&mCode=QR_M_CODE&index=" + encodeUrl;
                    appletManager.openMiniProgram(miniUrl);
                }
            }
        });
        adapter.setLoadMoreListener(mRecycleView, new BaseAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads more only for a logged-in user whose last page was full; with pageSize 10,
                // a last page of 7 rows shows the no-more footer instead of a request.
                boolean isVisable = BaseApplication.getInstance().isLoggedIn();
                if (isVisable && lastLoadCount >= pageSize) {
                    loadOrders();
                } else {
                    adapter.showNoMoreFoot();
                }
            }
        });
        mRecycleView.setAdapter(adapter);
    }

    /**
     * Shared by pull-to-refresh and refreshDelayed; resets paging so the response replaces the
     * list, or only stops the spinner when logged out.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (BaseApplication.getInstance().isLoggedIn()) {
                pageIndex = 1;
                isFirstPage = true;
                loadOrders();
            } else {
                mRefreshLayout.setRefreshing(false);
            }
        }
    };

    private void clearList() {
        orderList.clear();
        // adapter is null until setupRecyclerView has run, so this can be called before the views
        // exist.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * When logged in, every instance stores the search key, which is sent with its later requests,
     * but only the one whose orderType equals type clears and reloads now.
     */
    public void updateFilter(String searchKey, String type) {
        if (BaseApplication.getInstance().isLoggedIn()) {
            filterKey = searchKey;
            if (type.equals(orderType)) {
                clearList();
                pageIndex = 1;
                isFirstPage = true;
                mRefreshLayout.setRefreshing(true);
                resetAndLoad();
            }
        }
    }

    private ProgressHUD progressHud = null;
    /**
     * Shows a non-cancelable loading dialog while a mini program downloads and hides it when done;
     * a failed status query shows its info as a long toast.
     */
    private AppletManager.AppletCallBack appletCallBack = new AppletManager.AppletCallBack() {
        @Override
        public void downloadAppletStart() {
            progressHud = ProgressHUD.show(getActivity(), getActivity().getResources().getString(R.string.str_progress_loading), false);
        }

        @Override
        public void downloadAppletComplete(boolean success, String info) {
            if (progressHud != null && progressHud.isShowing()) {
                progressHud.dismiss();
            }
        }

        @Override
        public void queryAppletStatus(boolean success, String info) {
            if (!success) {
                ToastUtil2.showLong(getActivity(), info);
            }
        }

        @Override
        public void authorizationResult(boolean success) {

        }

        @Override
        public void tokenInvalid() {
        }
    };

    private void loadOrders() {
        // Returns without stopping the spinner, so callers handle the logged-out case.
        if(!BaseApplication.getInstance().isLoggedIn()) return;

        // bindToLifecycle ties the request to the fragment's lifecycle, and RxSchedulers supplies
        // the threads it runs and reports on.
        ApiClient.getService().getOrderList(BaseApplication.getInstance().getToken(), orderType, filterKey, pageIndex, pageSize)
                .compose(this.<ApiResponse<OrderListData>>bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<OrderListData>>compose())
                .subscribe(new LoadingObserver<OrderListData>(getActivity(), false) {

                    @Override
                    public void onSuccess(ApiResponse<OrderListData> response) {
                        OrderListData data = response.getData();
                        if (data != null) {
                            // On a plain refresh the old rows stay visible until the new first
                            // page arrives.
                            if (isFirstPage) {
                                orderList.clear();
                                isFirstPage = false;
                            }
                            lastLoadCount = data.getList().size();
                            orderList.addAll(data.getList());
                            // With pageSize 10, a page of 10 rows removes the footer and allows
                            // another load; a page of 4 marks the end.
                            if (lastLoadCount < pageSize) { //已加载完成
                                adapter.showNoMoreFoot();
                            } else {
                                adapter.removeFootView();
                            }
                            // Raised only after data is added, so a failed request leaves
                            // pageIndex unchanged.
                            pageIndex++;
                            mRefreshLayout.setRefreshing(false);
                            adapter.notifyDataSetChanged();
                        } else if (isFirstPage) {
                            mRefreshLayout.setRefreshing(false);
                        } else {
                            adapter.showNoMoreFoot();
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        // On the first page this stops the spinner and keeps the old rows. The
                        // next result replaces them. On later pages the no-more footer is shown.
                        if (isFirstPage) {
                            mRefreshLayout.setRefreshing(false);
                        } else {
                            adapter.showNoMoreFoot();
                        }
                    }

                    @Override
                    public void onRequestFailed() {
                        // Same handling as onMessage: the first page only stops the spinner, a
                        // later page shows the end.
                        if (isFirstPage) {
                            mRefreshLayout.setRefreshing(false);
                        } else {
                            adapter.showNoMoreFoot();
                        }
                    }

                });
    }

    /**
     * Unlike clearList this assumes the adapter exists, so it needs initViews to have run.
     */
    public void resetList() {
        orderList.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on return only when the saved order_tab_index preference equals this fragment's
        // type; an empty value skips the reload.
        if (isPaused) {
            String tabIndex = PreferenceUtils.getPrefString(getActivity(), "order_tab_index", "");
            if (StringUtil.isNotEmpty(tabIndex)) {
                if (tabIndex.equals(orderType)) {
                    resetAndLoad();
                }
            }
            isPaused = false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_orderform_fragment;
    }
}
