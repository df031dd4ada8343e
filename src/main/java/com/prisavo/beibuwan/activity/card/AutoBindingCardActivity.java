/*
 * Shows the logged-in user's cards in a list, with a summary line above it. When the views are set
 * up, it creates an empty list, wraps it in an adapter, then fetches the card list from the API
 * and appends the results. Two buttons open either the card-reading screen or the card-listing
 * screen and close this one.
 */
package com.prisavo.beibuwan.activity.card;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.adapter.BindCardListAdapter;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.CardListData;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class AutoBindingCardActivity extends BaseActivity {

    @BindView(R.id.autobingingcard_hint)
    protected TextView mAutobingingcard_hint;
    @BindView(R.id.autobingingcard_list)
    protected ListView mListView;

    private BindCardListAdapter adapter;

    /**
     * Backing list shared with the adapter; the adapter shows new items only after
     * notifyDataSetChanged.
     */
    private List<CardListData> cards;

    @Override
    protected void initViews() {
        super.initViews();
        // Order matters: the adapter needs the list to exist, and loading needs the adapter to
        // notify.
        initCards();
        initAdapter();
        loadCards();
    }

    private void initCards() {
        cards = new ArrayList<>();
    }

    private void initAdapter() {
        adapter = new BindCardListAdapter(this, cards);
        mListView.setAdapter(adapter);
    }

    @OnClick(R.id.autobingingcard_button)
    public void onClickBtuuon() {
        startPage(ReadCardActivity.class);
        finish();
    }

    @OnClick(R.id.autobingingcard_card)
    public void onClickOutCard() {
        startPage(OutCardActivity.class);
        finish();
    }

    public void loadCards() {
        // The request is made only when checkLogin passes; the false argument suppresses the
        // loading dialog, and bindToLifecycle ties the subscription to this activity.
        if (checkLogin()) {
            ApiClient.getService().getMyCardList(BaseApplication.getInstance().getToken())
                    .compose(this.bindToLifecycle())
                    .compose(RxSchedulers.compose())
                    .subscribe(new LoadingObserver<ListResponse<CardListData>>(getSelf(), false) {
                        @Override
                        public void onMessage(String data) {
                        }

                        @Override
                        public void onSuccess(ApiResponse<ListResponse<CardListData>> response) {
                            // Results are appended rather than replacing existing items; a null
                            // data or list leaves the screen unchanged.
                            if (response.getData() != null && response.getData().getList() != null) {
                                AutoBindingCardActivity.this.cards.addAll(response.getData().getList());
                                AutoBindingCardActivity.this.adapter.notifyDataSetChanged();
                                AutoBindingCardActivity.this.updateHint();
                            }
                        }

                        @Override
                        public void onRequestFailed() {
                        }
                    });
        }
    }

    private void updateHint() {
        String nickName = BaseApplication.getInstance().getUserData().getNick_name();
        // Falls back to the login name when the nickname is null or empty; with three cards in the
        // list, the text reports 3.
        if (nickName == null || nickName.isEmpty()) {
            nickName = BaseApplication.getInstance().getUserData().getLogin_user();
        }
        mAutobingingcard_hint.setText(nickName + "名下卡共有" + cards.size() + "张，已保存至“我的卡”");
    }

    @Override
    public int getLayoutId() {
        return R.layout.autobingingcard_activity;
    }
}
