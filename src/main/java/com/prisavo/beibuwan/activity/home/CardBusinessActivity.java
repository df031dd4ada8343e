/*
 * Screen with a rotating banner of broadcast pictures, a list of prefecture goods, and buttons for
 * card services. On start and on each pull-to-refresh it fetches the broadcasts first, and the
 * goods request starts only after the broadcast request answers with data or a message. The
 * refresh spinner is turned off only in the goods callbacks. The recharge and transaction buttons
 * check card lists cached on the application object. When the needed list is empty, they fetch it
 * from the server, store it there, and open either the card screen or a card-reading screen.
 * Banner clicks are routed by each broadcast's show type.
 */
package com.prisavo.beibuwan.activity.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.card.CradTransactionHistoryActivity;
import com.prisavo.beibuwan.activity.card.ReadCardActivity;
import com.prisavo.beibuwan.activity.card.RechargeCardActivity;
import com.prisavo.beibuwan.activity.mall.GoodsDetailsActivity;
import com.prisavo.beibuwan.activity.mall.SelectCardTypeActivity;
import com.prisavo.beibuwan.activity.user.NewLoginActivity;
import com.prisavo.beibuwan.adapter.CardBusinessAdapter;
import com.prisavo.beibuwan.adapter.RollViewPagerAdapter;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.BBSBroadData;
import com.prisavo.beibuwan.bean.CardListData;
import com.prisavo.beibuwan.bean.PrefectureGoodsData;
import com.prisavo.beibuwan.bean.PrefectureGoodsItemData;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CardBusinessActivity extends BaseActivity {


    @BindView(R.id.swiperefreshlayout_home_fragmen_main)
    protected SwipeRefreshLayout   swiperefreshlayout_home_fragmen_main;
    @BindView(R.id.rollpagerview_home_fragmen_main)
    protected RollPagerView        rollPagerView;
    @BindView(R.id.home_onsale_list)
    protected RecyclerView         home_onsale_list;

    /**
     * Broadcasts from the last successful fetch. loadBroadData replaces this reference rather than
     * refilling it, and the banner click listener reads the field at click time, so it always sees
     * the current list.
     */
    private List<BBSBroadData>       broadList     = new ArrayList<>();
    private List<PrefectureGoodsItemData> goodsList     = new ArrayList<>();
    /**
     * This list instance is handed to the banner adapter in setupBanner. After that it is only
     * cleared and refilled, and never reassigned.
     */
    private List<String>           picUrls       = new ArrayList<>();

    private RollViewPagerAdapter   rollAdapter;
    private CardBusinessAdapter cardAdapter;

    @Override
    public void initViews() {
        super.initViews();

        setupRefresh();
        setupBanner();
        setupOnsaleList();
        // Runs last because its callbacks call rollAdapter.notifyDataSetChanged, and rollAdapter
        // only exists after setupBanner has run.
        loadBroadData();

    }

    private void setupRefresh() {
        // A pull reloads the broadcasts and then the goods. The spinner is stopped in
        // loadPrefectureGoods.
        swiperefreshlayout_home_fragmen_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBroadData();
            }
        });
    }

    @OnClick(R.id.title_back)
    public void OnClickBack(){
        finish();
    }

    /**
     * 办理卡片
     */
    @OnClick(R.id.home_handlingcard_button1)
    public void onClick_handlingCard() {

        startPage(SelectCardTypeActivity.class);

    }

    /**
     * 充值
     */
    @OnClick(R.id.home_recharge_button1)
    public void onClick_recharge() {
        // A user who is not logged in goes to login. A logged-in user with a card in either cached
        // list goes straight to recharge. Otherwise both lists are fetched, the user's cards first
        // and the Dczk list second, before the screen is chosen.
        if (BaseApplication.getInstance().isLoggedIn()) {
            if (hasRechargeableCard()) {
                startPage(RechargeCardActivity.class);
            } else {
                loadCardList(CardAction.RECHARGE);
            }

        } else {
            startPage(NewLoginActivity.class);
        }

    }


    /**
     * Tells the card-list callbacks which screen to open once the fetch has finished.
     */
    private enum CardAction {
        RECHARGE, TRANSACTION,BANDING
    }


    /**
     * 交易明细
     */
    @OnClick(R.id.home_transaction_button1)
     public void onClick_transaction() {

        if (BaseApplication.getInstance().isLoggedIn()) {
            // Only the user's own card list counts here; the second cached list is ignored for
            // transaction history.
            if (hasTransactionCard()) {
                startPage(CradTransactionHistoryActivity.class);
            } else {
                loadCardList(CardAction.TRANSACTION);
            }

        } else {
            startPage(NewLoginActivity.class);
        }
    }

    /**
     * 网点
     */
    @OnClick(R.id.home_wangdian_button1)
    public void onClick_wangdian() {
        startPage(BranchActivity.class);
    }
    private void setupBanner() {

        rollAdapter = new RollViewPagerAdapter(rollPagerView, this, picUrls);
        rollPagerView.setAdapter(rollAdapter);
        rollPagerView.setHintView(new ColorPointHintView(getSelf(), Color.YELLOW, Color.GRAY));
        rollAdapter.notifyDataSetChanged();
        // The banner starts paused while picUrls may still be empty. loadBroadData resumes it only
        // when there are broadcasts to show.
        rollPagerView.pause();
        rollPagerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes broadList, which lines up with the pictures because
                // updatePicUrls builds them from it in order. The empty check covers clicks that
                // arrive before any broadcasts have loaded.
                if (broadList.isEmpty()) {
                    return;
                }
                handleBannerAction(broadList.get(position).getShow_type(), broadList.get(position).getShow_url(), broadList.get(position).getService_no());
            }
        });
    }
    /**
     * Rebuilds the picture list with one URL per broadcast in the same order, so banner page i
     * maps to broadList element i.
     */
    private void updatePicUrls() {
        picUrls.clear();
        for (BBSBroadData i : broadList) {
            picUrls.add(i.getBbs_pic());
        }
        rollAdapter.notifyDataSetChanged();
    }


    /**
     * True when either cached list holds a card. For example, an empty getCards and one card in
     * getAltCards still gives true.
     */
    private boolean hasRechargeableCard() {
        boolean result = false;
        if (!BaseApplication.getInstance().getCards().isEmpty()) {
            result = true;
        }
        if (!BaseApplication.getInstance().getAltCards().isEmpty()) {
            result = true;
        }
        return result;
    }

    private boolean hasTransactionCard() {
        boolean result = false;
        if (!BaseApplication.getInstance().getCards().isEmpty()) {
            result = true;
        }
        return result;
    }

    private void setupOnsaleList() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        home_onsale_list.setLayoutManager(layoutManager);
        // Tells the RecyclerView that changes to the adapter's contents do not change the view's
        // own size.
        home_onsale_list.setHasFixedSize(true);
        cardAdapter = new CardBusinessAdapter(this, goodsList);
        home_onsale_list.setAdapter(cardAdapter);

    }

    /**
     * Copies the items into goodsList in place, because cardAdapter was built on that list.
     * Callers check that getGoodsList is non-null first, since addAll throws on null.
     */
    private void showGoods(PrefectureGoodsData prefectureGoodsData) {
        goodsList.clear();
        goodsList.addAll(prefectureGoodsData.getGoodsList());
        if (cardAdapter != null) {
            cardAdapter.notifyDataSetChanged();
        }
    }

    public void loadCardList(final CardAction action) {
        // Fetches the user's cards with the login token. bindToLifecycle ties the request to the
        // activity, and the text is passed to LoadingObserver for display while the request waits.
        ApiClient.getService().getMyCardList(BaseApplication.getInstance().getToken())
                .compose(this.bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<ListResponse<CardListData>>(getSelf(), "读取卡信息中……") {
                    @Override
                    public void onSuccess(ApiResponse<ListResponse<CardListData>> response) {
                        // The cache is replaced only when the response carries a list. If the list
                        // is missing, the old cache stays and the switch below decides on it.
                        if (response.getData() != null && response.getData().getList() != null) {
                            BaseApplication.getInstance().getCards().clear();
                            BaseApplication.getInstance().getCards().addAll(response.getData().getList());
                        }
                        switch (action) {
                            case RECHARGE:
                                // Recharge also depends on the second list, so it chains to the
                                // next request instead of deciding here.
                                loadRechargeCardList(action);
                                break;
                            case TRANSACTION:
                                // Even after the refresh there may be no card. In that case the
                                // card-reading screen opens with type 3, while the recharge path
                                // passes 4.
                                if (!hasTransactionCard()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("type", 3);
                                    startPage(ReadCardActivity.class, bundle);
                                } else {
                                    startPage(CradTransactionHistoryActivity.class);
                                }
                                break;


                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        // Shows the server's message, or a generic network error text when the
                        // message is empty.
                        if (StringUtil.isNotEmpty(message)) {
                            ToastUtil2.showLong(getSelf(), message);
                        } else {
                            ToastUtil2.showLong(getSelf(), "网络异常，请重试");
                        }
                    }

                    @Override
                    public void onRequestFailed() {

                    }
                });
    }

    public void loadRechargeCardList(final CardAction action) {
        // Second step of the recharge flow. It refreshes getAltCards from the Dczk list, then
        // opens recharge if either cached list has a card, and otherwise opens the card-reading
        // screen with type 4.
        ApiClient.getService().getDczkCardList(BaseApplication.getInstance().getToken())
                .compose(this.bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<ListResponse<CardListData>>(getSelf(), "读取卡信息中……") {
                    @Override
                    public void onSuccess(ApiResponse<ListResponse<CardListData>> response) {
                        if (response.getData() != null && response.getData().getList() != null) {
                            BaseApplication.getInstance().getAltCards().clear();
                            BaseApplication.getInstance().getAltCards().addAll(response.getData().getList());
                        }
                        switch (action) {
                            case RECHARGE:
                                if (!hasRechargeableCard()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("type", 4);
                                    startPage(ReadCardActivity.class, bundle);

                                } else {

                                    startPage(RechargeCardActivity.class);
                                }
                                break;

                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        if (StringUtil.isNotEmpty(message)) {
                            ToastUtil2.showLong(getSelf(), message);
                        } else {
                            ToastUtil2.showLong(getSelf(), "网络异常，请重试");
                        }
                    }

                    @Override
                    public void onRequestFailed() {

                    }
                });
    }

   private void loadBroadData() {

       // No loading text is passed here. Both onSuccess and onMessage continue to the goods load,
       // so a failed broadcast request with a message still refreshes the goods.
       ApiClient.getService().getBbsBroadcasts()
               .compose(RxSchedulers.compose())
               .compose(this.bindToLifecycle())
               .subscribe(new LoadingObserver<ListResponse<BBSBroadData>>(getSelf()) {
                   @Override
                   public void onSuccess(ApiResponse<ListResponse<BBSBroadData>> response) {
                       // A missing data object or list becomes an empty list. This keeps broadList
                       // non-null for the size checks and the banner click listener.
                       broadList = response.getData() != null && response.getData().getList() != null ? response.getData().getList() : new ArrayList<BBSBroadData>();
                       updatePicUrls();
                       rollAdapter.notifyDataSetChanged();
                       // Auto-play resumes only when there is at least one picture to rotate.
                       if (!broadList.isEmpty()) {
                           rollPagerView.resume();
                       }
                       loadPrefectureGoods();
                   }

                   @Override
                   public void onMessage(String message) {
                       // On a message, broadList keeps the broadcasts from the previous fetch, so
                       // the banner resumes if older ones are still shown.
                       if (!broadList.isEmpty()) {
                           rollPagerView.resume();
                       }
                       loadPrefectureGoods();
                   }

                   @Override
                   public void onRequestFailed() {

                   }
               });
   }

    public void loadPrefectureGoods() {
        ApiClient.getService().getPrefectureGoods()
                .compose(this.bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<PrefectureGoodsData>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<PrefectureGoodsData> response) {
                        PrefectureGoodsData prefectureGoodsData = response.getData();
                        // A response without a goods list leaves the current items on screen.
                        if (prefectureGoodsData != null && prefectureGoodsData.getGoodsList() != null) {
                            showGoods(prefectureGoodsData);
                        }
                        // The spinner is turned off whether or not new goods arrived.
                        swiperefreshlayout_home_fragmen_main.setRefreshing(false);
                    }

                    @Override
                    public void onMessage(String message) {

                       swiperefreshlayout_home_fragmen_main.setRefreshing(false);
                    }

                    @Override
                    public void onRequestFailed() {

                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_business_activity;
    }

    // 按广播的展示类型跳转
    private void handleBannerAction(String action, String bannerUrl, String serviceNo) {
        // A null show type is handled like the text-edit type below: it opens the broadcast info
        // page for serviceNo.
        if (action == null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "http://mall.example:8781/malls/web_index/bbs_broad_info?id="+serviceNo);
            startPage(WebMainActivity.class, bundle);
        } else {
            if (action.equals("商品列表")) {

            } else if (action.equals("商品链接")) {

                Bundle b = new Bundle();
                // For goods links, the show_url field carries the goods number rather than a web
                // address.
                b.putString("goodsNo", bannerUrl);
                startPage(GoodsDetailsActivity.class, b);
            } else if (action.equals("广告链接")) {
                // An ad link with an empty URL ignores the click.
                if (TextUtils.isEmpty(bannerUrl)){
                    return;
                }

                // When the user is logged in, pages under activity/index.html get the login token
                // appended. For example, a URL ending in activity/index.html becomes
                // activity/index.html?token=T.
                if (bannerUrl.contains("activity/index.html") && BaseApplication.getInstance().isLoggedIn()) {
                    bannerUrl = bannerUrl + "?token=" + BaseApplication.getInstance().getToken();
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", bannerUrl);
                startPage(WebMainActivity.class, bundle);
            } else if (action.equals("文本编辑")) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://mall.example:8781/malls/web_index/bbs_broad_info?id="+serviceNo);
                startPage(WebMainActivity.class, bundle);
            }
        }
    }
}
