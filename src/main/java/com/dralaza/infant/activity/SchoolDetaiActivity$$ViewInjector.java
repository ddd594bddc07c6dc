/*
 * Binds the school detail screen's WebView field and wires the call button to onCallClick through
 * a DebouncingOnClickListener. reset clears only webView, since the button has no field.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class SchoolDetaiActivity$$ViewInjector<T extends SchoolDetaiActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.tvCall, "method 'onCallClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCallClick();
        }
      });
  }

  /**
   * The tvCall listener stays attached after reset.
   */
  @Override public void reset(T target) {
    target.webView = null;
  }
}
