/*
 * Follows the chain of screens from the launch intent. Each started intent is built into the
 * activity it names, and the loop ends once no new screen has been started for three seconds after
 * the last one, or after thirty seconds in all. Only the last activity built is then walked, view
 * by view.
 */
package com.dralaza.infant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would, with Robolectric as its host: the application and the launcher
 * activity from the manifest, the main looper running until the next screen settles. Prints which
 * activity shows and the texts visible on it. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity shown = null;
        long settleUntil = 0;
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            if (intent != null) {
                // The component's class name is loaded by reflection, and asSubclass throws
                // ClassCastException if the class is not an Activity.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
                shown = controller.get();
                System.out.println("Showing: " + type.getSimpleName());
                settleUntil = System.currentTimeMillis() + 3000;
            }
            // Idling the main looper by 100 ms runs posted and delayed work, such as a splash
            // timer. The real sleep gives other threads wall time to answer and post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // Only the activity shown last is asked what it started, so a start from an earlier
            // screen is not followed.
            intent = shadowOf(shown).getNextStartedActivity();
            if (intent == null && System.currentTimeMillis() > settleUntil) {
                break;
            }
        }
        System.out.println("Screen: " + shown.getClass().getSimpleName());
        printTexts(shown.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A hidden view is skipped with its whole subtree, because isShown is false under any
        // hidden ancestor too.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty text falls back to the hint, so an empty input field still prints its
            // prompt.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
