/*
 * Robolectric tests for the notice screen and for the notice, homework and event detail screens.
 * The notice screen has three pages, read through its `fragments` array: index 0 holds notices, 1
 * holds activities, and 2 holds the user's own publish records. Most tests start from
 * `openNotice()`, which logs in and waits until all three lists have laid-out rows. They then
 * switch pages, tap rows and check the started intent's `key_type` and `key_id` extras. Fixtures
 * are changed by editing `records(...)` before a screen loads, and `editRecords()` puts the
 * records page into edit mode for the select, delete, detail and edit tools. The `@After` hook
 * clears parent info that one test sets on the shared `UserManager`.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dralaza.infant.R;
import com.dralaza.infant.ServerTestCase;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.entity.ParentInfos;
import com.dralaza.infant.entity.UserEntity;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticeJobsTest extends ServerTestCase {
    @After
    public void forgetParent() {
        // `UserManager` is a shared singleton, so the parent stored by
        // `parentSignsUpForAnActivityOnce` is cleared here to keep it from reaching later tests.
        UserManager.get().setParentInfo(null);
    }

    @Test
    public void listsNoticesWithUnreadDotsAndOpensOne() throws Exception {
        NoticeActivity notice = openNotice();
        assertEquals(2, list(notice, 0).getCount());
        // A notice already read shows no unread dot; an unread one shows it until its row is
        // clicked, and the click clears it on that row at once.
        assertFalse(clickable(page(notice, 0), "本周五体检安排").findViewById(R.id.ivReaded).isShown());
        View row = clickable(page(notice, 0), "元旦放假通知");
        assertTrue(row.findViewById(R.id.ivReaded).isShown());
        row.performClick();
        assertFalse(row.findViewById(R.id.ivReaded).isShown());
        // From the notices page, notice 1 opens with `key_type` 0.
        assertDetail(started(notice), 0, 1);
    }

    @Test
    public void listsActivitiesAndOpensOne() throws Exception {
        NoticeActivity notice = openNotice();
        notice.findViewById(R.id.tvEvent).performClick();
        assertEquals("活动", text(notice, R.id.tvTopBarTitle));
        View row = clickable(page(notice, 1), "亲子运动会报名");
        // The expected dates are built from today, so the fixture's start and end must stay two
        // days before and seven days after the run date.
        assertEquals(LocalDate.now().minusDays(2) + " " + LocalDate.now().plusDays(7) + " 1人",
                text(row, R.id.tvStartTime) + " " + text(row, R.id.tvEndTime) + " " + text(row, R.id.tvCount));
        assertTrue(row.findViewById(R.id.ivPoint).isShown());
        row.performClick();
        assertFalse(row.findViewById(R.id.ivPoint).isShown());
        // From the activities page, the event with id 4 opens with `key_type` 1.
        assertDetail(started(notice), 1, 4);
    }

    @Test
    public void listsOwnPublishRecordsAndOpensOne() throws Exception {
        NoticeActivity notice = openNotice();
        notice.findViewById(R.id.tvRecord).performClick();
        assertEquals("发布记录", text(notice, R.id.tvTopBarTitle));
        assertEquals("编辑", text(notice, R.id.tvTopBarRightText));
        assertEquals(2, list(notice, 2).getCount());
        clickable(page(notice, 2), "亲子运动会报名").performClick();
        // The same event opened from the records page carries `key_type` 4, not the 1 that the
        // activities page uses.
        assertDetail(started(notice), 4, 4);
    }

    @Test
    public void publishRecordsPastTenRowsListEachRecordOnce() throws Exception {
        // Nine extra notices with falling `createdate` join the two seeded records for eleven in
        // all. The list first counts 12 rows; after index 11 is brought into view, the count must
        // settle at 11, one row per record.
        for (int i = 0; i < 9; i++) {
            // fastjson's parser accepts the unquoted keys and single-quoted strings used in this
            // text.
            records("notices").add(JSON.parseObject("{msgid:" + (100 + i) + ",typecode:0,msgtitle:'旧通知" + i + "',msgcontent:'',"
                    + "pics:[],userid:1,sendusername:'王晓燕',classes:[1],reads:[],createdate:" + (1700000000 - i) + "}"));
        }
        NoticeActivity notice = openNotice();
        notice.findViewById(R.id.tvRecord).performClick();
        assertEquals(12, list(notice, 2).getCount());
        row(list(notice, 2), 11);
        waitUntil(() -> list(notice, 2).getCount() == 11);
    }

    @Test
    public void publishIconOpensPublishingForThePageAndItsResultReloadsThePages() throws Exception {
        NoticeActivity notice = openNotice();
        tap(notice.findViewById(R.id.ivTopBarRight));
        // From the notices page, the publish screen opens with `key_type` 0 and request code 1.
        assertPublish(notice, 0);
        notice.findViewById(R.id.tvEvent).performClick();
        tap(notice.findViewById(R.id.ivTopBarRight));
        Intent publish = assertPublish(notice, 1);
        // A real publish through the app's API creates a new record for the reload to find;
        // `call()` returns the response of the request that the lambda makes.
        BaseEntity published = call((l, e) -> api().publishReleaseWork("", "期末汇报演出", 0, "1", "", "", "", "", "",
                "请准时到场", "", 1, l, e));
        assertEquals("发布成功", published.msg);
        // Handing `RESULT_OK` back for the publish request is what makes the screen reload;
        // afterwards the notices page and the records page each hold three rows.
        shadowOf(notice).receiveResult(publish, Activity.RESULT_OK, new Intent());
        waitUntil(() -> list(notice, 0).getCount() == 3 && list(notice, 2).getCount() == 3);
        // Splitting on the new title gives three pieces only if the title appears twice in the
        // screen's text, once for each reloaded page.
        assertEquals(3, texts(notice).split("期末汇报演出").length);
    }

    @Test
    public void editModeSelectsRecordsAndSetsTheToolbar() throws Exception {
        NoticeActivity notice = editRecords();
        // Edit mode hides the tabs and renames the right action to 完成, and all three tools stay
        // disabled until a record is selected.
        assertFalse(notice.findViewById(R.id.llTabs).isShown());
        assertEquals("完成", text(notice, R.id.tvTopBarRightText));
        assertTools(notice, false, false, false);
        View first = clickable(page(notice, 2), "元旦放假通知");
        assertTrue(first.findViewById(R.id.ivCheckbox).isShown());
        first.performClick();
        assertTrue(first.findViewById(R.id.ivCheckbox).isSelected());
        // With one record selected, edit, detail and delete are all enabled.
        assertTools(notice, true, true, true);
        clickable(page(notice, 2), "亲子运动会报名").performClick();
        // With two records selected, only delete stays enabled.
        assertTools(notice, false, false, true);
        // Tapping 完成 leaves edit mode: the tabs come back, the `llCompile` tool bar hides and the
        // row checkboxes disappear.
        tap(notice.findViewById(R.id.llTopBarRight));
        assertTrue(notice.findViewById(R.id.llTabs).isShown());
        assertFalse(notice.findViewById(R.id.llCompile).isShown());
        assertFalse(clickable(page(notice, 2), "元旦放假通知").findViewById(R.id.ivCheckbox).isShown());
    }

    @Test
    public void deletesTheSelectedRecordsAfterConfirming() throws Exception {
        NoticeActivity notice = editRecords();
        tap(notice.findViewById(R.id.tvDelete));
        // With nothing selected, delete only shows 请选择.
        assertEquals("请选择", toast());
        clickable(page(notice, 2), "元旦放假通知").performClick();
        tap(notice.findViewById(R.id.tvDelete));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除？", shadowOf(dialog).getMessage());
        // As on the settings screen, the negative button is the one that confirms.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> "删除成功".equals(toast()) && list(notice, 2).getCount() == 1);
        // A freshly opened notice screen no longer lists the title, so the delete removed the
        // record itself and not just this list row.
        assertFalse(texts(openNotice()).contains("元旦放假通知"));
    }

    @Test
    public void recordDetailOpensTheSelectedRecord() throws Exception {
        NoticeActivity notice = editRecords();
        tap(notice.findViewById(R.id.tvDetail));
        assertEquals("请选择", toast());
        clickable(page(notice, 2), "亲子运动会报名").performClick();
        tap(notice.findViewById(R.id.tvDetail));
        // The detail tool opens the selected record with `key_type` 0, while tapping the same row
        // outside edit mode gives 4.
        assertDetail(started(notice), 0, 4);
    }

    @Test
    public void editRecordOnlyAsksForASelection() throws Exception {
        NoticeActivity notice = editRecords();
        tap(notice.findViewById(R.id.tvEdit));
        assertEquals("请选择", toast());
        clickable(page(notice, 2), "亲子运动会报名").performClick();
        tap(notice.findViewById(R.id.tvEdit));
        // After a selection, edit shows no further toast and starts no screen; the count stays at
        // the first 请选择.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(started(notice));
    }

    @Test
    public void detailShowsANoticeOrHomeworkAndMarksItRead() throws Exception {
        String content = "<p style=\"color:#c00\">元旦假期 100% 放假</p>";
        // The same HTML goes into the first notice and the first homework, so a single string
        // checks both detail paths.
        records("notices").getJSONObject(0).put("msgcontent", content);
        records("homework").getJSONObject(0).put("workContent", content);
        NoticeActivity notice = openNotice();
        clickable(page(notice, 0), "元旦放假通知").performClick();
        NoticeDetailActivity detail = open(NoticeDetailActivity.class, started(notice));
        // The detail loads asynchronously, so the test waits for the title before reading the
        // other fields.
        waitUntil(() -> text(detail, R.id.tvTitle).equals("元旦放假通知"));
        assertEquals("通知详情 " + LocalDate.now().minusDays(1) + " 来自：王晓燕",
                text(detail, R.id.tvTopBarTitle) + " " + text(detail, R.id.tvTime) + " " + text(detail, R.id.tvFrom));
        assertContent(detail.wvContent, content);
        // A reopened notice screen shows no unread dot for this notice, so viewing its detail
        // marked it as read.
        assertFalse(clickable(page(openNotice(), 0), "元旦放假通知").findViewById(R.id.ivReaded).isShown());

        // The homework detail is opened directly with `key_type` 2 and id 1; its time line adds
        // 16:00, while the notice shows only the date.
        Intent homework = new Intent(detail, NoticeDetailActivity.class).putExtra("key_id", 1).putExtra("key_type", 2);
        NoticeDetailActivity work = open(NoticeDetailActivity.class, homework);
        waitUntil(() -> text(work, R.id.tvTitle).equals("和爸爸妈妈一起读绘本"));
        assertEquals("亲子作业详情 " + LocalDate.now().minusDays(1) + " 16:00 来自：王晓燕",
                text(work, R.id.tvTopBarTitle) + " " + text(work, R.id.tvTime) + " " + text(work, R.id.tvFrom));
        assertContent(work.wvContent, content);
    }

    @Test
    public void parentSignsUpForAnActivityOnce() throws Exception {
        // Logs in as a parent through the API, then stores the first family member from
        // `selectFamily` as the parent info that the event screen reads.
        UserEntity parent = call((l, e) -> api().login("13900000013", "123456", l, e));
        assertEquals("赵磊", parent.result.realname);
        ParentInfos family = call((l, e) -> api().selectFamily(l, e));
        UserManager.get().setParentInfo(family.result.get(0));
        records("notices").getJSONObject(3).put("msgcontent", "<p>#3 号门集合，报名费 0%</p>");
        Intent intent = new Intent(MainApplication.get(), EventDetailActivity.class).putExtra("key_id", 4);
        EventDetailActivity event = open(EventDetailActivity.class, intent);
        waitUntil(() -> text(event, R.id.tvTitle).equals("亲子运动会报名"));
        assertContent(event.wvContent, "<p>#3 号门集合，报名费 0%</p>");
        assertTrue(texts(event).contains("陈一诺"));
        // Before signing up, the event lists 陈一诺 and counts one person.
        assertEquals(LocalDate.now().plusDays(7) + " 1人", text(event, R.id.tvEndTime) + " " + text(event, R.id.tvCount));
        tap(event.findViewById(R.id.tvApply));
        waitUntil(() -> "报名成功".equals(toast()));
        assertEquals("已参加", text(event, R.id.tvApply));
        // After a successful sign-up the button reads 已参加 and is disabled.
        assertFalse(event.findViewById(R.id.tvApply).isEnabled());

        // A second screen for the same event now lists 赵明轩 and counts 2人, yet still offers 我要参加;
        // tapping it again only shows 您已报名.
        EventDetailActivity again = open(EventDetailActivity.class, intent);
        waitUntil(() -> texts(again).contains("赵明轩"));
        assertEquals("2人", text(again, R.id.tvCount));
        tap(again.findViewById(R.id.tvApply));
        waitUntil(() -> "您已报名".equals(toast()));
        assertEquals("我要参加", text(again, R.id.tvApply));
    }

    private static MoccaApi api() {
        return MainApplication.get().getMoccaApi();
    }

    /**
     * Waiting on child counts rather than adapter counts makes sure all three pages have laid-out
     * rows before a test reads or clicks them.
     */
    private static NoticeActivity openNotice() throws Exception {
        login();
        NoticeActivity notice = open(NoticeActivity.class);
        waitUntil(() -> list(notice, 0).getChildCount() > 0 && list(notice, 1).getChildCount() > 0
                && list(notice, 2).getChildCount() > 0);
        return notice;
    }

    private static NoticeActivity editRecords() throws Exception {
        NoticeActivity notice = openNotice();
        notice.findViewById(R.id.tvRecord).performClick();
        // Switches to the records page first, since the right-hand top-bar action is what enters
        // edit mode there.
        tap(notice.findViewById(R.id.llTopBarRight));
        return notice;
    }

    private static View page(NoticeActivity notice, int page) {
        // Returns the fragment's root view, so lookups search only that page and not the other
        // two.
        return notice.fragments[page].getView();
    }

    private static ListView list(NoticeActivity notice, int page) {
        return notice.fragments[page].lvListView;
    }

    /** The page gets the HTML as it is, '#' and '%' included. */
    static void assertContent(WebView view, String html) {
        // Only the latest `loadDataWithBaseURL` call is read, so content loaded another way would
        // not be seen here.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(view).getLastLoadDataWithBaseURL();
        // Joining the data, MIME type and encoding into one string makes a failure report all
        // three together.
        assertEquals(html + " text/html UTF-8", page.data + " " + page.mimeType + " " + page.encoding);
    }

    static String text(Activity activity, int id) {
        // Searching from the decor view covers the whole window, top bar included.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void assertDetail(Intent intent, int type, int id) {
        assertEquals(NoticeDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the comparison instead of passing as 0.
        assertEquals(type + " " + id, intent.getIntExtra("key_type", -1) + " " + intent.getIntExtra("key_id", -1));
    }

    static Intent assertPublish(Activity activity, int type) {
        ShadowActivity.IntentForResult publish = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PublishNoticeActivity.class.getName(), publish.intent.getComponent().getClassName());
        // Every publish request must use request code 1, whatever page it comes from.
        assertEquals(type + " " + 1, publish.intent.getIntExtra("key_type", -1) + " " + publish.requestCode);
        return publish.intent;
    }

    static void assertTools(Activity activity, boolean edit, boolean detail, boolean delete) {
        assertEquals(edit, activity.findViewById(R.id.tvEdit).isEnabled());
        assertEquals(detail, activity.findViewById(R.id.tvDetail).isEnabled());
        assertEquals(delete, activity.findViewById(R.id.tvDelete).isEnabled());
    }
}
