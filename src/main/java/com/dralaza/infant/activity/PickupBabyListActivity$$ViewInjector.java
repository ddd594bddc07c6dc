/*
 * Looks up the required lvBaby list by id and casts it into PickupBabyListActivity's field. reset
 * clears that field to null.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class PickupBabyListActivity$$ViewInjector<T extends PickupBabyListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvBaby, "field 'lvBaby'");
    target.lvBaby = finder.castView(view, R.id.lvBaby, "field 'lvBaby'");
  }

  @Override public void reset(T target) {
    target.lvBaby = null;
  }
}
