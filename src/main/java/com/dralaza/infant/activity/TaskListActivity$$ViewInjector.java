/*
 * Binds the task list screen's views to the activity's fields and attaches four click handlers,
 * looking each view up by id through the supplied finder. findRequiredView fails when a view is
 * missing, and the description string names the field or method that needed it. reset clears the
 * seven fields that inject set.
 */
package com.dralaza.infant.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralaza.infant.R;

public class TaskListActivity$$ViewInjector<T extends TaskListActivity> implements ButterKnife.Injector<T> {

    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Lookup and cast are separate steps, so a view of the wrong type is reported with the
        // same field description as a missing one.
        view = (View) finder.findRequiredView(source, R.id.tvTopBarTitle, "field 'tvTopBarTitle'");
        target.tvTopBarTitle = (TextView) finder.castView(view, R.id.tvTopBarTitle, "field 'tvTopBarTitle'");
        view = (View) finder.findRequiredView(source, R.id.vpNotice, "field 'vpNotice'");
        target.vpNotice = (ViewPager) finder.castView(view, R.id.vpNotice, "field 'vpNotice'");
        // llTabs and llCompile are declared as plain View, so no cast step is needed here.
        target.llTabs = (View) finder.findRequiredView(source, R.id.llTabs, "field 'llTabs'");
        target.llCompile = (View) finder.findRequiredView(source, R.id.llCompile, "field 'llCompile'");
        // tvEdit is both stored and given a click handler, which is why the description names the
        // field and the method.
        view = (View) finder.findRequiredView(source, R.id.tvEdit, "field 'tvEdit' and method 'onEditClick'");
        target.tvEdit = view;
        // target is final so the anonymous listener can capture it, and each click forwards to the
        // activity method. ButterKnife's debouncing listener drops a click that comes right after
        // another.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onEditClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tvDetail, "field 'tvDetail' and method 'onDetailClick'");
        target.tvDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onDetailClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'onDeleteClick'");
        target.tvDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onDeleteClick();
            }
        });
        // ivTopBarRight has only a method binding and no field, so reset has nothing to clear for
        // it.
        view = (View) finder.findRequiredView(source, R.id.ivTopBarRight, "method 'onTaskClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onTaskClick();
            }
        });
    }

    /**
     * Only the field references are nulled here; the click listeners attached in inject stay on
     * the views.
     */
    public void reset(T target) {
        target.tvTopBarTitle = null;
        target.vpNotice = null;
        target.llTabs = null;
        target.llCompile = null;
        target.tvEdit = null;
        target.tvDetail = null;
        target.tvDelete = null;
    }
}
