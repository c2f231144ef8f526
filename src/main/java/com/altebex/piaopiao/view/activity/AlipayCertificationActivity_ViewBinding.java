/*
 * Connects AlipayCertificationActivity's fields and clicks. The constructor looks up each id in
 * source, checks its type, stores it on the target, and gives the three clickable views debouncing
 * listeners that call the activity's onViewClicked overloads. ButterKnife.bind in the activity's
 * onCreate creates it after setContentView. unbind reverses this and may be called only once.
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

public class AlipayCertificationActivity_ViewBinding<T extends AlipayCertificationActivity> implements Unbinder {
    /**
     * Cleared by unbind, so a null target means the bindings are already gone.
     */
    protected T target;

    /**
     * Kept only so that unbind can remove the listeners set on these views.
     */
    private View view2131230772;
    private View view2131230771;
    private View view2131231405;

    @UiThread
    public AlipayCertificationActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, and the text names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.alipay_dh, "field 'alipayDh' and method 'onViewClicked'");
        target.alipayDh = Utils.castView(view, R.id.alipay_dh, "field 'alipayDh'", LinearLayout.class);
        view2131230772 = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap on
        // alipay_cx opens the entry screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.alipay_cx, "field 'alipayCx' and method 'onViewClicked'");
        target.alipayCx = Utils.castView(view, R.id.alipay_cx, "field 'alipayCx'", Button.class);
        view2131230771 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.alipayTel = Utils.findRequiredViewAsType(source, R.id.alipay_tel, "field 'alipayTel'", TextView.class);
        target.appZfb = Utils.findRequiredViewAsType(source, R.id.alipay_zt, "field 'appZfb'", TextView.class);
        target.alipayC = Utils.findRequiredViewAsType(source, R.id.alipay_c, "field 'alipayC'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.zaixian_kefu, "field 'zaixianKefu' and method 'onViewClicked'");
        target.zaixianKefu = Utils.castView(view, R.id.zaixian_kefu, "field 'zaixianKefu'", LinearLayout.class);
        view2131231405 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // zaixian_kefu goes to the no-argument overload, unlike the two views above.
                target.onViewClicked();
            }
        });
        target.alipayFail = Utils.findRequiredViewAsType(source, R.id.alipay_fail, "field 'alipayFail'", TextView.class);
        target.zfbTou = Utils.findRequiredViewAsType(source, R.id.zfb_tou, "field 'zfbTou'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.alipayDh = null;
        target.alipayCx = null;
        target.alipayTel = null;
        target.appZfb = null;
        target.alipayC = null;
        target.zaixianKefu = null;
        target.alipayFail = null;
        target.zfbTou = null;

        // The listeners capture target, so removing them drops the references to the activity held
        // through these views.
        view2131230772.setOnClickListener(null);
        view2131230772 = null;
        view2131230771.setOnClickListener(null);
        view2131230771 = null;
        view2131231405.setOnClickListener(null);
        view2131231405 = null;

        this.target = null;
    }
}
