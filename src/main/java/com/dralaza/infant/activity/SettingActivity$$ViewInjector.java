/*
 * Binds SettingActivity's views and click handlers: inject looks up each view by id in source,
 * stores the two TextViews into the activity's fields, and hooks five clickable views to the
 * activity's handler methods. The field and method names used here must match members of
 * SettingActivity, and every id must exist in the inflated layout. reset undoes only the field
 * assignments.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralaza.infant.R;

public class SettingActivity$$ViewInjector<T extends SettingActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // findRequiredView throws, naming the quoted field or method, when the id is absent from
      // source, so a layout without any one of these ids stops injection at that lookup.
      view = finder.findRequiredView(source, R.id.tvVersion, "field 'tvVersion'");
      target.tvVersion = finder.castView(view, R.id.tvVersion, "field 'tvVersion'");
      view = finder.findRequiredView(source, R.id.tvCacheSize, "field 'tvCacheSize'");
      target.tvCacheSize = finder.castView(view, R.id.tvCacheSize, "field 'tvCacheSize'");
      view = finder.findRequiredView(source, R.id.rlCleanCache, "method 'onCleanCacheClick'");
      // Each handler sits in a DebouncingOnClickListener, which ignores a click that follows too
      // closely on another, so a quick double tap does not open two dialogs or screens; the
      // clicked view argument is not used.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onCleanCacheClick();
          }
        });
      view = finder.findRequiredView(source, R.id.tvChanePasswod, "method 'onChangePassword'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onChangePassword();
          }
        });
      view = finder.findRequiredView(source, R.id.tvAboutUs, "method 'onAboutUsClick'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onAboutUsClick();
          }
        });
      view = finder.findRequiredView(source, R.id.tvFeedBack, "method 'onFeedBackClick'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onFeedBackClick();
          }
        });
      view = finder.findRequiredView(source, R.id.tvExit, "method 'onExitClick'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onExitClick();
          }
        });
    }

    /**
     * Clears only the two view fields; the click listeners set in inject stay attached to their
     * views.
     */
    @Override public void reset(T target) {
      target.tvVersion = null;
      target.tvCacheSize = null;
    }
  }
