/*
 * Shows one information type's articles in a list, with pull-to-refresh and load-more paging.
 * `newInstance` stores the type in the arguments, and `initViews` reads it back before the list is
 * set up. Both `loadData` and pull-to-refresh reset to page 1 and set `firstPage`, so the next
 * response replaces the list rather than extending it. Load-more requests the next page only while
 * the last page came back full; otherwise it shows a no-more footer. Tapping an item opens a web
 * page for that item's service number.
 */
package com.prisavo.beibuwan.activity.home;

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
import com.prisavo.beibuwan.adapter.InfoListAdapter;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.InformationItemData;
import com.prisavo.beibuwan.bean.InformationTypeList;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class InformationFragment extends BaseFragment {

  @BindView(R.id.info_swiperefreshlayout)
  protected SwipeRefreshLayout mRefreshLayout;
  @BindView(R.id.info_recyclerview)
  protected RecyclerView mRecycleView;
  private InformationTypeList typeInfo;

  private InfoListAdapter listAdapter;
  private List<InformationItemData> items = new ArrayList<>();
  /**
   * When true, the next successful response clears `items` before adding to it.
   */
  private boolean firstPage = true;
  /**
   * The page number of the next request. It advances only after a full page arrives.
   */
  private int pageNo = 1;
  private int pageSize = 20;
  /**
   * Starts above `pageSize`, so the first load-more check passes before any page has been counted.
   */
  private int lastLoadCount = 99;

  @Override
  public int getLayoutId() {
    return R.layout.activity_information_fragment;
  }

  @Override
  public void initViews() {
    super.initViews();
    readArguments();
    setupRecyclerView();
  }

  private void setupRecyclerView() {
    mRecycleView.setItemAnimator(new DefaultItemAnimator());
    LinearLayoutManager manager = new LinearLayoutManager(getContext());
    mRecycleView.setHasFixedSize(true);
    mRecycleView.setLayoutManager(manager);
    listAdapter = new InfoListAdapter(getActivity(), items);
    mRecycleView.setAdapter(listAdapter);

    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        firstPage = true;
        pageNo = 1;
        loadInformationPage();
      }
    });

    listAdapter.setLoadMoreListener(mRecycleView, new BaseAdapter.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        // A full last page suggests there may be more. For example, with `pageSize` 20, a page of
        // 20 items triggers another request, but a page of 7 items shows the footer instead.
        if (lastLoadCount >= pageSize) {
          loadInformationPage();
        } else {
          listAdapter.showNoMoreFoot();
        }
      }
    });

    listAdapter.setOnClickListener(new BaseAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        // The item is read from `items` at the tapped position, so the list must not change
        // between display and click.
        bundle.putString("url","http://app.example:8781/malls/news_web/info?id="+items.get(position).getService_no());
        ((InformationActivity)getActivity()).startPage(BannerActivity.class,bundle);
      }
    });
  }

  private void loadInformationPage() {
    // Depends on `typeInfo` having been set from the arguments; the page number and page size are
    // sent as strings.
    ApiClient.getService()
            .getArticleContents(String.valueOf(pageNo), String.valueOf(pageSize), typeInfo.getType_no())
            .compose(RxSchedulers.compose())
            .subscribe(new LoadingObserver<ListResponse<InformationItemData>>(getActivity(), false) {
              @Override
              public void onSuccess(ApiResponse<ListResponse<InformationItemData>> data) {
                if (firstPage) {
                  items.clear();
                  firstPage = false;
                }
                ListResponse<InformationItemData> dataList = data.getData();
                lastLoadCount = dataList.getList().size();
                items.addAll(dataList.getList());
                // Example: on page 1 with 20 items, `pageNo` becomes 2 and the footer is removed.
                // With 12 items, `pageNo` stays 1 and the no-more footer is shown.
                if (lastLoadCount < pageSize) {
                  listAdapter.showNoMoreFoot();
                } else {
                  pageNo++;
                  listAdapter.removeFootView();
                }
                listAdapter.notifyDataSetChanged();
                mRefreshLayout.setRefreshing(false);
              }

              @Override
              public void onRequestFailed() {
                // On failure `pageNo` is left unchanged, so the next load-more or refresh asks for
                // the same page again.
                listAdapter.removeFootView();
                mRefreshLayout.setRefreshing(false);              }

              @Override
              public void onMessage(String message) {
                listAdapter.removeFootView();
                mRefreshLayout.setRefreshing(false);
              }
            });
  }

  private void readArguments() {
    Bundle b = getArguments();
    // Without arguments, `typeInfo` stays null, and `loadInformationPage` would then fail when it
    // reads the type number.
    if (b!= null) typeInfo = (InformationTypeList) b.getSerializable("data");
  }

  public static InformationFragment newInstance(InformationTypeList typeInfo) {
    // The key `"data"` must match the key that `readArguments` reads.
    Bundle args = new Bundle();
    args.putSerializable("data", typeInfo);
    InformationFragment fragment = new InformationFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Shows the refresh spinner and restarts from page 1, with the list replaced on the first
   * response.
   */
  @Override protected void loadData() {
    mRefreshLayout.setRefreshing(true);
    firstPage=true;
    pageNo=1;
    loadInformationPage();
  }
}
