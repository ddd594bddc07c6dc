/*
 * Binds the layout's lvVideo view into the activity field and casts it to ListView. Reset nulls
 * the field so the activity no longer holds the view.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class BabyVideoHomeActivity$$ViewInjector<T extends BabyVideoHomeActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvVideo, "field 'lvVideo'");
    target.lvVideo = finder.castView(view, R.id.lvVideo, "field 'lvVideo'");
  }

  @Override public void reset(T target) {
    target.lvVideo = null;
  }
}
