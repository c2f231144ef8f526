/*
 * Connects a TaoBaoActivity to the views inside its layout. The constructor looks up each required
 * view by ID under the given root, casts it and stores it in the activity's fields. It also wires
 * three of those views so their clicks reach the activity's onViewClicked with the clicked view.
 * unbind reverses all of this, and only the first call succeeds; a second call throws.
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

public class TaoBaoActivity_ViewBinding<T extends TaoBaoActivity> implements Unbinder {
  /**
   * Null after unbind; that null is what the second-call check in unbind detects.
   */
  protected T target;

  /**
   * Private references to the three clickable views, kept so unbind can remove their listeners
   * after it has already nulled the activity's fields.
   */
  private View taobaoDhClickView;

  private View taobaoKefuClickView;

  private View taobaoCxClickView;

  @UiThread
  public TaoBaoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.taobaoSj = Utils.findRequiredViewAsType(source, R.id.taobao_sj, "field 'taobaoSj'", TextView.class);
    target.taobaoYys = Utils.findRequiredViewAsType(source, R.id.taobao_yys, "field 'taobaoYys'", TextView.class);
    target.taobaoTj = Utils.findRequiredViewAsType(source, R.id.taobao_tj, "field 'taobaoTj'", TextView.class);
    target.taobaoSh = Utils.findRequiredViewAsType(source, R.id.taobao_sh, "field 'taobaoSh'", TextView.class);
    target.taobaoFail = Utils.findRequiredViewAsType(source, R.id.taobao_fail, "field 'taobaoFail'", TextView.class);
    // The description names both the field and the handler and is used in the failure raised when
    // the layout lacks this ID. The plain View is fetched first because both the cast field and
    // the listener need it.
    view = Utils.findRequiredView(source, R.id.taobao_dh, "field 'taobaoDh' and method 'onViewClicked'");
    target.taobaoDh = Utils.castView(view, R.id.taobao_dh, "field 'taobaoDh'", LinearLayout.class);
    taobaoDhClickView = view;
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled. All three views pass the clicked view on, so onViewClicked must tell them apart by
    // ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.taobaoTel = Utils.findRequiredViewAsType(source, R.id.taobao_tel, "field 'taobaoTel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.taobao_kefu, "field 'taobaoKefu' and method 'onViewClicked'");
    target.taobaoKefu = Utils.castView(view, R.id.taobao_kefu, "field 'taobaoKefu'", LinearLayout.class);
    taobaoKefuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.taobao_cx, "field 'taobaoCx' and method 'onViewClicked'");
    target.taobaoCx = Utils.castView(view, R.id.taobao_cx, "field 'taobaoCx'", Button.class);
    taobaoCxClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.operatorC = Utils.findRequiredViewAsType(source, R.id.operator_c, "field 'operatorC'", LinearLayout.class);
    target.tbT = Utils.findRequiredViewAsType(source, R.id.tb_t, "field 'tbT'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.taobaoSj = null;
    target.taobaoYys = null;
    target.taobaoTj = null;
    target.taobaoSh = null;
    target.taobaoFail = null;
    target.taobaoDh = null;
    target.taobaoTel = null;
    target.taobaoKefu = null;
    target.taobaoCx = null;
    target.operatorC = null;
    target.tbT = null;

    // Detaching the listeners stops these views from holding the anonymous listeners, which
    // capture the target.
    taobaoDhClickView.setOnClickListener(null);
    taobaoDhClickView = null;
    taobaoKefuClickView.setOnClickListener(null);
    taobaoKefuClickView = null;
    taobaoCxClickView.setOnClickListener(null);
    taobaoCxClickView = null;

    this.target = null;
  }
}
