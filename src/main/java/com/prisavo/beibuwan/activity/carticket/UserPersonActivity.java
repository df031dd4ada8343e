/*
 * Manages the user's frequent passengers: the list is fetched for the current login token, and
 * adding or editing a person happens in PersonAddActivity, after which an OK result triggers a
 * fresh fetch. Adding uses request code 1 with no extras. Tapping a row uses request code 2 and
 * passes type 2 plus the person's stored fields, so the same page receives the existing values.
 */
package com.prisavo.beibuwan.activity.carticket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavo.beibuwan.R;
import com.prisavo.beibuwan.adapter.PersonsAdapter;
import com.prisavo.beibuwan.api.ApiClient;
import com.prisavo.beibuwan.api.LoadingObserver;
import com.prisavo.beibuwan.base.ApiResponse;
import com.prisavo.beibuwan.base.BaseActivity;
import com.prisavo.beibuwan.base.BaseAdapter;
import com.prisavo.beibuwan.base.BaseApplication;
import com.prisavo.beibuwan.base.ListResponse;
import com.prisavo.beibuwan.bean.UserPersonData;
import com.pingan.sdklibrary.net.net.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用乘车人：列表、添加、修改，删除由 PersonsAdapter 完成后回调 refreshList。
 */
public class UserPersonActivity extends BaseActivity {

    /**
     * Shared by reference with PersonsAdapter; refreshList replaces its contents in place.
     */
    private final List<UserPersonData> persons = new ArrayList<>();
    private PersonsAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_person;
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.user_person_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.user_person_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPageForResult(PersonAddActivity.class, 1);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.user_person_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PersonsAdapter(this, persons, 1);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The click position is used directly as an index into persons, so each row must
                // map to the same index in this list.
                UserPersonData person = persons.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("service_no", person.getService_no());
                bundle.putString("name", person.getName());
                bundle.putString("idcard", person.getIdcard());
                bundle.putString("mobile", person.getMobile());
                startPageForResult(PersonAddActivity.class, bundle, 2);
            }
        });
        refreshList();
    }

    /**
     * Public so PersonsAdapter can call it after a delete. Each call issues a new request, and on
     * success the list is cleared and refilled, so overlapping calls end with whichever reply
     * arrives last.
     */
    public void refreshList() {
        ApiClient.getService().getPersonList(BaseApplication.getInstance().getToken())
                .compose(this.bindToLifecycle())
                .compose(RxSchedulers.compose())
                .subscribe(new LoadingObserver<ListResponse<UserPersonData>>(this) {
                    @Override
                    public void onSuccess(ApiResponse<ListResponse<UserPersonData>> response) {
                        persons.clear();
                        persons.addAll(response.getData().getList());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRequestFailed() {
                    }

                    @Override
                    public void onMessage(String msg) {
                        showErrorToast(msg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK reloads, so adds and edits share this path; a cancelled
        // page returns without a request.
        if (resultCode == RESULT_OK) {
            refreshList();
        }
    }
}
