/*
 * Shows the signed-in user's nickname and phone, refreshed on each resume, and routes taps on
 * eleven entry views to their activities through the host MainActivity. Settings and common
 * problems open without a login. When MainActivity reports no login, every other entry opens a
 * login screen instead of its own page.
 */
package com.prisavo.beibuwan.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pingan.sdklibrary.utils.StringUtil;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.activity.card.AutoBindingCardActivity;
import com.prisavo.beibuwan.activity.card.OutCardActivity;
import com.prisavo.beibuwan.activity.highway.HighWayVehicleManagementActivity;
import com.prisavo.beibuwan.activity.home.MainActivity;
import com.prisavo.beibuwan.activity.order.MessageCenterActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.bean.UserData;

/**
 * 我的：用户信息头部和各项个人服务入口。未登录时入口先进入登录页。
 */
public class OutFragment extends BaseFragment implements View.OnClickListener {

    private TextView outName;
    private TextView outPhone;

    @Override
    public int getLayoutId() {
        return R.layout.out_fragment;
    }

    @Override
    public void initViews() {
        super.initViews();
        View view = getView();
        outName = view.findViewById(R.id.out_name);
        outPhone = view.findViewById(R.id.out_phone);
        // Each listed id must exist in the layout, or the listener call below fails; all of them
        // share onClick.
        int[] entries = {R.id.out_head, R.id.out_user_info, R.id.out_purse, R.id.out_card, R.id.out_auto_binding_card,
                R.id.out_address, R.id.out_message, R.id.out_vehicle, R.id.out_problem, R.id.out_password, R.id.out_set};
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up login, logout or profile changes made on other pages.
        loadData();
    }

    @Override
    protected void loadData() {
        // Skips the update when it runs before initViews has found the views.
        if (outName == null) {
            return;
        }
        UserData user = BaseApplication.getInstance().getUserData();
        if (user != null) {
            // Shows a placeholder string when the nickname is empty.
            outName.setText(StringUtil.isNotEmpty(user.getNick_name()) ? user.getNick_name() : getString(R.string.out_no_nickname));
            // The phone is shown only after passing through StringUtil.mobileEncrypt.
            outPhone.setText(StringUtil.mobileEncrypt(user.getMobile()));
        } else {
            // With no user data, the name line asks the user to log in and the phone line is
            // blanked.
            outName.setText(R.string.out_login);
            outPhone.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        // The host must be MainActivity, or the cast throws.
        MainActivity main = (MainActivity) getActivity();
        int id = view.getId();
        if (id == R.id.out_set) {
            main.startPage(SetActvity.class);
        } else if (id == R.id.out_problem) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            main.startPage(CommonProblemActivity.class, bundle);
        } else if (!main.isLoggedIn()) {
            // When logged out, the head opens LoginActivity and every other guarded entry opens
            // NewLoginActivity.
            main.startPage(id == R.id.out_head ? LoginActivity.class : NewLoginActivity.class);
        } else if (id == R.id.out_head || id == R.id.out_user_info) {
            main.startPage(UserInfoActivity.class);
        } else if (id == R.id.out_purse) {
            main.startPage(MyPurseActivity.class);
        } else if (id == R.id.out_card) {
            main.startPage(OutCardActivity.class);
        } else if (id == R.id.out_auto_binding_card) {
            main.startPage(AutoBindingCardActivity.class);
        } else if (id == R.id.out_address) {
            MyAddressActivity.start(main);
        } else if (id == R.id.out_message) {
            MessageCenterActivity.start(main);
        } else if (id == R.id.out_password) {
            main.startPage(PasswordChangeActivity.class);
        } else if (id == R.id.out_vehicle) {
            main.startPage(HighWayVehicleManagementActivity.class);
        }
    }
}
