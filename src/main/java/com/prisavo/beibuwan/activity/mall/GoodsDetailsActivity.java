/*
 * Loads one goods item by the "goodsNo" extra and fills the tab pager with info, detail and
 * comment fragments only after the data arrives. Quantity taps in the spec popup change buyNum
 * through specListener. Both the popup's confirm and the buy button call buy(), which packs the
 * goods, dak list, quantity, stock limit, chosen spec options and matching price group into a
 * Bundle for BuyOrderActivity. The pager reference is static: onResume points it at this
 * activity's pager and onDestroy clears it only if it still points here.
 */
package com.prisavo.beibuwan.activity.mall;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.order.BuyOrderActivity;
import com.prisavo.beibuwan.adapter.TabPagerAdapter;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.bean.GoodsDetailsGroupData;
import com.prisavo.beibuwan.bean.GoodsInfoBean;
import com.prisavo.beibuwan.widget.GoodsSpecPopup;
import com.prisavo.beibuwan.widget.NoScrollViewPager;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情：extra "goodsNo". Loads the goods, then pages 商品 (GoodsInfoFragment), 详情
 * (GoodsDetailFragment) and 评价 (GoodsCommentFragment); the spec popup and 立即购买 open BuyOrderActivity.
 */
public class GoodsDetailsActivity extends BaseActivity {

    /**
     * Static, so only one pager is reachable at a time, and the most recently resumed instance
     * owns it.
     */
    public static NoScrollViewPager viewPager;
    public GoodsInfoBean goodsInfo;
    public TextView tv_title;
    public TabLayout mTabLayout;
    public GoodsSpecPopup specPopup;
    public TextView specNumText;
    /**
     * Holds one selected option index per spec, in spec-list order; specs past its end use option
     * 0.
     */
    public List<Integer> specSelection = new ArrayList<>();
    public GoodsSpecPopup.SpecListener specListener = new GoodsSpecPopup.SpecListener() {
        @Override
        public void onNumberChanged(int delta) {
            // Quantity never falls below 1: at 1, a delta of -1 gives max(1, 0) = 1.
            buyNum = Math.max(1, buyNum + delta);
            specNumText.setText(String.valueOf(buyNum));
        }

        @Override
        public void onConfirm(int type) {
            // The type argument is ignored, and every confirm goes to buy().
            buy();
        }
    };

    private String goodsNo;
    private int buyNum = 1;

    @Override
    public int getLayoutId() {
        return R.layout.goodsdetails_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        goodsNo = getIntent().getStringExtra("goodsNo");
        viewPager = (NoScrollViewPager) findViewById(R.id.goodsdetails_viewpager);
        tv_title = (TextView) findViewById(R.id.goodsdetails_title);
        mTabLayout = (TabLayout) findViewById(R.id.goodsdetails_tablayout);
        findViewById(R.id.goodsdetails_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.goodsdetails_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the goods have loaded, because buy() dereferences
                // goodsInfo and its goods.
                if (goodsInfo != null && goodsInfo.getGoods() != null) {
                    buy();
                }
            }
        });
        loadGoods();
    }

    private void loadGoods() {
        // The request is bound to the activity lifecycle, so a late response after the activity
        // ends is dropped; server messages and request failures both end in an error toast.
        ApiClient.getService().getGoodsDetails(goodsNo)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<GoodsInfoBean>>compose())
                .subscribe(new LoadingObserver<GoodsInfoBean>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<GoodsInfoBean> response) {
                        goodsInfo = response.getData();
                        setupViewPager();
                    }

                    @Override
                    public void onMessage(String message) {
                        showErrorToast(message);
                    }

                    @Override
                    public void onRequestFailed() {
                        showErrorToast(null);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-pointing on resume restores the static field if another GoodsDetailsActivity
        // overwrote it while this one was in the background.
        viewPager = (NoScrollViewPager) findViewById(R.id.goodsdetails_viewpager);
    }

    @Override
    protected void onDestroy() {
        // Clears the static only if it still refers to this activity's pager, so another live
        // instance keeps its reference.
        if (viewPager == findViewById(R.id.goodsdetails_viewpager)) {
            viewPager = null;
        }
        super.onDestroy();
    }

    /**
     * The fragments read goodsInfo in their initViews, so the pager is set up only once it is loaded.
     */
    private void setupViewPager() {
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new GoodsInfoFragment());
        fragments.add(new GoodsDetailFragment());
        fragments.add(GoodsCommentFragment.newInstance(goodsNo));
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), new String[]{"商品", "详情", "评价"}, fragments));
        // Enables swiping between the three tabs.
        viewPager.setNoScroll(false);
        mTabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Dims the window while the spec popup is open; the window is restored when the popup closes.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
        // The dismiss listener is attached only when dimming, and its call with 1f restores full
        // opacity without attaching another; specPopup must already be set.
        if (alpha < 1f) {
            specPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                }
            });
        }
    }

    private void buy() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("goodsEntity", goodsInfo.getGoods());
        // The cast requires getDak() to return a Serializable list implementation, or it throws
        // ClassCastException.
        bundle.putSerializable("dakEntityList", (Serializable) goodsInfo.getDak());
        bundle.putString("buyNum", String.valueOf(buyNum));
        bundle.putInt("mMaxNumber", goodsInfo.getGoods().getCount());
        // The chosen option of each spec (the first until one is picked); the group named by them gives the price.
        List<GoodsInfoBean.SpecEntity> chosen = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < goodsInfo.getSpec_list().size(); i++) {
            GoodsInfoBean.SpecEntity spec = goodsInfo.getSpec_list().get(i);
            // For spec i the option index comes from specSelection when present, else 0; with two
            // specs and specSelection [2], spec 0 uses option 2 and spec 1 uses option 0.
            chosen.add(spec.chosen(spec.getList().get(i < specSelection.size() ? specSelection.get(i) : 0)));
            // The first value of the chosen entry becomes that spec's name for group matching.
            names.add(chosen.get(i).getList().get(0).getSpec_value());
        }
        bundle.putSerializable("selectSpecCopyList", (Serializable) chosen);
        for (GoodsDetailsGroupData group : goodsInfo.getGroup()) {
            // Names are joined with commas, so ["红","XL"] gives "红,XL"; if several groups match,
            // the last one wins, and with no match no group goes into the bundle.
            if (group.getId_name().equals(TextUtils.join(",", names))) {
                bundle.putSerializable("goodsDetailsGroupData", group);
            }
        }
        startPageIfLoggedIn(BuyOrderActivity.class, bundle);
    }
}
