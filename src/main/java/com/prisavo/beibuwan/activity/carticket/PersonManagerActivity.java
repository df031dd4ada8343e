/*
 * Lists the user's saved passengers, opens forms to add or edit them, and returns a confirmed
 * selection to the caller. The persons list is shared with PersonsAdapter, and loadPersons refills
 * it in place. Adding uses request 1 and editing uses request 2, both with PersonAddActivity, and
 * a RESULT_OK from either reloads the whole list from the server instead of patching it locally.
 * confirm refuses an empty selection and otherwise returns checkedPersons under "checkedList".
 */
package com.prisavo.beibuwan.activity.carticket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.adapter.PersonsAdapter;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.UserPersonData;
import com.prisavo.beibuwan.helper.MyDividerItemDecoration;
import com.prisavo.beibuwan.helper.ToastUtil2;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonManagerActivity extends BaseActivity {

    @BindView(R.id.my_recyclerview)
    protected RecyclerView mRecycleView;        // 列表

    private PersonsAdapter adapter;
    private List<UserPersonData> persons;
    /**
     * Public so code outside this class can change the selection. It is kept as an ArrayList so
     * the Serializable cast in confirm succeeds.
     */
    public List<UserPersonData> checkedPersons = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_manager;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Must exist before setupRecyclerView, because the adapter is given this list instance.
        persons = new ArrayList<>();

        setupRecyclerView();
        loadPersons();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void setupRecyclerView() {
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.addItemDecoration(new MyDividerItemDecoration(this, 1, 1, R.color.line_gray));

        adapter = new PersonsAdapter(this, persons, 3);
        mRecycleView.setAdapter(adapter);

        adapter.setOnClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Opens the form in edit mode (type 2) with the tapped passenger's fields. Request
                // code 2 makes onActivityResult reload the list after a save.
                Intent intent = new Intent(getSelf(), PersonAddActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("service_no", persons.get(position).getService_no());
                bundle.putString("name", persons.get(position).getName());
                bundle.putString("idcard", persons.get(position).getIdcard());
                bundle.putString("mobile", persons.get(position).getMobile());
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
            }
        });
    }

    public void loadPersons() {
        ApiClient.getService().getPersonList(BaseApplication.getInstance().getToken())
                .compose(this.bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<ListResponse<UserPersonData>>(getSelf()) {
                    @Override
                    public void onSuccess(ApiResponse<ListResponse<UserPersonData>> response) {
                        // Clearing and then adding keeps the list instance the adapter holds, so
                        // the notify call shows the new rows.
                        persons.clear();
                        persons.addAll(response.getData().getList());
                        adapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRequestFailed() {
                        // A failed request only shows a toast and leaves the list as it was.
                        ToastUtil2.showShort(PersonManagerActivity.this, "乘车人列表加载失败");
                    }

                    @Override
                    public void onMessage(String str) {
                        ToastUtil2.showShort(PersonManagerActivity.this, str);
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Add (1) and edit (2) results reload only on RESULT_OK, so cancelling the form leaves the
        // list unchanged.
        switch (requestCode) {
            case 1:
            case 2:
                if (resultCode == RESULT_OK) {
                    loadPersons();
                }

                break;
            default:
                break;
        }
    }

    @OnClick(R.id.ll_add)
    public void add() {
        // No type is passed here, so PersonAddActivity keeps its add-mode default unless its
        // extras set one.
        startPageForResult(PersonAddActivity.class, 1);
    }

    @OnClick(R.id.tv_confirm)
    public void confirm() {

        // At least one passenger must be checked; otherwise the screen stays open after the toast.
        if (checkedPersons.size() == 0) {
            ToastUtil2.showShort(this, "至少选择一个乘车人");
            return;
        }
        Intent intent = new Intent();
        // The caller reads the selection back from the "checkedList" extra.
        intent.putExtra("checkedList", (Serializable) checkedPersons);
        setResult(RESULT_OK, intent);
        finish();

    }


    @OnClick(R.id.customized_back)
    public void onClickBack() {
        finish();
    }

}
