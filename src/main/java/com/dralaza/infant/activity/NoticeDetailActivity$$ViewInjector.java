/*
 * Puts the four detail views into their fields by id: the title, time and sender TextViews and the
 * WebView for the body. Each lookup is required and is cast to the field's type, and reset clears
 * all four fields.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class NoticeDetailActivity$$ViewInjector<T extends NoticeDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * No listeners are attached, since the detail screen only displays the loaded data.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvFrom, "field 'tvFrom'");
    target.tvFrom = (TextView) finder.castView(view, R.id.tvFrom, "field 'tvFrom'");
    view = finder.findRequiredView(source, R.id.wvContent, "field 'wvContent'");
    target.wvContent = (WebView) finder.castView(view, R.id.wvContent, "field 'wvContent'");
  }

  @Override public void reset(T target) {
    target.tvTitle = null;
    target.tvTime = null;
    target.tvFrom = null;
    target.wvContent = null;
  }
}
