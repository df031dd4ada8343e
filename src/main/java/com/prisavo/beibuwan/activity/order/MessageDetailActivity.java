/*
 * Shows one message that arrives in the intent's "data" extra as a NewsData, fills the text and
 * time views, then sends the message's service_no to updateMessageStatus. The request's result is
 * not used, because all three callbacks are empty. If the extra is missing, the views keep their
 * layout defaults and no request is sent.
 */
package com.prisavo.beibuwan.activity.order;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.NewsData;
import com.pingan.sdklibrary.net.net.RxSchedulers;

public class MessageDetailActivity extends BaseActivity {
    @BindView(R.id.tv_context)
    protected TextView tv_context;
    @BindView(R.id.tv_time)
    protected TextView tv_time;
    private NewsData newsData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // getSerializableExtra returns null when no "data" extra was put, and the check below
        // handles that case.
        newsData = (NewsData) getIntent().getSerializableExtra("data");

        if (newsData != null) {
            // Four tab characters are put in front so the first line of the text is indented.
            tv_context.setText("\t\t\t\t" + newsData.getMsg_txt());
            tv_time.setText(newsData.getCreate_time());

            ApiClient.getService().updateMessageStatus(
                    BaseApplication.getInstance().getToken(),
                    newsData.getService_no())
                    .compose(bindToLifecycle())
                    .compose(RxSchedulers.<ApiResponse<String>>compose())
                    .subscribe(new LoadingObserver<String>(getSelf(), false) {
                        @Override
                        public void onRequestFailed() {

                        }

                        @Override
                        public void onSuccess(ApiResponse<String> response) {

                        }

                        @Override
                        public void onMessage(String msg) {

                        }
                    });
        }
    }

    @OnClick(R.id.ll_back)
    public void OnClickBack() {
        finish();
    }
}
