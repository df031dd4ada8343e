/*
 * Lists saved passengers with name, ID number and mobile, and lets each be deleted or, in
 * ticket-buying mode, selected. In mode 3 the delete link is hidden and a toggle appears. The
 * toggle's state is read from and written to the checkedPersons list owned by the host
 * PersonManagerActivity, so selections live in the activity and survive rebinding. Deleting asks
 * for confirmation and then calls the delete API with the app token and service number. On success
 * it asks the host UserPersonActivity to reload its list.
 */
package com.prisavo.beibuwan.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.carticket.PersonManagerActivity;
import com.prisavo.beibuwan.activity.carticket.UserPersonActivity;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.BaseViewHolder;
import com.prisavo.beibuwan.bean.UserPersonData;
import com.prisavo.beibuwan.dialog.DeleteConfirmDialog;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.util.List;

/**
 * des:常用联机适配器
 */
public class PersonsAdapter extends BaseAdapter<UserPersonData> {

    /**
     * Display mode set by the constructor; only the value 3 changes behaviour, switching rows to
     * selection for ticket buying.
     */
    private int mode = 1;

    public PersonsAdapter(Activity context, List<UserPersonData> data,int type) {
        super(context, data);
        this.mode=type;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.person_lv_item;
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        final UserPersonData person = (UserPersonData) getItem(position);
        holder.setText(R.id.tv_name, person.getName());
        holder.setText(R.id.tv_idcard, person.getIdcard());
        holder.setText(R.id.tv_mobile, person.getMobile());
        TextView tvDelete = (TextView) holder.findView(R.id.tv_delete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the person bound at this time, so a recycled row deletes
                // whichever person it was last bound to.
                deletePerson(person.getService_no());
            }
        });
        if (mode == 3) {
            //购票,隐藏删除,显示复选框
            tvDelete.setVisibility(View.GONE);
            FrameLayout flLeftIcon = (FrameLayout) holder.findView(R.id.fl_left_icon);
            final ToggleButton selectView = (ToggleButton) holder.findView(R.id.tog_lv_item);
            flLeftIcon.setVisibility(View.VISIBLE);
            selectView.setVisibility(View.VISIBLE);
            // The listener is removed before the checked state is restored; otherwise setChecked
            // would fire it and add or remove the person again during binding.
            selectView.setOnCheckedChangeListener(null);
            selectView.setChecked(indexOfChecked(person) >= 0);
            selectView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // At most five people per order. Checking a sixth reverts the toggle,
                        // which fires this listener with false; that person was never added, so
                        // indexOfChecked returns -1 and nothing is removed.
                        if (((PersonManagerActivity)activity).checkedPersons.size() >=5) {
                            buttonView.setChecked(false);
                            ToastUtil2.showShort(activity,"一张订单最多可购5张票！");
                        } else {
                            ((PersonManagerActivity)activity).checkedPersons.add(person);
                        }
                    } else {
                        // Removes the entry at the index found by service number; unchecking a
                        // person not in the list changes nothing.
                        int at = indexOfChecked(person);
                        if (at >= 0) ((PersonManagerActivity)activity).checkedPersons.remove(at);
                    }
                }
            });
        }
    }

    /** Index in checkedPersons of the entry with this person's service_no (kept across list reloads), -1 if none. */
    private int indexOfChecked(UserPersonData person) {
        List<UserPersonData> checked = ((PersonManagerActivity) activity).checkedPersons;
        for (int i = 0; i < checked.size(); i++) {
            // TextUtils.equals treats two null service numbers as equal, so entries without a
            // number match each other.
            if (TextUtils.equals(checked.get(i).getService_no(), person.getService_no())) return i;
        }
        return -1;
    }

    /**
     * 删除常用联机
     *
     * @param serviceNo
     */
    public void deletePerson(final String serviceNo) {
        // A null or empty service number shows a toast and returns before any dialog appears.
        if (TextUtils.isEmpty(serviceNo)) {
            ToastUtil2.showShort(activity, "编号为空，请重试！");
            return;
        }

        final DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(activity, "确定删除吗？", "取消",
                new DeleteConfirmDialog.DeleteConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The request runs only after the user confirms, using the token the
                        // application singleton holds at that moment.
                        String token = BaseApplication.getInstance().getToken();
                        ApiClient.getService().deletePerson(token, serviceNo)
                                .compose(RxSchedulers.<ApiResponse<String>>compose())
                                .subscribe(new LoadingObserver<String>(activity) {
                                    // On success the host must be a UserPersonActivity; its
                                    // refreshList reloads the rows before the success toast
                                    // appears.
                                    @Override
                                    public void onSuccess(ApiResponse<String> response) {
                                        ((UserPersonActivity) activity).refreshList();
                                        ToastUtil2.showShort(activity, "删除成功！");
                                    }

                                    @Override
                                    public void onMessage(String message) {
                                        // Messages from the server are shown as a short toast; a
                                        // failed request shows nothing here.
                                        ToastUtil2.showShort(activity,message);
                                    }

                                    @Override
                                    public void onRequestFailed() {

                                    }
                                });
                    }

                    @Override
                    public void onDismissed() {

                    }
                });
        deleteConfirmDialog.show();
    }
}
