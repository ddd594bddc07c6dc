/*
 * Asks the activity's window manager for the default display's metrics anew on each getHeight
 * call, so nothing is cached between calls.
 */
package com.dralaza.infant.utils.datatime;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The size of the activity's display in pixels.
 */
public class ScreenInfo {
    private final Activity activity;

    public ScreenInfo(Activity activity) {
        this.activity = activity;
    }

    public int getHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
