/*
 * Binds the views of a RegistrationActivity to its fields and attaches its click handlers through
 * ButterKnife's Finder. inject looks up each id with findRequiredView and casts it to the field's
 * type with castView. For ids tied to a method, it sets a DebouncingOnClickListener that calls
 * that method on the target. Some ids get both a field and a listener, and some get only a
 * listener. reset clears the fields again but leaves the listeners on the views. Until inject
 * runs, every field it fills stays null, and RegistrationActivity reads them from initViews
 * onward.
 */
package com.dralaza.infant.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

/**
 * T is bounded by RegistrationActivity, so one injector also serves its subclasses, whose
 * inherited fields are filled the same way.
 */
public class RegistrationActivity$$ViewInjector<T extends RegistrationActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with an exception that quotes the description string when an id is
   * absent from source, so a layout missing any of these views fails here instead of leaving a
   * null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.registration_title_layout, "field 'registration_title_layout'");
    target.registration_title_layout = finder.castView(view, R.id.registration_title_layout, "field 'registration_title_layout'");
    view = finder.findRequiredView(source, R.id.titleRGrp, "field 'titleRGrp'");
    target.titleRGrp = finder.castView(view, R.id.titleRGrp, "field 'titleRGrp'");
    view = finder.findRequiredView(source, R.id.registrationRbtn, "field 'registrationRbtn'");
    target.registrationRbtn = finder.castView(view, R.id.registrationRbtn, "field 'registrationRbtn'");
    view = finder.findRequiredView(source, R.id.checkoutRbtn, "field 'checkoutRbtn'");
    target.checkoutRbtn = finder.castView(view, R.id.checkoutRbtn, "field 'checkoutRbtn'");
    view = finder.findRequiredView(source, R.id.tvTopBarTitle, "field 'tvTopBarTitle'");
    target.tvTopBarTitle = finder.castView(view, R.id.tvTopBarTitle, "field 'tvTopBarTitle'");
    view = finder.findRequiredView(source, R.id.selected_class_name, "field 'selected_class_name'");
    target.selected_class_name = finder.castView(view, R.id.selected_class_name, "field 'selected_class_name'");
    // The description names both the field and the handler because this one view is stored in
    // ivSwitchArrow and also gets a click listener below.
    view = finder.findRequiredView(source, R.id.ivSwitchArrow, "field 'ivSwitchArrow' and method 'onSwitchArrwo'");
    target.ivSwitchArrow = finder.castView(view, R.id.ivSwitchArrow, "field 'ivSwitchArrow'");
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so a fast double tap calls onSwitchArrwo once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSwitchArrwo();
        }
      });
    // selected_class_line is declared as a plain View, so it is assigned without castView.
    view = finder.findRequiredView(source, R.id.selected_class_line, "field 'selected_class_line'");
    target.selected_class_line = view;
    view = finder.findRequiredView(source, R.id.registrationTips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.registrationTips, "field 'tvTips'");
    view = finder.findRequiredView(source, R.id.gvRegistration, "field 'gvRegistration'");
    target.gvRegistration = finder.castView(view, R.id.gvRegistration, "field 'gvRegistration'");
    view = finder.findRequiredView(source, R.id.tvRegistration, "field 'tvRegistration' and method 'ontvRegistrationClick'");
    target.tvRegistration = finder.castView(view, R.id.tvRegistration, "field 'tvRegistration'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ontvRegistrationClick();
        }
      });
    // The class row gets only a listener and has no field; its handler opens the same class popup
    // as the arrow.
    view = finder.findRequiredView(source, R.id.selected_class_rl, "method 'onNameClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNameClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tvSelectAll, "method 'ontvSelectAll'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.ontvSelectAll();
        }
      });
    view = finder.findRequiredView(source, R.id.ivTopBarRight, "method 'onTimeClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onTimeClick();
        }
      });
  }

  /**
   * Only the eleven fields set in inject are nulled; the views bound only to click handlers have
   * nothing to clear.
   */
  @Override public void reset(T target) {
    target.registration_title_layout = null;
    target.titleRGrp = null;
    target.registrationRbtn = null;
    target.checkoutRbtn = null;
    target.tvTopBarTitle = null;
    target.selected_class_name = null;
    target.ivSwitchArrow = null;
    target.selected_class_line = null;
    target.tvTips = null;
    target.gvRegistration = null;
    target.tvRegistration = null;
  }
}
