/*
 * Binds SignInRemindActivity's lvTask field to the ListView with id lvTask in source, throwing if
 * that id is absent, and reset sets the field back to null.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class SignInRemindActivity$$ViewInjector<T extends SignInRemindActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.lvTask, "field 'lvTask'");
      target.lvTask = finder.castView(view, R.id.lvTask, "field 'lvTask'");
    }

    @Override public void reset(T target) {
      target.lvTask = null;
    }
  }
