/*
 * Covers the homework screens: a two-page list with unread dots on page 0 and released work on
 * page 1, edit mode on the released page with its toolbar, publishing, deleting, and the homework
 * detail. The list activity's fragments array gives each page's view and ListView. Rows are found
 * by their text, and detail and publish intents are checked with helpers shared from
 * NoticeJobsTest. Extra homework records are added before a screen opens so its first request
 * returns them.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dralaza.infant.R;
import com.dralaza.infant.ServerTestCase;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.entity.BaseEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static com.dralaza.infant.activity.NoticeJobsTest.assertDetail;
import static com.dralaza.infant.activity.NoticeJobsTest.assertPublish;
import static com.dralaza.infant.activity.NoticeJobsTest.assertTools;
import static com.dralaza.infant.activity.NoticeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskJobsTest extends ServerTestCase {

    @Test
    public void listsHomeworkWithUnreadDotsAndOpensOne() throws Exception {
        TaskListActivity task = openTasks();
        assertEquals(2, list(task, 0).getCount());
        // 树叶贴画 is already read; the other homework below is unread.
        assertFalse(clickable(page(task, 0), "树叶贴画").findViewById(R.id.ivReaded).isShown());
        View row = clickable(page(task, 0), "和爸爸妈妈一起读绘本");
        assertTrue(row.findViewById(R.id.ivReaded).isShown());
        row.performClick();
        // Like reminders, the dot clears on the click itself.
        assertFalse(row.findViewById(R.id.ivReaded).isShown());
        assertDetail(started(task), 2, 1);
    }

    @Test
    public void listsReleasedWorkAndOpensOne() throws Exception {
        TaskListActivity task = openTasks();
        task.findViewById(R.id.tvRecord).performClick();
        // Opening the released page puts 编辑 at the top right, so edit mode is offered there.
        assertEquals("编辑", text(task, R.id.tvTopBarRightText));
        assertEquals(2, list(task, 1).getCount());
        clickable(page(task, 1), "树叶贴画").performClick();
        assertDetail(started(task), 2, 2);
    }

    @Test
    public void releasedWorkPastTenRowsEndsItsLoadingRow() throws Exception {
        for (int i = 0; i < 9; i++) {
            // Ids 100 to 108 stay clear of the seeded ids; with the two seeded released items they
            // make 11.
            records("homework").add(JSON.parseObject("{id:" + (100 + i) + ",workType:'旧作业" + i + "',workContent:'',"
                    + "pics:[],userid:1,teacherName:'王晓燕',classes:[1],reads:[],date:" + (1700000000 - i) + "}"));
        }
        TaskListActivity task = openTasks();
        task.findViewById(R.id.tvRecord).performClick();
        // 11 released items plus the loading row make 12.
        assertEquals(12, list(task, 1).getCount());
        // Reaching row 11, the loading row, sets off the next request; nothing more comes back, so
        // the loading row goes and 11 remain.
        row(list(task, 1), 11);
        waitUntil(() -> list(task, 1).getCount() == 11);
    }

    @Test
    public void publishIconOpensHomeworkPublishingAndItsResultReloadsBothPages() throws Exception {
        TaskListActivity task = openTasks();
        tap(task.findViewById(R.id.ivTopBarRight));
        // assertPublish checks the publishing intent and returns it for receiveResult below.
        Intent publish = assertPublish(task, 2);
        // Instead of filling in the publishing screen, the homework is published straight through
        // the API, so the stub holds it before the result arrives.
        BaseEntity published = call((l, e) -> MainApplication.get().getMoccaApi().publishReleaseHomework(
                "画一画家人", "请孩子画一幅全家福", "", "1", "", 1, l, e));
        assertEquals("发布成功", published.msg);
        // A RESULT_OK result makes the list reload both pages; the data intent is empty.
        shadowOf(task).receiveResult(publish, Activity.RESULT_OK, new Intent());
        waitUntil(() -> list(task, 0).getCount() == 3 && list(task, 1).getCount() == 3);
        // Splitting on the title yields three parts when it appears twice, once on each page.
        assertEquals(3, texts(task).split("画一画家人").length);
    }

    @Test
    public void editModeSelectsWorkAndSetsTheToolbar() throws Exception {
        TaskListActivity task = editWork();
        assertFalse(task.findViewById(R.id.llTabs).isShown());
        assertEquals("完成", text(task, R.id.tvTopBarRightText));
        // All three tools are off while nothing is selected.
        assertTools(task, false, false, false);
        View first = clickable(page(task, 1), "树叶贴画");
        assertTrue(first.findViewById(R.id.ivCheckbox).isShown());
        first.performClick();
        assertTrue(first.findViewById(R.id.ivCheckbox).isSelected());
        // With one work selected all three tools are on.
        assertTools(task, true, true, true);
        clickable(page(task, 1), "和爸爸妈妈一起读绘本").performClick();
        // With two selected only the third flag stays true.
        assertTools(task, false, false, true);
        // Tapping 完成 leaves edit mode: tabs back, toolbar and checkboxes hidden.
        tap(task.findViewById(R.id.llTopBarRight));
        assertTrue(task.findViewById(R.id.llTabs).isShown());
        assertFalse(task.findViewById(R.id.llCompile).isShown());
        assertFalse(clickable(page(task, 1), "树叶贴画").findViewById(R.id.ivCheckbox).isShown());
    }

    @Test
    public void deletesTheSelectedWorkAfterConfirming() throws Exception {
        TaskListActivity task = editWork();
        tap(task.findViewById(R.id.tvDelete));
        assertEquals("请选择", toast());
        clickable(page(task, 1), "树叶贴画").performClick();
        tap(task.findViewById(R.id.tvDelete));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除？", shadowOf(dialog).getMessage());
        // In this dialog the confirm action sits on the negative button.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> "删除成功".equals(toast()) && list(task, 1).getCount() == 1);
        // A fresh list no longer shows the work, so the delete was stored on the stub.
        assertFalse(texts(openTasks()).contains("树叶贴画"));
    }

    @Test
    public void detailOpensTheSelectedWork() throws Exception {
        TaskListActivity task = editWork();
        tap(task.findViewById(R.id.tvDetail));
        assertEquals("请选择", toast());
        clickable(page(task, 1), "树叶贴画").performClick();
        tap(task.findViewById(R.id.tvDetail));
        assertDetail(started(task), 2, 2);
    }

    @Test
    public void editOnlyAsksForASelection() throws Exception {
        TaskListActivity task = editWork();
        tap(task.findViewById(R.id.tvEdit));
        assertEquals("请选择", toast());
        clickable(page(task, 1), "树叶贴画").performClick();
        tap(task.findViewById(R.id.tvEdit));
        // The single toast is the 请选择 from the first tap; with a selection, edit shows nothing and
        // opens nothing.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(started(task));
    }

    @Test
    public void taskDetailShowsTheHomework() throws Exception {
        login();
        TaskDetailActivity detail = open(TaskDetailActivity.class,
                new Intent(MainApplication.get(), TaskDetailActivity.class).putExtra("key_id", 1));
        waitUntil(() -> text(detail, R.id.tvTitle).equals("和爸爸妈妈一起读绘本"));
        // Homework 1 is dated yesterday; the four texts are joined with spaces to compare them at
        // once.
        assertEquals("亲子作业详情 " + LocalDate.now().minusDays(1) + " 来自：王晓燕",
                text(detail, R.id.tvTopBarTitle) + " " + text(detail, R.id.tvTime) + " " + text(detail, R.id.tvFrom));
        assertTrue(shadowOf(detail.wvContent).getLastLoadDataWithBaseURL().data.contains("猜猜我有多爱你"));
    }

    @Test
    public void taskDetailShowsContentWithHashAndPercentWhole() throws Exception {
        // The same '#' and '%' check as for reminders: the content must reach the WebView
        // unchanged.
        String html = "<p style=\"color:#d33\">完成率 80%，见绘本第 #2 页</p>";
        records("homework").add(JSON.parseObject("{id:9,workType:'读绘本',workContent:'" + html + "',"
                + "pics:[],userid:1,teacherName:'王晓燕',classes:[1],reads:[],date:1700000000}"));
        login();
        TaskDetailActivity detail = open(TaskDetailActivity.class,
                new Intent(MainApplication.get(), TaskDetailActivity.class).putExtra("key_id", 9));
        waitUntil(() -> text(detail, R.id.tvTitle).equals("读绘本"));
        assertEquals(html, shadowOf(detail.wvContent).getLastLoadDataWithBaseURL().data);
    }

    private static TaskListActivity openTasks() throws Exception {
        login();
        TaskListActivity task = open(TaskListActivity.class);
        // The product of the two child counts is nonzero only when both pages have rows.
        waitUntil(() -> list(task, 0).getChildCount() * list(task, 1).getChildCount() > 0);
        return task;
    }

    private static TaskListActivity editWork() throws Exception {
        TaskListActivity task = openTasks();
        task.findViewById(R.id.tvRecord).performClick();
        tap(task.findViewById(R.id.llTopBarRight));
        return task;
    }

    private static View page(TaskListActivity task, int page) {
        // fragments is indexed by page: 0 for the list with unread dots, 1 for released work.
        return task.fragments[page].getView();
    }

    private static ListView list(TaskListActivity task, int page) {
        return task.fragments[page].lvListView;
    }
}
