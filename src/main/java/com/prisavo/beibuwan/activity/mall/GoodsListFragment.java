/*
 * Shows one goods category as a paged list with pull-to-refresh and scroll-to-load-more.
 * newInstance stores the category in the arguments, and initViews reads it back before building
 * the list, which posts a first load. Every load goes through loadGoodsList, whose success handler
 * uses the shared page, isRefreshing and lastLoadCount fields to decide whether to replace or
 * append and whether more pages remain.
 */
package com.prisavo.beibuwan.activity.mall;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.adapter.GoodsListAdapter;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.GoodsListItemData;
import com.prisavo.beibuwan.bean.GoodsTypeItemData;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class GoodsListFragment extends BaseFragment {
	@BindView(R.id.base_list_swiperefreshlayout)
	protected SwipeRefreshLayout mRefreshLayout;
	@BindView(R.id.base_list_recyclerview)
	protected RecyclerView mRecycleView;
	
	
	private List<GoodsListItemData> goodsList = new ArrayList<>();
	private GoodsTypeItemData goodsType;
	private GoodsListAdapter adapter;
	
	
	/**
	 * When true, the next successful response replaces the list rather than appending to it, and
	 * the flag is then set back to false.
	 */
	private boolean isRefreshing = true;
	private int page = 1;
	private int pageSize = 20;
	/**
	 * Size of the most recent page, and load-more only requests again when it equals pageSize.
	 * Starting at 99 means a load-more before the first response shows the no-more footer instead
	 * of requesting.
	 */
	private int lastLoadCount = 99;
	
	@Override
	public int getLayoutId() {
		return R.layout.base_list_fragment;
	}
	
	@Override
	protected void loadData() {
	
	}
	
	@Override
	public void initViews() {
		super.initViews();
		readArguments();
		initRecyclerView();
	}
	public static GoodsListFragment newInstance(GoodsTypeItemData typeItemData) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("data",typeItemData);
		GoodsListFragment fragment = new GoodsListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	private void readArguments() {
		Bundle bundle = getArguments ();
		if (bundle != null) {
			goodsType = (GoodsTypeItemData)bundle.getSerializable ("data");
		}
	}

	/**
	 * 初始化商品列表
	 */
	private void initRecyclerView() {
		//刷新
		mRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				// Runs from the refresh layout's message queue, so the spinner and the first page
				// request happen after the layout is attached.
				mRefreshLayout.setRefreshing(true);
				isRefreshing = true;
				page = 1;
				loadGoodsList();
			}
	});
		
		mRecycleView.setItemAnimator(new DefaultItemAnimator());
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		mRecycleView.setHasFixedSize(true);
		mRecycleView.setLayoutManager(layoutManager);
		adapter = new GoodsListAdapter(getActivity(),goodsList);
		mRecycleView.setAdapter(adapter);
		//刷新
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isRefreshing = true;
				page = 1;
				loadGoodsList();
			}
		});

		//加载更多
		adapter.setLoadMoreListener(mRecycleView,new BaseAdapter.OnLoadMoreListener(){
			@Override
			public void onLoadMore() {
				// With pageSize 20, a last page of 20 items triggers the next request, while a
				// page of 13 items means no more remain, so only the footer is shown.
				if (lastLoadCount == pageSize){
					loadGoodsList();
				}else {
					adapter.showNoMoreFoot();
				}
			}
		});

	}
	
	/**
	 * 获取商品列表数据
	 */
		public void loadGoodsList() {
					// Sends the category's id and pid with the current page. The lifecycle
					// transformer ties the request to this fragment, and the scheduler transformer
					// sets its threads.
					ApiClient.getService().getGoodsList(
							goodsType.getId(),
							goodsType.getPid(),
							page, pageSize)
							.compose(this.<ApiResponse<ListResponse<GoodsListItemData>>>bindToLifecycle())
							.compose(RxSchedulers.<ApiResponse<ListResponse<GoodsListItemData>>>compose())
							.subscribe(new LoadingObserver<ListResponse<GoodsListItemData>>(getActivity()) {
								@Override
								public void onSuccess(ApiResponse<ListResponse<GoodsListItemData>> response) {
									if (isRefreshing){
										goodsList.clear();
										isRefreshing = false;
									}
									ListResponse<GoodsListItemData> listResponse = response.getData();
									lastLoadCount = listResponse.getList().size();
									goodsList.addAll(listResponse.getList());
									if (lastLoadCount < pageSize){
										adapter.showNoMoreFoot();
									}else {
										adapter.removeFootView();
									}
									// page advances only on success, so a failed request leaves
									// the same page to be asked for next time.
									page ++;
									adapter.notifyDataSetChanged();
									mRefreshLayout.setRefreshing(false);
								}
					
								@Override
								public void onRequestFailed() {
					
								}
					
								@Override
								public void onMessage(String message) {
									// On a server message the footer is switched to no-more and
									// the spinner is stopped.
									adapter.showNoMoreFoot();
									mRefreshLayout.setRefreshing(false);
								}
							});
		}
}
