/*
 * Shows the cards from BaseApplication's getCards list in a pull-to-refresh list. On each resume
 * and each swipe, loadCardList checks login through the host OutCardActivity. When the user is
 * logged in, it refills that list from getMyCardList and notifies the adapter. Every reply outcome
 * shows the adapter's footer and stops the spinner. Unlike OutCardOtherFragment, it has no row tap
 * handling and no pending flag.
 */
package com.prisavo.beibuwan.activity.card;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.adapter.OutCardOutAdapter;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.CardListData;
import com.pingan.sdklibrary.net.net.RxSchedulers;

public class OutCardOutFragment extends BaseFragment {
    @BindView(R.id.base_list_swiperefreshlayout)
    protected SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.base_list_recyclerview)
    protected RecyclerView mRecycleView;

    private OutCardOutAdapter adapter;

    @Override
    public void initViews() {
        super.initViews();
        initRecyclerView();

    }

    private void initRecyclerView() {
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(manager);
        adapter = new OutCardOutAdapter(getActivity(), BaseApplication.getInstance().getCards());
        mRecycleView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCardList();
            }
        });
        // Turns the spinner on unconditionally once the view runs posted work. The logged-out
        // branch of loadCardList relies on its own later post to turn it off.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    public void loadCardList() {
        // The cast requires the host activity to be OutCardActivity.
        if (((OutCardActivity) getActivity()).checkLogin()) {
            ApiClient.getService().getMyCardList(BaseApplication.getInstance().getToken())
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.<ApiResponse<ListResponse<CardListData>>>compose())
                    .subscribe(new LoadingObserver<ListResponse<CardListData>>(getActivity(), false) {
                        @Override
                        public void onSuccess(ApiResponse<ListResponse<CardListData>> response) {
                            // Null data or a null list leaves the earlier cards in place, while
                            // the spinner still stops.
                            if ((response.getData() != null) && (response.getData().getList() != null)) {
                                // The list is refilled in place, and notifyDataSetChanged then
                                // redraws the rows from it.
                                BaseApplication.getInstance().getCards().clear();
                                BaseApplication.getInstance().getCards().addAll(response.getData().getList());
                            }
                            adapter.showNoMoreFoot();
                            adapter.notifyDataSetChanged();
                            mRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onMessage(String message) {
                            adapter.showNoMoreFoot();
                            mRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onRequestFailed() {
                            adapter.showNoMoreFoot();
                            mRefreshLayout.setRefreshing(false);
                        }
                    });
        } else {
            // Posted rather than called directly, so that when both posts are pending it queues
            // behind the spinner-on post from initRecyclerView and the spinner ends off.
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads, so coming back after logging in fills the list.
        loadCardList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_fragment;
    }
}
