/*
 * Binds PublishClassActivity's class list, search box and complete button by id, and sends
 * complete-button clicks to OnCompleteClick. reset nulls all three fields.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralaza.infant.R;

public class PublishClassActivity$$ViewInjector<T extends PublishClassActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvClass, "field 'lvClass'");
    target.lvClass = finder.castView(view, R.id.lvClass, "field 'lvClass'");
    view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.etSearch, "field 'etSearch'");
    // The description names both the field and the method, because a missing tvComplete breaks the
    // binding and the click handler together.
    view = finder.findRequiredView(source, R.id.tvComplete, "field 'tvComplete' and method 'OnCompleteClick'");
    target.tvComplete = finder.castView(view, R.id.tvComplete, "field 'tvComplete'");
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not call
    // OnCompleteClick twice, which could finish the activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnCompleteClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.lvClass = null;
    target.etSearch = null;
    target.tvComplete = null;
  }
}
