/*
 * Binds MainActivity's views from a source through ButterKnife's Finder. It looks up the grid and
 * avatar image and casts them into the activity's fields, then attaches debounced click listeners
 * that call the activity's user-info and setting methods. reset clears the two fields again.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralaza.infant.R;
import com.dralaza.infant.view.CircleImageView;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gvHomeTabs, "field 'gvHomeTabs'");
    target.gvHomeTabs = (GridView) finder.castView(view, R.id.gvHomeTabs, "field 'gvHomeTabs'");
    // One looked-up view is both stored in ivUserInfo and given the click listener, so the
    // description names the field and the method.
    view = finder.findRequiredView(source, R.id.ivUserInfo, "field 'ivUserInfo' and method 'onUserInfoClick'");
    target.ivUserInfo = (CircleImageView) finder.castView(view, R.id.ivUserInfo, "field 'ivUserInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUserInfoClick();
      }
    });
    // ivSetting is looked up only to attach a listener and no field keeps it, so reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.ivSetting, "method 'onSettingClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSettingClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.gvHomeTabs = null;
    target.ivUserInfo = null;
  }
}
