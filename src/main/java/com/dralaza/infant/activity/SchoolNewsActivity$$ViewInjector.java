/*
 * Binds the news ListView of a SchoolNewsActivity to its field and clears it again in reset; there
 * are no click bindings.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class SchoolNewsActivity$$ViewInjector<T extends SchoolNewsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvSchoolNews, "field 'lvSchoolNews'");
    target.lvSchoolNews = finder.castView(view, R.id.lvSchoolNews, "field 'lvSchoolNews'");
  }

  @Override public void reset(T target) {
    target.lvSchoolNews = null;
  }
}
