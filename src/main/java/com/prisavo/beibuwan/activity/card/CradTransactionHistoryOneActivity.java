/*
 * Shows the transaction history of one card. The card number, balance and type arrive as launch
 * extras and fill the header. The list then loads in two chained requests: recharge records first,
 * and consume records only after the recharge call succeeds. Three triggers reload through
 * refreshData: the initial post from initRecycler, a swipe, and a pick in the period popup.
 * Scrolling to the end instead asks for the next consume page. All these paths share the loading
 * flag, firstPage and the page counters in holder, and refreshData resets them before loadRecharge
 * runs.
 */
package com.prisavo.beibuwan.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.adapter.CradTransactionHistoryListAdapter;
import com.prisavo.beibuwan.adapter.TopPopupAdapter;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.CradTransactionHistoryActivityHolder;
import com.prisavo.beibuwan.bean.CradTransactionHistoryData;
import com.prisavo.beibuwan.bean.YKTCardConsumeListData;
import com.prisavo.beibuwan.bean.YKTCardRechargeListData;
import com.prisavo.beibuwan.helper.CardImageHelper;
import com.prisavo.beibuwan.helper.CommHintHelper;
import com.prisavo.beibuwan.helper.DateHelper;
import com.prisavo.beibuwan.helper.ImageLoader;
import com.prisavo.beibuwan.widget.PeriodPopupWindow;
import com.prisavo.beibuwan.widget.ScaleImageView;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CradTransactionHistoryOneActivity extends BaseActivity {

    @BindView(R.id.cradtransactionhistory_one_iamge)
    protected ScaleImageView imageView;

    @BindView(R.id.cradtransactionhistory_one_card)
    protected TextView card;

    @BindView(R.id.cradtransactionhistory_one_money)
    protected TextView moneyTb;

    @BindView(R.id.cradtransactionhistory_one_swiperefreshlayout)
    protected SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.cradtransactionhistory_one_listview)
    protected RecyclerView mRecycleView;
    /**
     * Is given historyList in initRecycler; loadConsume refills that same list in place and then
     * calls notifyDataSetChanged.
     */
    private CradTransactionHistoryListAdapter historyAdapter;

    @BindView(R.id.cradtransactionhistory_money_hint_hint1)
    protected ImageView cradtransactionhistory_money_hint_hint1;
    @BindView(R.id.cradtransactionhistory_money_hint_hint2)
    protected TextView cradtransactionhistory_money_hint_hint2;
    @BindView(R.id.cradtransactionhistory_money_hint_hint3)
    protected LinearLayout cradtransactionhistory_money_hint_hint3;
    @BindView(R.id.cradtransactionhistory_money_hint)
    protected LinearLayout cradtransactionhistory_money_hint;

    //余额
    private String money;
    /**
     * Launch extra that defaults to an empty string. Only the value "comm" switches the header to
     * the reference-balance hint; any other value saves the balance instead.
     */
    private String type;

    /**
     * Keeps the recharge and consume record lists and their current and total page numbers across
     * requests. The load-more check and the no-more footer check both read them.
     */
    private CradTransactionHistoryActivityHolder holder;
    /**
     * Merged rows shown by the list, rebuilt whole from both holder lists each time a consume page
     * arrives.
     */
    private List<CradTransactionHistoryData> historyList;
    /**
     * True from a refresh until the first consume page lands. While it is true, a recharge success
     * clears the old recharge records and a consume success clears the old consume records; after
     * that, later pages append.
     */
    private boolean firstPage = true;
    //卡号
    private String cardNo = null;

    /*
     * 标题筛选 */
    @BindView(R.id.card_ll_title)
    protected LinearLayout llTitle;

    @BindView(R.id.cradtransactionhistory_one_title_name)
    protected TextView tvTitleName;

    private PeriodPopupWindow periodPopup;
    /**
     * Labels of the period popup; the picked index is stored in periodIndex and the label is
     * copied into the title.
     */
    public ArrayList<String> periodLabels;
    // 当前选中的时间段索引
    private int periodIndex = 0;

    /**
     * Set when loadRecharge starts and cleared by every callback that ends the chain, so a refresh
     * during a pending load returns early instead of issuing overlapping requests.
     */
    private boolean loading = false;

    /**
     * Popup selection handler: it stores the index the date switches use, shows the chosen label
     * as the title, closes the popup and reloads from page one.
     */
    private TopPopupAdapter.PopupItemClickListener periodListener = new TopPopupAdapter.PopupItemClickListener() {
        @Override
        public void onPopupItemSelected(int position) {
            periodIndex = position;
            String title = periodLabels.get(position);
            tvTitleName.setText(title);
            periodPopup.dismiss();
            refreshData();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.cradtransactionhistoryone_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                cardNo = bundle.getString("cardNo");
                // Locale.US keeps a dot as the decimal separator, which Double.parseDouble in
                // bindHeader needs. A missing extra reads as 0.0 and becomes "0.00"; 5.5 becomes
                // "5.50".
                money = String.format(Locale.US, "%.2f", bundle.getDouble("money"));
                type = bundle.getString("type", "");
            }
        }
        // Holder and list are created before initRecycler hands the list to the adapter and before
        // any request can fill them.
        holder = new CradTransactionHistoryActivityHolder();
        historyList = new ArrayList<>();
        bindHeader();
        initRecycler();

        initPeriodPopup();
    }

    private void initPeriodPopup() {
        periodLabels = buildPeriodLabels();
        periodPopup = new PeriodPopupWindow(this, 0, 0, periodLabels, 3);
        periodPopup.setListener(periodListener);
    }

    private ArrayList<String> buildPeriodLabels() {
        ArrayList<String> labels = new ArrayList<>();
        labels.add("最近7天");
        labels.add("最近30天");
        labels.add("自然月");
        labels.add("自定义");
        return labels;
    }

    /**
     * 绑定卡片信息
     */
    private void bindHeader() {
        card.setText(cardNo);
        moneyTb.setText(money);
        ImageLoader.loadImage(imageView, CardImageHelper.getImageUrl(cardNo));

        // For type "comm" the balance is shown only as a reference: the hint views become visible,
        // and tapping the hint row opens CommHintHelper's hint.
        if (type.equals("comm")) {
            cradtransactionhistory_money_hint_hint1.setVisibility(View.VISIBLE);
            cradtransactionhistory_money_hint_hint2.setText("参考余额：");
            cradtransactionhistory_money_hint_hint3.setVisibility(View.VISIBLE);
            cradtransactionhistory_money_hint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommHintHelper.showHint(CradTransactionHistoryOneActivity.this);
                }
            });
        } else {
            // Other types store the balance parsed back from the two-decimal string, so "12.30" is
            // saved as 12.3.
            CardImageHelper.saveBalance(cardNo, Double.parseDouble(money));
        }
    }

    /**
     * 返回
     */
    @OnClick(R.id.cradtransactionhistory_one_back)
    public void onClickBack() {
        finish();
    }

    /**
     * 标题点击
     */
    @OnClick(R.id.card_ll_title)
    public void OnClickTitle() {
        // The popup is shown against the title row; a pick in it goes to periodListener.
        periodPopup.show(llTitle);
    }

    /**
     * RecyclerView初始化
     */
    private void initRecycler() {
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(layoutManager);
        historyAdapter = new CradTransactionHistoryListAdapter(this, historyList);
        mRecycleView.setAdapter(historyAdapter);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        //加载更多
        historyAdapter.setLoadMoreListener(mRecycleView, new BaseAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more pages only through consume records. With consume page 1 of 3 it
                // requests "2"; once the page reaches the total, it only shows the no-more footer.
                if (holder.getYktCardConsumePage() < holder.getYktCardConsumemaxPage()) {
                    loadConsume(cardNo, (holder.getYktCardConsumePage() + 1) + "");
                } else {
                    historyAdapter.showNoMoreFoot();
                }
            }
        });

        // Posting runs the first load from the main thread's queue after initViews has returned,
        // rather than during it.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        });
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // A load already in progress wins, and the spinner and page counters are left as they are.
        if (loading) return;
        mRefreshLayout.setRefreshing(true);
        // 重置分页
        firstPage = true;
        // Zeroing the consume page makes the chained loadConsume call, which asks for holder's
        // page plus one, start at "1".
        holder.setYktCardConsumePage(0);
        loadRecharge(cardNo, "1");
    }

    /**
     * 一卡通充值交易明细，成功后再加载消费交易明细
     */
    public void loadRecharge(String cardNo, String page) {
        // Nothing is requested when checkLogin fails, and loading is not set in that case.
        if (checkLogin()) {
            if (loading) return;
            loading = true;

            String startDate, endDate;
            // Index 0 spans a day offset of 7 to 0, and every other index spans 30 to 0; the
            // offsets go to DateHelper.getPeriodDate. loadConsume repeats the same switch, so both
            // requests cover the same range.
            switch (periodIndex) {
                case 0:
                    startDate = formatPeriodDate(7);
                    endDate = formatPeriodDate(0);
                    break;
                case 1:
                    startDate = formatPeriodDate(30);
                    endDate = formatPeriodDate(0);
                    break;
                default:
                    startDate = formatPeriodDate(30);
                    endDate = formatPeriodDate(0);
                    break;
            }

            // Requests up to 20 records per page; bindToLifecycle ties the subscription to this
            // activity's lifecycle.
            ApiClient.getService().queryCardRechargeRecords(BaseApplication.getInstance().getToken(), cardNo, startDate, endDate, page, "20", "cz")
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.compose())
                    .subscribe(new LoadingObserver<YKTCardRechargeListData>(getSelf(), false) {
                        @Override
                        public void onSuccess(ApiResponse<YKTCardRechargeListData> response) {
                            YKTCardRechargeListData rechargeListData = response.getData();
                            // A null body skips the recharge update but still moves on to the
                            // consume request.
                            if (rechargeListData != null) {
                                if (firstPage) {
                                    holder.getYktCardRechargeDataList_().clear();
                                }
                                // Page fields come back as strings and are parsed here; the
                                // recharge counters only feed the no-more footer check in
                                // loadConsume.
                                int rechargePage = Integer.parseInt(rechargeListData.getPageNo());
                                int rechargeTotalPage = Integer.parseInt(rechargeListData.getTotalPage());
                                holder.setYktCardRechargePage(rechargePage);
                                holder.setYktCardRechargemaxPage(rechargeTotalPage);

                                if (!rechargeListData.getResultList().isEmpty()) {
                                    holder.getYktCardRechargeDataList_().addAll(rechargeListData.getResultList());
                                }
                            }
                            // Chained here so the recharge records are already in holder when
                            // loadConsume merges. loading stays true until that request finishes.
                            // The field is named explicitly because the method parameter shares
                            // its name.
                            loadConsume(CradTransactionHistoryOneActivity.this.cardNo, String.valueOf(holder.getYktCardConsumePage() + 1));
                        }

                        @Override
                        public void onMessage(String msg) {
                            // Either failure ends the chain: it shows the failed-load footer,
                            // stops the spinner and clears loading so the next refresh can run.
                            historyAdapter.showLoadFailedFoot();
                            mRefreshLayout.setRefreshing(false);
                            loading = false;
                        }

                        @Override
                        public void onRequestFailed() {
                            historyAdapter.showLoadFailedFoot();
                            mRefreshLayout.setRefreshing(false);
                            loading = false;
                        }
                    });
        }
    }

    /**
     * 一卡通消费交易明细（分页）
     */
    public void loadConsume(String cardNo, String page) {
        // Neither checks nor sets loading itself; during a refresh it runs under the flag set by
        // loadRecharge.
        if (checkLogin()) {
            String startDate, endDate;
            switch (periodIndex) {
                case 0:
                    startDate = formatPeriodDate(7);
                    endDate = formatPeriodDate(0);
                    break;
                case 1:
                    startDate = formatPeriodDate(30);
                    endDate = formatPeriodDate(0);
                    break;
                default:
                    startDate = formatPeriodDate(30);
                    endDate = formatPeriodDate(0);
                    break;
            }

            ApiClient.getService().queryCardConsumeRecords(BaseApplication.getInstance().getToken(), cardNo, startDate, endDate, page, "20", "xf")
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.compose())
                    .subscribe(new LoadingObserver<YKTCardConsumeListData>(getSelf(), false) {
                        @Override
                        public void onRequestFailed() {
                            historyAdapter.showLoadFailedFoot();
                            mRefreshLayout.setRefreshing(false);
                            loading = false;
                        }

                        @Override
                        public void onSuccess(ApiResponse<YKTCardConsumeListData> response) {
                            YKTCardConsumeListData consumeListData = response.getData();
                            // Null data stops the spinner and clears loading without touching the
                            // list or the footer.
                            if (consumeListData == null) {
                                mRefreshLayout.setRefreshing(false);
                                loading = false;
                                return;
                            }
                            // Only the first consume page of a refresh replaces the old records;
                            // clearing firstPage makes later load-more pages append.
                            if (firstPage) {
                                holder.getYktCardConsumeDataList_().clear();
                                firstPage = false;
                            }
                            int consumePage = Integer.parseInt(consumeListData.getPageNo());
                            int consumeTotalPage = Integer.parseInt(consumeListData.getTotalPage());
                            holder.setYktCardConsumePage(consumePage);
                            holder.setYktCardConsumemaxPage(consumeTotalPage);

                            if (!consumeListData.getResultList().isEmpty()) {
                                holder.getYktCardConsumeDataList_().addAll(consumeListData.getResultList());
                            }
                            // The shown list is rebuilt from both holder lists through
                            // CradTransactionHistoryData.getData rather than appended to, so each
                            // load-more page re-merges every record loaded so far.
                            historyList.clear();
                            historyList.addAll(CradTransactionHistoryData.getData(holder.getYktCardRechargeDataList_(), holder.getYktCardConsumeDataList_()));
                            historyAdapter.notifyDataSetChanged();
                            // The no-more footer needs both sources at their last page, e.g.
                            // recharge 1/1 and consume 2/2. With consume 1/3 the footer is
                            // removed, so scrolling can trigger load-more again.
                            if (holder.getYktCardRechargePage() >= holder.getYktCardRechargemaxPage()
                                    && consumePage >= consumeTotalPage) {
                                historyAdapter.showNoMoreFoot();
                            } else {
                                historyAdapter.removeFootView();
                            }
                            mRefreshLayout.setRefreshing(false);
                            loading = false;
                        }

                        @Override
                        public void onMessage(String msg) {
                            historyAdapter.showLoadFailedFoot();
                            mRefreshLayout.setRefreshing(false);
                            loading = false;
                        }
                    });
        }
    }

    /**
     * Wraps DateHelper.getPeriodDate so the request builders pass only a day offset.
     */
    private String formatPeriodDate(int daysOffset) {
        return DateHelper.getPeriodDate(daysOffset);
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }

    private void releaseResources() {
    }
}
