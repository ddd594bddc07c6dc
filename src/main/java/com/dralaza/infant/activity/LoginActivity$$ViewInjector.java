/*
 * Binds the user name, password and background image views of LoginActivity. It also connects the
 * login, forgot-password and register texts to their handlers. inject requires each id to be
 * present and of the cast type. reset nulls only the three fields and leaves the click listeners
 * on their views.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralaza.infant.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etUserName, "field 'etUserName'");
    target.etUserName = (EditText) finder.castView(view, R.id.etUserName, "field 'etUserName'");
    view = finder.findRequiredView(source, R.id.etPassword, "field 'etPassword'");
    target.etPassword = (EditText) finder.castView(view, R.id.etPassword, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.ivLoginBg, "field 'ivLoginBg'");
    target.ivLoginBg = (ImageView) finder.castView(view, R.id.ivLoginBg, "field 'ivLoginBg'");
    // The three text links are bound only for clicks, with no field. They use debouncing listeners
    // that collapse rapid repeat taps.
    view = finder.findRequiredView(source, R.id.tvLogin, "method 'onLoginClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLoginClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tvForgetPassword, "method 'onForgetPasswordClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onForgetPasswordClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tvRegister, "method 'onRegisterClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRegisterClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.etUserName = null;
    target.etPassword = null;
    target.ivLoginBg = null;
  }
}
