/*
 * Puts NoticeActivity's layout views into its fields and attaches its click handlers. inject looks
 * up each id in the source and stores the view on the target. For the edit, detail, delete and
 * top-bar ids it also attaches a DebouncingOnClickListener that calls the matching method on the
 * target. Every lookup is required, so a layout that lacks any of these ids fails during inject
 * rather than later. reset clears the stored fields.
 */
package com.dralaza.infant.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralaza.infant.R;

public class NoticeActivity$$ViewInjector<T extends NoticeActivity> implements ButterKnife.Injector<T> {
  /**
   * The description string passed with each lookup names the field and method that needed the
   * view, so a failed lookup reports which binding it came from.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vpNotice, "field 'vpNotice'");
    target.vpNotice = (ViewPager) finder.castView(view, R.id.vpNotice, "field 'vpNotice'");
    view = finder.findRequiredView(source, R.id.llTabs, "field 'llTabs'");
    target.llTabs = view;
    view = finder.findRequiredView(source, R.id.llCompile, "field 'llCompile'");
    target.llCompile = view;
    view = finder.findRequiredView(source, R.id.tvEdit, "field 'tvEdit' and method 'onEditClick'");
    target.tvEdit = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEditClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tvDetail, "field 'tvDetail' and method 'onDetailClick'");
    target.tvDetail = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDetailClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'onDeleteClick'");
    target.tvDelete = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDeleteClick();
        }
      });
    // ivTopBarRight gets only a click handler and no field, which is why reset has no entry for
    // it.
    view = finder.findRequiredView(source, R.id.ivTopBarRight, "method 'onNoticeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNoticeClick();
        }
      });
  }

  /**
   * Only the field references are dropped here; the listeners attached in inject stay on the
   * views.
   */
  @Override public void reset(T target) {
    target.vpNotice = null;
    target.llTabs = null;
    target.llCompile = null;
    target.tvEdit = null;
    target.tvDetail = null;
    target.tvDelete = null;
  }
}
