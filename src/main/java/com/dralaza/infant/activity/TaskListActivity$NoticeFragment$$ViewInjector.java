/*
 * Finds the fragment's list view by id in the inflated source, casts it to ListView for
 * lvListView, and reset nulls that field again.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class TaskListActivity$NoticeFragment$$ViewInjector<T extends TaskListActivity.NoticeFragment> implements ButterKnife.Injector<T> {

    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.lvListView, "field 'lvListView'");
        target.lvListView = (ListView) finder.castView(view, R.id.lvListView, "field 'lvListView'");
    }

    public void reset(T target) {
        target.lvListView = null;
    }
}
