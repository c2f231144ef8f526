/*
 * Connects a ManualCertificationActivity to the views of its layout and to its click handlers, and
 * later undoes that link. The constructor looks up each required view under source, casts it and
 * stores it into the matching target field. For the six clickable views it also keeps the view in
 * a private field and attaches a debounced listener that forwards to target. unbind must follow
 * the constructor once: it nulls the target's fields, detaches the six listeners through the kept
 * references and drops target, so a second call throws.
 */
package com.altebex.piaopiao.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altebex.piaopiao.R;

public class ManualCertificationActivity_ViewBinding<T extends ManualCertificationActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a repeat call.
   */
  protected T target;

  /**
   * Each of these six private views holds a clicked view only so that unbind can remove its
   * listener after the target's own field has been nulled.
   */
  private View view2131231000;

  private View view2131230994;

  private View view2131230997;

  private View view2131230993;

  private View view2131230998;

  private View view2131231405;

  @UiThread
  public ManualCertificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field if the id is absent from
    // source or the view is not a TextView, so the layout must contain every id bound here.
    target.smT = Utils.findRequiredViewAsType(source, R.id.sm_t, "field 'smT'", TextView.class);
    target.yhk = Utils.findRequiredViewAsType(source, R.id.smrz_card_yhk, "field 'yhk'", EditText.class);
    target.yuliushoujihao = Utils.findRequiredViewAsType(source, R.id.smrz_card_eid, "field 'yuliushoujihao'", EditText.class);
    target.manualName = Utils.findRequiredViewAsType(source, R.id.manual_name, "field 'manualName'", EditText.class);
    target.manualHm = Utils.findRequiredViewAsType(source, R.id.manual_hm, "field 'manualHm'", EditText.class);
    // Lookup and cast are split so the same view serves as both the field value and the click
    // source; the description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.manual_zm, "field 'manualZm' and method 'onViewClicked'");
    target.manualZm = Utils.castView(view, R.id.manual_zm, "field 'manualZm'", ImageView.class);
    view2131231000 = view;
    // The debounced listener drops a tap that arrives before the main thread re-enables clicking,
    // so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The five image, layout and button views share the one View-taking onViewClicked, which
        // must tell them apart by the clicked view.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.manual_fm, "field 'manualFm' and method 'onViewClicked'");
    target.manualFm = Utils.castView(view, R.id.manual_fm, "field 'manualFm'", ImageView.class);
    view2131230994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.manual_sc, "field 'manualSc' and method 'onViewClicked'");
    target.manualSc = Utils.castView(view, R.id.manual_sc, "field 'manualSc'", ImageView.class);
    view2131230997 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.manual_dh, "field 'manualDh' and method 'onViewClicked'");
    target.manualDh = Utils.castView(view, R.id.manual_dh, "field 'manualDh'", LinearLayout.class);
    view2131230993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.manual_sq, "field 'manualSq' and method 'onViewClicked'");
    target.manualSq = Utils.castView(view, R.id.manual_sq, "field 'manualSq'", Button.class);
    view2131230998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.manualTel = Utils.findRequiredViewAsType(source, R.id.manual_tel, "field 'manualTel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zaixian_kefu, "field 'zaixianKefu' and method 'onViewClicked'");
    target.zaixianKefu = Utils.castView(view, R.id.zaixian_kefu, "field 'zaixianKefu'", LinearLayout.class);
    view2131231405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Unlike the other five, this listener calls the no-argument onViewClicked overload, so
        // the target must declare both overloads.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise null already-cleared fields and
    // dereference the now-null view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.smT = null;
    target.yhk = null;
    target.yuliushoujihao = null;
    target.manualName = null;
    target.manualHm = null;
    target.manualZm = null;
    target.manualFm = null;
    target.manualSc = null;
    target.manualDh = null;
    target.manualSq = null;
    target.manualTel = null;
    target.zaixianKefu = null;

    // Listeners are cleared through the private references because the target's fields were nulled
    // above; each call detaches an anonymous listener that holds target.
    view2131231000.setOnClickListener(null);
    view2131231000 = null;
    view2131230994.setOnClickListener(null);
    view2131230994 = null;
    view2131230997.setOnClickListener(null);
    view2131230997 = null;
    view2131230993.setOnClickListener(null);
    view2131230993 = null;
    view2131230998.setOnClickListener(null);
    view2131230998 = null;
    view2131231405.setOnClickListener(null);
    view2131231405 = null;

    // Cleared last, which makes any later unbind call throw.
    this.target = null;
  }
}
