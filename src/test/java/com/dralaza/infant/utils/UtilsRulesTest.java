/*
 * Robolectric tests for the app's utilities. They cover date text and timestamp round trips
 * through DateKit and CommonHelper, and the WheelMain date picker, including how its day wheel
 * follows the year and month. They also check that preferences survive a simulated process
 * restart, that ImageCropActivity returns a square JPEG, and that PinyinComparator puts "@" first
 * and "#" last while keeping equal keys in input order.
 */
package com.dralaza.infant.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;

import com.android.ex.tools.PreferenceFile;
import com.dralaza.infant.R;
import com.dralaza.infant.activity.ImageCropActivity;
import com.dralaza.infant.activity.PublishNoticeActivity;
import com.dralaza.infant.entity.RegistrationInfos.RegistrationInfo.ChildrenInfo;
import com.dralaza.infant.utils.datatime.WheelMain;
import com.dralaza.infant.utils.datatime.WheelView;
import com.dralaza.infant.utils.letterorder.PinyinComparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a WheelMain over the given view with a fixed screenheight of 800, set before
     * initDateTimePicker runs, and returns it showing the given date and time.
     */
    private WheelMain picker(View view, int year, int month, int day, int hour, int minute) {
        WheelMain wheelMain = new WheelMain(view, true);
        wheelMain.screenheight = 800;
        wheelMain.initDateTimePicker(year, month, day, hour, minute);
        return wheelMain;
    }

    private View dateView() {
        return LayoutInflater.from(context).inflate(R.layout.common_date, null);
    }

    // date texts and timestamps

    @Test
    public void currTimeAndTimeStampRoundTrip() {
        String now = DateKit.getCurrTime();
        String ts = DateKit.getTimeStamp(now);
        assertEquals(now, CommonHelper.formatTime(Long.parseLong(ts)));
        // Timestamps are in seconds and the text drops the seconds, so the current timestamp can
        // lead the parsed one by 0 to 59; for example, 10:15:42 parses back as 10:15:00, a
        // difference of 42.
        long diff = Long.parseLong(DateKit.getCurrTimestamp()) - Long.parseLong(ts);
        assertTrue("seconds, within the minute: " + diff, diff >= 0 && diff < 60);
        // A date with no time part gives the empty string instead of a timestamp.
        assertEquals("", DateKit.getTimeStamp("2024-05-06"));
    }

    @Test
    public void pickerReadsAndWritesTheSameText() {
        // A leap day and a leading-zero minute check that no part of the text is lost or shifted
        // in either direction of the round trip.
        String text = "2024-02-29 13:05";
        String[] parts = text.split(" ");
        int[] date = PublishNoticeActivity.getYMDArray(parts[0], "-");
        int[] time = PublishNoticeActivity.getYMDArray(parts[1], ":");
        WheelMain wheelMain = picker(dateView(), date[0], date[1], date[2], time[0], time[1]);
        assertEquals(text, wheelMain.getTime());
        assertEquals(text, CommonHelper.formatTime(Long.parseLong(DateKit.getTimeStamp(wheelMain.getTime()))));
    }

    @Test
    public void helperFormatsAgree() {
        long ts = Long.parseLong(DateKit.getTimeStamp("2023-12-31 23:59"));
        assertEquals("2023-12-31", CommonHelper.formatDate(ts));
        assertEquals("23:59", CommonHelper.formatHours(ts));
        assertEquals(CommonHelper.formatDate(ts) + " " + CommonHelper.formatHours(ts), CommonHelper.formatTime(ts));
    }

    @Test
    public void sameDayIsTodayOnly() {
        long now = Long.parseLong(DateKit.getCurrTimestamp());
        assertTrue(CommonHelper.isSameDay(now));
        assertFalse(CommonHelper.isSameDay(now - 24 * 3600));
        assertFalse(CommonHelper.isSameDay(now + 24 * 3600));
    }

    // the days of the month follow the year and the month

    @Test
    public void monthDaysFollowYearAndMonth() {
        View view = dateView();
        // The picker starts at 31 January 2023, so month 1 is January. Month item 1 is February,
        // and day item 30 asks for the 31st. The expected texts show the day clamped to the
        // month's last day: 28 in February 2023, 29 in February 2024 and 30 in April.
        WheelMain wheelMain = picker(view, 2023, 1, 31, 8, 30);
        WheelView year = (WheelView) view.findViewById(R.id.year);
        WheelView month = (WheelView) view.findViewById(R.id.month);
        WheelView day = (WheelView) view.findViewById(R.id.day);

        month.setCurrentItem(1);
        assertEquals("2023-02-28 08:30", wheelMain.getTime());
        year.setCurrentItem(year.getCurrentItem() + 1);
        day.setCurrentItem(30);
        assertEquals("2024-02-29 08:30", wheelMain.getTime());
        month.setCurrentItem(3);
        day.setCurrentItem(30);
        assertEquals("2024-04-30 08:30", wheelMain.getTime());
    }

    @Test
    public void pickerToleratesZeros() {
        // Month 1 means January (see monthDaysFollowYearAndMonth), so zeros lie below the range;
        // the expected text shows they land on January 1 at 00:00.
        String text = picker(dateView(), 2024, 0, 0, 0, 0).getTime();
        assertEquals("2024-01-01 00:00", text);
    }

    // preferences outlive the process

    @Test
    public void preferencesKeptAcrossRestart() throws Exception {
        MoccaPreferences.PHONE_NUMBER.put("13800000001");
        MoccaPreferences.PASSWORD.put("123456");

        // a new process has no preferences in memory: drop them, then start on a fresh Application
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        Application restarted = new Application();
        // attach gives the bare Application a base context, so PreferenceFile.init starts from a
        // fresh context; with the cache cleared, the values read next cannot come from memory.
        ReflectionHelpers.callInstanceMethod(restarted, "attach", ReflectionHelpers.ClassParameter.from(Context.class,
                context.createConfigurationContext(new Configuration())));
        PreferenceFile.init(restarted);

        assertEquals("13800000001", MoccaPreferences.PHONE_NUMBER.get());
        assertEquals("123456", MoccaPreferences.PASSWORD.get());
    }

    // a crop is a square JPEG

    @Test
    public void cropReturnsSquareJpeg() throws Exception {
        File photo = new File(context.getCacheDir(), "photo.jpg");
        // A 300 by 200 image is used, so the expected 200 by 200 crop is a square whose side is
        // the shorter edge.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Intent intent = new Intent(context, ImageCropActivity.class).putExtra(ImageCropActivity.KEY_FILE_PATH, photo.getPath());
        Activity activity = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();

        activity.findViewById(R.id.llTopBarRight).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(activity.isFinishing());
        String path = shadow.getResultIntent().getStringExtra(ImageCropActivity.KEY_FILE_PATH);
        assertNotNull(path);
        // The first three bytes must be the JPEG start-of-image marker plus the next marker's lead
        // byte, so a PNG or other format fails here even if ImageIO could decode it.
        byte[] head = new byte[3];
        try (InputStream in = new FileInputStream(path)) {
            assertEquals(3, in.read(head));
        }
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF}, head);
        BufferedImage crop = ImageIO.read(new File(path));
        assertEquals(200, crop.getWidth());
        assertEquals(200, crop.getHeight());
    }

    // children sort by the first letter of their names, "@" first and "#" last

    @Test
    public void pinyinOrderKeepsEqualMarkersInPlace() {
        List<ChildrenInfo> children = new ArrayList<ChildrenInfo>();
        // The py values hold duplicates of both markers; cname records each child's input
        // position, so "#0" and "#2" name the two '#' children.
        for (String py : new String[]{"#", "b", "#", "@", "a", "@"}) {
            ChildrenInfo child = new ChildrenInfo();
            child.py = py;
            child.cname = py + children.size();
            children.add(child);
        }
        PinyinComparator comparator = new PinyinComparator();
        // Equal markers compare as 0, and Collections.sort is stable, so equal keys keep their
        // input order: @3 before @5 and #0 before #2.
        assertEquals(0, comparator.compare(children.get(0), children.get(2)));
        assertEquals(0, comparator.compare(children.get(3), children.get(5)));

        Collections.sort(children, comparator);
        StringBuilder order = new StringBuilder();
        for (ChildrenInfo child : children) {
            order.append(child.cname).append(' ');
        }
        assertEquals("@3 @5 a4 b1 #0 #2 ", order.toString());
    }
}
