/*
 * Exercises roll call and its history screen against the stub server. Tests sign children in
 * through the app's own API with signIn before a screen opens, so the roll already holds signed
 * children when it loads; openRoll and openHistory then wait for the first reply. Children are
 * found and tapped by the name in each grid cell, and settle advances the main looper so debounced
 * clicks and list layout run before the assertions. History day counts are computed with inMonth,
 * because the seeded attendance lies a day or two back and may fall in the previous month.
 */
package com.dralaza.infant.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.ServerTestCase;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.utils.letterorder.LetterOrderView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Roll call: signing the children of a class in and out, and the history of a day.
 */
public class RollCallJobsTest extends ServerTestCase {

    @Test
    public void loadsTheRollOfTheFirstClass() throws Exception {
        login();
        // Child 1, 陈一诺, is signed in today, so the roll starts with one signed child out of four.
        signIn("1");
        RegistrationActivity roll = openRoll();
        assertEquals("小一班", text(roll, R.id.selected_class_name));
        assertEquals("签到1人，缺席3人", text(roll, R.id.registrationTips));
        // The adjacent 签到 and 签退 labels show that both mode buttons are present.
        assertTrue(texts(roll).contains("签到\n签退\n"));
        assertNotNull(cell(roll, "黄浩然"));
        assertNotNull(cell(roll, "周雨桐"));
        // The checked icon holds a drawable only for a child already signed in the current mode.
        assertNotNull(icon(cell(roll, "陈一诺"), R.id.checked).getDrawable());
        assertNull(icon(cell(roll, "安可"), R.id.checked).getDrawable());
    }

    @Test
    public void switchesToSignOut() throws Exception {
        login();
        signIn("1");
        final RegistrationActivity roll = openRoll();
        tap(roll, "安可");
        // The bottom button counts the selection in the current mode.
        assertEquals("签到1人", text(roll, R.id.tvRegistration));

        roll.findViewById(R.id.checkoutRbtn).performClick();
        // Switching mode clears the selection and the button text at once, before the sign-out
        // roll has loaded.
        assertEquals("", text(roll, R.id.tvRegistration));
        // Nobody has signed out yet, so all four count as absent in sign-out mode.
        waitUntil(() -> text(roll, R.id.registrationTips).equals("签退0人，缺席4人"));
        assertNull(icon(cell(roll, "陈一诺"), R.id.checked).getDrawable());
        assertNull(icon(cell(roll, "安可"), R.id.isselected).getBackground());
        // 陈一诺, who could not be picked in sign-in mode, can be picked to sign out.
        tap(roll, "陈一诺");
        assertEquals("签退1人", text(roll, R.id.tvRegistration));
    }

    @Test
    public void switchesClass() throws Exception {
        login();
        final RegistrationActivity roll = openRoll();
        roll.findViewById(R.id.selected_class_rl).performClick();
        pick("小二班");
        assertEquals("小二班", text(roll, R.id.selected_class_name));
        // 小二班 has three children and none of them is signed in today.
        assertEquals("签到0人，缺席3人", text(roll, R.id.registrationTips));
        waitUntil(() -> cell(roll, "孙悦") != null);
        assertNotNull(cell(roll, "李沐阳"));
        assertNull(cell(roll, "安可"));

        // the next reply no longer lists the chosen class: the first one shows
        records("users").getJSONObject(0).getJSONArray("classes").remove(1);
        roll.findViewById(R.id.checkoutRbtn).performClick();
        waitUntil(() -> cell(roll, "安可") != null);
        assertEquals("小一班", text(roll, R.id.selected_class_name));
    }

    @Test
    public void takesTapsBeforeTheRollHasLoaded() throws Exception {
        login();
        // With the stub stopped the roll never loads, so these taps run against an empty roll:
        // select-all yields 0 and the mode switch still clears the text.
        server.stop();
        RegistrationActivity roll = open(RegistrationActivity.class);
        tap(roll.findViewById(R.id.tvSelectAll));
        assertEquals("签到0人", text(roll, R.id.tvRegistration));
        tap(roll.findViewById(R.id.checkoutRbtn));
        assertEquals("", text(roll, R.id.tvRegistration));
    }

    @Test
    public void selectsChildrenButNotTheSignedOnes() throws Exception {
        login();
        signIn("1");
        RegistrationActivity roll = openRoll();
        tap(roll, "陈一诺");
        // A signed child cannot be selected; the tap only shows this toast.
        assertEquals("你已签到", toast());
        assertNull(icon(cell(roll, "陈一诺"), R.id.isselected).getBackground());

        tap(roll, "安可");
        tap(roll, "黄浩然");
        assertEquals("签到2人", text(roll, R.id.tvRegistration));
        assertNotNull(icon(cell(roll, "安可"), R.id.isselected).getBackground());
        tap(roll, "安可");
        tap(roll, "黄浩然");
        assertEquals("签到0人", text(roll, R.id.tvRegistration));
        // With nothing selected the button is hidden, not just showing zero.
        assertEquals(View.GONE, roll.findViewById(R.id.tvRegistration).getVisibility());
    }

