/*
 * Puts the open-time ListView into lvOpenTime by id and clears it on reset. The lookup is
 * required, so a layout without that id fails during inject.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class OpenTimeActivity$$ViewInjector<T extends OpenTimeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvOpenTime, "field 'lvOpenTime'");
    target.lvOpenTime = (ListView) finder.castView(view, R.id.lvOpenTime, "field 'lvOpenTime'");
  }

  @Override public void reset(T target) {
    target.lvOpenTime = null;
  }
}
