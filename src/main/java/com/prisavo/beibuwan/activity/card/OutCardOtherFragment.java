/*
 * Shows the cards from BaseApplication's getAltCards list in a pull-to-refresh list and lets the
 * user edit a card's remark. On each resume and each swipe, loadCardList checks login through the
 * host OutCardActivity. When the user is logged in, it reloads that list from getDczkCardList and
 * notifies the adapter. Tapping a card number opens EditRemarkDialog, and the tapped view and card
 * number wait in fields until the dialog's confirm callback sends them to modifyCardNickname.
 */
package com.prisavo.beibuwan.activity.card;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.adapter.OutCardOtherAdapter;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.BalanceQueryBean;
import com.prisavo.beibuwan.bean.CardListData;
import com.prisavo.beibuwan.dialog.EditRemarkDialog;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;

public class OutCardOtherFragment extends BaseFragment {
    @BindView(R.id.base_list_swiperefreshlayout)
    protected SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.base_list_recyclerview)
    protected RecyclerView mRecycleView;

    private OutCardOtherAdapter adapter;
    private OutCardActivity activity;
    /**
     * Starts true so the first posted check shows the spinner. loadCardList clears it when the
     * user is not logged in, and a swipe sets it again.
     */
    private boolean refreshPending = true;
    private EditRemarkDialog remarkDialog;
    /**
     * Holds the row whose dialog is open, together with selectedCardNo. The confirm callback reads
     * both later, so a newer tap replaces them.
     */
    private TextView editingView;
    private String selectedCardNo;

    @Override
    public void initViews() {
        super.initViews();
        activity = (OutCardActivity) getActivity();
        initRecyclerView();
        setAdapterListener();
    }

    /**
     * Attaches only when initRecyclerView has already built the adapter. With a null adapter,
     * card-number taps go unhandled.
     */
    private void setAdapterListener() {
        if (adapter != null) {
            adapter.setListener(new OutCardOtherAdapter.OnCardNoClickListener() {
                @Override
                public void onCardNoClick(TextView view, String cardNo) {
                    if (remarkDialog != null) {
                        remarkDialog = null;
                    }
                    editingView = view;
                    selectedCardNo = cardNo;
                    String remark = view.getText().toString();
                    // The dialog opens with the remark currently shown in the tapped view as its
                    // starting text.
                    remarkDialog = new EditRemarkDialog(getContext(), remark, dialogListener);
                    remarkDialog.show();
                }
            });
        }
    }

    /**
     * Created as a field initializer, so it exists before setAdapterListener builds any dialog. On
     * confirm it uses the current selectedCardNo, not a value captured when the dialog was opened.
     */
    EditRemarkDialog.RemarkListener dialogListener = new EditRemarkDialog.RemarkListener() {
        @Override
        public void onRemarkConfirmed(String remark) {
            modifyRemark(selectedCardNo, remark);
        }

        @Override
        public void onDismissed() {
        }
    };

    private void modifyRemark(final String cardNo, final String remark) {
        LogUtil2.log("lenita", "modifyRemarkCardNo = " + cardNo);
        // bindToLifecycle ties the request to the fragment's lifecycle, so these callbacks stop
        // being delivered once the fragment reaches the matching teardown event.
        ApiClient.getService().modifyCardNickname(BaseApplication.getInstance().getToken(),
                cardNo, remark)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<BalanceQueryBean>>compose())
                .subscribe(new LoadingObserver<BalanceQueryBean>(getActivity(), "更新中，请稍后...") {
                    @Override
                    public void onSuccess(ApiResponse<BalanceQueryBean> response) {
                        if (response != null &&
                                !TextUtils.isEmpty(response.getMsg())) {
                            ToastUtil2.showShort(OutCardOtherFragment.this.getContext(), response.getMsg());
                        }
                        // Updates only the tapped row's text instead of reloading. The getAltCards
                        // list itself is not changed here.
                        editingView.setText(remark);
                    }

                    @Override
                    public void onMessage(String message) {
                        ToastUtil2.showShort(OutCardOtherFragment.this.getContext(), "修改失败");
                    }

                    @Override
                    public void onRequestFailed() {
                    }
                });
    }

    private void initRecyclerView() {
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(manager);
        adapter = new OutCardOtherAdapter(getActivity(), BaseApplication.getInstance().getAltCards());
        mRecycleView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshPending = true;
                loadCardList();
            }
        });
        // Posted so that it runs after the layout is attached. If loadCardList has already found
        // the user logged out before this runs, the refreshPending check keeps the spinner off.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (refreshPending) {
                    mRefreshLayout.setRefreshing(true);
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }

    public void loadCardList() {
        // The cast requires the host to be OutCardActivity; any other activity makes it throw.
        if (((OutCardActivity) getActivity()).checkLogin()) {
            ApiClient.getService().getDczkCardList(BaseApplication.getInstance().getToken())
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.<ApiResponse<ListResponse<CardListData>>>compose())
                    .subscribe(new LoadingObserver<ListResponse<CardListData>>(getActivity(), false) {
                        @Override
                        public void onSuccess(ApiResponse<ListResponse<CardListData>> response) {
                            // A reply with null data or a null list keeps the previous cards, but
                            // the footer, the notify call and the spinner stop still run.
                            if ((response.getData() != null) && (response.getData().getList() != null)) {
                                // The list is cleared and refilled in place rather than swapped
                                // for a new object, and notifyDataSetChanged then redraws from it.
                                BaseApplication.getInstance().getAltCards().clear();
                                BaseApplication.getInstance().getAltCards().addAll(response.getData().getList());
                            }
                            adapter.showNoMoreFoot();
                            adapter.notifyDataSetChanged();
                            mRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onMessage(String message) {
                            // The error paths stop the spinner and show the footer but leave the
                            // list untouched, so the old rows remain.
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
            // Clearing the flag stops the posted check in initRecyclerView from turning the
            // spinner on after this point.
            refreshPending = false;
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads, so returning to this screen refreshes the cards.
        loadCardList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_fragment;
    }
}
