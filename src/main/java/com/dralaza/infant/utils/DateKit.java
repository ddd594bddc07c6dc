package com.dralaza.infant.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Timestamps here are seconds since the epoch, as the server sends them. getCurrTime and
 * getTimeStamp share the "yyyy-MM-dd HH:mm" text that the date-time picker reads and writes.
 */
public class DateKit {

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm";

    public static String getCurrTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getCurrDate(long ts) {
        return format("yyyy年MM月dd日", ts);
    }

    public static String getCurrTime() {
        return format(TIME_PATTERN, System.currentTimeMillis() / 1000);
    }

    /**
     * Returns "" when the text is not "yyyy-MM-dd HH:mm".
     */
    public static String getTimeStamp(String dateTime) {
        try {
            Date date = new SimpleDateFormat(TIME_PATTERN, Locale.US).parse(dateTime);
            return String.valueOf(date.getTime() / 1000);
        } catch (ParseException e) {
            return "";
        }
    }

    public static String pickupFormat(long ts) {
        return format("MM月dd日 HH:mm", ts);
    }

    private static String format(String pattern, long ts) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(ts * 1000));
    }
}
