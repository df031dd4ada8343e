/*
 * Butter Knife binding for UserInfoActivity. The constructor stores eight views in the activity's
 * fields and attaches debouncing click listeners to six views, each calling its own no-argument
 * handler. my_head is the only view that is both a field and clickable; the other five clickable
 * rows are looked up for their listener only. unbind may run once: it nulls the target, clears all
 * eight fields, then detaches and drops the six listener views; a second call throws.
 */
package com.prisavo.beibuwan.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind nulls it, and that null marks the bindings
     * as cleared.
     */
    private UserInfoActivity target;

    /**
     * Kept so unbind can remove listeners; five of these six have no matching field in the
     * activity.
     */
    private View viewMyHead;
    private View viewBtBack;
    private View viewMyCertification;
    private View viewMyBirthday;
    private View viewMyGender;
    private View viewMyNickname;

    @UiThread
    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not the given class,
        // naming the field in the message.
        target.myNickName = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'myNickName'", TextView.class);
        target.myBirthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'myBirthday'", TextView.class);
        target.mySex = Utils.findRequiredViewAsType(source, R.id.gender, "field 'mySex'", TextView.class);
        target.myTelephone = Utils.findRequiredViewAsType(source, R.id.telephone, "field 'myTelephone'", TextView.class);
        target.myCertification = Utils.findRequiredViewAsType(source, R.id.certification, "field 'myCertification'", TextView.class);
        target.myEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'myEmail'", TextView.class);
        target.myHeadPic = Utils.findRequiredViewAsType(source, R.id.headpic, "field 'myHeadPic'", ImageView.class);
        // my_head is looked up once and serves as both the myHead field and the avatar click
        // target.
        view = Utils.findRequiredView(source, R.id.my_head, "field 'myHead' and method 'onClickHeadPic'");
        target.myHead = Utils.castView(view, R.id.my_head, "field 'myHead'", LinearLayout.class);
        viewMyHead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is not passed on, because onClickHeadPic takes no argument and
                // uses myHead itself.
                target.onClickHeadPic();
            }
        });
        // The description names only the method because this row is bound for clicks alone, with
        // no field.
        view = Utils.findRequiredView(source, R.id.bt_back, "method 'onClickBack'");
        viewBtBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.my_certification, "method 'onClickAuth'");
        viewMyCertification = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The certification, birthday and gender rows each call their own handler, though
                // the activity gives all three the same logic.
                target.onClickAuth();
            }
        });
        view = Utils.findRequiredView(source, R.id.my_birthday, "method 'onClickBirthday'");
        viewMyBirthday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBirthday();
            }
        });
        view = Utils.findRequiredView(source, R.id.my_gender, "method 'onClickGender'");
        viewMyGender = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGender();
            }
        });
        view = Utils.findRequiredView(source, R.id.my_nickname, "method 'onClickNickName'");
        viewMyNickname = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNickName();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        UserInfoActivity target = this.target;
        // Stops a second unbind before it would touch views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myNickName = null;
        target.myBirthday = null;
        target.mySex = null;
        target.myTelephone = null;
        target.myCertification = null;
        // myEmail is cleared like the other fields, even though it has no click binding.
        target.myEmail = null;
        target.myHeadPic = null;
        target.myHead = null;

        // Each listener holds the activity as target, so detaching them lets the activity be
        // released even if the views outlive it.
        viewMyHead.setOnClickListener(null);
        viewMyHead = null;
        viewBtBack.setOnClickListener(null);
        viewBtBack = null;
        viewMyCertification.setOnClickListener(null);
        viewMyCertification = null;
        viewMyBirthday.setOnClickListener(null);
        viewMyBirthday = null;
        viewMyGender.setOnClickListener(null);
        viewMyGender = null;
        viewMyNickname.setOnClickListener(null);
        viewMyNickname = null;
    }
}
