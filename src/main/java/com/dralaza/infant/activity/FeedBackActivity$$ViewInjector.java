/*
 * Binds FeedBackActivity's two input fields and routes taps on tvSubmit through a debouncing
 * listener to onSubmitClick, so a quick double tap calls it once.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralaza.infant.R;

public class FeedBackActivity$$ViewInjector<T extends FeedBackActivity> implements ButterKnife.Injector<T> {
    @Override 
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.etContent, "field 'etContent'");
        target.etContent = finder.castView(view, R.id.etContent, "field 'etContent'");
        view = finder.findRequiredView(source, R.id.etPhoneNumber, "field 'etPhoneNumber'");
        target.etPhoneNumber = finder.castView(view, R.id.etPhoneNumber, "field 'etPhoneNumber'");
        // tvSubmit gets only a click handler and no field, so reset has nothing to clear for it
        // and clears just the two edit fields.
        view = finder.findRequiredView(source, R.id.tvSubmit, "method 'onSubmitClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSubmitClick();
            }
        });
    }

    @Override public void reset(T target) {
        target.etContent = null;
        target.etPhoneNumber = null;
    }
}
