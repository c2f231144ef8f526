/*
 * Links an OperatorActivity to the views of its layout and later back out again. The constructor
 * finds and casts each required view into target's fields. Three of them also get a debounced
 * click listener and are kept in private fields. unbind, called once afterwards, nulls every
 * target field, detaches those listeners and finally drops target itself.
 */
package com.altebex.piaopiao.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altebex.piaopiao.R;

public class OperatorActivity_ViewBinding<T extends OperatorActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only for unbind: these are the three views that receive listeners, operatorDh, operatorCx
   * and zaixianKefu.
   */
  private View view2131231063;

  private View view2131231062;

  private View view2131231405;

  @UiThread
  public OperatorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class makes these lookups throw, naming the quoted
    // field; fields assigned before the failing lookup stay set on target.
    view = Utils.findRequiredView(source, R.id.operator_dh, "field 'operatorDh' and method 'onViewClicked'");
    target.operatorDh = Utils.castView(view, R.id.operator_dh, "field 'operatorDh'", LinearLayout.class);
    view2131231063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // operatorDh and operatorCx both go to the View-taking onViewClicked, which receives the
        // tapped view to tell them apart.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.operator_cx, "field 'operatorCx' and method 'onViewClicked'");
    target.operatorCx = Utils.castView(view, R.id.operator_cx, "field 'operatorCx'", Button.class);
    view2131231062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These TextView and LinearLayout fields are bound without listeners, so unbind only nulls
    // them.
    target.operatorTel = Utils.findRequiredViewAsType(source, R.id.operator_tel, "field 'operatorTel'", TextView.class);
    target.operatorSj = Utils.findRequiredViewAsType(source, R.id.operator_sj, "field 'operatorSj'", TextView.class);
    target.operatorTxl = Utils.findRequiredViewAsType(source, R.id.operator_txl, "field 'operatorTxl'", TextView.class);
    target.operatorYys = Utils.findRequiredViewAsType(source, R.id.operator_yys, "field 'operatorYys'", TextView.class);
    target.operatorTj = Utils.findRequiredViewAsType(source, R.id.operator_tj, "field 'operatorTj'", TextView.class);
    target.operatorSh = Utils.findRequiredViewAsType(source, R.id.operator_sh, "field 'operatorSh'", TextView.class);
    target.operatorC = Utils.findRequiredViewAsType(source, R.id.operator_c, "field 'operatorC'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.zaixian_kefu, "field 'zaixianKefu' and method 'onViewClicked'");
    target.zaixianKefu = Utils.castView(view, R.id.zaixian_kefu, "field 'zaixianKefu'", LinearLayout.class);
    view2131231405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // This one calls the parameterless onViewClicked overload instead.
        target.onViewClicked();
      }
    });
    target.operatorFail = Utils.findRequiredViewAsType(source, R.id.operator_fail, "field 'operatorFail'", TextView.class);
    target.yysT = Utils.findRequiredViewAsType(source, R.id.yys_t, "field 'yysT'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeat call throws here because target was nulled at the end of the previous one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.operatorDh = null;
    target.operatorCx = null;
    target.operatorTel = null;
    target.operatorSj = null;
    target.operatorTxl = null;
    target.operatorYys = null;
    target.operatorTj = null;
    target.operatorSh = null;
    target.operatorC = null;
    target.zaixianKefu = null;
    target.operatorFail = null;
    target.yysT = null;

    // Detaching the listeners drops the anonymous objects that capture target, so the views no
    // longer reach the activity.
    view2131231063.setOnClickListener(null);
    view2131231063 = null;
    view2131231062.setOnClickListener(null);
    view2131231062 = null;
    view2131231405.setOnClickListener(null);
    view2131231405 = null;

    this.target = null;
  }
}
