/*
 * Binds ParentsInfoActivity's tvParents and ivOnOff fields and attaches debounced click listeners:
 * ivOnOff calls OnIvOnOffClick and the top bar's right text tvTopBarRightText calls onFinishClick,
 * while reset nulls just the two fields.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralaza.infant.R;

public class ParentsInfoActivity$$ViewInjector<T extends ParentsInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvParents, "field 'tvParents'");
    target.tvParents = finder.castView(view, R.id.tvParents, "field 'tvParents'");
    view = finder.findRequiredView(source, R.id.ivOnOff, "field 'ivOnOff' and method 'OnIvOnOffClick'");
    target.ivOnOff = finder.castView(view, R.id.ivOnOff, "field 'ivOnOff'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.OnIvOnOffClick();
      }
    });
    // The done action is wired here by id, since the activity sets that top-bar view with a null
    // listener.
    view = finder.findRequiredView(source, R.id.tvTopBarRightText, "method 'onFinishClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onFinishClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.tvParents = null;
    target.ivOnOff = null;
  }
}
