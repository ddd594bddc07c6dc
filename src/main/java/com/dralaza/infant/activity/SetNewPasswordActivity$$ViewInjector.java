/*
 * Binds SetNewPasswordActivity's password field and visibility toggle from its layout. It routes
 * taps on the toggle to onEncryptClick and taps on the submit view to onChangePasswordClick. reset
 * clears the two stored fields.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralaza.infant.R;

public class SetNewPasswordActivity$$ViewInjector<T extends SetNewPasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etNewPassword, "field 'etNewPassword'");
    target.etNewPassword = finder.castView(view, R.id.etNewPassword, "field 'etNewPassword'");
    view = finder.findRequiredView(source, R.id.ivEncrypt, "field 'ivEncrypt' and method 'onEncryptClick'");
    target.ivEncrypt = finder.castView(view, R.id.ivEncrypt, "field 'ivEncrypt'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEncryptClick(
          );
        }
      });
    // tvSubmit gets only a click binding and no field, which is why reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.tvSubmit, "method 'onChangePasswordClick'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onChangePasswordClick(
          );
        }
      });
  }

  @Override public void reset(T target) {
    target.etNewPassword = null;
    target.ivEncrypt = null;
  }
}
