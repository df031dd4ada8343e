/*
 * Shows a goods detail page in a bridge web view. The goods number comes from the host
 * GoodsDetailsActivity and is put into the page URL. If no number is available, a toast is shown
 * and nothing is loaded.
 */
package com.prisavo.beibuwan.activity.mall;

import android.text.TextUtils;
import android.webkit.WebView;

import butterknife.BindView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.bean.GoodsInfoBean;
import com.prisavo.beibuwan.helper.ToastUtil2;

public class GoodsDetailFragment extends BaseFragment {
    @BindView(R.id.goods_detail_webView)
    protected BridgeWebView mWebView;
    public GoodsDetailsActivity activity;
    private GoodsInfoBean.GoodsEntity goods;
    private String goodsNo = "";

    @Override
    public int getLayoutId() {
        return R.layout.goods_detail_fragment;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Must run before the URL is built, because it fills goodsNo.
        loadGoodsInfo();
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Only delegates, keeping the bridge client's default page-finished handling.
                super.onPageFinished(view, url);
            }
        });
        if (!TextUtils.isEmpty(goodsNo)) {
            // Example: goods number "G1" gives "web_goods/info?id=G1", which is appended to the
            // mall base path.
            String url = String.format("web_goods/info?id=%s", goodsNo);
            mWebView.loadUrl("http://mall.example:8781/malls/" + url);
        } else {
            ToastUtil2.showShort(getContext(), "无法查看商品详情");
        }
    }

    private void loadGoodsInfo() {
        // The host must be GoodsDetailsActivity with goodsInfo already set, or the cast or the
        // getGoods call fails.
        activity = (GoodsDetailsActivity) getActivity();
        goods = activity.goodsInfo.getGoods();
        // When goods is null, goodsNo stays empty and initViews shows the toast.
        if (goods != null) {
            goodsNo = goods.getGoods_no();
        }
    }

    @Override
    protected void loadData() {

    }
}
