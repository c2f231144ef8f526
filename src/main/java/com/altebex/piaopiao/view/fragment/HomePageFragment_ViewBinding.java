/*
 * Connects the views in a HomePageFragment layout to its fields and click method. The constructor
 * finds each required view, casts it, and attaches a debouncing click listener to the four
 * clickable ones, which all forward to onViewClicked. unbind reverses this: it clears the fields
 * and the listeners, and it may be called only once.
 */
package com.altebex.piaopiao.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altebex.piaopiao.R;

public class HomePageFragment_ViewBinding<T extends HomePageFragment> implements Unbinder {
  protected T target;

  /**
   * The four clickable views are kept here only so unbind can remove their listeners; the two
   * labels have no listener and are not stored.
   */
  private View view2131230866;

  private View view2131230934;

  private View view2131230788;

  private View view2131230832;

  @UiThread
  public HomePageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.chaxun, "field 'chaxun' and method 'onViewClicked'");
    target.chaxun = Utils.castView(view, R.id.chaxun, "field 'chaxun'", LinearLayout.class);
    view2131230866 = view;
    // Debouncing drops clicks that follow too closely, so quick double taps do not start two
    // activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.huankuan, "field 'huankuan' and method 'onViewClicked'");
    target.huankuan = Utils.castView(view, R.id.huankuan, "field 'huankuan'", LinearLayout.class);
    view2131230934 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.approve_ok, "field 'approveOk' and method 'onViewClicked'");
    target.approveOk = Utils.castView(view, R.id.approve_ok, "field 'approveOk'", LinearLayout.class);
    view2131230788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Labels are looked up and cast in one call because no listener needs the raw view.
    target.undrawn = Utils.findRequiredViewAsType(source, R.id.undrawn, "field 'undrawn'", TextView.class);
    target.remainingUndrawn = Utils.findRequiredViewAsType(source, R.id.remaining_undrawn, "field 'remainingUndrawn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.borrow_money_ok, "field 'borrow_money_ok' and method 'onViewClicked'");
    target.borrow_money_ok = Utils.castView(view, R.id.borrow_money_ok, "field 'borrow_money_ok'", LinearLayout.class);
    view2131230832 = view;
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
    // A second unbind finds target already null and throws, which catches double release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chaxun = null;
    target.huankuan = null;
    target.approveOk = null;
    target.undrawn = null;
    target.remainingUndrawn = null;
    target.borrow_money_ok = null;

    view2131230866.setOnClickListener(null);
    view2131230866 = null;
    view2131230934.setOnClickListener(null);
    view2131230934 = null;
    view2131230788.setOnClickListener(null);
    view2131230788 = null;
    view2131230832.setOnClickListener(null);
    view2131230832 = null;

    // Clearing target last marks the binding as released for the check above.
    this.target = null;
  }
}
