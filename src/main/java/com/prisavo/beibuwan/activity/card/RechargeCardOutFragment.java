/*
 * A card top-up screen: it shows the user's cards in a swipeable pager and six fixed amount tiles,
 * and on confirm creates a top-up order and routes by the response state. The card list lives in
 * the shared application object; if that list is empty when views are set up, it is fetched here
 * and refilled in place. After a refill the pager and labels are refreshed. currentCardIndex
 * follows the pager through showCard. selectedItemIndex and selectedMoney follow the tile clicks.
 * onClickOK reads all three. The tile arrays must be built before any tile click, since the
 * highlight helper indexes into them.
 */
package com.prisavo.beibuwan.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.order.SelectPayTypeActivity;
import com.prisavo.beibuwan.adapter.RechargeCardOutFragmentAdapter;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.CardListData;
import com.prisavo.beibuwan.bean.CardOrderEditData;
import com.prisavo.beibuwan.bean.CardRepairData;
import com.prisavo.beibuwan.helper.ClickUtils.ClickFilter;
import com.prisavo.beibuwan.helper.CommHintHelper;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.widget.ClipViewPager;
import com.prisavo.beibuwan.widget.ScalePageTransformer;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.StringUtil;
import com.pingan.sdklibrary.utils.ToastUtil;

public class RechargeCardOutFragment extends BaseFragment {
    @BindView(R.id.rachargecardout_viewpager_ll)
    protected LinearLayout viewpager_ll_;
    @BindView(R.id.rachargecardout_nocard_ll)
    protected LinearLayout noCardLL_;
    @BindView(R.id.rachargecardout_viewPager)
    protected ClipViewPager viewPager_;
    @BindView(R.id.rachargecardout_selCardNum)
    protected TextView num;
    @BindView(R.id.rachargecardout_money)
    protected TextView money;

    @BindView(R.id.rachargecardout_buy1)
    protected LinearLayout buy_ll1;
    @BindView(R.id.rachargecardout_buy1_denomination)
    protected TextView denomination1;
    @BindView(R.id.rachargecardout_buy1_buymoney)
    protected TextView buymoney1;
    @BindView(R.id.rachargecardout_buy2)
    protected LinearLayout buy_ll2;
    @BindView(R.id.rachargecardout_buy2_denomination)
    protected TextView denomination2;
    @BindView(R.id.rachargecardout_buy2_buymoney)
    protected TextView buymoney2;
    @BindView(R.id.rachargecardout_buy3)
    protected LinearLayout buy_ll3;
    @BindView(R.id.rachargecardout_buy3_denomination)
    protected TextView denomination3;
    @BindView(R.id.rachargecardout_buy3_buymoney)
    protected TextView buymoney3;
    @BindView(R.id.rachargecardout_buy4)
    protected LinearLayout buy_ll4;
    @BindView(R.id.rachargecardout_buy4_denomination)
    protected TextView denomination4;
    @BindView(R.id.rachargecardout_buy4_buymoney)
    protected TextView buymoney4;
    @BindView(R.id.rachargecardout_buy5)
    protected LinearLayout buy_ll5;
    @BindView(R.id.rachargecardout_buy5_denomination)
    protected TextView denomination5;
    @BindView(R.id.rachargecardout_buy5_buymoney)
    protected TextView buymoney5;
    @BindView(R.id.rachargecardout_buy6)
    protected LinearLayout buy_ll6;
    @BindView(R.id.rachargecardout_buy6_denomination)
    protected TextView denomination6;
    @BindView(R.id.rachargecardout_buy6_buymoney)
    protected TextView buymoney6;
    private RechargeCardOutFragmentAdapter cardAdapter;

    /**
     * Index into the shared card list of the card whose number and balance are on screen. Only
     * showCard writes it, and onClickOK reads it to pick the card to top up.
     */
    private int currentCardIndex = 0;
    /**
     * Tile position 0 to 5 of the chosen amount, or -1 for none. onClickOK refuses to proceed
     * while this is -1.
     */
    protected int selectedItemIndex = -1;
    /**
     * Amount of the last chosen tile. It is not reset when a tile is deselected, so only
     * selectedItemIndex tells whether a choice exists.
     */
    protected double selectedMoney = -1;
    /**
     * Tile containers, denomination labels and price labels in tile order. The same index reaches
     * one tile's three views, which lets setRechargeItemSelected work by position.
     */
    private LinearLayout[] buyLayouts;
    private TextView[] denominationViews;
    private TextView[] buyMoneyViews;


    @Override
    protected void loadData() {

    }

    @Override
    public void initViews() {
        super.initViews();
        // Starts the card fetch before the pager exists. The pager is then built on the current,
        // possibly empty list, and loadCardList refreshes it when data arrives.
        loadCardsIfEmpty();;
        initPriceViews();
    }


