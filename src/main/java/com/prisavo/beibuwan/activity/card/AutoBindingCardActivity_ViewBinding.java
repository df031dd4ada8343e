/*
 * Connects AutoBindingCardActivity to its layout. It looks up the required views, stores two of
 * them in the activity's fields and wires two buttons to its click methods; unbind reverses all of
 * this.
 */
package com.prisavo.beibuwan.activity.card;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisavo.beibuwan.R;

public class AutoBindingCardActivity_ViewBinding implements Unbinder {

    private AutoBindingCardActivity target;

    private View button;
    private View cardButton;

    @UiThread
    public AutoBindingCardActivity_ViewBinding(final AutoBindingCardActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails if the id is missing or the view has another type, so the
        // layout must contain these ids.
        target.mAutobingingcard_hint = Utils.findRequiredViewAsType(source, R.id.autobingingcard_hint, "field 'mAutobingingcard_hint'", TextView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.autobingingcard_list, "field 'mListView'", ListView.class);
        // The button is kept only so its listener can be detached later; DebouncingOnClickListener
        // drops clicks that arrive in quick succession.
        button = Utils.findRequiredView(source, R.id.autobingingcard_button, "method 'onClickBtuuon'");
        button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBtuuon();
            }
        });
        cardButton = Utils.findRequiredView(source, R.id.autobingingcard_card, "method 'onClickOutCard'");
        cardButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickOutCard();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoBindingCardActivity target = this.target;
        // A second unbind call fails here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAutobingingcard_hint = null;
        target.mListView = null;

        // Removing the listeners stops the views from holding references back to the activity.
        button.setOnClickListener(null);
        button = null;
        cardButton.setOnClickListener(null);
        cardButton = null;
    }
}
