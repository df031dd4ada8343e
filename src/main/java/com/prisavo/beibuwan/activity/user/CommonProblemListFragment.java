/*
 * Lists the common questions for one service type and lets one item at a time be marked as
 * selected. newInstance stores the type in the arguments. initViews builds the RecyclerView over
 * the shared problems list, reads the type and requests the list. The response replaces the list
 * contents and notifies the adapter.
 */
package com.prisavo.beibuwan.activity.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.adapter.CommonProblemAdapter;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.CommonProblemData;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class CommonProblemListFragment extends BaseFragment {
    @BindView(R.id.mecyclerView)
    protected RecyclerView mRecyclerView;
    private CommonProblemAdapter adapter;
    /**
     * -1 means no item is selected.
     */
    private int selectedPosition = -1;
    private String serviceType = "";
    /**
     * The adapter holds this same list instance, so it must be changed in place rather than
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<CommonProblemData> problems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_problem_list;
    }

    public static CommonProblemListFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("service_type", type);
        CommonProblemListFragment commonProblemListFragment = new CommonProblemListFragment();
        commonProblemListFragment.setArguments(bundle);
        return commonProblemListFragment;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The adapter must exist before the request, because the response callback calls
        // notifyDataSetChanged on it.
        initRecyclerView();
        // "4" is used only when the arguments lack the key.
        serviceType=getArguments().getString("service_type", "4");
        loadProblems();
    }

    private void initRecyclerView() {
        adapter = new CommonProblemAdapter(getActivity(), problems);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Tapping the selected item again clears the selection; tapping another item moves
                // it. For example, taps on 2, 2, 5 give 2, -1, 5.
                if(postion==selectedPosition){
                    selectedPosition=-1;
                }else{
                    selectedPosition = postion;
                }
                adapter.setSelectedPosition(selectedPosition);
            }
        });
    }

    public void loadProblems() {
        ApiClient.getService().getMiniProgramProblems(serviceType)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<ListResponse<CommonProblemData>>(getActivity(), false) {
                    @Override
                    public void onSuccess(ApiResponse<ListResponse<CommonProblemData>> apiResponse) {
                        problems.clear();
                        // Clearing before adding means a repeat call to loadProblems replaces the
                        // items instead of duplicating them.
                        problems.addAll(apiResponse.getData().getList());
                        adapter.notifyDataSetChanged();
                    }

                    // Failures leave the current list as it is and show no message.
                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onMessage(String message) {

                    }
                });
    }

    @Override
    protected void loadData() {

    }
}
