/*
 * Binds the views of PublishNoticeActivity's layout to its fields and routes their clicks to its
 * handler methods. inject looks up each view in source by resource id through the Finder, casts it
 * to the field's declared type and stores it on the target, then attaches click listeners where a
 * handler exists. reset clears the same fields again, so it is the counterpart that drops the view
 * references inject stored.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralaza.infant.R;

public class PublishNoticeActivity$$ViewInjector<T extends PublishNoticeActivity> implements ButterKnife.Injector<T> {

  /**
   * Every lookup is required: if an id is absent from source, findRequiredView fails with the
   * quoted description, which names the field or method so the error points at the binding. The
   * single view variable is reused for each lookup, and each listener is attached to the view
   * found just before it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlContainer, "field 'rlContainer'");
    // rlContainer is declared as a plain View, so it is stored without castView; the other fields
    // go through castView to their widget type.
    target.rlContainer = view;
    view = finder.findRequiredView(source, R.id.llPhotos, "field 'llPhotos'");
    target.llPhotos = finder.castView(view, R.id.llPhotos, "field 'llPhotos'");
    view = finder.findRequiredView(source, R.id.etTitle, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.etTitle, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.etContent, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.etContent, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.ivOnOff, "field 'ivOnOff' and method 'OnIvOnOffClick'");
    target.ivOnOff = finder.castView(view, R.id.ivOnOff, "field 'ivOnOff'");
    // DebouncingOnClickListener drops a click that follows the previous one too quickly, so a
    // double tap runs OnIvOnOffClick once; the clicked view argument is ignored.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnIvOnOffClick();
        }
      });
    view = finder.findRequiredView(source, R.id.info_layout, "field 'info_layout'");
    target.info_layout = finder.castView(view, R.id.info_layout, "field 'info_layout'");
    view = finder.findRequiredView(source, R.id.ivNumOnOff, "field 'ivNumOnOff' and method 'OnIvNumOnOffClick'");
    target.ivNumOnOff = finder.castView(view, R.id.ivNumOnOff, "field 'ivNumOnOff'");
    // Same debounced pattern as ivOnOff: ivNumOnOff is both stored in a field and wired to
    // OnIvNumOnOffClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnIvNumOnOffClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tvNoticeTime, "field 'tvNoticeTime'");
    target.tvNoticeTime = finder.castView(view, R.id.tvNoticeTime, "field 'tvNoticeTime'");
    view = finder.findRequiredView(source, R.id.class_container, "field 'class_container'");
    target.class_container = finder.castView(view, R.id.class_container, "field 'class_container'");
    view = finder.findRequiredView(source, R.id.etContact, "field 'etContact'");
    target.etContact = finder.castView(view, R.id.etContact, "field 'etContact'");
    view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.etPhone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.tvStartTime, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tvStartTime, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.tvEndTime, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tvEndTime, "field 'tvEndTime'");
    // tvSend and the four views after it are bound only for their click handler; the activity
    // keeps no field for them, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tvSend, "method 'OnClassClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnClassClick();
        }
      });
    view = finder.findRequiredView(source, R.id.llNoticeTime, "method 'OnTimeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnTimeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.llStartTime, "method 'OnStartTimeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnStartTimeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.llEndTime, "method 'OnEndTimeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnEndTimeClick();
        }
      });
    // The top-bar text view is wired to OnPublishClick, the step that validates the form and sends
    // it.
    view = finder.findRequiredView(source, R.id.tvTopBarRightText, "method 'OnPublishClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnPublishClick();
        }
      });
  }

  /**
   * Sets each of the thirteen fields inject assigned back to null so the activity no longer holds
   * its views; the click listeners attached in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.rlContainer = null;
    target.llPhotos = null;
    target.etTitle = null;
    target.etContent = null;
    target.ivOnOff = null;
    target.info_layout = null;
    target.ivNumOnOff = null;
    target.tvNoticeTime = null;
    target.class_container = null;
    target.etContact = null;
    target.etPhone = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
  }
}
