/*
 * Shows the first page of a goods detail screen, built from the data its host GoodsDetailsActivity
 * already holds: an image carousel, name and price texts, a web page for the goods, one comment
 * and a spec chooser popup. initViews runs in a fixed order: it casts the host, copies the goods
 * and spec lists out of it, finds and fills the views, registers listeners, and only then requests
 * the comment. A SlideDetailsLayout switches between the upper info and the lower details. Its
 * state toggles the up button, the host's title and tab strip, and pager swiping. The spec popup
 * is built here but stored on the host along with its count text, so the host's selection and
 * listener drive it.
 */
package com.prisavo.beibuwan.activity.mall;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.adapter.RollViewPagerAdapter;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.GoodsCommentData;
import com.prisavo.beibuwan.bean.GoodsDetailsGroupData;
import com.prisavo.beibuwan.bean.GoodsInfoBean;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.helper.ImageLoader;
import com.prisavo.beibuwan.widget.NineGridTestLayout;
import com.prisavo.beibuwan.widget.SlideDetailsLayout;
import com.prisavo.beibuwan.widget.GoodsSpecPopup;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GoodsInfoFragment extends BaseFragment implements View.OnClickListener, SlideDetailsLayout.OnSlideDetailsListener {
    @BindView(R.id.goods_fragment_RollPagerView)
    protected RollPagerView rollPagerView;
    @BindView(R.id.goods_fragment_name)
    protected TextView goods_name;
    @BindView(R.id.goods_fragment_new_price)
    protected TextView goods_new_price;
    @BindView(R.id.goods_fragment_old_price)
    protected TextView goods_old_price;
    @BindView(R.id.goods_fragment_postage)
    protected TextView goods_postage;
    @BindView(R.id.goods_fragment_tv_current_goods)
    protected TextView goods_seltype;
    @BindView(R.id.goods_fragment_ll_current_goods)
    protected LinearLayout ll_goods_currnet;
    @BindView(R.id.goods_info_webView)
    protected BridgeWebView mWebView;
    @BindView(R.id.ll_empty_comment)
    protected LinearLayout ll_empty_comment;
    @BindView(R.id.ll_empty_comment1)
    protected LinearLayout ll_empty_comment1;
    @BindView(R.id.user_img_avator)
    protected ImageView user_img_avator;
    @BindView(R.id.tv_name)
    protected TextView tv_name;
    @BindView(R.id.tv_time)
    protected TextView tv_time;
    @BindView(R.id.tv_text)
    protected TextView tv_text;
    @BindView(R.id.tv_type)
    protected TextView tv_type;
    @BindView(R.id.mNineGridTestLayout)
    protected NineGridTestLayout nineGridTestLayout;

    /**
     * Host activity, set in initViews. The other methods read goodsInfo from it and write the
     * popup fields into it, so it must be set before any of them run.
     */
    public GoodsDetailsActivity activity;

    /**
     * These three views are found by id in bindViews, not through the binding annotations, so they
     * stay null until bindViews has run.
     */
    private ScrollView scrollView;
    private SlideDetailsLayout slideLayout;
    private FloatingActionButton upButton;

    /**
     * Public views found in bindViews; bindClickListeners registers this fragment as the click
     * handler on the three layouts.
     */
    public TextView commentCount;
    public LinearLayout activityLayout;
    public LinearLayout commentLayout;
    public LinearLayout pullUpLayout;

    /**
     * Goods entity copied from the host in initGoodsData. It is null if there is no host or no
     * goods, which loadComments and initWebView both check.
     */
    private GoodsInfoBean.GoodsEntity goods;

    /**
     * Starts empty and is replaced by the host's spec list. onClickCurrentGoods checks its size
     * before opening the popup.
     */
    private List<GoodsInfoBean.SpecEntity> specList;
    private List<GoodsInfoBean.SpecEntity> tempSpecList;
    private List<GoodsDetailsGroupData> groupList;
    private ArrayList<Integer> selectedIndexes;

    @Override
    protected void loadData() {

    }

    @Override
    public void initViews() {
        super.initViews();

        // The cast throws ClassCastException if the fragment is placed in any other activity.
        activity = (GoodsDetailsActivity) getActivity();

        // initGoodsData must come before bindViews, because initWebView inside bindViews reads the
        // goods field. bindViews must come before bindClickListeners, which uses the views it
        // finds.
        initGoodsData();
        bindViews(getView());
        bindClickListeners();

        loadComments();
    }

    /**
     * Requests the goods' evaluations and shows only the first entry in the comment block.
     * ll_empty_comment is the placeholder and ll_empty_comment1 is the filled block, and each
     * outcome leaves exactly one of the two visible.
     */
    private void loadComments() {
        // Without goods there is no goods number to ask with, so the placeholder is shown and no
        // request is made.
        if (goods == null) {
            ll_empty_comment.setVisibility(View.VISIBLE);
            ll_empty_comment1.setVisibility(View.GONE);
            return;
        }
        String goodId = goods.getGoods_no();
        ApiClient.getService().getGoodsEvaluations(goodId,"1","1")
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<ListResponse<GoodsCommentData>>>compose())
                .subscribe(new LoadingObserver<ListResponse<GoodsCommentData>>(getActivity()) {
                    @Override
                    public void onSuccess(ApiResponse<ListResponse<GoodsCommentData>> response) {
                        ListResponse<GoodsCommentData> data = response.getData();
                        // A missing body or an empty list is treated like no comments and shows
                        // the placeholder.
                        if (data!=null&&data.getList().size()>0){
                            GoodsCommentData goodsCommentData = data.getList().get(0);

                            ImageLoader.loadCircleImage(user_img_avator, goodsCommentData.getUser_photo(), true, 400, 400);
                            tv_name.setText(goodsCommentData.getNick_name());
                            tv_time.setText(goodsCommentData.getBbs_date());
                            tv_text.setText(goodsCommentData.getBbs_text());


                            // The label text is prefixed to the comment's color value.
                            tv_type.setText("颜色分类：" + goodsCommentData.getColor());
                            // Images come as one comma-separated string. For example,
                            // "a.jpg,b.jpg" gives a two-URL grid. An empty or null string leaves
                            // the grid untouched.
                            if (!TextUtils.isEmpty(goodsCommentData.getBbs_img())) {
                                String[] pics = goodsCommentData.getBbs_img().split(",");
                                nineGridTestLayout.setSpacing(10);

                                nineGridTestLayout.setUrlList(Arrays.asList(pics));
                            }


                            ll_empty_comment1.setVisibility(View.VISIBLE);
                            ll_empty_comment.setVisibility(View.GONE);

                        }else {
                            ll_empty_comment.setVisibility(View.VISIBLE);
                            ll_empty_comment1.setVisibility(View.GONE);
                        }

                    }

                    // A message reply from the server counts as "no comments" and shows the
                    // placeholder.
                    @Override
                    public void onMessage(String msg) {
                        ll_empty_comment.setVisibility(View.VISIBLE);
                        ll_empty_comment1.setVisibility(View.GONE);
                    }

                    @Override
                    public void onRequestFailed() {

                    }
                });
    }


    /**
     * The lists are allocated first so that, without a host, later size checks see empty lists
     * instead of null. With a host, the goods, spec list and group list are replaced by the host's
     * own objects.
     */
    private void initGoodsData() {
        selectedIndexes = new ArrayList<>();
        specList = new ArrayList<>();
        tempSpecList = new ArrayList<>();
        groupList = new ArrayList<>();
        if (null != activity) {
            goods = activity.goodsInfo.getGoods();
            specList = activity.goodsInfo.getSpec_list();
            groupList = activity.goodsInfo.getGroup();
        }
    }

    /**
     * Needs bindViews to have run, since every view used here is assigned there.
     */
    private void bindClickListeners() {
        upButton.setOnClickListener(this);

        activityLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        pullUpLayout.setOnClickListener(this);

        slideLayout.setOnSlideDetailsListener(this);
    }

    /**
     * Finds the non-annotated views, fills the carousel and texts, then starts the web page. It
     * reads activity.goodsInfo directly, so the host must already carry its goods info.
     */
    private void bindViews(View view) {
        upButton = (FloatingActionButton) view.findViewById(R.id.fab_up_slide);
        slideLayout = (SlideDetailsLayout) view.findViewById(R.id.sv_switch);
        scrollView = (ScrollView) view.findViewById(R.id.sv_goods_info);

        activityLayout = (LinearLayout) view.findViewById(R.id.ll_activity);
        commentLayout = (LinearLayout) view.findViewById(R.id.ll_comment);
        pullUpLayout = (LinearLayout) view.findViewById(R.id.ll_pull_up);
        commentCount = (TextView) view.findViewById(R.id.tv_comment_count);
        initRollPager();
        // setFlags replaces the paint's whole flag set with strike-through; it does not add the
        // flag to the existing ones.
        goods_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Hidden until the slide layout opens; onSlideStatusChanged shows it again.
        upButton.hide();
        //设置数据
        String goods_nameStr = "";
        String goods_new_priceStr = "";
        String goods_old_priceStr = "";
        String goods_postageStr = "";
        // Each text defaults to an empty string, so setText never receives null even when the
        // goods or one of its values is missing.
        GoodsInfoBean.GoodsEntity goodsEntity = activity.goodsInfo.getGoods();
        if (goodsEntity != null) {
            goods_nameStr = TextUtils.isEmpty(goodsEntity.getGoods_name()) ? "" : goodsEntity.getGoods_name();
            goods_new_priceStr = TextUtils.isEmpty(goodsEntity.getSell_price_show()) ? "" : goodsEntity.getSell_price_show();
            goods_old_priceStr = TextUtils.isEmpty(goodsEntity.getDak_charge()) ? "" : goodsEntity.getDak_charge();
            goods_postageStr = TextUtils.isEmpty(goodsEntity.getDak_type()) ? "" : goodsEntity.getDak_type();
        }
        goods_name.setText(goods_nameStr);
        goods_new_price.setText(goods_new_priceStr);
        goods_old_price.setText(goods_old_priceStr);
        goods_postage.setText(goods_postageStr);

        initWebView();
    }

    private void initWebView() {
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });
        // With no goods or an empty goods number no page is loaded.
        if (goods != null && !TextUtils.isEmpty(goods.getGoods_no())) {
            loadGoodsWeb(goods.getGoods_no());
        }
    }

    /**
     * Appends the path "web_goods/info?id=" and the goods number to a fixed base address. For
     * example, number "G1" gives a path ending in web_goods/info?id=G1.
     */
    private void loadGoodsWeb(String goodsId) {
        String fragment = "web_goods/info?id=";
        String url = fragment + goodsId;
        mWebView.loadUrl("http://shop.example:8781/malls/" + url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.goods_info_fragment;
    }

    /**
     * Handles three ids: the up button, the comment row and the pull-up row. Any other id,
     * including the activity row, does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_up_slide:
                // Scrolls the upper page back to its top before closing, so the info part
                // reappears from its start.
                scrollView.smoothScrollTo(0, 0);
                slideLayout.smoothClose(true);
                break;

            case R.id.ll_comment:
                // Switches the host's static pager to its third page (index 2).
                GoodsDetailsActivity.viewPager.setCurrentItem(2);
                break;

            case R.id.ll_pull_up:
                slideLayout.smoothOpen(true);
                break;

        }
    }

    /**
     * Splits the goods' attach_path on commas into carousel pages. For example, "a.png,b.png"
     * gives two pages. With no goods info or no goods, the adapter gets an empty list.
     */
    public void initRollPager() {
        List<String> list = new ArrayList<>();
        if (activity.goodsInfo != null
                && activity.goodsInfo.getGoods() != null) {
            Collections.addAll(list, activity.goodsInfo.getGoods().getAttach_path().split(","));
        }
        RollViewPagerAdapter adapter = new RollViewPagerAdapter(rollPagerView, getContext(), list);
        rollPagerView.setAdapter(adapter);
        //设置指示器
        rollPagerView.setHintView(new ColorPointHintView(getActivity(), Color.YELLOW, Color.GRAY));
        adapter.notifyDataSetChanged();
        rollPagerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });

    }

    /**
     * OPEN shows the up button, stops the host pager from swiping, shows the host title and hides
     * its tabs. Every other state undoes all four, so the two branches must stay mirrored.
     */
    @Override
    public void onSlideStatusChanged(SlideDetailsLayout.SlideState status) {
        if (status == SlideDetailsLayout.SlideState.OPEN) {
            upButton.show();
            GoodsDetailsActivity.viewPager.setNoScroll(true);
            activity.tv_title.setVisibility(View.VISIBLE);
            activity.mTabLayout.setVisibility(View.GONE);

        } else {
            upButton.hide();
            GoodsDetailsActivity.viewPager.setNoScroll(false);
            activity.tv_title.setVisibility(View.GONE);
            activity.mTabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called through the binding class's debounced listener. An empty spec list shows a short
     * toast instead of the popup.
     */
    @OnClick(R.id.goods_fragment_ll_current_goods)
    public void onClickCurrentGoods() {
        if (specList.size() == 0) {
            ToastUtil2.showShort(getContext(), "暂无规格可以选择");
            return;
        }
        showSpecPopup();
    }

    /**
     * Builds a new popup on every call and stores it on the host in place of any earlier one. The
     * popup gets the host's current selection and listener, and opens at the bottom center of the
     * slide layout.
     */
    private void showSpecPopup() {
        if (activity.specPopup != null) {
            activity.specPopup = null;
        }
        activity.specPopup = new GoodsSpecPopup(getContext(), 2, specList, activity.specSelection, activity.specListener);
        View view = activity.specPopup.getContentView();
        // The count text lives in this popup's content view, so it must be looked up again for
        // each new popup.
        activity.specNumText = (TextView) view.findViewById(R.id.goods_rule_numTv);
        activity.specPopup.showAtLocation(slideLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        String price = activity.goodsInfo.getGoods().getSell_price_show();
        String photo = activity.goodsInfo.getGoods().getPageimg();
        // The price and picture come from the host's goods, with "0" and "" passed as the other
        // two values.
        activity.specPopup.setGoodsInfo(price, "0", photo, "");//商品信息model
        //设置背景
        activity.setBackgroundAlpha(0.4f);

    }
}
