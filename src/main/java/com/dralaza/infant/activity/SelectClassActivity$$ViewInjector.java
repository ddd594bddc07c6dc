/*
 * Binds SelectClassActivity's class list and search field from its layout, and clears them again.
 * inject finds each required view by id and casts it into the target's field; reset sets both
 * fields back to null.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class SelectClassActivity$$ViewInjector<T extends SelectClassActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvClass, "field 'lvClass'");
    target.lvClass = finder.castView(view, R.id.lvClass, "field 'lvClass'");
    view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.etSearch, "field 'etSearch'");
  }

  @Override public void reset(T target) {
    target.lvClass = null;
    target.etSearch = null;
  }
}
