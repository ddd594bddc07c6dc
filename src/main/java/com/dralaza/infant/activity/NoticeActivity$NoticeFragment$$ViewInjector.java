/*
 * Puts the fragment's single ListView into lvListView, looking it up by id and casting it, and
 * clears that field again on reset.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class NoticeActivity$NoticeFragment$$ViewInjector<T extends NoticeActivity.NoticeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is required, so a fragment layout without lvListView fails at this point.
    view = finder.findRequiredView(source, R.id.lvListView, "field 'lvListView'");
    target.lvListView = (ListView) finder.castView(view, R.id.lvListView, "field 'lvListView'");
  }

  @Override public void reset(T target) {
    target.lvListView = null;
  }
}
