/*
 * Wires the give-up and save buttons of ImagePickupActivity to its onGiveupClick and onSaveClick
 * handlers. No views are kept in fields, so reset has nothing to clear, and the listeners stay
 * attached.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralaza.infant.R;

public class ImagePickupActivity$$ViewInjector<T extends ImagePickupActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both ids are required, so inject fails if either button is missing from the layout.
    view = finder.findRequiredView(source, R.id.btn_giveup, "method 'onGiveupClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onGiveupClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_save, "method 'onSaveClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSaveClick();
        }
      });
  }

  @Override public void reset(T target) {
  }
}
