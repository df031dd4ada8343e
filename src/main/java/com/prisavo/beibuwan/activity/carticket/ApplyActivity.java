/*
 * Builds a coach-ticket order form. The launching intent supplies a schedule and travel date,
 * which fill the ticket header. Passengers come back from a picker screen and an edit screen
 * through onActivityResult, and each one gets a row in ll_list. The shared persons list, capped at
 * five and keyed by service number, drives both the row views and the price. updatePrice reruns
 * after every add, removal or change to the insurance box. Submitting checks the inputs, sends one
 * order request, and on success opens the payment screen with the amount due.
 */
package com.prisavo.beibuwan.activity.carticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.bean.GKXOderDetailsData;
import com.prisavo.beibuwan.bean.SchedulesData;
import com.prisavo.beibuwan.bean.UserPersonData;
import com.prisavo.beibuwan.dialog.DeleteConfirmDialog;
import com.prisavo.beibuwan.helper.ClickUtils.ClickFilter;
import com.prisavo.beibuwan.helper.DateHelper;
import com.prisavo.beibuwan.helper.LogUtil2;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.prisavo.beibuwan.widget.CommonDialog;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ApplyActivity extends BaseActivity {

    private static final String TAG = "ApplyActivity";

    @BindView(R.id.ll_list)
    protected LinearLayout ll_list;
    @BindView(R.id.et_name)
    protected EditText et_name;
    @BindView(R.id.et_mobile)
    protected EditText et_mobile;
    @BindView(R.id.tv_price)
    protected TextView tv_price;
    @BindView(R.id.tv_departtime)
    protected TextView tv_departtime;
    @BindView(R.id.tv_start)
    protected TextView tv_start;
    @BindView(R.id.tv_week)
    protected TextView tv_week;
    @BindView(R.id.tv_end)
    protected TextView tv_end;
    @BindView(R.id.tv_datetime)
    protected TextView tv_datetime;
    @BindView(R.id.tv_unitprice)
    protected TextView tv_unitprice;
    @BindView(R.id.bt_sub)
    protected TextView bt_sub;
    @BindView(R.id.cb_insurance)
    protected CheckBox cb_insurance;

    /**
     * Read in loadIntentData; fillTicketInfo and updatePrice dereference it during initViews, so
     * the intent must carry it.
     */
    public SchedulesData schedule;
    public String checkDate;

    public CommonDialog descriptionDialog;
    /**
     * Selected passengers in display order; every add path keeps it at five or fewer, and entries
     * are matched by getService_no.
     */
    public List<UserPersonData> persons = new ArrayList<>();

    @Override
    protected void initViews() {
        super.initViews();
        // Intent data must load before the dialog, header and price steps, all of which read
        // schedule or checkDate.
        loadIntentData();
        initDescriptionDialog();
        fillTicketInfo();
        // The listener is attached only after this reset, so setting the initial state here does
        // not trigger a price update; the explicit updatePrice call does that instead.
        cb_insurance.setChecked(false);
        updatePrice();
        cb_insurance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updatePrice();
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_tic_apply;
    }

    /**
     * The extra keys here must match the ones read in loadIntentData; SchedulesData travels as a
     * Serializable extra.
     */
    public static void start(Context context, SchedulesData schedulesData, String checkDate) {
        Intent starter = new Intent(context, ApplyActivity.class);
        starter.putExtra("schedulesData", schedulesData);
        starter.putExtra("checkDate", checkDate);
        context.startActivity(starter);
    }

    public void loadIntentData() {
        schedule = (SchedulesData) getIntent().getSerializableExtra("schedulesData");
        checkDate = getIntent().getStringExtra("checkDate");
    }

    public void fillTicketInfo() {
        // The same weekday string goes into both the full departure line and the separate week
        // label.
        String week = DateHelper.getWeek(checkDate);
        tv_departtime.setText(checkDate + " " + week + " " + schedule.getDeparttime() + " 发车");
        tv_start.setText(schedule.getDepartorgname());
        tv_week.setText(week);
        tv_end.setText(schedule.getReachstationname());
        tv_datetime.setText(checkDate + " " + schedule.getDeparttime());
        tv_unitprice.setText("￥" + schedule.getFullprice());
    }

    @OnClick(R.id.tv_description)
    public void description() {
        descriptionDialog.show();
    }

    public void initDescriptionDialog() {
        descriptionDialog = new CommonDialog.DialogBuilder(this)
                .setCancelable(true)
                .setLayout(R.layout.dialog_description)
                .setWidth(R.dimen.dialog_w)
                .setStyle(R.style.Dialog)
                .addViewOnClick(R.id.dialg_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        descriptionDialog.dismiss();
                    }
                })
                .build();
    }

    /**
     * Request code 1 comes from add() (passenger picker) and 3 from tapping a passenger row (edit
     * screen); results with any other code or without RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1://添加乘车人返回
                if (resultCode == RESULT_OK) {
                    // Unchecked cast: the picker is expected to return a serialized
                    // List<UserPersonData> under "checkedList".
                    List<UserPersonData> checkedList = (List<UserPersonData>) data.getSerializableExtra("checkedList");
                    if (checkedList != null) {
                        addPersons(checkedList);
                    }
                }
                break;
            case 3://修改乘车人返回
                if (resultCode == RESULT_OK) {
                    UserPersonData person = (UserPersonData) data.getSerializableExtra("person");
                    if (person != null) {
                        updatePerson(person);
                    }
                }
                break;
        }
    }

    /**
     * Skips passengers already present by service number and stops at the first one that would
     * exceed five. For example, with 4 held and 3 new picked, the first is added, the second shows
     * the limit toast and ends the loop, and the third is dropped.
     */
    private void addPersons(List<UserPersonData> checkedList) {
        for (UserPersonData checkedPerson : checkedList) {
            boolean exist = false;
            for (UserPersonData person : persons) {
                if (checkedPerson.getService_no().equals(person.getService_no())) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                if (persons.size() < 5) {
                    persons.add(checkedPerson);
                    addPersonView(checkedPerson);
                    String name = et_name.getText().toString();
                    String mobile = et_mobile.getText().toString();
                    // Contact name and mobile are prefilled from the first added passenger only
                    // while those fields are still empty, so typed values are never overwritten.
                    if (TextUtils.isEmpty(name)) {
                        et_name.setText(checkedPerson.getName());
                    }
                    if (TextUtils.isEmpty(mobile)) {
                        et_mobile.setText(checkedPerson.getMobile());
                    }
                } else {
                    ToastUtil2.showShort(this, "一张订单最多可购5张票！");
                    break;
                }

            }
        }

        // Runs even when nothing was added, so the price stays in step with the list.
        updatePrice();
    }

    public void addPersonView(UserPersonData person) {

        // Each row is a fresh inflate and stores its own person and view in the listeners below,
        // so removing or editing acts on exactly that row.
        View personView = (View) LayoutInflater.from(getApplicationContext()).inflate(R.layout.person_lv_item, null);
        TextView name = (TextView) personView.findViewById(R.id.tv_name);
        TextView idcard = (TextView) personView.findViewById(R.id.tv_idcard);
        TextView mobile = (TextView) personView.findViewById(R.id.tv_mobile);
        name.setText(person.getName());
        idcard.setText(person.getIdcard());
        mobile.setText(person.getMobile());

        //删除
        TextView tv_delete = ((TextView) personView.findViewById(R.id.tv_delete));
        tv_delete.setVisibility(View.GONE);
        ((FrameLayout) personView.findViewById(R.id.fl_left_icon)).setVisibility(View.VISIBLE);
        final ImageView iv_delete = (ImageView) personView.findViewById(R.id.iv_delete);
        iv_delete.setVisibility(View.VISIBLE);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeleteConfirmDialog(ApplyActivity.this, "确定移除此乘车人吗？", "取消", new DeleteConfirmDialog.DeleteConfirmListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // Removes by object identity/equals on the captured entry, then drops its
                        // view and reprices so list, rows and total stay in sync.
                        persons.remove(person);
                        ll_list.removeView(personView);
                        updatePrice();
                    }
                }).show();
            }
        });

        ((LinearLayout) personView.findViewById(R.id.ll_out)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addPerson = new Intent(getSelf(), PersonAddActivity.class);
                Bundle bundle = new Bundle();
                // type 3 together with request code 3 sends the edited passenger back through the
                // case 3 branch of onActivityResult.
                bundle.putInt("type", 3);
                bundle.putString("service_no", person.getService_no());
                bundle.putString("name", person.getName());
                bundle.putString("idcard", person.getIdcard());
                bundle.putString("mobile", person.getMobile());
                addPerson.putExtras(bundle);
                startActivityForResult(addPerson, 3);
            }
        });
        ll_list.addView(personView);
    }

    /**
     * Copies the edited name, ID card and mobile onto the entry with the same service number, then
     * rebuilds every row, because rows show the text set when they were inflated.
     */
    public void updatePerson(UserPersonData person) {
        for (UserPersonData p : persons) {
            if (p.getService_no().equals(person.getService_no())) {
                p.setName(person.getName());
                p.setIdcard(person.getIdcard());
                p.setMobile(person.getMobile());
                break;
            }
        }
        refreshPersonViews();
    }

    public void refreshPersonViews() {
        // Clearing first avoids duplicate rows, since addPersonView only appends.
        ll_list.removeAllViews();
        for (UserPersonData person : persons) {
            addPersonView(person);
        }
    }

    /**
     * Total is fare times passenger count, plus a flat 8 if insurance is ticked. For example, a
     * fare of 35 with 2 passengers and insurance gives 78.0, displayed as "￥78.0".
     */
    public void updatePrice() {

        double m = schedule.getFullprice() * persons.size();

        if (cb_insurance.isChecked()) {
            m += 8;
            // Setting the box to the state it already has does not notify its listener, so these
            // calls do not re-enter updatePrice.
            cb_insurance.setChecked(true);
        } else {
            m = schedule.getFullprice() * persons.size();
            cb_insurance.setChecked(false);
        }

        LogUtil2.log(TAG, "m :" + m);
        tv_price.setText("￥" + m);
    }

    @OnClick(R.id.bt_sub)
    public void subOrder() {
        // A fast repeat tap on the submit button is ignored, so only one request goes out.
        if (ClickFilter.isFastClick(bt_sub.getId())) {
            return;
        }
        if (schedule == null) {
            ToastUtil2.showShort(getApplicationContext(), "无班次信息，请重新点击购买！");
            return;
        }
        // This check also guarantees that submitOrder's idNo is non-empty before its trailing
        // comma is deleted.
        if (persons.size() == 0) {
            ToastUtil2.showShort(getApplicationContext(), "请添加乘车人！");
            return;
        }

        // Rejects orders larger than the seats the schedule reports as left, e.g. 3 passengers
        // against 2 remaining.
        if (persons.size() > schedule.getResidualnumber()) {
            ToastUtil2.showLong(getApplicationContext(), "当前剩余票数不足，仅剩"+schedule.getResidualnumber()+"张");
            return;
        }

        String name = et_name.getText().toString();
        String mobile = et_mobile.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtil2.showShort(getApplicationContext(), "请填写联系人姓名！");
            return;
        }
        // Requires exactly 11 characters; the content of the mobile number is not otherwise
        // checked.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            ToastUtil2.showShort(getApplicationContext(), "请填写正确的联系人手机号！");
            return;
        }

        submitOrder();

    }

    public void submitOrder() {
        // Joins service numbers with commas and strips the final one, e.g. "A1,B2,"→"A1,B2".
        StringBuffer idNo = new StringBuffer();
        for (UserPersonData person : persons) {
            idNo.append(person.getService_no() + ",");
        }
        idNo.deleteCharAt(idNo.length() - 1);
        // Bound to the activity lifecycle so the callback does not run after the screen is
        // destroyed; the unit price is sent as a string built from the double.
        ApiClient.getService().createTrainOrder(
                BaseApplication.getInstance().getToken(),
                idNo.toString(),
                schedule.getDepartorgcode(),
                schedule.getSchedulecode(),
                schedule.getReachstationcode(),
                checkDate,
                schedule.getSeattype(),
                et_mobile.getText().toString(),
                persons.size(),
                "Q",
                schedule.getFullprice() + "",
                et_name.getText().toString(),
                schedule.getDeparttime(),
                schedule.getVehicletype()
        )
                .compose(this.bindToLifecycle())
                .compose(RxSchedulers.<ApiResponse<GKXOderDetailsData>>compose())
                .subscribe(new LoadingObserver<GKXOderDetailsData>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<GKXOderDetailsData> response) {
                        GKXOderDetailsData data = response.getData();
                        if (data != null) {
                            // Amount due is total minus discount, formatted with two decimals and
                            // Locale.US so the separator is always '.', e.g. 100 − 12.5 → "87.50".
                            double v = data.getTotal_price() - data.getDiscount_price();
                            ValidatePayActivity.start(ApplyActivity.this, data, String.format(Locale.US, "%.2f", v), schedule.getDeparttime());
                            finish();
                        } else {
                            // A successful response with no data shows the server's message and
                            // keeps the form open.
                            ToastUtil2.showShort(ApplyActivity.this.activity, response.getMsg());
                        }
                    }

                    @Override
                    public void onMessage(String msg) {
                        showErrorToast(msg);
                    }

                    @Override
                    public void onRequestFailed() {
                    }
                });
    }


    @OnClick(R.id.tv_add)
    public void add() {
        // Checked before opening the picker; addPersons checks again because one pick can return
        // several passengers.
        if (persons.size() < 5) {
            startPageForResult(PersonManagerActivity.class, 1);
        } else {
            ToastUtil2.showShort(this, "一张订单最多可购5张票！");
        }
    }

    @OnClick(R.id.customized_back)
    public void onClickBack() {
        finish();
    }
}
