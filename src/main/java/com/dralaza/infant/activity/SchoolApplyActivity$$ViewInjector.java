/*
 * Binds the views of a SchoolApplyActivity through ButterKnife's Finder. inject stores the two
 * parent-status text views and attaches a DebouncingOnClickListener to four other ids, each
 * calling one handler on the target. reset clears only the two stored fields, because the
 * clickable views are not kept in fields.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

/**
 * T is bounded by SchoolApplyActivity, so the same injector also fills subclasses.
 */
public class SchoolApplyActivity$$ViewInjector<T extends SchoolApplyActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this description when the id is missing, so a layout without
    // either status view fails at bind time.
    view = finder.findRequiredView(source, R.id.tvMotherState, "field 'tvMotherState'");
    target.tvMotherState = finder.castView(view, R.id.tvMotherState, "field 'tvMotherState'");
    view = finder.findRequiredView(source, R.id.tvFatherState, "field 'tvFatherState'");
    target.tvFatherState = finder.castView(view, R.id.tvFatherState, "field 'tvFatherState'");
    // The mother and father rows have no fields; they are looked up only to receive click
    // listeners.
    view = finder.findRequiredView(source, R.id.motherInfo_layout, "method 'onMotherInfoClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMotherInfoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.fatherInfo_layout, "method 'onFatherInfoClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFatherInfoClick();
        }
      });
    // The top-bar right text is found in the activity's layout through the same source and wired
    // to OnSignedClick.
    view = finder.findRequiredView(source, R.id.tvTopBarRightText, "method 'OnSignedClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnSignedClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tvApply, "method 'onApplyClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onApplyClick();
        }
      });
  }

  /**
   * Listeners stay on their views; only the two text fields are cleared.
   */
  @Override public void reset(T target) {
    target.tvMotherState = null;
    target.tvFatherState = null;
  }
}
