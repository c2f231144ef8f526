/*
 * Binds a RefundActivity to its layout. Two views get debounced click listeners that forward to
 * onViewClicked(View), and these views are also kept privately for unbind. Four TextViews are
 * bound as plain fields. unbind can be called once: it nulls those six fields, detaches both
 * listeners and drops target.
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

public class RefundActivity_ViewBinding<T extends RefundActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listeners from refundZhinajin and refundLiji.
   */
  private View view2131231132;

  private View view2131231129;

  @UiThread
  public RefundActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class throws, naming the quoted field, so every id bound
    // here must exist under source.
    view = Utils.findRequiredView(source, R.id.refund_zhinajin, "field 'refundZhinajin' and method 'onViewClicked'");
    target.refundZhinajin = Utils.castView(view, R.id.refund_zhinajin, "field 'refundZhinajin'", ImageView.class);
    view2131231132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Both listeners call the same method, which switches on the clicked view's id, so the ids
        // handled there and the ones bound here must match.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.refund_liji, "field 'refundLiji' and method 'onViewClicked'");
    target.refundLiji = Utils.castView(view, R.id.refund_liji, "field 'refundLiji'", Button.class);
    view2131231129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.refundZe = Utils.findRequiredViewAsType(source, R.id.refund_ze, "field 'refundZe'", TextView.class);
    target.refundBj = Utils.findRequiredViewAsType(source, R.id.refund_bj, "field 'refundBj'", TextView.class);
    target.refundSxf = Utils.findRequiredViewAsType(source, R.id.refund_sxf, "field 'refundSxf'", TextView.class);
    target.refundZnj = Utils.findRequiredViewAsType(source, R.id.refund_znj, "field 'refundZnj'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refundZhinajin = null;
    target.refundLiji = null;
    target.refundZe = null;
    target.refundBj = null;
    target.refundSxf = null;
    target.refundZnj = null;

    view2131231132.setOnClickListener(null);
    view2131231132 = null;
    view2131231129.setOnClickListener(null);
    view2131231129 = null;

    this.target = null;
  }
}
