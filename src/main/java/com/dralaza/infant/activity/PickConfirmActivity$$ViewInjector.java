/*
 * Binds PickConfirmActivity's tab container, pickup list, empty-state layout and add button from
 * the layout by id, and routes add-button clicks to onAddConfirmClick. reset nulls the same four
 * fields so the activity no longer holds the views.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralaza.infant.R;

public class PickConfirmActivity$$ViewInjector<T extends PickConfirmActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'vTabsContainer'");
    target.vTabsContainer = finder.castView(view, R.id.tabs, "field 'vTabsContainer'");
    view = finder.findRequiredView(source, R.id.lvPickup, "field 'lvPickup'");
    target.lvPickup = finder.castView(view, R.id.lvPickup, "field 'lvPickup'");
    view = finder.findRequiredView(source, R.id.noDatas, "field 'noDatas'");
    target.noDatas = finder.castView(view, R.id.noDatas, "field 'noDatas'");
    // The quoted text names both the field and the click method, so a missing addConfirm view
    // reports both bindings that depend on it.
    view = finder.findRequiredView(source, R.id.addConfirm, "field 'addConfirm' and method 'onAddConfirmClick'");
    target.addConfirm = finder.castView(view, R.id.addConfirm, "field 'addConfirm'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // opens the camera once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddConfirmClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.vTabsContainer = null;
    target.lvPickup = null;
    target.noDatas = null;
    target.addConfirm = null;
  }
}
