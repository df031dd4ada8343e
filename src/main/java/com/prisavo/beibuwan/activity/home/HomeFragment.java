/*
 * Builds and drives the app's home tab: a banner carousel, a flipping announcement strip, a
 * three-column goods grid, a server-configured function menu and fixed shortcut buttons that open
 * pages, mini programs or a login screen. Content loads as a chain: banners, then announcements,
 * then on-sale goods, then prefecture goods, each step starting the next on success or on a server
 * message and ending the chain on request failure. Every path through the chain eventually stops
 * the pull-to-refresh spinner. Pull-to-refresh restarts the chain and also reloads the menu, which
 * is otherwise taken from the application's memory cache or from preferences. Shortcuts that need
 * login remember which mini program was wanted and open it when the login result comes back.
 */
package com.prisavo.beibuwan.activity.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.carticket.CarTicketActivity;
import com.prisavo.beibuwan.activity.mall.GoodsDetailsActivity;
import com.prisavo.beibuwan.activity.onsale.GoodsOnsaleActivity;
import com.prisavo.beibuwan.activity.partner.CityLifeElecAcitity;
import com.prisavo.beibuwan.activity.partner.CityLifeWaterAcitity;
import com.prisavo.beibuwan.activity.partner.HospitalBindingAcitity;
import com.prisavo.beibuwan.activity.user.NewLoginActivity;
import com.prisavo.beibuwan.adapter.GoodsOnSaleNewAdapter;
import com.prisavo.beibuwan.adapter.RollViewPagerAdapter;
import com.prisavo.beibuwan.adapter.GridAdapter;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.BBSAfficheData;
import com.prisavo.beibuwan.bean.BBSBroadData;
import com.prisavo.beibuwan.bean.CardGoodsTypeListItemData;
import com.prisavo.beibuwan.bean.GoodsOnSaleData;
import com.prisavo.beibuwan.bean.Grid;
import com.prisavo.beibuwan.bean.PrefectureGoodsData;
import com.prisavo.beibuwan.bean.PrefectureGoodsItemData;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.widget.HomeGrid;
import com.prisavo.beibuwan.widget.ScaleImageView;
import com.prisavo.beibuwan.widget.OptionDialog;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.net.view.ProgressHUD;
import com.pingan.sdklibrary.rn.applet.AppletManager;
import com.pingan.sdklibrary.utils.AppUtils;
import com.pingan.sdklibrary.utils.GsonUtils;
import com.pingan.sdklibrary.utils.LogUtil;
import com.pingan.sdklibrary.utils.PreferenceUtils;
import com.pingan.sdklibrary.utils.StringUtil;
import com.pingan.sdklibrary.utils.ToastUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.rollpagerview_home_fragmen_main)
    protected RollPagerView rollPagerView;
    @BindView(R.id.marquee_view_home_fragmen_main)
    public ViewFlipper mViewFlipper;
    @BindView(R.id.home_baimingdan_gonggao)
    protected ScaleImageView home_baimingdan_gonggao;
    @BindView(R.id.swiperefreshlayout_home_fragmen_main)
    protected SwipeRefreshLayout swiperefreshlayout_home_fragmen_main;

    @BindView(R.id.home_onsale_list)
    protected RecyclerView home_onsale_list;

    @BindView(R.id.honme_baimingdan_ll)
    protected LinearLayout honme_baimingdan_ll;

    //轮播banner数据
    private List<BBSBroadData> bannerList = new ArrayList<>();
    //公告列表数据
    private List<BBSAfficheData> afficheList = new ArrayList<>();
    //专区商品列表数据
    private List<PrefectureGoodsItemData> prefectureItemList = new ArrayList<>();
    //上架商品列表数据
    private List<GoodsOnSaleData> onSaleList = new ArrayList<>();

    //轮播适配器
    private RollViewPagerAdapter rollPagerAdapter;
    //专区商品列表适配器
    private GoodsOnSaleNewAdapter goodsOnSaleAdapter;
    //轮播图片集合
    private List<String> bannerImageUrls = new ArrayList<>();
    /**
     * Shown when an applet download starts and dismissed when it completes; stays null until the
     * first download.
     */
    private ProgressHUD progressHud = null;
    /**
     * Created in initViews, so shortcut and grid handlers that call openMiniProgram rely on
     * initViews having run first.
     */
    private AppletManager appletManager;
    /**
     * Replaced, not mutated, by each menu source (application cache, preferences, server); the
     * grid click handler always reads the current reference.
     */
    private List<Grid> gridMenuList = new ArrayList<>();
    @BindView(R.id.gridVeiw)
    public HomeGrid gridVeiw;
    /**
     * Built lazily by refreshGridMenu on the first non-empty menu and then only refilled through
     * setGrids.
     */
    private GridAdapter gridMenuAdapter;
    /**
     * One shared listener for every announcement row; it finds the row's entry through the Integer
     * index stored as the view tag.
     */
    private MarqueeClickListener afficheClickListener = new MarqueeClickListener();

    /**
     * Records which login-gated mini program to open after login: -1 means none, 1 the bus-code
     * program, 2 the highway program; read in onActivityResult.
     */
    private int pendingLoginAction = -1;

    /**
     * Only start, completion and status events act: a progress dialog covers the download, and a
     * false query status shows the returned message as a long toast.
     */
    private AppletManager.AppletCallBack appletCallback = new AppletManager.AppletCallBack() {
        @Override
        public void downloadAppletStart() {
            progressHud = ProgressHUD.show(getActivity(), getActivity().getResources().getString(R.string.str_progress_loading), false);
        }

        @Override
        public void downloadAppletComplete(boolean isSuccess, String msg) {
            if (progressHud != null && progressHud.isShowing()) {
                progressHud.dismiss();
            }
        }

        @Override
        public void queryAppletStatus(boolean status, String msg) {
            if (!status) {
                ToastUtil2.showLong(getActivity(),msg);
            }
        }

        @Override
        public void authorizationResult(boolean authorized) {

        }

        @Override
        public void tokenInvalid() {
        }
    };

    private OptionDialog.Callback2 optionCallback = new OptionDialog.Callback2() {

    };

    @Override
    public int getLayoutId() {
        return R.layout.home_fragment_main;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Setup order matters: the banner and goods adapters must exist before loadBanners starts the
     * chain, because its callbacks notify them.
     */
    @Override
    public void initViews() {
        super.initViews();
        setupRefresh();
        setupBanner();
        setupOnSaleList();
        // Starts the load chain; loadMenuData is not called here, so on first display the menu
        // comes only from the caches below.
        loadBanners();

        // The manager receives appletCallback, so download progress and status messages for every
        // openMiniProgram call go through it.
        appletManager = new AppletManager(getActivity(), appletCallback);


        gridVeiw.setOnItemClickListener(gridItemClickListener);
        // Prefers the menu already held by the application; otherwise falls back to the JSON saved
        // under menu_data_new by loadMenuData.
        if (BaseApplication.getInstance().getGrids().size() > 0) {
            gridMenuList = BaseApplication.getInstance().getGrids();
            gridVeiw.setVisibility(View.VISIBLE);
            refreshGridMenu();
        } else {
            String menuDataJoson = PreferenceUtils.getPrefString(getActivity(), "menu_data_new", "");
            // With nothing saved the grid's visibility is left as the layout defines it; a saved
            // but empty list hides it.
            if (StringUtil.isNotEmpty(menuDataJoson)) {
                gridMenuList = GsonUtils.stringToList(menuDataJoson, Grid.class);
                if (gridMenuList.size() > 0) {
                    gridVeiw.setVisibility(View.VISIBLE);
                    refreshGridMenu();
                    // Copies the parsed preference menu into the application cache so later
                    // creations of this fragment take the faster branch above.
                    BaseApplication.getInstance().setGrids(gridMenuList);
                } else {
                    gridVeiw.setVisibility(View.GONE);
                }
            }

        }
    }

    private void setupRefresh() {
        swiperefreshlayout_home_fragmen_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the announcements and the flipper first keeps stale rows from being
                // clicked while the new list loads; the banner list is kept until the new response
                // replaces it.
                afficheList.clear();
                mViewFlipper.stopFlipping();
                mViewFlipper.removeAllViews();
                loadBanners();
                // Runs alongside the content chain rather than inside it, so a menu failure never
                // blocks the spinner from stopping.
                loadMenuData();

            }
        });
    }

    /**
     * The adapter is given bannerImageUrls, the list updateBannerUrls refills in place, so later
     * notifications show new images without creating another adapter.
     */
    private void setupBanner() {
        rollPagerAdapter = new RollViewPagerAdapter(rollPagerView, getContext(), bannerImageUrls);
        rollPagerView.setAdapter(rollPagerAdapter);
        rollPagerView.setHintView(new ColorPointHintView(getActivity(), Color.YELLOW, Color.GRAY));

        rollPagerAdapter.notifyDataSetChanged();
        // Paused while there are no images; loadBanners resumes it only after at least one banner
        // arrives.
        rollPagerView.pause();
        rollPagerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Guards against clicks while the list is empty; the position is used directly as
                // an index into bannerList.
                if (bannerList.isEmpty()) {
                    return;
                }
                handleBannerClick(bannerList.get(position).getShow_type(), bannerList.get(position).getShow_url(), bannerList.get(position).getService_no());
            }
        });
    }

    /**
     * 刷新公告拉动图
     */
    private void refreshAfficheFlipper() {
        // Rebuilds every row from afficheList so row order always matches list order.
        mViewFlipper.removeAllViews();
        int size = afficheList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.marquee_item_view_home_fragmen_double, null);
                TextView tv_marquee_item_view_home_fragmen_main = (TextView) view.findViewById(R.id.tv_marquee_item_view_home_fragmen_main);
                BBSAfficheData awardText = afficheList.get(i);
                if (awardText != null) {
                    tv_marquee_item_view_home_fragmen_main.setText(awardText.getBbs_title());
                    // The index tag is what MarqueeClickListener uses to find the announcement; a
                    // null entry gets no tag or listener and its row ignores clicks.
                    tv_marquee_item_view_home_fragmen_main.setTag(i);
                    tv_marquee_item_view_home_fragmen_main.setOnClickListener(afficheClickListener);
                } else {
                    tv_marquee_item_view_home_fragmen_main.setText("");
                    tv_marquee_item_view_home_fragmen_main.setTag(null);
                    tv_marquee_item_view_home_fragmen_main.setOnClickListener(null);
                }
                mViewFlipper.addView(view);
            }
        }
        // Called even when the list is empty, in which case the flipper has no rows to show.
        mViewFlipper.startFlipping();
    }

    /**
     * 卡业务界面
     */
    @OnClick(R.id.buttonz_items_container1)
    public void onClickCardBusiness() {
        ((MainActivity) getActivity()).startPage(CardBusinessActivity.class);
    }

    /**
     * 汽车票界面
     */
    @OnClick(R.id.buttonz_items_container2)
    public void onClickCarTicket() {
        ((MainActivity) getActivity()).startPage(CarTicketActivity.class);
    }

    /**
     * 高速小程序，未登录时先登录
     */
    @OnClick(R.id.buttonz_items_container3)
    public void onClickHighWay() {
        // When logged in the highway program opens at once; otherwise login is started for result
        // with request code 9000 and action 2 is remembered.
        if (BaseApplication.getInstance().isLoggedIn()) {
            appletManager.openMiniProgram("http://sc-cc.yun.city.pingan.com/app-web/miniprogram/programInfoWithStatus?code=YOUR_HIGHWAY_APPLET_CODE&type=RN&mCode=YOUR_HIGHWAY_APPLET_MCODE");
        } else {
            // Matches the check in onActivityResult, where 2 opens the highway mini program.
            pendingLoginAction = 2;
            ((MainActivity) getActivity()).startPageForResult(NewLoginActivity.class, 9000);
        }
    }

    /**
     * 乘车码小程序，未登录时先登录
     */
    @OnClick(R.id.buttonz_items_container4)
    public void onClickBuscode() {
        if (BaseApplication.getInstance().isLoggedIn()) {
            appletManager.openMiniProgram("http://sc-cc.yun.city.pingan.com/app-web/miniprogram/programInfoWithStatus?code=YOUR_BUSCODE_APPLET_CODE&type=RN&mCode=YOUR_BUSCODE_APPLET_MCODE");
        } else {
            // Matches the check in onActivityResult, where 1 opens the bus-code mini program.
            pendingLoginAction = 1;
            ((MainActivity) getActivity()).startPageForResult(NewLoginActivity.class, 9000);
        }
    }

    /**
     * 单车界面
     */
    @OnClick(R.id.buttonz_items_container5)
    public void onClickBike() {
        ((MainActivity) getActivity()).startPage(BikeActivity.class);
    }

    /**
     * 打开高速小程序
     */
    @OnClick(R.id.buttonz_items_container6)
    public void onClickTravel() {
         // Unlike onClickHighWay, this opens the same program without checking login first.
         appletManager.openMiniProgram("http://sc-cc.yun.city.pingan.com/app-web/miniprogram/programInfoWithStatus?code=YOUR_HIGHWAY_APPLET_CODE&type=RN&mCode=YOUR_HIGHWAY_APPLET_MCODE");
    }

    /**
     * 医院绑定界面
     */
    @OnClick(R.id.buttonz_items_container7)
    public void onClickHealth() {
        ((MainActivity) getActivity()).startPage(HospitalBindingAcitity.class);
    }

    /**
     * 城市生活界面
     */
    @OnClick(R.id.buttonz_items_container8)
    public void onClickLife() {
        ((MainActivity) getActivity()).startPage(CityLifeActivity.class);
    }

    @OnClick(R.id.buttonz_items_container9)
    public void onClickEpass() {
        // Shortcuts 9, 10 and 11 and the gas item only show the common_todo message; none of them
        // opens a page.
        ToastUtil2.showShortFresh(getActivity(), getString(R.string.common_todo));
    }

    @OnClick(R.id.buttonz_items_container10)
    public void onClickCommunity() {
        ToastUtil2.showShortFresh(getActivity(), getString(R.string.common_todo));
    }

    @OnClick(R.id.buttonz_items_container11)
    public void onClickUnion() {
        ToastUtil2.showShortFresh(getActivity(), getString(R.string.common_todo));
    }

    @OnClick(R.id.buttonz_items_container12)
    public void onClickMore() {
        startActivity(new Intent(getActivity(), CarServiceActivity.class));
    }
    /**
     * 卡周边
     */
    @OnClick(R.id.bottonzz_for_goods_container1)
    public void onClickKaZhouBian() {
        // Builds a fixed category item with pid -1 and passes it under the key data to the goods
        // list page, which lists that category's goods.
        CardGoodsTypeListItemData item = new CardGoodsTypeListItemData();
        item.setId("7616789983e44bb8a8fffbf7cab930d5");
        item.setPid("-1");
        item.setTree_name("卡周边产品");
        Bundle b = new Bundle();
        b.putSerializable("data", item);
        ((MainActivity) getActivity()).startPage(GoodsOnsaleActivity.class, b);
    }

    /**
     * 资讯列表
     */
    @OnClick({R.id.home_baimingdan_gonggao, R.id.marquee_view_home_fragmen_main})
    public void onClickBannerContainer() {
        ((MainActivity) getActivity()).startPage(InformationActivity.class);
    }

    @OnClick(R.id.home_baimingdan_more)
    public void onClickMoreLife() {
        ((MainActivity) getActivity()).startPage(CityLifeActivity.class);
    }

    @OnClick(R.id.item_dianli_container)
    public void onClickElectricity() {
        ((MainActivity) getActivity()).startPage(CityLifeElecAcitity.class);
    }

    @OnClick(R.id.item_shuifei_container)
    public void onClickWater() {
        ((MainActivity) getActivity()).startPage(CityLifeWaterAcitity.class);
    }

    @OnClick(R.id.item_meiqi_container)
    public void onClickGas() {
        ToastUtil2.showShort(getActivity(), getString(R.string.common_todo));
    }

    /**
     * Rebuilds the carousel image list from bannerList in the same order, so carousel position n
     * matches bannerList entry n for click handling.
     */
    private void updateBannerUrls() {
        bannerImageUrls.clear();
        for (BBSBroadData b : bannerList) {
            bannerImageUrls.add(b.getBbs_pic());
        }
        rollPagerAdapter.notifyDataSetChanged();
    }

    private void setupOnSaleList() {
        // Three columns, matching fillPrefectureGoods which keeps at most three items, so the
        // section fills a single row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        home_onsale_list.setLayoutManager(manager);
        goodsOnSaleAdapter = new GoodsOnSaleNewAdapter(getActivity(), prefectureItemList);
        home_onsale_list.setAdapter(goodsOnSaleAdapter);
    }

    private void fillPrefectureGoods(PrefectureGoodsData leftGoodsData) {
        prefectureItemList.clear();
        int goodsSize = leftGoodsData.getGoodsList().size();
        // Keeps at most the first three goods: 2 goods gives both, 5 goods gives items 0, 1 and 2,
        // and 0 goods leaves the list empty.
        if (goodsSize > 0 && goodsSize <= 3) {
            prefectureItemList.addAll(leftGoodsData.getGoodsList());
        } else if (goodsSize > 3) {
            List<PrefectureGoodsItemData> tempList = leftGoodsData.getGoodsList();
            prefectureItemList.add(tempList.get(0));
            prefectureItemList.add(tempList.get(1));
            prefectureItemList.add(tempList.get(2));
        }
        // The null check covers calls made before setupOnSaleList has created the adapter.
        if (goodsOnSaleAdapter != null) {
            goodsOnSaleAdapter.notifyDataSetChanged();
        }

    }

    /**
     * First link of the load chain; it starts loadAffiches on success or on a server message, but
     * on request failure the chain stops and only the spinner is cleared.
     */
    private void loadBanners() {
        ApiClient.getService().getBbsBroadcasts().compose(RxSchedulers.<ApiResponse<ListResponse<BBSBroadData>>>compose())
                .compose(bindToLifecycle()).subscribe(new LoadingObserver<ListResponse<BBSBroadData>>(getActivity(), false) {
            @Override
            public void onSuccess(ApiResponse<ListResponse<BBSBroadData>> t) {
                // A missing data object or list becomes an empty list, so the carousel stays
                // paused and banner clicks are ignored.
                bannerList = t.getData() != null && t.getData().getList() != null ? t.getData().getList() : new ArrayList<BBSBroadData>();
                updateBannerUrls();
                rollPagerAdapter.notifyDataSetChanged();
                if (!bannerList.isEmpty())
                    rollPagerView.resume();
                loadAffiches();
            }

            @Override
            public void onMessage(String msg) {
                if (!bannerList.isEmpty())
                    rollPagerView.resume();
                loadAffiches();
            }

            @Override
            public void onRequestFailed() {
                swiperefreshlayout_home_fragmen_main.setRefreshing(false);
            }
        });

    }

    /**
     * Second link: on success it rebuilds the flipper and starts loadOnSaleGoods; a server message
     * skips the rebuild but continues; request failure ends the chain.
     */
    private void loadAffiches() {
        ApiClient.getService().getBbsAnnouncements().compose(bindToLifecycle()).compose(RxSchedulers.<ApiResponse<ListResponse<BBSAfficheData>>>compose()).subscribe(new LoadingObserver<ListResponse<BBSAfficheData>>(getActivity(), false) {
            @Override
            public void onSuccess(ApiResponse<ListResponse<BBSAfficheData>> t) {
                // Replaces the list object, which MarqueeClickListener reads at click time, so its
                // bounds check uses the new size.
                afficheList = t.getData().getList();
                refreshAfficheFlipper();
                loadOnSaleGoods();
            }

            @Override
            public void onMessage(String msg) {
                loadOnSaleGoods();
            }

            @Override
            public void onRequestFailed() {
                swiperefreshlayout_home_fragmen_main.setRefreshing(false);
            }
        });
    }

    /**
     * 加载上架商品
     */
    public void loadOnSaleGoods() {
        // Third link: the result is stored in onSaleList and loadPrefectureGoods is called on
        // success or on a server message. This request is bound to DESTROY_VIEW, so a response
        // arriving after the view is gone is not delivered.
        ApiClient.getService().getGoodsOnSale().compose(RxSchedulers.<ApiResponse<ListResponse<GoodsOnSaleData>>>compose())
                .compose(this.<ApiResponse<ListResponse<GoodsOnSaleData>>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new LoadingObserver<ListResponse<GoodsOnSaleData>>(getActivity(), false) {
                    @Override
                    public void onSuccess(ApiResponse<ListResponse<GoodsOnSaleData>> t) {
                        onSaleList = t.getData().getList();
                        loadPrefectureGoods();
                    }

                    @Override
                    public void onMessage(String msg) {
                        loadPrefectureGoods();
                    }

                    @Override
                    public void onRequestFailed() {
                        swiperefreshlayout_home_fragmen_main.setRefreshing(false);
                    }
                });
    }

    /**
     * 专区商品
     */
    public void loadPrefectureGoods() {
        // Last link of the chain: every outcome clears the refresh spinner, and only a success
        // with a goods list changes the grid.
        ApiClient.getService().getPrefectureGoods().compose(bindToLifecycle()).compose(RxSchedulers.<ApiResponse<PrefectureGoodsData>>compose())
                .subscribe(new LoadingObserver<PrefectureGoodsData>(getActivity(), false) {
                    @Override
                    public void onSuccess(ApiResponse<PrefectureGoodsData> t) {
                        PrefectureGoodsData xianYuanGoodsData = t.getData();
                        // A missing data object or goods list leaves the grid showing the previous
                        // items.
                        if (xianYuanGoodsData != null && xianYuanGoodsData.getGoodsList() != null) {
                            fillPrefectureGoods(xianYuanGoodsData);
                        }
                        swiperefreshlayout_home_fragmen_main.setRefreshing(false);
                    }

                    @Override
                    public void onMessage(String msg) {
                        swiperefreshlayout_home_fragmen_main.setRefreshing(false);
                    }

                    @Override
                    public void onRequestFailed() {
                        swiperefreshlayout_home_fragmen_main.setRefreshing(false);
                    }
                });
    }

    /**
     * 处理轮播点击事件
     *
     * @param showType 类型
     * @param showUrl  地址
     */
    private void handleBannerClick(String showType, String showUrl, String service_no) {
        // Chooses the target page from the banner's show type: a null type and the 文本编辑 type both
        // open a web page built from service_no, 商品链接 opens goods details with showUrl as goodsNo,
        // 广告链接 opens showUrl as a web page, and 商品列表 does nothing.
        if (showType == null) {
            Bundle b = new Bundle();
            b.putString("url", "http://mall.example:8781/malls/web_index/bbs_broad_info?id=" + service_no);
            ((MainActivity) getActivity()).startPage(WebMainActivity.class, b);
        } else if (showType.equals("商品列表")) {
        } else if (showType.equals("商品链接")) {
            Bundle b = new Bundle();
            b.putString("goodsNo", showUrl);
            ((MainActivity) getActivity()).startPage(GoodsDetailsActivity.class, b);
        } else if (showType.equals("广告链接")) {
            Bundle b = new Bundle();
            // For an activity page and a logged-in user the session token is added as a query
            // parameter, so the web page receives the login.
            if (showUrl.contains("activity/index.html") && BaseApplication.getInstance().isLoggedIn()) {
                showUrl += "?token=" + BaseApplication.getInstance().getToken();
            }
            b.putString("url", showUrl);
            ((MainActivity) getActivity()).startPage(WebMainActivity.class, b);
        } else if (showType.equals("文本编辑")) {
            Bundle b = new Bundle();
            b.putString("url", "http://mall.example:8781/malls/web_index/bbs_broad_info?id=" + service_no);
            ((MainActivity) getActivity()).startPage(WebMainActivity.class, b);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * An empty list changes nothing, leaving the grid's previous items and visibility in place.
     */
    private void refreshGridMenu() {
        if (gridMenuList.size() > 0) {
            gridVeiw.setVisibility(View.VISIBLE);
            // The adapter is created once and bound to the grid; later menus are passed through
            // setGrids instead of creating a new adapter.
            if (gridMenuAdapter == null) {
                gridMenuAdapter = new GridAdapter(getActivity(), gridMenuList);
                gridVeiw.setAdapter(gridMenuAdapter);
            } else {
                gridMenuAdapter.setGrids(gridMenuList);
            }
        }
    }

    /**
     * Passes the current gridMenuList, the same list last given to the adapter, so the position
     * indexes the shown items.
     */
    private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            handleGridClick(position, gridMenuList);
        }
    };

    private void handleGridClick(int position, List<Grid> menuList) {
        Grid grid = menuList.get(position);
        // An item with no Android target or with is_alter 1 does nothing more; for is_alter 1 its
        // alter_content is shown as a toast first.
        if (!StringUtil.isNotEmpty(grid.getMenu_android_url()) || grid.getIs_alter() == 1) {
            if (grid.getIs_alter() == 1) {
                ToastUtil.showShort(grid.getAlter_content());
            }
            return;
        }
        // Items with is_need_login 1 send a logged-out user to login without a request code, so
        // unlike the fixed shortcuts nothing opens after login.
        if (grid.getIs_need_login() == 1) {
            if (BaseApplication.getInstance().isLoggedIn()) {
                // RN and H5 items both open through the applet manager; APP items fire an implicit
                // intent whose action is the configured string; any other type does nothing.
                if (grid.getMenu_type().equals("RN") || grid.getMenu_type().equals("H5")) {
                    appletManager.openMiniProgram(grid.getMenu_android_url());
                } else if (grid.getMenu_type().equals("APP")) {
                    //打开应用
                    Intent intent = new Intent();
                    intent.setAction(grid.getMenu_android_url());
                    // If no installed app handles the action the exception is only logged and the
                    // tap has no visible effect.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtil.e(e.getMessage());
                    }
                }
            } else {
                ((MainActivity) getActivity()).startPage(NewLoginActivity.class);
            }
        } else {
            if (grid.getMenu_type().equals("RN") || grid.getMenu_type().equals("H5")) {
                appletManager.openMiniProgram(grid.getMenu_android_url());
            } else if (grid.getMenu_type().equals("APP")) {
                //打开应用
                Intent intent = new Intent();
                intent.setAction(grid.getMenu_android_url());
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }
    }


    /**
     * Fetches the function menu, sending the platform name and the app's version code, so the
     * server can return a menu for this build.
     */
    private void loadMenuData() {
        String versionCode = AppUtils.getVersionCode(getActivity()) + "";
        ApiClient.getService().getAppFunctions("ANDROID", versionCode, "8", "")
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<String>>compose())
                .subscribe(new LoadingObserver<String>(getActivity(), false) {
                    // Failure and server messages are ignored, so the menu already on screen stays
                    // as it is.
                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onMessage(String msg) {

                    }

                    @Override
                    public void onSuccess(ApiResponse<String> t) {
                        try {
                            // The data field is a JSON string whose list member holds the menu
                            // items; bad JSON throws and is only logged, leaving the menu
                            // unchanged.
                            String data = GsonUtils.stringToJSONObject(t.getData()).getString("list");
                            gridMenuList = GsonUtils.stringToList(data, Grid.class);
                            BaseApplication.getInstance().setGrids(gridMenuList);
                            // Saved under the same key initViews reads, so the next start can show
                            // this menu before any request finishes.
                            PreferenceUtils.setPrefString(getActivity(), "menu_data_new", data);
                            refreshGridMenu();
                        } catch (Exception e) {
                            LogUtil.e(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the 9000 login request with RESULT_OK and a logged-in user, then opens the
        // program chosen by pendingLoginAction; any other value opens nothing.
        if (requestCode == 9000 && resultCode == Activity.RESULT_OK) {
            if (BaseApplication.getInstance().isLoggedIn()) {
                if (pendingLoginAction == 1) {
                    appletManager.openMiniProgram("http://sc-cc.yun.city.pingan.com/app-web/miniprogram/programInfoWithStatus?code=YOUR_BUSCODE_APPLET_CODE&type=RN&mCode=YOUR_BUSCODE_APPLET_MCODE");
                } else if (pendingLoginAction == 2) {
                    appletManager.openMiniProgram("http://sc-cc.yun.city.pingan.com/app-web/miniprogram/programInfoWithStatus?code=YOUR_HIGHWAY_APPLET_CODE&type=RN&mCode=YOUR_HIGHWAY_APPLET_MCODE");
                }
            }
        }
    }

    /**
     * Opens the web page of the announcement whose index is stored in the clicked view's tag.
     */
    private class MarqueeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Views without an Integer tag, such as rows built for null entries, are ignored.
            if (!(v.getTag() instanceof Integer)) {
                return;
            }
            if (v.getId() != R.id.tv_marquee_item_view_home_fragmen_main &&
                    v.getId() != R.id.tv_marquee_item_view_home_fragmen_main) {
                return;
            }
            int index = (int) v.getTag();
            // The index can point past afficheList if the list was replaced after the rows were
            // built, for example cleared by a pull-to-refresh; such clicks are ignored.
            if (index < 0 || index >= afficheList.size()) {
                return;
            }
            Bundle b = new Bundle();
            // The page address is built from the chosen announcement's service_no.
            b.putString("url", "http://mall.example:8781/malls/news_web/affiche?id=" + afficheList.get(index).getService_no());
            ((MainActivity) getActivity()).startPage(BannerActivity.class, b);
        }
    }
}
