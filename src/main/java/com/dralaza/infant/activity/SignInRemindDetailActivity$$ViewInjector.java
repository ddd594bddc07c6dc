/*
 * Binds the three TextViews and the WebView of SignInRemindDetailActivity to the views with
 * matching ids in source. A missing id makes findRequiredView throw with the quoted field name, so
 * injection stops there. reset sets all four fields back to null, and they must not be used after
 * that until inject runs again.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class SignInRemindDetailActivity$$ViewInjector<T extends SignInRemindDetailActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
      target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
      view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
      target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
      view = finder.findRequiredView(source, R.id.tvFrom, "field 'tvFrom'");
      target.tvFrom = finder.castView(view, R.id.tvFrom, "field 'tvFrom'");
      view = finder.findRequiredView(source, R.id.wvContent, "field 'wvContent'");
      target.wvContent = finder.castView(view, R.id.wvContent, "field 'wvContent'");
    }

    @Override public void reset(T target) {
      target.tvTitle = null;
      target.tvTime = null;
      target.tvFrom = null;
      target.wvContent = null;
    }
  }
