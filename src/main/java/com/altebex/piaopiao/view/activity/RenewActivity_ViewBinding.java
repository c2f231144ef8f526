/*
 * Links RenewActivity's nine view fields to its layout and routes taps on two of them to the
 * target's onViewClicked(View). Seven text views are only looked up and type-checked. The
 * renew_liji button and the renew_zhinajin image also get debounced listeners and are remembered
 * here, so unbind can strip those listeners after nulling every field. A second unbind throws,
 * because the target reference is cleared last.
 */
package com.altebex.piaopiao.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altebex.piaopiao.R;

/**
 * Binds RenewActivity's views and sends clicks on renew_liji and renew_zhinajin to
 * onViewClicked(View).
 */
public class RenewActivity_ViewBinding<T extends RenewActivity> implements Unbinder {
  protected T target;

  private View renewLijiClickView;

  private View renewZhinajinClickView;

  /**
   * A missing id or a wrong view type throws here, while the activity is being bound, not later at
   * first use.
   */
  @UiThread
  public RenewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.renewBj = Utils.findRequiredViewAsType(source, R.id.renew_bj, "field 'renewBj'", TextView.class);
    target.renewTs = Utils.findRequiredViewAsType(source, R.id.renew_ts, "field 'renewTs'", TextView.class);
    target.renewSxf = Utils.findRequiredViewAsType(source, R.id.renew_sxf, "field 'renewSxf'", TextView.class);
    target.renewSq = Utils.findRequiredViewAsType(source, R.id.renew_sq, "field 'renewSq'", TextView.class);
    target.renewHk = Utils.findRequiredViewAsType(source, R.id.renew_hk, "field 'renewHk'", TextView.class);
    target.renewYf = Utils.findRequiredViewAsType(source, R.id.renew_yf, "field 'renewYf'", TextView.class);
    target.renewZnj = Utils.findRequiredViewAsType(source, R.id.renew_znj, "field 'renewZnj'", TextView.class);
    view = Utils.findRequiredView(source, R.id.renew_liji, "field 'renewLiji' and method 'onViewClicked'");
    target.renewLiji = Utils.castView(view, R.id.renew_liji, "field 'renewLiji'", Button.class);
    renewLijiClickView = view;
    // The debounce drops a second tap until the main looper has run the re-enable runnable the
    // listener posts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.renew_zhinajin, "field 'renewZhinajin' and method 'onViewClicked'");
    // castView checks for an ImageView, so the target's field must be declared as ImageView or a
    // supertype of it.
    target.renewZhinajin = Utils.castView(view, R.id.renew_zhinajin, "field 'renewZhinajin'", ImageView.class);
    renewZhinajinClickView = view;
    // Both listeners call the same method, and the target distinguishes them by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.renewBj = null;
    target.renewTs = null;
    target.renewSxf = null;
    target.renewSq = null;
    target.renewHk = null;
    target.renewYf = null;
    target.renewZnj = null;
    target.renewLiji = null;
    target.renewZhinajin = null;

    // The click views are held in this object's own fields because the target's fields are already
    // null at this point.
    renewLijiClickView.setOnClickListener(null);
    renewLijiClickView = null;
    renewZhinajinClickView.setOnClickListener(null);
    renewZhinajinClickView = null;

    this.target = null;
  }
}
