/*
 * Binds the layout's required loading view into the activity's pbLoading field on inject, and
 * clears that field on reset; ButterKnife's findRequiredView throws when the id is missing.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class BabyVideoDetailActivity$$ViewInjector<T extends BabyVideoDetailActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pbLoading, "field 'pbLoading'");
    target.pbLoading = view;
  }

  @Override public void reset(T target) {
    target.pbLoading = null;
  }
}
