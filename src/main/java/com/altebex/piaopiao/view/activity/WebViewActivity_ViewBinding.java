/*
 * Connects a WebViewActivity to its four layout views by ID and routes clicks on the agree button
 * to onViewClicked, which takes no argument. unbind clears the four fields and detaches that
 * listener, and it throws if called a second time.
 */
package com.altebex.piaopiao.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altebex.piaopiao.R;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  /**
   * Null after unbind, which makes a repeated unbind throw.
   */
  protected T target;

  /**
   * Kept so unbind can detach the listener after target.pactOk has already been cleared.
   */
  private View pactOkClickView;

  @UiThread
  public WebViewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.biaoti = Utils.findRequiredViewAsType(source, R.id.biaoti, "field 'biaoti'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.pact_ok, "field 'pactOk' and method 'onViewClicked'");
    target.pactOk = Utils.castView(view, R.id.pact_ok, "field 'pactOk'", Button.class);
    pactOkClickView = view;
    // The debouncing listener drops a second tap that arrives before the first tap's click has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.pactWeb = Utils.findRequiredViewAsType(source, R.id.pact_web, "field 'pactWeb'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.biaoti = null;
    target.webView = null;
    target.pactOk = null;
    target.pactWeb = null;

    pactOkClickView.setOnClickListener(null);
    pactOkClickView = null;

    this.target = null;
  }
}
