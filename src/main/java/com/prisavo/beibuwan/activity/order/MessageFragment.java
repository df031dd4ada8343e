/*
 * First tab of the message center. It lists the entries from getThruwayMessages whose create_oper
 * is "系统". The list is fetched when the views are set up and again on every onResume: the shared
 * messageList that the adapter reads is replaced in place, and then the adapter is refreshed. When
 * no kept entry has status "未读", the fragment posts "message" on the default EventBus, which
 * MessageCenterActivity uses to hide the dot on tab 0.
 */
package com.prisavo.beibuwan.activity.order;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.adapter.MessageOrNoticeAdapter;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.NewsData;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageFragment extends BaseFragment {
    @BindView(R.id.rv_message)
    protected RecyclerView recyclerView;

    private MessageOrNoticeAdapter adapter;
    /**
     * The adapter holds this same list object, so the list is cleared and refilled in place rather
     * than replaced. Assigning a new list would leave the adapter showing the old data.
     */
    private List<NewsData> messageList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initViews() {
        super.initViews();
        initRecyclerView();
        loadMessages();
    }

    private void initRecyclerView() {
        messageList = new ArrayList<>();
        adapter = new MessageOrNoticeAdapter(getActivity(), messageList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void loadMessages() {
        // NoticeFragment calls the same endpoint with the same arguments; the two fragments differ
        // only in how they filter the result.
        ApiClient.getService().getThruwayMessages(
                BaseApplication.getInstance().getToken(),
                "0",
                "100")
                .compose(bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<ListResponse<NewsData>>>compose())
                .subscribe(new LoadingObserver<ListResponse<NewsData>>(getActivity(), false) {

                    @Override
                    public void onSuccess(ApiResponse<ListResponse<NewsData>> response) {
                        ListResponse<NewsData> list = response.getData();
                        messageList.clear();
                        messageList.addAll(list.getList());

                        int messageCount = 0;
                        if (messageList != null) {
                            // 只保留系统消息
                            Iterator<NewsData> iterator = messageList.iterator();
                            while (iterator.hasNext()) {
                                if (!"系统".equals(iterator.next().getCreate_oper())) {
                                    iterator.remove();
                                }
                            }
                            //统计未读的数量
                            if (messageList != null)
                                for (int i = 0; i < messageList.size(); i++) {
                                    if ("未读".equals(messageList.get(i).getStatus())) {
                                        messageCount++;
                                    }
                                }
                        }
                        // Example: three kept messages, none with status "未读", give messageCount
                        // 0, so the event is posted. One "未读" entry gives 1, nothing is posted,
                        // and the dot is left as it is.
                        if (messageCount == 0) {
                            EventBus.getDefault().post("message");
                            LogUtil2.log("---", "----message11---");
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRequestFailed() {

                    }

                    @Override
                    public void onMessage(String msg) {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up status changes made elsewhere, such as the
        // updateMessageStatus call sent by MessageDetailActivity.
        loadMessages();
    }

    @Override
    protected void loadData() {

    }
}
