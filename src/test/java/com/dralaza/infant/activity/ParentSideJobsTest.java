/*
 * Robolectric tests for the message threads, a thread's detail, the live video list, and the
 * weekly course and recipe screens. Each test edits the inherited `records(...)` fixtures with the
 * local `record()` builder before it opens a screen. It then waits for the list to fill
 * asynchronously and reads the row texts. `eachDay()` and `show()` step the course and recipe
 * screens through a fixed sequence of week tabs and check seven dated rows for each week. Each row
 * goes to a `DayCheck` that tests how the day is marked. The `@After` hook turns network image
 * downloads back on for the shared `ImageLoader`, which the recipe test turns off.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dralaza.infant.R;
import com.dralaza.infant.ServerTestCase;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ParentSideJobsTest extends ServerTestCase {

    @Test
    public void browsesThreadsAndOpensOne() throws Exception {
        login();
        MessageActivity screen = open(MessageActivity.class);
        ListView list = screen.findViewById(R.id.lvMessage);
        waitUntil(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        assertEquals("园长办公室", text(first, R.id.tvTitle));
        assertEquals("请各位老师在本月底前提交班级期末总结。", text(first, R.id.tvMessage));
        // The time reads yesterday at 09:00 relative to the run date, so the expectation is built
        // from `LocalDate.now()`.
        assertEquals(LocalDate.now().minusDays(1) + " 09:00", text(first, R.id.tvTime));
        assertEquals("陈一诺家长", text(list.getChildAt(1), R.id.tvTitle));

        list.performItemClick(first, 0, list.getItemIdAtPosition(0));
        Intent detail = started(screen);
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The thread id travels as a string extra, so it is read back with `getStringExtra`.
        assertEquals("1", detail.getStringExtra("key_id"));
        assertEquals("园长办公室", detail.getStringExtra("key_name"));
    }

    @Test
    public void pagesThreads() throws Exception {
        login();
        // Adds threads 101 to 109, each with one message of falling `createdate` except the ninth,
        // which has none; with the two seeded threads that makes eleven.
        for (int i = 1; i <= 9; i++) {
            JSONObject entry = record("id", 100 + i, "userid", 0, "msgcontent", "消息 " + i, "createdate", 1000000000L - i);
            JSONArray entries = new JSONArray();
            // the last thread has no message yet
            if (i < 9) {
                entries.add(entry);
            }
            records("threads").add(record("id", 100 + i, "uid", 1, "msgtype", "1", "msgname", "会话 " + i,
                    "sex", 1, "entries", entries));
        }
        MessageActivity screen = open(MessageActivity.class);
        ListView list = screen.findViewById(R.id.lvMessage);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(11, list.getAdapter().getCount());
        row(list, 10);
        // Position 10 is brought into view first, and the list must then hold eleven items with a
        // non-null item at 10.
        waitUntil(() -> list.getAdapter().getCount() == 11 && list.getAdapter().getItem(10) != null);
        View last = row(list, 10);
        assertEquals("会话 9", text(last, R.id.tvTitle));
        // A thread with no message shows an empty time and an empty message.
        assertEquals("", text(last, R.id.tvTime) + text(last, R.id.tvMessage));
    }

    @Test
    public void readsAThreadWithDayHeaders() throws Exception {
        // Yesterday at 08:00 in the system zone, as epoch seconds, places the new message on the
        // same day as the seeded 09:00 message.
        long earlierYesterday = LocalDate.now().minusDays(1).atTime(8, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        records("threads").getJSONObject(0).getJSONArray("entries")
                .add(record("id", 100, "userid", 0, "msgcontent", "早上八点的通知", "createdate", earlierYesterday));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class)
                .putExtra("key_id", "1").putExtra("key_name", "园长办公室");
        MessageDetailActivity screen = open(MessageDetailActivity.class, intent);
        assertEquals("园长办公室", text(screen.getWindow().getDecorView(), R.id.tvTopBarTitle));
        ListView list = screen.findViewById(R.id.lvMessage);
        waitUntil(() -> list.getChildCount() == 3);

        String[] messages = {"请各位老师在本月底前提交班级期末总结。", "早上八点的通知", "本周三下午 3 点在多功能厅开展教研活动，请各班老师准时参加。"};
        String[] times = {"09:00", "08:00", "10:00"};
        // Only the first row of each day shows its date header: rows 0 and 1 are both yesterday,
        // and row 2 is two days back. Every row still carries its date text, shown or not.
        boolean[] headers = {true, false, true};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(messages[i], text(row, R.id.tvMessage));
            assertEquals(times[i], text(row, R.id.tvTime));
            assertEquals(headers[i], row.findViewById(R.id.tvDate).isShown());
            assertEquals(LocalDate.now().minusDays(i < 2 ? 1 : 2).toString(), text(row, R.id.tvDate));
        }
    }

    @Test
    public void showsLiveVideos() throws Exception {
        // a slot of the class camera open all day today
        records("cameras").getJSONObject(0).getJSONArray("slots").add(record("week",
                LocalDate.now().getDayOfWeek().getValue(), "startdate", "00:00", "enddate", "24:00"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyVideoListActivity.class).putExtra("key_id", "1");
        BabyVideoListActivity screen = open(BabyVideoListActivity.class, intent);
        assertEquals("宝宝视频", text(screen.getWindow().getDecorView(), R.id.tvTopBarTitle));
        ListView list = screen.findViewById(R.id.lvVideo);
        waitUntil(() -> list.getChildCount() > 0);
        // The row text must hold the class name, then the live status with the slot's hours.
        assertTrue(texts(screen).contains("小一班\n正在直播 00:00至24:00\n"));
    }

    @Test
    public void browsesCoursesWeekByWeek() throws Exception {
        // Saturday and Sunday too, so that today always has a row
        JSONArray days = records("courses").getJSONObject(0).getJSONArray("days");
        days.add(record("week", 6, "morning", "周六上午", "afternoon", "周六下午"));
        days.add(record("week", 7, "morning", "周日上午", "afternoon", "周日下午"));
        BabyCourseActivity screen = open(BabyCourseActivity.class);
        assertEquals("宝宝课程", text(screen.getWindow().getDecorView(), R.id.tvTopBarTitle));
        ListView list = screen.findViewById(R.id.lvBobyCourse);
        // Only today's morning and afternoon texts may use this color; every other day must show a
        // different one.
        int marked = RuntimeEnvironment.getApplication().getColor(R.color.toolbar_bg_color);
        eachDay(screen, list, (row, i, today) -> {
            assertEquals(new String[] {"周一", "周二", "周三", "周四", "周五", "周六", "周日"}[i], text(row, R.id.tvTime));
            assertEquals(today, ((TextView) row.findViewById(R.id.tvAM)).getCurrentTextColor() == marked);
            assertEquals(today, ((TextView) row.findViewById(R.id.tvPM)).getCurrentTextColor() == marked);
        });
        // After `eachDay` ends back on this week, row 0 is Monday and shows the seeded first day's
        // courses.
        assertEquals("语言：小兔子乖乖", text(row(list, 0), R.id.tvAM));
        assertEquals("户外：拍皮球", text(row(list, 0), R.id.tvPM));
    }

    @After
    public void allowDownloads() {
        // `ImageLoader` is a shared singleton, so the download block set by the recipe test is
        // lifted after every test.
        ImageLoader.getInstance().denyNetworkDownloads(false);
    }

    @Test
    public void browsesRecipesWeekByWeek() throws Exception {
        JSONArray menus = records("recipes");
        for (int m = 0; m < menus.size(); m++) {
            // Weekend days are added to every menu, so today has a row whichever menu is served.
            for (int week = 6; week <= 7; week++) {
                menus.getJSONArray(m).add(record("week", week, "morning", "粥", "morningMeal", "苹果", "lunch", "米饭",
                        "lunchMeal", "饼干", "dinner", "面条"));
            }
        }
        // the meal icons' URL names a fixed outside host, and tests reach no outside network
        ImageLoader.getInstance().denyNetworkDownloads(true);
        BabyFoodActivity screen = open(BabyFoodActivity.class);
        assertEquals("宝宝食谱", text(screen.getWindow().getDecorView(), R.id.tvTopBarTitle));
        ListView list = screen.findViewById(R.id.lvBobyCourse);
        eachDay(screen, list, (row, i, today) ->
                assertEquals(today, ((TextView) row.findViewById(R.id.tvTime)).getCompoundDrawables()[2] != null));
        // Monday's five meals, from one of the seed's two menus
        ListView meals = row(list, 0).findViewById(R.id.lvRecipe);
        assertEquals(5, meals.getChildCount());
        assertEquals("早餐", text(meals.getChildAt(0), R.id.tvTitle));
        // The alternatives accept the breakfast of either menu, since the test does not fix which
        // one is shown.
        assertTrue(text(meals.getChildAt(0), R.id.tvFood).matches("牛奶、鸡蛋饼|豆浆、油条"));
        assertEquals("晚餐", text(meals.getChildAt(4), R.id.tvTitle));
        assertTrue(text(meals.getChildAt(4), R.id.tvFood).matches("南瓜粥、肉末豆腐|皮蛋瘦肉粥"));
    }

    /** Taps the bottom tab (none for -1) and waits for the week that starts on monday. */
    interface DayCheck {
        /**
         * `row` is one list row, `day` is its 0-based index from Monday, and `today` is whether
         * that date equals the current date.
         */
        void check(View row, int day, boolean today);
    }

    /** Goes through the weeks by the bottom tabs (none yet, 下一周, 上一周 back to this week, 上一周 again, 本周)
     * and checks each week's seven dated rows. */
    private static void eachDay(Activity screen, ListView list, DayCheck check) throws Exception {
        // `with(DayOfWeek.MONDAY)` moves to the Monday of the current ISO week, so on a Sunday it
        // goes back six days.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        // `tabs` and `weeks` are parallel: -1 clicks nothing and expects this week, tab 1 moves
        // one week forward, tab 2 one week back, and tab 0 returns to the current week. Traced,
        // the weeks run 0, +1, 0, -1, 0.
        int[] tabs = {-1, 1, 2, 2, 0};
        int[] weeks = {0, 1, 0, -1, 0};
        for (int t = 0; t < tabs.length; t++) {
            LocalDate week = monday.plusWeeks(weeks[t]);
            show(screen, tabs[t], list, week);
            for (int i = 0; i < 7; i++) {
                View row = row(list, i);
                assertEquals(week.plusDays(i).toString(), text(row, R.id.tvDate));
                // `today` is true for at most one of the seven rows, and only in the weeks with
                // offset 0.
                check.check(row, i, week.plusDays(i).equals(LocalDate.now()));
            }
        }
    }

    private static void show(Activity screen, int tab, final ListView list, final LocalDate monday)
            throws Exception {
        LinearLayout tabs = screen.findViewById(R.id.llBottom);
        // -1 skips the click, so the first pass checks the state the screen opens in.
        if (tab >= 0) {
            tabs.getChildAt(tab).performClick();
        }
        for (int i = 0; i < 3; i++) {
            // `Math.max(tab, 0)` makes the no-click case expect tab 0; exactly one of the three
            // tabs must be selected.
            assertEquals(i == Math.max(tab, 0), tabs.getChildAt(i).isSelected());
        }
        // The list refills asynchronously after a tab click, so the test waits until row 0 shows
        // the expected Monday.
        waitUntil(() -> list.getAdapter() != null && monday.toString().equals(text(row(list, 0), R.id.tvDate)));
    }

    private static JSONObject record(Object... keyValues) {
        JSONObject record = new JSONObject();
        // Arguments are read in key, value pairs; an odd count throws
        // `ArrayIndexOutOfBoundsException` on the last key, and a non-String key throws
        // `ClassCastException`.
        for (int i = 0; i < keyValues.length; i += 2) {
            record.put((String) keyValues[i], keyValues[i + 1]);
        }
        return record;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
