/*
 * Drives the reminder screens against the stub server: the sign-in reminder list with its unread
 * dots and paging, the reminder detail page, and the on/off setting. Each test logs in, opens an
 * activity, then waits for the asynchronous reply before checking views, because rows and detail
 * text appear only once the request has answered. Extra reminders are put into the stub's
 * "signReminds" records before a screen opens, so its reply carries them. The paging test stops
 * and restarts the stub to make one page fail and then be retried.
 */
package com.dralaza.infant.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dralaza.infant.R;
import com.dralaza.infant.ServerTestCase;
import com.dralaza.stub.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RemindJobsTest extends ServerTestCase {

    @Test
    public void viewsRemindersAndOpensOne() throws Exception {
        login();
        SignInRemindActivity screen = open(SignInRemindActivity.class);
        ListView list = screen.findViewById(R.id.lvTask);
        // The seed holds two reminders, so two child rows means the first reply has been bound;
        // asserting earlier would see an empty list.
        waitUntil(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        // The logo text is the first character of the sender's name: 陈 from 陈建国.
        assertEquals("陈", text(first, R.id.tvLogoName));
        assertEquals("陈建国", text(first, R.id.tvName));
        // The time column shows only the ISO date that LocalDate.toString() gives (yyyy-MM-dd), so
        // the expected value is computed and the test holds on any day.
        assertEquals(LocalDate.now().toString(), text(first, R.id.tvTime));
        assertEquals("陈一诺今日请假", text(first, R.id.tvTitle));
        assertEquals("孩子有点咳嗽，今天在家休息一天，谢谢老师。", text(first, R.id.tvMessage));
        assertEquals("赵明轩晚些入园", text(list.getChildAt(1), R.id.tvTitle));
        // ivReaded is the unread dot: shown for the first seeded reminder, gone for the second.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ivReaded).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.ivReaded).getVisibility());

        first.performClick();
        // The dot clears on the click itself, before the detail screen is checked.
        assertEquals(View.GONE, first.findViewById(R.id.ivReaded).getVisibility());
        Intent detail = started(screen);
        assertEquals(SignInRemindDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The list hands the reminder id to the detail screen as the string "1", not as an int.
        assertEquals("1", detail.getStringExtra("key_id"));
    }

    @Test
    public void pagesRemindersAndRetriesAfterANetworkError() throws Exception {
        login();
        addReminders();
        SignInRemindActivity screen = open(SignInRemindActivity.class);
        ListView list = screen.findViewById(R.id.lvTask);
        waitUntil(() -> list.getAdapter() != null);
        // The 2 seeded and 11 added reminders make 13; the first page shows ten of them and index
        // 10 is the footer, giving 11 entries.
        assertEquals(11, list.getAdapter().getCount());

        // page 2 fails: the footer turns into a retry row, a tap on it asks again
        server.stop();
        // The footer gaining a click listener is the sign that the failed page-two request has
        // turned it into the retry row.
        waitUntil(() -> row(list, 10).hasOnClickListeners());
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        // The eleven reminders are added to the new stub as well, so the retried page two has rows
        // to return.
        addReminders();
        row(list, 10).performClick();
        // After page two the three remaining reminders fill indexes 10 to 12 and no footer is
        // left, so the count is 13.
        waitUntil(() -> list.getAdapter().getCount() == 13);
        // Index 12 is the oldest added reminder, 提醒 11, whose createdate 1000000000 - 11 is the
        // smallest.
        assertEquals("提醒 11", text(row(list, 12), R.id.tvTitle));
    }

    @Test
    public void opensReminderSettings() throws Exception {
        login();
        SignInRemindActivity screen = open(SignInRemindActivity.class);
        // On this screen the right-hand button of the top bar opens the reminder settings.
        screen.findViewById(R.id.llTopBarRight).performClick();
        assertEquals(SignInRemindSettingActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void readsAReminderAndItsDotGoes() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInRemindDetailActivity.class);
        SignInRemindDetailActivity detail = open(SignInRemindDetailActivity.class, intent.putExtra("key_id", "1"));
        View page = detail.getWindow().getDecorView();
        // An empty title means the detail request has not answered yet.
        waitUntil(() -> text(page, R.id.tvTitle).length() > 0);
        assertEquals("陈一诺今日请假", text(page, R.id.tvTitle));
        assertEquals(LocalDate.now().toString(), text(page, R.id.tvTime));
        assertEquals("来自：陈建国", text(page, R.id.tvFrom));
        WebView content = detail.findViewById(R.id.wvContent);
        // The HTML reaches the WebView through loadDataWithBaseURL; the shadow keeps the data of
        // the last such call, here the seeded message wrapped in a paragraph.
        assertEquals("<p>孩子有点咳嗽，今天在家休息一天，谢谢老师。</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);

        SignInRemindActivity screen = open(SignInRemindActivity.class);
        ListView list = screen.findViewById(R.id.lvTask);
        waitUntil(() -> list.getChildCount() == 2);
        // A fresh list now shows the first reminder without its dot, so opening the detail alone
        // marked it read, without any click on the list row.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ivReaded).getVisibility());
    }

    @Test
    public void showsAReminderWithHashAndPercentWhole() throws Exception {
        login();
        // The HTML holds '#' and '%', which have special meaning in URLs; the assertion below
        // requires the string to reach the WebView unchanged.
        String html = "<p style=\"color:#d33\">出勤率 95%，#2 号床午睡</p>";
        // The record is lenient fastjson text with unquoted keys and single-quoted values, so the
        // HTML's double quotes can sit inside msgcontent.
        records("signReminds").add(JSONObject.parseObject("{id:3,userid:1,username:'林丽',signtitle:'午睡',"
                + "msgcontent:'" + html + "',type:0,createdate:1000000000}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInRemindDetailActivity.class);
        SignInRemindDetailActivity detail = open(SignInRemindDetailActivity.class, intent.putExtra("key_id", "3"));
        waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.tvTitle).equals("午睡"));
        assertEquals(html, shadowOf(detail.wvContent).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void togglesRemindersAndTheServerKeepsIt() throws Exception {
        // login() returns the signed-in user; signType 0 is shown as the normal, off icon.
        assertEquals(0, login().signType);
        SignInRemindSettingActivity screen = open(SignInRemindSettingActivity.class);
        ImageView onOff = screen.findViewById(R.id.ivOnOff);
        assertEquals(R.drawable.img_audio_normal, shadowOf(onOff.getDrawable()).getCreatedFromResId());

        onOff.performClick();
        // The icon is checked only after the success toast, since it changes once the server has
        // answered.
        waitUntil(() -> "设置成功".equals(toast()));
        assertEquals(R.drawable.img_audio_selected, shadowOf(onOff.getDrawable()).getCreatedFromResId());
        // Logging in again reads signType back from the server, showing the change was stored and
        // not just drawn.
        assertEquals(1, login().signType);
    }

    /** Eleven reminders older than the seed's two, so that the list has a second page. */
    private void addReminders() throws Exception {
        for (int i = 1; i <= 11; i++) {
            JSONObject remind = new JSONObject();
            // Ids 101 to 111 stay clear of the seeded ids; createdate counts down, so 提醒 1 is the
            // newest added and 提醒 11 the oldest.
            remind.put("id", 100 + i);
            remind.put("userid", 1);
            remind.put("username", "林丽");
            remind.put("signtitle", "提醒 " + i);
            remind.put("msgcontent", "");
            remind.put("type", 1);
            remind.put("createdate", 1000000000L - i);
            records("signReminds").add(remind);
        }
    }

    private static String text(View view, int id) {
        // The cast is unchecked, so the id must name a TextView inside the given view.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
