/*
 * Binds ChangeNickNameActivity's single edit field from the layout when the activity is injected.
 * reset sets it back to null, so the activity no longer holds the view.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class ChangeNickNameActivity$$ViewInjector<T extends ChangeNickNameActivity> implements ButterKnife.Injector<T> {
    @Override 
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.etUserName, "field 'etUserName'");
        target.etUserName = finder.castView(view, R.id.etUserName, "field 'etUserName'");
    }

    @Override public void reset(T target) {
        target.etUserName = null;
    }
}
