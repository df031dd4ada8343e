/*
 * Second tab of the message center. It loads the same getThruwayMessages result as MessageFragment
 * but keeps only the entries whose create_oper is not "系统". It loads when the views are set up and
 * on every onResume, refilling noticeList in place for the adapter. When no kept entry has status
 * "未读", it posts "notice" on the default EventBus so that MessageCenterActivity hides the dot on
 * tab 1.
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NoticeFragment extends BaseFragment {
    @BindView(R.id.rv_notice)
    protected RecyclerView recyclerView;

    private MessageOrNoticeAdapter adapter;
    /**
     * The adapter shares this list by reference, so updates must clear it and add to it, never
     * reassign it.
     */
    private List<NewsData> noticeList;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notice;
    }

    @Override
    public void initViews() {
        super.initViews();
        initRecyclerView();
        loadNotices();
    }

    private void initRecyclerView() {
        noticeList = new ArrayList<>();
        adapter = new MessageOrNoticeAdapter(getActivity(), noticeList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void loadNotices() {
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
                        noticeList.clear();
                        noticeList.addAll(list.getList());

                        int noticeCount = 0;
                        if (noticeList != null) {
                            // 去掉系统消息
                            for (int i = 0; i < noticeList.size(); i++) {
                                if ("系统".equals(noticeList.get(i).getCreate_oper())) {
                                    noticeList.remove(i);
                                    i--;
                                }
                            }
                            //统计未读的数量
                            if (noticeList != null)
                                for (int i = 0; i < noticeList.size(); i++) {
                                    // Counting runs after filtering, so only entries that are not
                                    // system entries count toward keeping the dot shown.
                                    if ("未读".equals(noticeList.get(i).getStatus())) {
                                        noticeCount++;
                                    }
                                }
                        }
                        // A nonzero count posts nothing, and since no code here shows the dot
                        // again, it keeps whatever state it had.
                        if (noticeCount == 0) {
                            EventBus.getDefault().post("notice");
                            LogUtil2.log("---", "----notice-11--");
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
        // Reloads each time the fragment resumes, so read states changed elsewhere show up in the
        // count.
        loadNotices();
    }

    @Override
    protected void loadData() {

    }
}
