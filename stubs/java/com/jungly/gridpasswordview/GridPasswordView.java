// Stand-in for GridPasswordView (com.jungly.gridpasswordview): a six-digit numeric password field.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class GridPasswordView extends LinearLayout {

    private final EditText input;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Length is fixed at six and shown as one plain field, unlike the library's configurable
        // grid of boxes.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getPassWord() {
        return input.getText().toString();
    }

    public void setPassword(String password) {
        input.setText(password);
    }
}