    private void loadCardsIfEmpty() {
        // A fetch happens only when no cards are cached; an existing list is shown without asking
        // the server again.
        if (BaseApplication.getInstance().getCards().isEmpty()) {
            loadCardList();
        }
    }

    private void initPriceViews() {
        // Groups the six bound tiles into arrays so later code can address them by position
        // instead of by name.
        buyLayouts = new LinearLayout[]{buy_ll1, buy_ll2, buy_ll3, buy_ll4, buy_ll5, buy_ll6};
        denominationViews = new TextView[]{denomination1, denomination2, denomination3,
                denomination4, denomination5, denomination6};
        buyMoneyViews = new TextView[]{buymoney1, buymoney2, buymoney3, buymoney4,
                buymoney5, buymoney6};
        // Loops over the six tiles, so getAmountLevels must hold at least six entries or get(i)
        // throws. Entry i fills tile i. For a level of 50.0 the denomination reads "50" and the
        // price reads "售价：50.00元". The int cast truncates, so 49.9 shows as "49".
        for (int i = 0; i < buyMoneyViews.length; i++) {
            int denomination = (int) ((double) BaseApplication.getInstance().getAmountLevels().get(i));
            denominationViews[i].setText(String.valueOf(denomination));
            buyMoneyViews[i].setText("售价："+ String.format("%.2f", BaseApplication.getInstance().getAmountLevels().get(i))+"元");
        }
        initViewPager();
    }

