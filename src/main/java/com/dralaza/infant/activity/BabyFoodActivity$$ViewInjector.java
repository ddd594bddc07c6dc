/*
 * On inject, binds lvBobyCourse and llBottom from BabyFoodActivity's layout, throwing with the
 * quoted field name if either id is missing. On reset, clears both fields.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class BabyFoodActivity$$ViewInjector<T extends com.dralaza.infant.activity.BabyFoodActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvBobyCourse, "field 'lvBobyCourse'");
    target.lvBobyCourse = finder.castView(view, R.id.lvBobyCourse, "field 'lvBobyCourse'");
    view = finder.findRequiredView(source, R.id.llBottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.llBottom, "field 'llBottom'");
  }

  @Override public void reset(T target) {
    target.lvBobyCourse = null;
    target.llBottom = null;
  }
}
