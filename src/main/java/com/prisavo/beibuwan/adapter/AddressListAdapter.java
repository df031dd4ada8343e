/*
 * Feeds a list view of saved delivery addresses, with one row per address showing name, phone and
 * a district-plus-street line, an edit control and a default-address check box. getView binds each
 * row and installs click listeners that read the row index back from view tags, because recycled
 * row views change position. The edit control opens AddressEditActivity with the row's fields in a
 * bundle. The check box either returns the chosen address to the calling activity (when its
 * pageEnter is 1) or marks it default and calls the set-default-address service. The dak_flag of
 * each AddressData is the shared state: every bind reflects it and every tick rewrites it before
 * notifyDataSetChanged redraws.
 */
package com.prisavo.beibuwan.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.user.AddressEditActivity;
import com.prisavo.beibuwan.activity.user.MyAddressActivity;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.AddressData;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends BaseAdapter {
    /**
     * Replaced wholesale by setAddresses, and the click handlers change the AddressData objects
     * inside it, so whoever else holds these objects sees the new flags too.
     */
    public List<AddressData> addresses = new ArrayList<AddressData>();    //填充数据的list
    public LayoutInflater inflater;                    //视图容器
    /**
     * This and checkedPosition are overwritten whenever getView binds a row with a non-empty
     * dak_flag, and again when a check box is ticked.
     */
    public int selectedPosition = 0;            //选中的位置
    public int checkedPosition = -1;            //选中的位置-1表示默认位置无选中
    public MyAddressActivity activity;
    public AddressListAdapter(MyAddressActivity activity
    ) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Stores the reference without calling notifyDataSetChanged, so the caller has to trigger a
     * redraw after swapping the list.
     */
    public void setAddresses(List<AddressData> addresses) {
        this.addresses = addresses;
    }

    public int getCount() {
        return addresses.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public class AddressViewHolder {
        public LinearLayout editLayout;
        public TextView nameText;
        public TextView phoneText;
        public TextView addrText;
        public CheckBox checkBox;
        public LinearLayout itemLayout;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder = null;
        // Joins the comma-separated dak_no by dropping the commas, e.g. "A,B,C" becomes "ABC"; an
        // empty value is left unchanged, and the result is prefixed to the street address below.
        String dak_addrdistrict = addresses.get(position).getDak_no();
        if (!TextUtils.isEmpty(dak_addrdistrict)) {
            String[] split = dak_addrdistrict.split(",");
            dak_addrdistrict = "";
            for (int i = 0; i < split.length; i++) {
                dak_addrdistrict += split[i];
            }
        }

        // A new row is inflated only when no recycled view is given, and its child views are
        // cached in the tag so reused rows skip the lookups.
        if (convertView == null) {
            holder = new AddressViewHolder();
            //获得组件，实例化组件
            convertView = inflater.inflate(R.layout.usual_address, null);
            holder.editLayout = (LinearLayout) convertView.findViewById(R.id.address_edit);
            holder.nameText = (TextView) convertView.findViewById(R.id.address_name);
            holder.phoneText = (TextView) convertView.findViewById(R.id.address_telephone);
            holder.addrText = (TextView) convertView.findViewById(R.id.address_adr);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.list_item);
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }

        holder.nameText.setText(addresses.get(position).getDak_name());
        holder.phoneText.setText(addresses.get(position).getDak_phone());
        holder.addrText.setText(dak_addrdistrict + addresses.get(position).getDak_addr());
        // The index lives in the tag and the listener reads it at click time, so it matches the
        // row this view currently shows.
        holder.editLayout.setTag(position);
        holder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                Bundle bundle = new Bundle();
                String dak_name = addresses.get(position).getDak_name();
                String dak_phone = addresses.get(position).getDak_phone();
                String dak_addr = addresses.get(position).getDak_addr();
                String addr_no = addresses.get(position).getAddr_no();
                // Same comma removal as in the bind step, repeated for the edit screen.
                String dak_addrdistrict = addresses.get(position).getDak_no();
                if (!TextUtils.isEmpty(dak_addrdistrict)) {
                    String[] status = dak_addrdistrict.split(",");
                    dak_addrdistrict = "";
                    for (int i = 0; i < status.length; i++) {
                        dak_addrdistrict += status[i];
                    }
                }
                bundle.putString("name", dak_name);
                bundle.putString("telephone", dak_phone);
                bundle.putString("address", dak_addr);
                bundle.putString("addressno", addr_no);
                bundle.putString("Addrdistrict", dak_addrdistrict);
                // Also passes the raw dak_no, commas intact, under the key "address,".
                bundle.putString("address,", addresses.get(position).getDak_no());
                // The edit screen shows its delete button only when this list was opened with
                // pageEnter 0.
                bundle.putBoolean("isShowDeleteButton", activity.pageEnter == 0);


                Intent it = new Intent();
                it.setClass(activity, AddressEditActivity.class);
                it.putExtras(bundle);
                activity.startActivity(it);
            }
        });


        // Any non-empty dak_flag marks the row as the default, and binding such a row also records
        // its index in selectedPosition and checkedPosition.
        if (addresses.get(position).getDak_flag().isEmpty()) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
            selectedPosition = position;
            checkedPosition = position;
        }
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                CheckBox checkView = (CheckBox) v;
                // This is the state after the tap has already toggled the box.
                boolean isChecked = checkView.isChecked();
                if (isChecked) {
                    // Clears every flag first so at most one address is default, then gives the
                    // tapped one the same non-empty marker that the bind step checks for.
                    for (AddressData address : addresses) {
                        address.setDak_flag("");
                    }
                    selectedPosition = position;
                    checkedPosition = position;
                    addresses.get(selectedPosition).setDak_flag("默认");
                    LogUtil2.log("111", "111");
                    // With pageEnter 1 the list acts as a picker: the chosen address goes back to
                    // the caller with result code 101 and the screen closes. Otherwise the choice
                    // is sent to the server.
                    if (activity.pageEnter == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("data", addresses.get(position));
                        activity.setResult(101, intent);
                        activity.finish();
                    } else {
                        setDefaultAddress(addresses.get(position).getAddr_no());
                    }

                } else {
                    // Unticking does not clear dak_flag, so outside picker mode the redraw below
                    // ticks the box again. In picker mode, tapping the current default still
                    // returns it.
                    if (activity.pageEnter == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("data", addresses.get(position));
                        activity.setResult(101, intent);
                        activity.finish();
                    }
                }
                // Rebinds the visible rows so every box follows the updated flags.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * 调用设置默认地址接口
     */
    private void setDefaultAddress(String addr_no) {
        // Sends the session token and the address number. The request is tied to the activity's
        // lifecycle through bindToLifecycle, and the result comes back through the LoadingObserver
        // callbacks.
        ApiClient.getService().setDefaultAddress(BaseApplication.getInstance().getToken(),
                addr_no).compose(activity.bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<String>(activity) {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        ToastUtil2.showShort(activity, "设置默认地址成功");
                    }

                    @Override
                    public void onRequestFailed() {
                    }

                    @Override
                    public void onMessage(String msg) {
                        // Any message from the observer is shown as a prompt to check the network,
                        // while onRequestFailed shows nothing.
                        ToastUtil2.showLong(activity, "检查网络");
                    }
                });
    }
}
