/*
 * Connects RegisterActivity's fields to the views found under source, and disconnects them again
 * on unbind. The constructor looks up each id, checks the view's type and stores it in the
 * target's field. The three clickable views are also kept here, so unbind can remove their
 * listeners. unbind may run only once: it clears the target's fields first, then the listeners,
 * then its own target reference.
 */
package com.altebex.piaopiao.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altebex.piaopiao.R;

/**
 * Binds RegisterActivity's views and sends clicks on edit_read, edit_register_ok and
 * edit_register_validcode to onViewClicked(View).
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Set to null at the end of unbind; a second unbind detects this and throws.
   */
  protected T target;

  private View editReadClickView;

  private View editRegisterValidcodeClickView;

  private View editRegisterOkClickView;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, putting the description string in the
    // message. castView then checks that the view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.edit_read, "field 'editRead' and method 'onViewClicked'");
    target.editRead = Utils.castView(view, R.id.edit_read, "field 'editRead'", LinearLayout.class);
    editReadClickView = view;
    // DebouncingOnClickListener ignores further clicks until a runnable it posts re-enables them.
    // A caller must therefore let the main looper run between clicks, as AccountTest.click does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views call the same onViewClicked(View), so the activity tells them
        // apart by view id.
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and type-checked in one call, and need no listener
    // cleanup.
    target.editRegisterMobile = Utils.findRequiredViewAsType(source, R.id.edit_register_mobile, "field 'editRegisterMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_register_validcode, "field 'editRegisterValidcode' and method 'onViewClicked'");
    target.editRegisterValidcode = Utils.castView(view, R.id.edit_register_validcode, "field 'editRegisterValidcode'", Button.class);
    editRegisterValidcodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editRegisterValid = Utils.findRequiredViewAsType(source, R.id.edit_register_valid, "field 'editRegisterValid'", EditText.class);
    target.editRegisterPassword = Utils.findRequiredViewAsType(source, R.id.edit_register_password, "field 'editRegisterPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_register_ok, "field 'editRegisterOk' and method 'onViewClicked'");
    target.editRegisterOk = Utils.castView(view, R.id.edit_register_ok, "field 'editRegisterOk'", Button.class);
    editRegisterOkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textView8 = Utils.findRequiredViewAsType(source, R.id.textView8, "field 'textView8'", TextView.class);
    target.editOkPassword = Utils.findRequiredViewAsType(source, R.id.edit_ok_password, "field 'editOkPassword'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already nulled
    // click-view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the views be released even if the target object outlives its
    // layout.
    target.editRead = null;
    target.editRegisterMobile = null;
    target.editRegisterValidcode = null;
    target.editRegisterValid = null;
    target.editRegisterPassword = null;
    target.editRegisterOk = null;
    target.textView8 = null;
    target.editOkPassword = null;

    // Listeners are removed before the references are dropped, because each listener holds the
    // target and would keep it reachable from its view.
    editReadClickView.setOnClickListener(null);
    editReadClickView = null;
    editRegisterValidcodeClickView.setOnClickListener(null);
    editRegisterValidcodeClickView = null;
    editRegisterOkClickView.setOnClickListener(null);
    editRegisterOkClickView = null;

    this.target = null;
  }
}