    @Test
    public void selectsAllWhoAreNotSignedYet() throws Exception {
        login();
        signIn("1");
        RegistrationActivity roll = openRoll();
        roll.findViewById(R.id.tvSelectAll).performClick();
        // settle lets the debounced select-all and the grid's relayout finish before the cells are
        // read.
        settle();
        // Select-all takes only the three unsigned children of the four.
        assertEquals("签到3人", text(roll, R.id.tvRegistration));
        assertNull(icon(cell(roll, "陈一诺"), R.id.isselected).getBackground());
        for (String name : new String[]{"安可", "黄浩然", "周雨桐"}) {
            assertNotNull(icon(cell(roll, name), R.id.isselected).getBackground());
        }
    }

    @Test
    public void submitsTheSelectedChildren() throws Exception {
        login();
        final RegistrationActivity roll = openRoll();
        tap(roll, "安可");
        tap(roll, "黄浩然");
        roll.findViewById(R.id.tvRegistration).performClick();
        // The toast carries the number submitted: two children give 2名宝宝签到成功.
        waitUntil(() -> "2名宝宝签到成功".equals(toast()));
        // The roll reloads after submitting: two signed, two absent.
        waitUntil(() -> text(roll, R.id.registrationTips).equals("签到2人，缺席2人"));
        settle();
        assertNotNull(icon(cell(roll, "安可"), R.id.checked).getDrawable());
        assertNull(icon(cell(roll, "周雨桐"), R.id.checked).getDrawable());

        // A new roll screen reads the signed state back from the server, so the submit was stored.
        final RegistrationActivity again = open(RegistrationActivity.class);
        waitUntil(() -> text(again, R.id.registrationTips).equals("签到2人，缺席2人"));

        waitUntil(() -> cell(again, "周雨桐") != null);
        tap(again, "周雨桐");
        // Stopping the stub before submitting makes the request fail, which shows the network
        // error toast.
        server.stop();
        again.findViewById(R.id.tvRegistration).performClick();
        waitUntil(() -> "网络错误".equals(toast()));
    }

    @Test
    public void opensTheHistoryOfTheMode() throws Exception {
        login();
        RegistrationActivity roll = openRoll();
        roll.findViewById(R.id.checkoutRbtn).performClick();
        roll.findViewById(R.id.ivTopBarRight).performClick();
        Intent intent = started(roll);
        assertEquals(HistoryRecordActivity.class.getName(), intent.getComponent().getClassName());
        // In sign-out mode the history icon passes key_type 2; openHistory uses 1, the sign-in
        // mode.
        assertEquals(2, intent.getIntExtra("key_type", 0));
    }

    @Test
    public void showsTheHistoryByLetter() throws Exception {
        login();
        // Signing 安可 in today adds one day to her count on top of the seeded day a day ago.
        signIn("3");
        HistoryRecordActivity history = openHistory();
        assertEquals("小一班", text(history, R.id.selected_class_name));
        // Each letter header is followed by rows of surname character, name and days present this
        // month. Example: on the 1st, inMonth(1) and inMonth(1, 2) are both 0, so 安可 shows 1 day
        // and 陈一诺 0. The match ends at 黄浩然's name.
        assertTrue(texts(history).contains("A\n安\n安可\n到园" + (1 + inMonth(1)) + "天\n"
                + "C\n陈\n陈一诺\n到园" + inMonth(1, 2) + "天\nH\n黄\n黄浩然\n"));
    }

    @Test
    public void switchesTheHistoryClass() throws Exception {
        login();
        HistoryRecordActivity history = openHistory();
        // On this screen the class popup opens from ivSwitchArrow, where the roll uses
        // selected_class_rl.
        history.findViewById(R.id.ivSwitchArrow).performClick();
        pick("小二班");
        settle();
        assertEquals("小二班", text(history, R.id.selected_class_name));
        // 李沐阳 has no days, and 孙悦 has one day a day ago if that day is in this month.
        assertTrue(texts(history).contains("L\n李\n李沐阳\n到园0天\nS\n孙\n孙悦\n到园" + inMonth(1) + "天\n"));
        assertFalse(texts(history).contains("安可"));
    }

