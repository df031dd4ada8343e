/*
 * Bus ticket search form. The user picks a departure city and then an arrival station through
 * SelectCityActivity, picks a date, and search passes all three to SchedulesActivity. The choices
 * are kept in depart, reach and date and rendered into the three TextViews. Both picker results
 * come back to onActivityResult as JSON extras decoded with the shared Gson. loadData fills a
 * broadcast text block and a list of question views below the form from two independent requests.
 */
package com.prisavo.beibuwan.activity.carticket;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseFragment;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.DepartCityData;
import com.prisavo.beibuwan.bean.GkxBBSBroadData;
import com.prisavo.beibuwan.bean.GkxQuestionData;
import com.prisavo.beibuwan.bean.ReachStationsData;
import com.prisavo.beibuwan.helper.DateHelper;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.util.Calendar;

/**
 * 汽车票查询：出发城市、到达站、出发日期，查询班次；下方为公告与常见问题。
 */
public class CarTicketFragment extends BaseFragment implements View.OnClickListener {

    private TextView tvDepart, tvReach, tvDate;
    private DepartCityData depart;
    private ReachStationsData reach;
    /**
     * Starts from DateHelper.getPeriodDate(0), and pickDate replaces it with yyyy-MM-dd text. The
     * weekday label is derived from this string each time it is shown.
     */
    private String date = DateHelper.getPeriodDate(0);
    private final Gson gson = new Gson();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_car_ticket;
    }

    @Override
    public void initViews() {
        super.initViews();
        View root = getView();
        tvDepart = (TextView) root.findViewById(R.id.car_ticket_depart);
        tvReach = (TextView) root.findViewById(R.id.car_ticket_reach);
        tvDate = (TextView) root.findViewById(R.id.car_ticket_date);
        tvDate.setText(date + " " + DateHelper.getWeek(date));
        tvDepart.setOnClickListener(this);
        tvReach.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        root.findViewById(R.id.car_ticket_search).setOnClickListener(this);
        root.findViewById(R.id.car_ticket_persons).setOnClickListener(this);
        // Called after the views are wired, because both callbacks look up views through getView.
        loadData();
    }

    @Override
    protected void loadData() {
        ApiClient.getService().getGkxBroadcasts("1")
                .compose(this.bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<ListResponse<GkxBBSBroadData>>(getActivity(), false) {
                    @Override
                    public void onSuccess(ApiResponse<ListResponse<GkxBBSBroadData>> response) {
                        StringBuilder text = new StringBuilder();
                        for (GkxBBSBroadData broad : response.getData().getList()) {
                            // Joins titles with newlines and adds the separator only after the
                            // first title, so titles A and B give "A\nB".
                            text.append(text.length() == 0 ? "" : "\n").append(broad.getBbs_title());
                        }
                        ((TextView) getView().findViewById(R.id.car_ticket_broad)).setText(text);
                    }

                    @Override
                    public void onRequestFailed() {
                    }

                    @Override
                    public void onMessage(String msg) {
                    }
                });
        ApiClient.getService().getGkxQuestions("1")
                .compose(this.bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<ListResponse<GkxQuestionData>>(getActivity(), false) {
                    @Override
                    public void onSuccess(ApiResponse<ListResponse<GkxQuestionData>> response) {
                        // Question views are appended to the container rather than replacing its
                        // contents.
                        LinearLayout questions = (LinearLayout) getView().findViewById(R.id.car_ticket_questions);
                        for (GkxQuestionData question : response.getData().getList()) {
                            TextView tv = new TextView(getActivity());
                            // Padding is in raw pixels, not dp.
                            tv.setPadding(16, 16, 16, 16);
                            tv.setText(question.getQuestion_title() + "\n" + question.getQuestion_txt());
                            questions.addView(tv);
                        }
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
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.car_ticket_depart) {
            Intent intent = new Intent(getActivity(), SelectCityActivity.class);
            intent.putExtra("type", 1);
            // Request code 1 is for departure and 2 for arrival. onActivityResult does not branch
            // on these codes and reads both extras from either result.
            startActivityForResult(intent, 1);
        } else if (id == R.id.car_ticket_reach) {
            // Arrival stations depend on the chosen departure, which is passed along as JSON.
            if (depart == null) {
                ToastUtil2.showShort(getActivity(), getString(R.string.car_ticket_fragment_no_depart));
                return;
            }
            Intent intent = new Intent(getActivity(), SelectCityActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("depart", gson.toJson(depart));
            startActivityForResult(intent, 2);
        } else if (id == R.id.car_ticket_date) {
            pickDate();
        } else if (id == R.id.car_ticket_search) {
            search();
        } else if (id == R.id.car_ticket_persons) {
            ((BaseActivity) getActivity()).startPageIfLoggedIn(UserPersonActivity.class);
        }
    }

    private void pickDate() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are 0-based, hence the +1: month 2 and day 5 format as
                // "-03-05".
                date = String.format("%04d-%02d-%02d", year, month + 1, day);
                tvDate.setText(date + " " + DateHelper.getWeek(date));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The minimum date is now minus one second, so today stays selectable while earlier days
        // are blocked.
        dialog.getDatePicker().setMinDate(c.getTimeInMillis() - 1000);
        dialog.show();
    }

    private void search() {
        if (depart == null) {
            ToastUtil2.showShort(getActivity(), getString(R.string.car_ticket_fragment_no_depart));
            return;
        }
        if (reach == null) {
            ToastUtil2.showShort(getActivity(), getString(R.string.car_ticket_fragment_no_reach));
            return;
        }
        Intent intent = new Intent(getActivity(), SchedulesActivity.class);
        // Sends the departure city id and find name, the arrival station name and the date string.
        intent.putExtra("departCityId", depart.getId());
        intent.putExtra("depart", depart.getFindname());
        intent.putExtra("reach", reach.getName());
        intent.putExtra("date", date);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty result leaves the current choices unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Precondition: every successful result carries a "depart" JSON extra, because getFindname
        // is called on it right below.
        depart = gson.fromJson(data.getStringExtra("depart"), DepartCityData.class);
        // 出发城市变了，原到达站作废；选了历史或到达站时一并带回
        reach = gson.fromJson(data.getStringExtra("reach"), ReachStationsData.class);
        tvDepart.setText(depart.getFindname());
        // reach is null when the result had no "reach" extra, and in that case the arrival field
        // is cleared.
        tvReach.setText(reach == null ? "" : reach.getName());
    }
}
