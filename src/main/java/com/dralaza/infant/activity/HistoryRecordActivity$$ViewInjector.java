/*
 * Binds the views of the history-record screen into the matching fields of a HistoryRecordActivity
 * and wires its three clickable areas to the activity's handlers. inject looks up each id in the
 * source through the finder, casts the view to the field's type and assigns it. reset clears those
 * same fields so the activity no longer holds the views. Every lookup is required, so inject can
 * only succeed once the layout containing all these ids is in place.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralaza.infant.R;
import com.dralaza.infant.utils.letterorder.LetterOrderView;

public class HistoryRecordActivity$$ViewInjector<T extends HistoryRecordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id bound
    // here must exist in the layout the activity inflates.
    view = finder.findRequiredView(source, R.id.llDatas, "field 'llDatas'");
    target.llDatas = (LinearLayout) finder.castView(view, R.id.llDatas, "field 'llDatas'");
    view = finder.findRequiredView(source, R.id.noDatas, "field 'noDatas'");
    target.noDatas = (LinearLayout) finder.castView(view, R.id.noDatas, "field 'noDatas'");
    view = finder.findRequiredView(source, R.id.selected_class_name, "field 'selected_class_name'");
    target.selected_class_name = (TextView) finder.castView(view, R.id.selected_class_name, "field 'selected_class_name'");
    // The arrow is both a field and a click target. Its taps call onSwitchArrwo, which in the
    // activity just opens the same class picker as the name row.
    view = finder.findRequiredView(source, R.id.ivSwitchArrow, "field 'ivSwitchArrow' and method 'onSwitchArrwo'");
    target.ivSwitchArrow = (ImageView) finder.castView(view, R.id.ivSwitchArrow, "field 'ivSwitchArrow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSwitchArrwo();
        }
      });
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = (TextView) finder.castView(view, R.id.tvDate, "field 'tvDate'");
    // line is stored as a plain View with no cast. The activity uses it as the anchor for the
    // class drop-down.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.lvHistory, "field 'lvHistory'");
    target.lvHistory = (ListView) finder.castView(view, R.id.lvHistory, "field 'lvHistory'");
    view = finder.findRequiredView(source, R.id.letterorderview, "field 'letterOrderView'");
    target.letterOrderView = (LetterOrderView) finder.castView(view, R.id.letterorderview, "field 'letterOrderView'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = (TextView) finder.castView(view, R.id.dialog, "field 'dialog'");
    // The two row containers are bound only for clicks and get no field, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.selected_class_rl, "method 'onNameClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNameClick();
        }
      });
    view = finder.findRequiredView(source, R.id.selected_time_rl, "method 'ontvTimeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.ontvTimeClick();
        }
      });
  }

  /**
   * Only the fields are nulled; the click listeners set by inject stay on their views.
   */
  @Override public void reset(T target) {
    target.llDatas = null;
    target.noDatas = null;
    target.selected_class_name = null;
    target.ivSwitchArrow = null;
    target.tvDate = null;
    target.line = null;
    target.lvHistory = null;
    target.letterOrderView = null;
    target.dialog = null;
  }
}
