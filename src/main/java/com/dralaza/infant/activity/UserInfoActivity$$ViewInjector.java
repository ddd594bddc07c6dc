/*
 * Binds the views of a UserInfoActivity to its fields and wires three click targets to its handler
 * methods, using ButterKnife's Finder. inject looks up each id with findRequiredView, which throws
 * when the id is absent from the layout, so a missing view fails at bind time rather than later.
 * It then casts the view to the field's type and assigns it. Clicks go through
 * DebouncingOnClickListener, which drops rapid repeat taps. reset nulls the seven stored view
 * fields but leaves the listeners on the views.
 */
package com.dralaza.infant.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralaza.infant.R;

public class UserInfoActivity$$ViewInjector<T extends UserInfoActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves both the ivLogo field and the onLogoClick listener, so the listener
        // below is attached to that same view.
        view = finder.findRequiredView(source, R.id.ivLogo, "field 'ivLogo' and method 'onLogoClick'");
        target.ivLogo = finder.castView(view, R.id.ivLogo, "field 'ivLogo'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onLogoClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'");
        target.tvPhoneNumber = finder.castView(view, R.id.tvPhoneNumber, "field 'tvPhoneNumber'");
        view = finder.findRequiredView(source, R.id.tvSchoolName, "field 'tvSchoolName'");
        target.tvSchoolName = finder.castView(view, R.id.tvSchoolName, "field 'tvSchoolName'");
        view = finder.findRequiredView(source, R.id.tvIntro, "field 'tvIntro'");
        target.tvIntro = finder.castView(view, R.id.tvIntro, "field 'tvIntro'");
        view = finder.findRequiredView(source, R.id.llPhotos, "field 'llPhotos'");
        target.llPhotos = finder.castView(view, R.id.llPhotos, "field 'llPhotos'");
        view = finder.findRequiredView(source, R.id.llContainer, "field 'llContainer'");
        // No castView here because the llContainer field is declared as a plain View.
        target.llContainer = view;
        // rlSchoolName and rlPersionInfo are never stored in fields; they are looked up only to
        // attach click listeners.
        view = finder.findRequiredView(source, R.id.rlSchoolName, "method 'onSchoolNameClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onSchoolNameClick();
            }
        });
        view = finder.findRequiredView(source, R.id.rlPersionInfo, "method 'onPersionInfoClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onPersionInfoClick();
            }
        });
    }

    /**
     * Only fields are cleared; views bound solely for clicks have nothing to reset.
     */
    @Override public void reset(T target) {
        target.ivLogo = null;
        target.tvName = null;
        target.tvPhoneNumber = null;
        target.tvSchoolName = null;
        target.tvIntro = null;
        target.llPhotos = null;
        target.llContainer = null;
    }
}
