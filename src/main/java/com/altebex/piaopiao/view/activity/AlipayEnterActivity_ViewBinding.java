/*
 * Connects AlipayEnterActivity's five bound fields and three click targets: enter_phone and
 * enter_refer call onViewClicked(View), and zaixian_kefu calls the no-argument overload. Views are
 * looked up in source and type-checked, and unbind clears the fields and listeners once.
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

public class AlipayEnterActivity_ViewBinding<T extends AlipayEnterActivity> implements Unbinder {
    /**
     * Set to null by unbind.
     */
    protected T target;

    /**
     * Held only so that unbind can clear their listeners.
     */
    private View view2131230918;
    private View view2131230919;
    private View view2131231405;

    @UiThread
    public AlipayEnterActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if enter_phone is missing, so the layout must define every bound id.
        view = Utils.findRequiredView(source, R.id.enter_phone, "field 'enterPhone' and method 'onViewClicked'");
        target.enterPhone = Utils.castView(view, R.id.enter_phone, "field 'enterPhone'", LinearLayout.class);
        view2131230918 = view;
        // Debouncing drops rapid repeat clicks, so a quick double tap on enter_refer queues one
        // apply request, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.enter_refer, "field 'enterRefer' and method 'onViewClicked'");
        target.enterRefer = Utils.castView(view, R.id.enter_refer, "field 'enterRefer'", Button.class);
        view2131230919 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.enterTel = Utils.findRequiredViewAsType(source, R.id.enter_tel, "field 'enterTel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.zaixian_kefu, "field 'zaixianKefu' and method 'onViewClicked'");
        target.zaixianKefu = Utils.castView(view, R.id.zaixian_kefu, "field 'zaixianKefu'", LinearLayout.class);
        view2131231405 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.zfbTt = Utils.findRequiredViewAsType(source, R.id.zfb_tt, "field 'zfbTt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.enterPhone = null;
        target.enterRefer = null;
        target.enterTel = null;
        target.zaixianKefu = null;
        target.zfbTt = null;

        // Removing the listeners drops their captured reference to the activity.
        view2131230918.setOnClickListener(null);
        view2131230918 = null;
        view2131230919.setOnClickListener(null);
        view2131230919 = null;
        view2131231405.setOnClickListener(null);
        view2131231405 = null;

        this.target = null;
    }
}
