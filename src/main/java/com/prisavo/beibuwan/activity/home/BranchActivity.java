/*
 * Lists branch offices in pages of 30 fetched from the API, with pull-to-refresh, load-more on
 * scroll and a tap that opens BranchDetailActivity. firstLoad, pageIndex and hasMore are shared
 * between the refresh listener, the load-more listener and the response handler: a refresh resets
 * firstLoad and pageIndex so the next success replaces the list, while each full page advances
 * pageIndex and a short page ends loading. branchList is the same list given to the adapter, so
 * the handler edits it in place and then notifies the adapter.
 */
package com.prisavo.beibuwan.activity.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.adapter.BranchAdapter;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.BranchData;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class BranchActivity extends BaseActivity {

    @BindView(R.id.home_branch_swiperefreshlayout)
    protected SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.home_branch_recyclerview)
    protected RecyclerView mRecycleView;
    @BindView(R.id.branch_pop)
    protected LinearLayout branch_pop;

    private BranchAdapter adapter;
    private List<BranchData> branchList;
    //是否第一次加载
    boolean firstLoad = true;
    //当前页
    int pageIndex = 0;
    //true表示还有数据可加载，false表示没数据了
    boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The list must exist before initRecycler, which hands it to the adapter.
        branchList = new ArrayList<>();
        initRecycler();
    }

    //初始化Recycler及其Adapter
    private void initRecycler() {
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(linearLayoutManager);
        adapter = new BranchAdapter(BranchActivity.this, branchList);
        mRecycleView.setAdapter(adapter);
        //下拉刷新

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The old items stay on screen until the first page arrives, when the firstLoad
                // check clears them.
                mRefreshLayout.setRefreshing(true);
                firstLoad = true;
                pageIndex = 0;
                loadPage(pageIndex);
            }
        });
        // Asks for pageIndex, the next page not yet loaded; once hasMore is false only the no-more
        // footer is shown.
        adapter.setLoadMoreListener(mRecycleView, new BaseAdapter.OnLoadMoreListener() {
            //上拉加载
            @Override
            public void onLoadMore() {
                //当可以加载时
                if(hasMore){
                    //当前页面
                    loadPage(pageIndex);
                }else{
                    //已没数据可加载
                    adapter.showNoMoreFoot();
                }
            }
        });

        // Posting runs the first load after the layout is attached, so the refresh spinner can
        // show; firstLoad is still true from its initial value.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                //刷新状态
                mRefreshLayout.setRefreshing(true);
                loadPage(0);
            }
        });
        adapter.setOnClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes branchList directly, and the entry's eight fields are passed as
                // strings to the detail screen.
                String address = branchList.get(position).getServ_addr();
                String type = branchList.get(position).getServ_type();
                String time = branchList.get(position).getServ_time();
                String business = branchList.get(position).getServ_range();
                String number = branchList.get(position).getServ_phone();
                String name = branchList.get(position).getServ_name();
                String location = branchList.get(position).getServ_pos();
                String city = branchList.get(position).getServ_city();
                Bundle bd = new Bundle();
                bd.putString("branchaddress", address);
                bd.putString("branchtype", type);
                bd.putString("branchtime", time);
                bd.putString("branchbusiness", business);
                bd.putString("branchnumber", number);
                bd.putString("branchname", name);
                bd.putString("branchlocation", location);
                bd.putString("city", city);
                startPage(BranchDetailActivity.class, bd);
            }
        });


    }

    @OnClick(R.id.branch_back)
    public void OnClickBack(){
        finish();
    }

    @OnClick(R.id.branch_map)
    public void OnClickMap(){
    }

    //每页30条
    private void loadPage(int page) {

        // The page size of 30 sent here is the same number onSuccess compares against to decide
        // whether more pages exist.
        ApiClient.getService().getBranchOffices(page, 30)
                .compose(bindToLifecycle()).compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<ListResponse<BranchData>>(getSelf(), false) {
                    @Override
                    public void onRequestFailed() {
                        // Failures only stop the spinner; pageIndex and hasMore stay as they were,
                        // so the next load-more or refresh asks for the same page.
                        mRefreshLayout.setRefreshing(false);
                        showErrorToast(null);
                    }

                    @Override
                    public void onMessage(String message) {
                        mRefreshLayout.setRefreshing(false);
                        showErrorToast(message);
                    }

                    @Override
                    public void onSuccess(ApiResponse<ListResponse<BranchData>> response) {
                        ListResponse<BranchData> lr = response.getData();
                        // Only the first successful response after start or a refresh clears the
                        // list and stops the spinner.
                        if (firstLoad) {
                            //若是第一页
                            branchList.clear();
                            //刷新状态更新
                            firstLoad = false;
                            mRefreshLayout.setRefreshing(false);
                        }
                        //当返回数据条数不等于每页条数时
                        if (lr.getList().size() != 30) {
                            hasMore = false;
                            adapter.showNoMoreFoot();
                        } else {
                            hasMore = true;
                            adapter.removeFootView();
                            pageIndex++;
                        }
                        // Items are appended after the paging check, so a short last page is still
                        // shown.
                        branchList.addAll(lr.getList());
                        adapter.notifyDataSetChanged();
                    }
                });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_branch;
    }
}
