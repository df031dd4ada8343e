/*
 * Fragment listing goods on sale. At start and on each pull-to-refresh it fetches them, keeps only
 * entries whose sale_region parses to a number above 20, and shows them in a list. Tapping an
 * entry opens goods details, a banner web page or a text page, depending on the entry's sale type.
 * Navigation casts the host to MainActivity, so the fragment must live inside that activity. The
 * request is bound to the fragment's view lifecycle, and each of its three callbacks stops the
 * refresh spinner.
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

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.mall.GoodsDetailsActivity;
import com.prisavo.beibuwan.adapter.FindExerciseAdapter;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.GoodsOnSaleData;
import com.prisavo.beibuwan.widget.ScaleImageView;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment {

    @BindView(R.id.swiperefreshlayout_find_fragmen_main)
    protected SwipeRefreshLayout   swiperefreshlayout_home_fragmen_main;
    @BindView(R.id.find_exercise_list)
    protected RecyclerView mExerciseListView;
    @BindView(R.id.find_banner1)
    protected ScaleImageView banner1;

    @BindView(R.id.find_highway)
    protected LinearLayout find_highway;

    @BindView(R.id.find_train)
    protected LinearLayout find_train;



    private FindExerciseAdapter    exerciseAdapter;
    /**
     * The adapter is built on this list instance, and updateSaleList refills it in place.
     */
    private List<GoodsOnSaleData>  saleList     = new ArrayList<>();




    @Override
    public void initViews() {
        super.initViews();

        setupRefresh();
        setupExerciseList();
        // Comes after setupExerciseList because updateSaleList calls
        // exerciseAdapter.notifyDataSetChanged.
        loadSaleGoods();
    }


    private void setupRefresh() {
        swiperefreshlayout_home_fragmen_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSaleGoods();
            }
        });
    }

    private void setupExerciseList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mExerciseListView.setItemAnimator(new DefaultItemAnimator());
        mExerciseListView.setLayoutManager(layoutManager);
        exerciseAdapter = new FindExerciseAdapter(getActivity(), saleList);
        mExerciseListView.setAdapter(exerciseAdapter);

        exerciseAdapter.setOnClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes saleList, the filtered list the adapter shows.
                GoodsOnSaleData data = saleList.get(position);
                handleSaleItem(data);
            }
        });
    }

    private void handleSaleItem(GoodsOnSaleData data) {
        if (data != null) {
            handleSaleAction(data.getSale_type(),data.getSale_goods(), data.getSale_no());
        }
    }

    /**
     * saleGoods is the goods number for goods links and the page URL for ad links. Text-edit
     * entries build a page address from saleNo instead.
     */
    private void handleSaleAction(String action, String saleGoods, String saleNo) {

        if (action.equals("商品列表" )) {

        } else if (action.equals("商品链接")) {

            Bundle b = new Bundle();
            b.putString("goodsNo", saleGoods);

            ((MainActivity) getActivity()).startPage(GoodsDetailsActivity.class, b);

        }
        else if (action.equals("广告链接")) {

            Bundle bundle = new Bundle();
            bundle.putString("url", saleGoods);
            ((MainActivity) getActivity()).startPage(BannerActivity.class,bundle);

        } else if (action.equals( "文本编辑")) {

            Bundle bundle = new Bundle();
            bundle.putString("url","http://mall.example:8781/malls/web_index/getgoodstxt?id="+ saleNo);
            ((MainActivity) getActivity()).startPage(BannerActivity.class,bundle);

        }
    }

    public void loadSaleGoods() {
        ApiClient.getService().getGoodsOnSale()
                .compose(this.<ApiResponse<ListResponse<GoodsOnSaleData>>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<ListResponse<GoodsOnSaleData>>(getActivity()) {
                    @Override
                    public void onSuccess(ApiResponse<ListResponse<GoodsOnSaleData>> response) {

                        updateSaleList(response);
                        swiperefreshlayout_home_fragmen_main.setRefreshing(false);
                    }

                    @Override
                    public void onMessage(String message) {
                        swiperefreshlayout_home_fragmen_main.setRefreshing(false);
                    }

                    @Override
                    public void onRequestFailed() {
                        swiperefreshlayout_home_fragmen_main.setRefreshing(false);
                    }
                });
    }

    // 只保留 sale_region 大于 20 的条目
    private void updateSaleList(ApiResponse response) {

        // Raw types here: the response data is cast to ListResponse, and its list is read as
        // GoodsOnSaleData.
        List<GoodsOnSaleData> list = ((ListResponse) response.getData()).getList();
        // A null list keeps the previous entries, but the adapter is still notified below.
        if (list != null) {
            saleList.clear();
            for (GoodsOnSaleData x : list) {
                if (x != null) {
                    try {
                        // Filter example: "25" is kept and "20" is dropped. A null, blank or
                        // non-numeric value throws NumberFormatException, which is printed, so
                        // that entry is left out.
                        int sale_re = Integer.parseInt(x.getSale_region());
                        if (sale_re > 20) {
                            saleList.add(x);
                        }
                    }
                    catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Called after the filtering so the list redraws from the rebuilt saleList.
        exerciseAdapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.find_fragment_main;
    }
}
