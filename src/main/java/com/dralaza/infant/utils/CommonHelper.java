/*
 * Small static helpers for version name, dates, dialing and dp conversion. Each date method passes
 * a pattern to format, which multiplies the seconds timestamp by 1000 and formats it in the
 * default locale and time zone. isSameDay compares two formatted dates as strings, and the private
 * constructor stops instances.
 */
package com.dralaza.infant.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats server timestamps, which are seconds since the epoch, in local time.
 */
public final class CommonHelper {

    private CommonHelper() {
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands in for the version when the package lookup fails.
            return "";
        }
    }

    public static String formatDate(long ts) {
        return format("yyyy-MM-dd", ts);
    }

    public static String formatTime(long ts) {
        return format("yyyy-MM-dd HH:mm", ts);
    }

    public static String formatHours(long ts) {
        return format("HH:mm", ts);
    }

    /**
     * True when ts falls on today's local date.
     */
    public static boolean isSameDay(long ts) {
        // The current time is divided by 1000 so both sides are in seconds before formatting; for
        // example, a timestamp from late last night gives a different date string and returns
        // false.
        return formatDate(ts).equals(formatDate(System.currentTimeMillis() / 1000));
    }

    /**
     * Opens the dialer with the number filled in; ACTION_DIAL needs no permission.
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel, so 3dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static String format(String pattern, long ts) {
        // A new SimpleDateFormat is built on each call because that class is not thread-safe, and
        // ts * 1000 turns seconds into the milliseconds Date expects.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ts * 1000));
    }
}
