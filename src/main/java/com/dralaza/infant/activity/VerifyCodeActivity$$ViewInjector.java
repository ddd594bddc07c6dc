/*
 * Binds the views of a VerifyCodeActivity to its fields and wires two click targets to its handler
 * methods, using ButterKnife's Finder. inject looks up each id with findRequiredView, which throws
 * when the id is missing, then casts the view to the field's type. Click handlers go through
 * DebouncingOnClickListener, which drops rapid repeat taps. reset nulls the three stored fields.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class VerifyCodeActivity$$ViewInjector<T extends VerifyCodeActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.etPhoneNumber, "field 'etPhoneNumber'");
        target.etPhoneNumber = finder.castView(view, R.id.etPhoneNumber, "field 'etPhoneNumber'");
        view = finder.findRequiredView(source, R.id.etVerifyCode, "field 'etVerifyCode'");
        target.etVerifyCode = finder.castView(view, R.id.etVerifyCode, "field 'etVerifyCode'");
        // A single lookup gives both the tvGetVerifyCode field and the view that gets the
        // onGetVerifyCodeClick listener.
        view = finder.findRequiredView(source, R.id.tvGetVerifyCode, "field 'tvGetVerifyCode' and method 'onGetVerifyCodeClick'");
        target.tvGetVerifyCode = finder.castView(view, R.id.tvGetVerifyCode, "field 'tvGetVerifyCode'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onGetVerifyCodeClick();
            }
        });
        // tvSubmit is bound only for its click listener and is never stored.
        view = finder.findRequiredView(source, R.id.tvSubmit, "method 'onSubmitClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onSubmitClick();
            }
        });
    }

    /**
     * Listeners are left on the views; only the field references are cleared.
     */
    @Override public void reset(T target) {
        target.etPhoneNumber = null;
        target.etVerifyCode = null;
        target.tvGetVerifyCode = null;
    }
}
