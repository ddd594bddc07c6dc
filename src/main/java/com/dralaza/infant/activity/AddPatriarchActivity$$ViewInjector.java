/*
 * Connects AddPatriarchActivity's layout to its fields and click handlers. inject looks up each
 * required view by id; if a view is absent, it throws with the quoted field or method description.
 * It casts the views to their field types and attaches click listeners for tvSelectContact,
 * llGrade and tvAdd. reset nulls only the five view fields, and the click listeners stay on their
 * views.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralaza.infant.R;

public class AddPatriarchActivity$$ViewInjector<T extends com.dralaza.infant.activity.AddPatriarchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvGrade, "field 'tvGrade'");
    target.tvGrade = finder.castView(view, R.id.tvGrade, "field 'tvGrade'");
    view = finder.findRequiredView(source, R.id.etBabyCall, "field 'etBabyCall'");
    target.etBabyCall = finder.castView(view, R.id.etBabyCall, "field 'etBabyCall'");
    view = finder.findRequiredView(source, R.id.etPhoneNumber, "field 'etPhoneNumber'");
    target.etPhoneNumber = finder.castView(view, R.id.etPhoneNumber, "field 'etPhoneNumber'");
    view = finder.findRequiredView(source, R.id.etUserName, "field 'etUserName'");
    target.etUserName = finder.castView(view, R.id.etUserName, "field 'etUserName'");
    view = finder.findRequiredView(source, R.id.rlContainer, "field 'rlContainer'");
    // rlContainer is declared as a plain View, so it is assigned without a cast. The activity
    // later uses it as the anchor for the grade popup.
    target.rlContainer = view;
    view = finder.findRequiredView(source, R.id.tvSelectContact, "method 'onSelectContactClick'");
    // ButterKnife's debouncing listener ignores a click that follows another too closely, so a
    // fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSelectContactClick();
      }
    });
    view = finder.findRequiredView(source, R.id.llGrade, "method 'onGradeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onGradeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tvAdd, "method 'onAddClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onAddClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.tvGrade = null;
    target.etBabyCall = null;
    target.etPhoneNumber = null;
    target.etUserName = null;
    target.rlContainer = null;
  }
}
