/*
 * Binds the single photo view of HonorImageActivity into its ivPhoto field and clears it again on
 * reset. inject fails if the layout lacks that id.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class HonorImageActivity$$ViewInjector<T extends HonorImageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivPhoto, "field 'ivPhoto'");
    target.ivPhoto = (ImageView) finder.castView(view, R.id.ivPhoto, "field 'ivPhoto'");
  }

  @Override public void reset(T target) {
    target.ivPhoto = null;
  }
}
