/*
 * Connects an AccountFragment to the views of its inflated layout. Each required ID is looked up
 * under source, cast, and stored in the fragment's field. The six clickable entries get a listener
 * that passes the clicked view to onViewClicked, whose switch tells them apart by ID. The
 * clickable views are also held here so unbind can detach their listeners after clearing the
 * fragment's fields, and only the first unbind succeeds.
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

public class AccountFragment_ViewBinding<T extends AccountFragment> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; that null marks the bindings as
   * already cleared.
   */
  protected T target;

  /**
   * One private reference per clickable view; these are the only views whose listeners unbind
   * removes.
   */
  private View navMyRzClickView;

  private View myApproveClickView;

  private View myFeilvchaxunClickView;

  private View myGuanyuClickView;

  private View myLianxiClickView;

  private View mySezhiClickView;

  @UiThread
  public AccountFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks the ID, naming the field and method in its
    // message. The raw View is kept because both the cast and the listener need it.
    view = Utils.findRequiredView(source, R.id.nav_my_rz, "field 'navMyRz' and method 'onViewClicked'");
    target.navMyRz = Utils.castView(view, R.id.nav_my_rz, "field 'navMyRz'", TextView.class);
    navMyRzClickView = view;
    // Every listener here forwards p0, the clicked view, so any new clickable ID also needs a
    // matching case in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // navMyDr and navMyTel get no listener; they only display the name and phone number set by the
    // fragment's handler.
    target.navMyDr = Utils.findRequiredViewAsType(source, R.id.nav_my_dr, "field 'navMyDr'", TextView.class);
    target.navMyTel = Utils.findRequiredViewAsType(source, R.id.nav_my_tel, "field 'navMyTel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_approve, "field 'myApprove' and method 'onViewClicked'");
    target.myApprove = Utils.castView(view, R.id.my_approve, "field 'myApprove'", LinearLayout.class);
    myApproveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_feilvchaxun, "field 'myfeilvchaxun' and method 'onViewClicked'");
    target.myfeilvchaxun = Utils.castView(view, R.id.my_feilvchaxun, "field 'myfeilvchaxun'", LinearLayout.class);
    myFeilvchaxunClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_guanyu, "field 'myGuanyu' and method 'onViewClicked'");
    target.myGuanyu = Utils.castView(view, R.id.my_guanyu, "field 'myGuanyu'", LinearLayout.class);
    myGuanyuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_lianxi, "field 'myLianxi' and method 'onViewClicked'");
    target.myLianxi = Utils.castView(view, R.id.my_lianxi, "field 'myLianxi'", LinearLayout.class);
    myLianxiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_sezhi, "field 'mySezhi' and method 'onViewClicked'");
    target.mySezhi = Utils.castView(view, R.id.my_sezhi, "field 'mySezhi'", LinearLayout.class);
    mySezhiClickView = view;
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
    // Guards against a second call, in which the private click views would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.navMyRz = null;
    target.navMyDr = null;
    target.navMyTel = null;
    target.myApprove = null;
    target.myfeilvchaxun = null;
    target.myGuanyu = null;
    target.myLianxi = null;
    target.mySezhi = null;

    // Listeners are detached through the private references because the fragment's fields were
    // nulled just above.
    navMyRzClickView.setOnClickListener(null);
    navMyRzClickView = null;
    myApproveClickView.setOnClickListener(null);
    myApproveClickView = null;
    myFeilvchaxunClickView.setOnClickListener(null);
    myFeilvchaxunClickView = null;
    myGuanyuClickView.setOnClickListener(null);
    myGuanyuClickView = null;
    myLianxiClickView.setOnClickListener(null);
    myLianxiClickView = null;
    mySezhiClickView.setOnClickListener(null);
    mySezhiClickView = null;

    this.target = null;
  }
}
