/*
 * Lets the user type a card number and looks it up on the server, according to the type of the
 * hosting ReadCardActivity. Type 1 binds the card to the logged-in user and opens the binding
 * status page. Any other type fetches the card's balance; for types 3 and 4 it then opens the
 * transaction history or the recharge page with the card number and balance. Both paths need a
 * 19-character input and a passing checkLogin, and on success they finish the hosting activity.
 * The server's message is shown as a toast, or a fixed no-record text when that message is empty.
 */
package com.prisavo.beibuwan.activity.card;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.bean.YKTCardData;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;
import com.pingan.sdklibrary.utils.StringUtil;
import com.pingan.sdklibrary.utils.ToastUtil;

public class CommonReadCardFragment extends BaseFragment
{
    @BindView(R.id.commonreadcard_edit)
    protected EditText editText_;
    @BindView(R.id.commonreadcard_hint)
    protected TextView hint;
    @BindView(R.id.commonreadcard_name)
    protected TextView name;

    @Override
    public void initViews()
    {
        super.initViews();
        updateViewByType();
    }

    @Override
    protected void loadData()
    {

    }

    @OnClick(R.id.commonreadcard_button)
    public void onClickOK()
    {
        String s = editText_.getText().toString();
        if (s.isEmpty())
        {
            ToastUtil.showShort("请输入卡号");
        }
        else
        {
            // Only the length is checked: any 19 characters pass, while for example 18 or 20
            // digits show the error toast.
            if (s.length() == 19)
            {
                readCard(s);
            }
            else
            {
                ToastUtil.showShort("请输入正确的卡号");
            }

        }
    }

    private void updateViewByType()
    {
        // The fragment must be hosted by ReadCardActivity, or this cast throws. Type 1 shows the
        // user name, types 3 and 4 hide the hint and the name, and any other type leaves the
        // layout as it is.
        int type = ((ReadCardActivity) getActivity()).type;
        switch (type)
        {
            case 1:
                name.setText("持卡人：" + BaseApplication.getInstance().getUserData().getUser_name());
                break;

            case 3:
                hint.setVisibility(View.GONE);
                name.setVisibility(View.INVISIBLE);
                break;

            case 4:
                hint.setVisibility(View.GONE);
                name.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Type 1 goes to readCardInfo (binding); every other type, including ones with no follow-up
     * page, goes to readCardBalance.
     */
    public void readCard(String cardNo)
    {
        int type = ((ReadCardActivity) getActivity()).type;
        if (type != 1)
        {
            readCardBalance(cardNo);
        }
        else
        {
            readCardInfo(cardNo);
        }
    }

    private void readCardInfo(String cardNo)
    {
        // When checkLogin returns false, nothing is sent and no progress is shown.
        if (((ReadCardActivity) getActivity()).checkLogin())
        {
            ((ReadCardActivity) getActivity()).showProgress("读取卡信息中");
            // bindToLifecycle ends the subscription at the matching lifecycle event, so the
            // callbacks stop once the fragment is torn down.
            ApiClient.getService().bindCardSimple(BaseApplication.getInstance().getToken(), cardNo, null)
                    .compose(this.<ApiResponse<String>>bindToLifecycle())
                    .compose(RxSchedulers.<ApiResponse<String>>compose())
                    .subscribe(new LoadingObserver<String>(getActivity(), "读取卡信息中")
                    {
                        @Override
                        public void onSuccess(ApiResponse response)
                        {
                            ((ReadCardActivity) getActivity()).startPage(BindingCardStatusActivity.class);
                            getActivity().finish();
                        }

                        @Override
                        public void onMessage(String message)
                        {
                            if(StringUtil.isNotEmpty(message)){
                                ToastUtil2.showLong(getActivity(), message);
                            }else{
                                ToastUtil2.showLong(getActivity(), "无此卡记录！");
                            }
                        }

                        @Override
                        public void onRequestFailed()
                        {

                        }

                    });
        }
    }

    private void readCardBalance(String cardNo)
    {
        if (((ReadCardActivity) getActivity()).checkLogin())
        {
            ApiClient.getService().getYktCardInfo(BaseApplication.getInstance().getToken(), cardNo,
                    null).compose(this.<ApiResponse<YKTCardData>>bindToLifecycle())
                    .compose(RxSchedulers.<ApiResponse<YKTCardData>>compose())
                    .subscribe(new LoadingObserver<YKTCardData>(getActivity(), "读取卡信息中")
                    {
                        @Override
                        public void onSuccess(ApiResponse<YKTCardData> response)
                        {
                            // A null data payload is handled as a failure: its message is shown
                            // only when non-empty, and the page stays open.
                            if (response.getData() != null)
                            {
                                YKTCardData data = response.getData();
                                Bundle bundle = new Bundle();
                                bundle.putString("cardNo", data.getCardNo());
                                // cardMoney arrives as text and must parse as a double, for
                                // example "12.50" becomes 12.5; null or non-numeric text throws
                                // here.
                                bundle.putDouble("money", Double.parseDouble(data.getCardMoney()));
                                // This type extra is the string "comm", separate from
                                // ReadCardActivity's integer type.
                                bundle.putString("type", "comm");
                                // Types other than 3 and 4 start no page, but the activity still
                                // finishes below.
                                switch (((ReadCardActivity) getActivity()).type)
                                {
                                    case 3:
                                        ((ReadCardActivity) getActivity()).startPage(CradTransactionHistoryOneActivity.class, bundle);
                                        break;
                                    case 4:
                                        ((ReadCardActivity) getActivity()).startPage(RechargeCardOneActivity.class, bundle);
                                        break;
                                }
                                getActivity().finish();
                            }
                            else
                            {
                                // With a null payload and an empty message, the user sees nothing.
                                if (StringUtil.isNotEmpty(response.getMsg())) {
                                    ToastUtil2.showLong(getActivity(), response.getMsg());
                                }
                            }
                        }

                        @Override
                        public void onMessage(String message)
                        {
                            if(StringUtil.isNotEmpty(message)){
                                ToastUtil2.showLong(getActivity(), message);
                            }else{
                                ToastUtil2.showLong(getActivity(), "无此卡记录！");
                            }
                        }

                        @Override
                        public void onRequestFailed()
                        {

                        }

                    });
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.commonreadcard_fragment;
    }

}
