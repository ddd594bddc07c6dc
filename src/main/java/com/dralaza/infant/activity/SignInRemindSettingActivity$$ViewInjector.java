package com.dralaza.infant.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralaza.infant.R;

public class SignInRemindSettingActivity$$ViewInjector<T extends SignInRemindSettingActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // One lookup serves both the field and the click handler, so the bound ImageView is the one
      // that reacts to taps.
      view = finder.findRequiredView(source, R.id.ivOnOff, "field 'ivOnOff' and method 'OnIvOnOffClick'");
      target.ivOnOff = finder.castView(view, R.id.ivOnOff, "field 'ivOnOff'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.OnIvOnOffClick();
          }
        });
    }

    /**
     * Clears only the field. The click listener remains on the view.
     */
    @Override public void reset(T target) {
      target.ivOnOff = null;
    }
  }
