/*
 * Binds SelectPhotoActivity's photo grid, folder label and confirm label from its layout. It also
 * routes taps on the folder and confirm views to onTvFolderClick and onConfirmClick. reset clears
 * the three fields.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralaza.infant.R;

public class SelectPhotoActivity$$ViewInjector<T extends SelectPhotoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gvPhotos, "field 'gvPhotos'");
    target.gvPhotos = finder.castView(view, R.id.gvPhotos, "field 'gvPhotos'");
    // tvFolder is both stored in a field and used as a click target. A DebouncingOnClickListener
    // drops rapid repeat taps before calling the handler.
    view = finder.findRequiredView(source, R.id.tvFolder, "field 'tvFolder' and method 'onTvFolderClick'");
    target.tvFolder = finder.castView(view, R.id.tvFolder, "field 'tvFolder'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onTvFolderClick(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onConfirmClick'");
    target.tvConfirm = finder.castView(view, R.id.tvConfirm, "field 'tvConfirm'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onConfirmClick(
          );
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.gvPhotos = null;
    target.tvFolder = null;
    target.tvConfirm = null;
  }
}
