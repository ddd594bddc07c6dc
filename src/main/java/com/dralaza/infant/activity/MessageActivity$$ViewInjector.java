/*
 * Binds MessageActivity's list: it finds the required lvMessage view by id in the source, casts it
 * to ListView and stores it in the field. reset sets that field back to null.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class MessageActivity$$ViewInjector<T extends MessageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvMessage, "field 'lvMessage'");
    target.lvMessage = (ListView) finder.castView(view, R.id.lvMessage, "field 'lvMessage'");
  }

  @Override public void reset(T target) {
    target.lvMessage = null;
  }
}
