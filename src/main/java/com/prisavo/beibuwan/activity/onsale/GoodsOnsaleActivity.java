/*
 * Shows a tabbed on-sale goods screen: initViews sets the title and starts a single network
 * request, and its result is grouped into tabs. handleGoodsData fills the ordered goodsByTree map
 * with a "全部" entry holding the full list, followed by one entry per tree name. It then builds
 * tabNames from the same keys, so names and fragments line up by position. setupTabs makes one
 * GoodsOnsaleFragment per entry, attaches them to the pager and tab bar, and then spreads the tabs
 * evenly. A failed request shows the no-network panel, whose button repeats the request.
 */
package com.prisavo.beibuwan.activity.onsale;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.adapter.TabPagerAdapter;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.bean.PrefectureGoodsData;
import com.prisavo.beibuwan.bean.PrefectureGoodsItemData;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class GoodsOnsaleActivity extends BaseActivity {
    private static final String TAG = "GoodsOnsaleActivity";

    @BindView(R.id.goods_list_tablayout)
    protected TabLayout mTabLayout;
    @BindView(R.id.goods_list_viewpager)
    protected ViewPager mTabViewPager;
    @BindView(R.id.goods_list_title_name)
    protected TextView mTitleName;

    @BindView(R.id.goods_list_nonetwork_ll)
    protected View mNoNetWorkLL;

    /**
     * Default labels until handleGoodsData replaces them with the map's keys.
     */
    private String[] tabNames={"全部"};

    @OnClick(R.id.goods_list_back)
    public void onClickBack(){
        finish();
    }

    @OnClick(R.id.nonetwork_bt)
    public void onClickNoNetWork() {
        requestGoods();
    }

    /**
     * The LinkedHashMap's insertion order fixes the tab order: "全部" comes first, and the tree
     * names follow in the order they first appear in the response.
     */
    HashMap<String,List<PrefectureGoodsItemData>> goodsByTree = new LinkedHashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.goods_list_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initView();
    }

    private void initView() {
        mTitleName.setText("超值热卖");
        requestGoods();
    }

    private void setupTabs() {
        List<BaseFragment> fragments = new ArrayList<>();
        // values() iterates in the same order as keySet(), so fragment i matches tabNames[i].
        for(List<PrefectureGoodsItemData> datas:goodsByTree.values()){
            fragments.add(GoodsOnsaleFragment.newInstance(datas));
        }
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabNames, fragments);
        mTabViewPager.setAdapter(tabPagerAdapter);
        // Keeps every other tab's page alive; with 3 tabs the limit is 2.
        mTabViewPager.setOffscreenPageLimit(tabNames.length - 1);
        // This creates the tab views from the adapter, and adjustTabStripLayout needs those views
        // to exist, so it must run after this call.
        mTabLayout.setupWithViewPager(mTabViewPager);
        adjustTabStripLayout();
    }

    private void requestGoods(){
        fetchGoods();
    }

    public void fetchGoods() {
        // The subscription is tied to the activity lifecycle, and the response or failure is
        // delivered to the anonymous LoadingObserver below.
        ApiClient.getService().getPrefectureGoods()
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(
                        new LoadingObserver<PrefectureGoodsData>(getSelf(), "查询中...") {
                            @Override
                            public void onSuccess(ApiResponse< PrefectureGoodsData> response) {
                                PrefectureGoodsData goodsData = response.getData();
                                handleGoodsData(goodsData);
                            }

                            @Override
                            public void onRequestFailed() {
                                mNoNetWorkLL.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onMessage(String msg) {
                            }
                        }
                );
    }

    private void handleGoodsData(PrefectureGoodsData goodsData){
        // Cleared first so a retry does not append items to groups left from an earlier response.
        goodsByTree.clear();
        List<PrefectureGoodsItemData> goodsItemDatas = goodsData.getGoodsList();
        // The key maps to the response list itself, while each per-tree list below is a new
        // ArrayList.
        goodsByTree.put("全部",goodsItemDatas);
        if(goodsItemDatas!=null) {
            for (PrefectureGoodsItemData item : goodsItemDatas) {
                if(item==null) continue;
                String goodsTreeName = item.getTree_name();
                // Example: items with tree names A, B, A give keys 全部, A, B, with A holding two
                // items and B one, which makes three tabs.
                if (goodsByTree.containsKey(goodsTreeName)) {
                    List<PrefectureGoodsItemData> tempList = goodsByTree.get(goodsTreeName);
                    tempList.add(item);
                } else {
                    List<PrefectureGoodsItemData> tempList = new ArrayList<>();
                    tempList.add(item);
                    goodsByTree.put(goodsTreeName, tempList);
                }
            }
        }
        List<String> names = new ArrayList<>(goodsByTree.keySet());
        tabNames = names.toArray(new String[names.size()]);
        setupTabs();
        // Hidden only after the tabs are built, so a successful retry clears the panel.
        mNoNetWorkLL.setVisibility(View.GONE);
    }



    public void adjustTabStripLayout(){
        Class<?> tabLayout = mTabLayout.getClass();
        Field tabStrip = null;
        try {
            // TabLayout keeps its tab views in a private LinearLayout field named mTabStrip, which
            // is read here by reflection. If that lookup fails, the exception is printed and the
            // tabs keep their default layout.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(mTabLayout);
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 gives each tab an equal share of the strip; three tabs
                // each get a third.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
