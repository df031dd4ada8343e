/*
 * A loading dialog that shows an animated GIF spinner and an optional line of text. Callers build
 * and display it through the static show method, which sets the layout, and can change the text
 * afterwards with setMessage.
 */
package com.pingan.sdklibrary.net.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pingan.sdklibrary.R;

/**
 * 支持gif的动画加载框
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context) {
        super(context);
    }

    /**
     * Themed constructor used by show. It stops taps outside the window from dismissing the
     * dialog; whether back can cancel it is left to setCancelable.
     */
    public ProgressHUD(Context context, int theme) {
        super(context, theme);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Empty override, so focus changes trigger nothing in this dialog.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Acts only on a non-empty message. It makes the message view visible again, because show
     * hides it when started without text. A null or empty message leaves the current text
     * unchanged.
     */
    public void setMessage(CharSequence message) {
        if (message != null && message.length() > 0) {
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            TextView txt = (TextView) findViewById(R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }

    public static ProgressHUD show(Context context, CharSequence message,
                                   boolean cancelable) {

        ProgressHUD dialog = new ProgressHUD(context, R.style.ProgressHUD);
        dialog.setTitle("");
        // Must run before the findViewById calls below, since the spinner and message views come
        // from this layout.
        dialog.setContentView(R.layout.progress_loading);

        Glide.with(context).load(R.drawable.loading_animation).asGif().into(
                (ImageView) dialog.findViewById(R.id.spinnerImageView));

        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = (TextView) dialog.findViewById(R.id.message);
            txt.setText(message);
        }
        dialog.setCancelable(cancelable);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Centres the window and dims what is behind it to 0.2 (0 is no dimming, 1 is fully dark).
        // setAttributes writes the changed params back to the window.
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }
}