    @Test
    @Config(qualifiers = "land")
    public void jumpsToTheTouchedLetter() throws Exception {
        login();
        HistoryRecordActivity history = openHistory();
        ListView list = history.findViewById(R.id.lvHistory);
        LetterOrderView letters = history.findViewById(R.id.letterorderview);
        TextView overlay = history.findViewById(R.id.dialog);
        assertEquals(0, list.getFirstVisiblePosition());

        // After a touch on Z the overlay shows the letter and the list has scrolled off its first
        // row.
        touch(letters, MotionEvent.ACTION_DOWN, 'Z');
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Z", overlay.getText().toString());
        assertEquals(3, list.getLastVisiblePosition());
        assertTrue(list.getFirstVisiblePosition() > 0);
        touch(letters, MotionEvent.ACTION_MOVE, 'A');
        assertEquals("A", overlay.getText().toString());
        assertEquals(0, list.getFirstVisiblePosition());
        // Lifting the finger hides the overlay.
        touch(letters, MotionEvent.ACTION_UP, 'A');
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void letterBarDoesNothingBeforeTheHistoryArrives() throws Exception {
        login();
        server.stop();
        HistoryRecordActivity history = open(HistoryRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryRecordActivity.class).putExtra("key_type", 1));
        // With no history loaded, a letter touch still shows the overlay letter and must not fail
        // on the empty list.
        touch(history.findViewById(R.id.letterorderview), MotionEvent.ACTION_DOWN, 'A');
        assertEquals("A", text(history, R.id.dialog));
    }

    @Test
    public void showsTodayAndToastsOnTheDate() throws Exception {
        login();
        HistoryRecordActivity history = openHistory();
        // Today's date with zero-padded month and day, in the 年月日 pattern the screen uses.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")),
                text(history, R.id.tvDate));
        history.findViewById(R.id.selected_time_rl).performClick();
        // The date row only toasts 时间; it opens no picker.
        assertEquals("时间", toast());
    }

    private static RegistrationActivity openRoll() throws Exception {
        final RegistrationActivity roll = open(RegistrationActivity.class);
        // 安可's cell appearing shows the roll reply has been bound to the grid.
        waitUntil(() -> cell(roll, "安可") != null);
        return roll;
    }

    /** Opened as RegistrationActivity opens it in sign-in mode. */
    private static HistoryRecordActivity openHistory() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryRecordActivity.class)
                .putExtra("key_type", 1);
        final HistoryRecordActivity history = open(HistoryRecordActivity.class, intent);
        // 陈一诺 appearing in the screen's text shows the history rows are in place.
        waitUntil(() -> texts(history).contains("陈一诺"));
        return history;
    }

    /** Signs the children in today through the app's API. */
    private static void signIn(String ids) throws Exception {
        // The 1 is the sign-in mode, matching key_type 1 of the sign-in history; ids is a string
        // such as "1".
        ServerTestCase.<BaseEntity>call((l, e) -> MainApplication.get().getMoccaApi().selectRegistration(ids, 1, l, e));
    }

    /** How many of these days back from today fall in this month. */
    private static int inMonth(int... daysAgo) {
        int count = 0;
        for (int days : daysAgo) {
            // Compares only the month. Example: on the 1st, inMonth(1, 2) is 0; on the 2nd it is
            // 1; from the 3rd on it is 2.
            count += LocalDate.now().minusDays(days).getMonth() == LocalDate.now().getMonth() ? 1 : 0;
        }
        return count;
    }

    private static View cell(RegistrationActivity roll, String name) {
        GridView grid = roll.findViewById(R.id.gvRegistration);
        // Only cells that have been laid out are searched; null when none has the name, which the
        // wait loops rely on.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(((TextView) grid.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    private static void tap(RegistrationActivity roll, String name) {
        GridView grid = roll.findViewById(R.id.gvRegistration);
        View cell = cell(roll, name);
        // performItemClick goes through the grid's item click listener, which a plain click on the
        // cell would not reach.
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        settle();
    }

    /** Clicks the row of the shown class popup and checks that it closes. */
    private static void pick(String className) {
        View rows = popup();
        assertTrue(rows.isShown());
        clickable(rows, className).performClick();
        assertFalse(rows.isShown());
    }

    private static void touch(View view, int action, char letter) {
        // The letter bar is split into 27 equal bands, A to Z then #, and y is the middle of the
        // letter's band. Example: on a bar 540 px high, Z at index 25 gives 25.5 × 540 / 27 = 510.
        float y = ("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(letter) + 0.5f) * view.getHeight() / 27;
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and x is the bar's horizontal middle.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0));
        settle();
    }

    private static ImageView icon(View cell, int id) {
        return cell.findViewById(id);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the debounced clicks and the layout of changed lists run. */
    private static void settle() {
        // Advancing the paused main looper's clock by 100 ms runs every task posted with a delay
        // up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
