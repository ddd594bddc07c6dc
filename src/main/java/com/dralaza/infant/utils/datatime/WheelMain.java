/*
 * Wires the five wheels found in one view into a date and time picker, keeps the day wheel's
 * length matched to the chosen year and month, and reads the choice back as text. Each wheel's
 * current item is an index: the year counts from START_YEAR, the month and day from 1, and the
 * hour and minute from 0. initDateTimePicker sets the adapters and the starting items. Until it
 * runs every index is 0, so getTime gives 1970-01-01.
 */
package com.dralaza.infant.utils.datatime;

import android.view.View;

import com.dralaza.infant.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Drives the wheels of R.layout.common_date. getTime gives "yyyy-MM-dd HH:mm" with a 1-based
 * month, the text DateKit.getCurrTime writes and DateKit.getTimeStamp reads.
 */
public class WheelMain {

    /**
     * Item 0 of the year wheel is 1970, so an index is year - START_YEAR; 2100 is index 130,
     * making 131 items in all.
     */
    private static final int START_YEAR = 1970;
    private static final int END_YEAR = 2100;

    private final boolean hasTime;
    private final WheelView wv_year;
    private final WheelView wv_month;
    private final WheelView wv_day;
    private final WheelView wv_hours;
    private final WheelView wv_mins;
    /**
     * The display height in pixels, set before initDateTimePicker; the text size follows it.
     */
    public int screenheight;

    /**
     * The view must hold all five ids, since a missing one leaves its field null and
     * initDateTimePicker then fails on it, even when hasTime is false.
     */
    public WheelMain(View view, boolean hasTime) {
        this.hasTime = hasTime;
        wv_year = (WheelView) view.findViewById(R.id.year);
        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_day = (WheelView) view.findViewById(R.id.day);
        wv_hours = (WheelView) view.findViewById(R.id.hour);
        wv_mins = (WheelView) view.findViewById(R.id.min);
    }

    /**
     * month is 1-based. Values out of range, such as the zeros of a missing part, move to the
     * nearest valid item.
     */
    public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
        wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR, "%d"));
        wv_year.setLabel("年");
        // setCurrentItem clamps, so 1960 lands on index 0 (1970) and 2200 on index 130 (2100).
        wv_year.setCurrentItem(year - START_YEAR);

        wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        wv_month.setCyclic(true);
        wv_month.setLabel("月");
        // Cyclic affects only drawing and dragging, because setCurrentItem still clamps: month 0
        // gives index -1, which becomes January, not December.
        wv_month.setCurrentItem(month - 1);

        // The day wheel needs an adapter before its setCurrentItem, which otherwise returns
        // without effect. updateDays builds it from the year and month just set, so 2024 and 2
        // give 29 days and day 31 clamps to 29.
        updateDays();
        wv_day.setCyclic(true);
        wv_day.setLabel("日");
        wv_day.setCurrentItem(day - 1);

        wv_hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        wv_hours.setCyclic(true);
        wv_hours.setLabel("时");
        wv_hours.setCurrentItem(hour);

        wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        wv_mins.setCyclic(true);
        wv_mins.setLabel("分");
        wv_mins.setCurrentItem(minute);

        // the days of the month follow the year and the month
        OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        // The listener is added after the starting items are set, so setup fires nothing; the
        // explicit updateDays above covers that. When the month changes, setAdapter keeps the day
        // only up to the new last day, so 31 January turned to February 2023 becomes day 28.
        wv_year.addChangingListener(wheelListener);
        wv_month.addChangingListener(wheelListener);

        // With screenheight left at 0 the text size is 0 and each item is 1 pixel high; a
        // 1920-pixel screen gives 48-pixel text.
        int textSize = screenheight / 40;
        wv_year.setTextSize(textSize);
        wv_month.setTextSize(textSize);
        wv_day.setTextSize(textSize);
        wv_hours.setTextSize(textSize);
        wv_mins.setTextSize(textSize);
        if (!hasTime) {
            wv_hours.setVisibility(View.GONE);
            wv_mins.setVisibility(View.GONE);
        }
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months are 0-based like the month wheel's index, so that index is passed as it
        // is. clear() drops the current time, so only the year, the month and day 1 count.
        calendar.set(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem(), 1);
        wv_day.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
    }

    public String getTime() {
        // The month and day indexes start at 0, hence the +1; hours and minutes start at 0 and are
        // used as they are.
        String date = String.format(Locale.US, "%d-%02d-%02d", wv_year.getCurrentItem() + START_YEAR,
                wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1);
        if (!hasTime) {
            return date;
        }
        return String.format(Locale.US, "%s %02d:%02d", date, wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
    }

    /**
     * The whole numbers from minValue to maxValue, written with format.
     */
    private static class NumericWheelAdapter implements WheelAdapter {
        private final int minValue;
        private final int maxValue;
        private final String format;

        NumericWheelAdapter(int minValue, int maxValue, String format) {
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.format = format;
        }

        @Override
        public int getItemsCount() {
            // The range is inclusive: 1 to 12 gives 12 items.
            return maxValue - minValue + 1;
        }

        @Override
        public String getItem(int index) {
            if (index < 0 || index >= getItemsCount()) {
                return null;
            }
            return String.format(Locale.US, format, minValue + index);
        }

        @Override
        public int getMaximumLength() {
            // Only the first and last items are compared, which finds the longest text for
            // ascending non-negative ranges: "1970" and "2100" both give 4.
            return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
        }
    }
}
