/*
 * Binds ParentActivity's layout views to its fields and click handlers: inject looks up each id in
 * the source, casts it into the matching field and attaches debounced listeners that call the
 * activity's handler methods, and reset clears the fields again. rlGrade and rlNickName are looked
 * up only to receive click listeners, so they have no field and nothing to reset.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralaza.infant.R;

public class ParentActivity$$ViewInjector<T extends ParentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source; the text names the field or
    // method for that error.
    view = finder.findRequiredView(source, R.id.rlContainer, "field 'rlContainer'");
    target.rlContainer = view;
    view = finder.findRequiredView(source, R.id.ivParentLogo, "field 'ivParentLogo' and method 'onParentLogoClick'");
    target.ivParentLogo = finder.castView(view, R.id.ivParentLogo, "field 'ivParentLogo'");
    // DebouncingOnClickListener drops extra clicks that arrive before the first one has been
    // handled, so a fast double tap on the avatar opens one popup, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onParentLogoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tvGradeName, "field 'tvGradeName' and method 'onGradeNameChange'");
    target.tvGradeName = finder.castView(view, R.id.tvGradeName, "field 'tvGradeName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onGradeNameChange();
      }
    });
    view = finder.findRequiredView(source, R.id.tvParentName, "field 'tvParentName'");
    target.tvParentName = finder.castView(view, R.id.tvParentName, "field 'tvParentName'");
    view = finder.findRequiredView(source, R.id.tvGradeName2, "field 'tvGradeName2'");
    target.tvGradeName2 = finder.castView(view, R.id.tvGradeName2, "field 'tvGradeName2'");
    view = finder.findRequiredView(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'");
    target.tvPhoneNumber = finder.castView(view, R.id.tvPhoneNumber, "field 'tvPhoneNumber'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.rlGrade, "method 'onGradeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onGradeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rlNickName, "method 'onNickNameChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onNickNameChange();
      }
    });
  }

  /**
   * Only fields are cleared; listeners set on the views stay attached, and the two listener-only
   * views are untouched.
   */
  @Override public void reset(T target) {
    target.rlContainer = null;
    target.ivParentLogo = null;
    target.tvGradeName = null;
    target.tvParentName = null;
    target.tvGradeName2 = null;
    target.tvPhoneNumber = null;
    target.tvTime = null;
  }
}
