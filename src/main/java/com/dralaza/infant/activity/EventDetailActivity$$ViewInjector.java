/*
 * Binds EventDetailActivity's views by layout id and connects the apply button to onApplyClick;
 * reset sets every bound field back to null. Each lookup is required, so a layout without any one
 * of these ids makes inject fail rather than leave a field null.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dralaza.infant.R;
import com.dralaza.infant.view.NoScrollGridView;

public class EventDetailActivity$$ViewInjector<T extends EventDetailActivity> implements ButterKnife.Injector<T> {
    @Override 
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tvFrom, "field 'tvFrom'");
        target.tvFrom = finder.castView(view, R.id.tvFrom, "field 'tvFrom'");
        view = finder.findRequiredView(source, R.id.wvContent, "field 'wvContent'");
        target.wvContent = finder.castView(view, R.id.wvContent, "field 'wvContent'");
        view = finder.findRequiredView(source, R.id.tvStartTime, "field 'tvStartTime'");
        target.tvStartTime = finder.castView(view, R.id.tvStartTime, "field 'tvStartTime'");
        view = finder.findRequiredView(source, R.id.tvEndTime, "field 'tvEndTime'");
        target.tvEndTime = finder.castView(view, R.id.tvEndTime, "field 'tvEndTime'");
        view = finder.findRequiredView(source, R.id.tvCount, "field 'tvCount'");
        target.tvCount = finder.castView(view, R.id.tvCount, "field 'tvCount'");
        view = finder.findRequiredView(source, R.id.gvChildrens, "field 'gvChildrens'");
        target.gvChildrens = finder.castView(view, R.id.gvChildrens, "field 'gvChildrens'");
        // tvApply is both a field and a click target. The debouncing listener drops a click that
        // lands before the main thread has run the re-enable it posts after the previous click, so
        // a quick double tap calls onApplyClick once.
        view = finder.findRequiredView(source, R.id.tvApply, "field 'tvApply' and method 'onApplyClick'");
        target.tvApply = finder.castView(view, R.id.tvApply, "field 'tvApply'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onApplyClick();
            }
        });
        // ivReaded is declared as a plain View, so no cast is needed.
        view = finder.findRequiredView(source, R.id.ivReaded, "field 'ivReaded'");
        target.ivReaded = view;
    }

    /**
     * Undoes inject: every field set there, tvApply included, is set back to null.
     */
    @Override public void reset(T target) {
        target.tvTitle = null;
        target.tvTime = null;
        target.tvFrom = null;
        target.wvContent = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.tvCount = null;
        target.gvChildrens = null;
        target.tvApply = null;
        target.ivReaded = null;
    }
}