    private void initViewPager() {
        // The second argument draws pages in reverse order, which the scaling transformer uses so
        // that neighbouring pages appear behind the centered one.
        viewPager_.setPageTransformer(true, new ScalePageTransformer());
        // The adapter gets the shared list itself, so the in-place clear/addAll in loadCardList
        // followed by notifyDataSetChanged is enough to update the pages.
        cardAdapter = new RechargeCardOutFragmentAdapter(getContext(), BaseApplication.getInstance().getCards());
        viewPager_.setAdapter(cardAdapter);

        // Keeps up to five pages alive on each side, capped by the card count. For example, 3
        // cards give 3 and 8 cards give 5. With no cards the value is 0, which ViewPager raises to
        // its minimum of 1.
        viewPager_.setOffscreenPageLimit(Math.min(BaseApplication.getInstance().getCards().size(), 5));

        // Fills the counter and balance for the first card right away, because onPageSelected is
        // not fired for the initial page.
        showCard(0);

        //将外层布局的触摸事件转交给ViewPager
        viewpager_ll_.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hands the event straight to the pager and returns its result, so drags on the
                // surrounding area also move the pages.
                return viewPager_.dispatchTouchEvent(event);
            }
        });
        viewPager_.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change updates currentCardIndex and the labels, keeping the card used
                // by onClickOK in step with what is shown.
                showCard(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Preselects the second tile as the default amount by calling its click handler. This
        // needs the arrays from initPriceViews, which runs first.
        onClickRecharge2();

    }

    private void showCard(int index) {
        // With no cards there is nothing to index, so the labels and currentCardIndex are left
        // unchanged.
        if (BaseApplication.getInstance().getCards().isEmpty()) {
            return;
        }
        currentCardIndex = index;
        // Shows a 1-based position: index 0 of 3 cards reads "1/3".
        num.setText((index + 1) + "/" + BaseApplication.getInstance().getCards().size());
        // Shows the selected card's charge to two decimals, so 12.5 reads "12.50".
        money.setText(String.format("%.2f", BaseApplication.getInstance().getCards().get(index).getCharge()));
    }

    @OnClick(R.id.rechargecard_money_hint)
    public void onClickHint() {
        CommHintHelper.showMoneyHint(getActivity());
    }

    @Override
    public int getLayoutId() {
        return R.layout.rechargecard_fargment;
    }

    @OnClick(R.id.rachargecardout_buy1)
    public void onClickRecharge1() {
        // Clicking the already chosen tile deselects it. Otherwise the previous tile, if any, is
        // un-highlighted first and this one becomes the choice. The five handlers below follow the
        // same pattern for their own position and amount getter. Example: with tile 1 chosen,
        // clicking tile 4 greys tile 1, sets index 3 and highlights tile 4.
        if (selectedItemIndex == 0) {
            setRechargeItemSelected(selectedItemIndex, false);
            selectedItemIndex = -1;
        } else {
            setRechargeItemSelected(selectedItemIndex, false);
            selectedItemIndex = 0;
            selectedMoney = BaseApplication.getInstance().getAmountLevel1();
            setRechargeItemSelected(selectedItemIndex, true);
        }
    }

    @OnClick(R.id.rachargecardout_buy2)
    public void onClickRecharge2() {
        if (selectedItemIndex == 1) {
            setRechargeItemSelected(selectedItemIndex, false);
            selectedItemIndex = -1;
        } else {
            setRechargeItemSelected(selectedItemIndex, false);
            selectedItemIndex = 1;
            selectedMoney = BaseApplication.getInstance().getAmountLevel2();
            setRechargeItemSelected(selectedItemIndex, true);
        }

    }

    @OnClick(R.id.rachargecardout_buy3)
    public void onClickRecharge3() {
        if (selectedItemIndex == 2) {
            setRechargeItemSelected(selectedItemIndex, false);
            selectedItemIndex = -1;
        } else {
            setRechargeItemSelected(selectedItemIndex, false);
            selectedItemIndex = 2;
            selectedMoney = BaseApplication.getInstance().getAmountLevel3();
            setRechargeItemSelected(selectedItemIndex, true);
        }

    }

    @OnClick(R.id.rachargecardout_buy4)
    public void onClickRecharge4() {
        if (selectedItemIndex == 3) {
            setRechargeItemSelected(selectedItemIndex, false);
            selectedItemIndex = -1;
        } else {
            setRechargeItemSelected(selectedItemIndex, false);
            selectedItemIndex = 3;
            selectedMoney = BaseApplication.getInstance().getAmountLevel4();
            setRechargeItemSelected(selectedItemIndex, true);
        }

    }

    @OnClick(R.id.rachargecardout_buy5)
    public void onClickRecharge5() {
        if (selectedItemIndex == 4) {
            setRechargeItemSelected(selectedItemIndex, false);
            selectedItemIndex = -1;
        } else {
            setRechargeItemSelected(selectedItemIndex, false);
            selectedItemIndex = 4;
            selectedMoney = BaseApplication.getInstance().getAmountLevel5();
            setRechargeItemSelected(selectedItemIndex, true);
        }

    }

    @OnClick(R.id.rachargecardout_buy6)
    public void onClickRecharge6() {
        if (selectedItemIndex == 5) {
            setRechargeItemSelected(selectedItemIndex, false);
            selectedItemIndex = -1;
        } else {
            setRechargeItemSelected(selectedItemIndex, false);
            selectedItemIndex = 5;
            selectedMoney = BaseApplication.getInstance().getAmountLevel6();
            setRechargeItemSelected(selectedItemIndex, true);
        }

    }

    @OnClick(R.id.rachargecardout_ok)
    public void onClickOK() {
        // The first check drops rapid repeat taps on this button, on top of the debouncing in the
        // view binding.
        if (ClickFilter.isFastClick(R.id.rachargecardout_ok)) {
            return;
        }
        if (BaseApplication.getInstance().getCards().isEmpty()) {
            ToastUtil2.showLong(context, "请先绑定卡");
            return;
        }
        // The checks run in order: cards present, amount chosen, then login. Only the first
        // failing check shows a message, or in the login case returns without a toast here.
        if (selectedItemIndex == -1) {
            ToastUtil2.showLong(context, "请先选择充值的金额");
            return;
        }
        // Casts the host to RechargeCardActivity, so this fragment must only be placed in that
        // activity.
        if (!((RechargeCardActivity) getActivity()).checkLogin()) {
            return;
        }

        String card_no = BaseApplication.getInstance().getCards().get(currentCardIndex).getCard_no();

        // Spaces are removed from the card number before sending, so "1234 5678" becomes
        // "12345678". The amount goes as the double's string form, so 50 is sent as "50.0".
        ApiClient.getService().createRechargeOrder(BaseApplication.getInstance().getToken(), card_no.replace(" ", ""), String.valueOf(selectedMoney))
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<CardOrderEditData>(getActivity()) {

                    @Override
                    public void onSuccess(ApiResponse<CardOrderEditData> cardOrderEditData) {
                        // Only states 200, 700 and 701 lead anywhere. For any other state
                        // onSuccess does nothing and no message is shown.
                        if (cardOrderEditData.getState() == 200) {
                            CardOrderEditData data = cardOrderEditData.getData();
                            Intent intent = new Intent(getContext(), SelectPayTypeActivity.class);
                            // The payment screen gets the new order number, the chosen amount, the
                            // card number as stored (with any spaces), type 2 and a display label.
                            intent.putExtra("orderNo", data.getOrder_no());
                            intent.putExtra("money", selectedMoney);
                            intent.putExtra("cardNo", BaseApplication.getInstance().getCards().get(currentCardIndex).getCard_no());
                            intent.putExtra("type", 2);
                            intent.putExtra("name", "卡充值");
                            startActivity(intent);
                        } else if (cardOrderEditData.getState() == 700) {
                            // State 700 carries card repair details as JSON in the fail data. Gson
                            // returns null for a null string, and then no dialog is shown.
                            CardRepairData cardRepairData = new Gson().fromJson(cardOrderEditData.getFailData()
                                    , CardRepairData.class);
                            Bundle bundle = new Bundle();
                            // One bundle is shared by both dialog buttons. Only the Bluetooth path
                            // adds type 6 before starting its page.
                            bundle.putSerializable("data", cardRepairData);
                            // The card chosen in getCards() is the one to repair.
                            if (BaseApplication.getInstance().getCards().size() > 0) {
                                bundle.putString("cardNo", BaseApplication.getInstance().getCards().get(currentCardIndex).getCard_no());
                            } else {
                                // With no cards left there is no card number for the repair
                                // screens, so the server message is shown instead.
                                ToastUtil.showShort(cardOrderEditData.getMsg());
                                return;
                            }
                            if (cardRepairData != null) {
                                CommHintHelper.showRepairDialog(getActivity()
                                        , new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Each button closes the static dialog held by
                                                // CommHintHelper before opening the repair screen,
                                                // NFC for the first and Bluetooth for the second.
                                                CommHintHelper.dialog.dismiss();
                                                ((RechargeCardActivity) getActivity())
                                                        .startPage(NFCRepairActivity.class, bundle);
                                            }
                                        }
                                        , new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                CommHintHelper.dialog.dismiss();
                                                bundle.putInt("type", 6);
                                                ((RechargeCardActivity) getActivity())
                                                        .startPage(BluetoothWriteActivity.class, bundle);
                                            }
                                        }
                                );
                            }
                        } else if (cardOrderEditData.getState() == 701) {
                            CommHintHelper.showOrderHint(getActivity());
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        // The server message is shown when present; otherwise a generic
                        // network-error text is shown.
                        if (StringUtil.isNotEmpty(message)) {
                            ToastUtil2.showShort(getActivity(), message);
                        } else {
                            ToastUtil2.showShort(getActivity(), "网络异常，请检查网络再重试");
                        }
                    }

                    @Override
                    public void onRequestFailed() {

                    }
                });

    }

    /**
     * 设置充值金额选项高亮
     */
    private void setRechargeItemSelected(int index, boolean selected) {
        // -1 means there is no tile to touch. This lets callers un-highlight the previous choice
        // without first checking that one exists.
        if (index == -1) {
            return;
        }
        if (selected) {
            // The red stroke and text mark the chosen tile, and gray restores the rest. All three
            // views of tile index change together.
            buyLayouts[index].setBackgroundResource(R.drawable.bg_square_solid_white_stroke_red);
            denominationViews[index].setTextColor(getResources().getColor(R.color.text_red));
            buyMoneyViews[index].setTextColor(getResources().getColor(R.color.text_red));
        } else {
            buyLayouts[index].setBackgroundResource(R.drawable.bg_square_solid_white_stroke_gray);
            denominationViews[index].setTextColor(getResources().getColor(R.color.text_gray));
            buyMoneyViews[index].setTextColor(getResources().getColor(R.color.text_gray));
        }
    }

    public void loadCardList() {
        // Without a login no request is made and the cached list stays as it is.
        if (!((RechargeCardActivity) getActivity()).checkLogin()) {
            return;
        }
        ApiClient.getService().getMyCardList(BaseApplication.getInstance().getToken())
                .compose(bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<ListResponse<CardListData>>(getActivity(), false) {
                    @Override
                    public void onSuccess(ApiResponse<ListResponse<CardListData>> data) {
                        // The shared list is refilled in place with clear and addAll, only when
                        // both the response and its list are non-null; otherwise the cached cards
                        // stay. The pager and labels are refreshed after a refill.
                        if (data.getData() != null && data.getData().getList() != null) {
                            BaseApplication.getInstance().getCards().clear();
                            BaseApplication.getInstance().getCards().addAll(data.getData().getList());
                            // The adapter may not exist yet, because the fetch starts before
                            // initViewPager creates it. In that case only the shared list is
                            // updated, and the pager is built on it later.
                            if (cardAdapter != null) {
                                cardAdapter.notifyDataSetChanged();
                                // Clamps the pager's position to the new list size. Example: at
                                // page 3 with a refill to 2 cards, min(3, 1) gives 1 and shows
                                // "2/2". An empty refill gives -1, which showCard ignores because
                                // the list is empty.
                                showCard(Math.min(viewPager_.getCurrentItem(), BaseApplication.getInstance().getCards().size() - 1));
                            }
                        }
                    }

                    @Override
                    public void onMessage(String message) {
                        if (StringUtil.isNotEmpty(message)) {
                            ToastUtil2.showShort(getActivity(), message);
                        } else {
                            ToastUtil2.showShort(getActivity(), "网络异常，请检查网络再重试");
                        }
                    }

                    @Override
                    public void onRequestFailed() {
                        // A failed request shows the same network-error text that onMessage uses
                        // when no server message is given.
                        ToastUtil2.showShort(getActivity(), "网络异常，请检查网络再重试");
                    }
                });
    }
}
