/*
 * Wires HospitalWebMainActivity to its layout. The constructor stores the web view, the splash
 * view and the title into the activity's fields. It then attaches debounced click listeners to six
 * views, which call the back, close, unbind and three tab methods. unbind clears those fields,
 * removes every listener and drops the target. Calling it a second time throws
 * IllegalStateException.
 */
package com.prisavo.beibuwan.activity.partner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.prisavo.beibuwan.R;

public class HospitalWebMainActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value means the bindings were already released.
   */
  private HospitalWebMainActivity target;

  private View view2131297799;

  private View view2131297800;

  private View view2131296345;

  private View view2131297797;

  private View view2131297796;

  private View view2131297798;

  @UiThread
  public HospitalWebMainActivity_ViewBinding(final HospitalWebMainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws at bind time if the id is absent or, for the typed lookups, the
    // view has the wrong class.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.test_webView, "field 'mWebView'", BridgeWebView.class);
    // The splash view is bound as a plain View because the activity only changes its visibility.
    target.mSplashView = Utils.findRequiredView(source, R.id.splashview, "field 'mSplashView'");
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.banner_title, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.webview_back, "method 'OnClickBack'");
    // Each clickable view is kept in its own field so unbind can detach exactly the listener set
    // here.
    view2131297799 = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, so one tap on back does not step
    // back or finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.webview_close, "method 'OnClickClose'");
    view2131297800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.banner_unbind, "method 'OnClickUnbind'");
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickUnbind();
      }
    });
    view = Utils.findRequiredView(source, R.id.web_tab_hospital, "method 'OnClickHospital'");
    view2131297797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickHospital();
      }
    });
    view = Utils.findRequiredView(source, R.id.web_tab_appoint, "method 'OnClickAppoint'");
    view2131297796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickAppoint();
      }
    });
    view = Utils.findRequiredView(source, R.id.web_tab_patient, "method 'OnClickPatient'");
    view2131297798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPatient();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HospitalWebMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are nulled, the activity's WebPageClient null checks stop it touching the
    // splash view.
    target.mWebView = null;
    target.mSplashView = null;
    target.titleTextView = null;

    // Removing the listeners stops them from calling into the activity after release.
    view2131297799.setOnClickListener(null);
    view2131297799 = null;
    view2131297800.setOnClickListener(null);
    view2131297800 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131297797.setOnClickListener(null);
    view2131297797 = null;
    view2131297796.setOnClickListener(null);
    view2131297796 = null;
    view2131297798.setOnClickListener(null);
    view2131297798 = null;
  }
}
