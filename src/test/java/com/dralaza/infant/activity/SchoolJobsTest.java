/*
 * Checks the school screens: the profile web page and its call button, the news list, and the
 * enrolment form with its parent-info sub-screen. The enrolment tests walk startActivityForResult
 * by hand. fillIn reads the intent the form asked to start, opens ParentsInfoActivity with it,
 * finishes that screen, and passes its result back through the shadow's receiveResult, since
 * Robolectric does not itself launch started activities. The profile and enrolment tests run
 * without logging in.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.ServerTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SchoolJobsTest extends ServerTestCase {

    @Test
    public void showsTheProfilePageFromTheHostSetting() throws Exception {
        SchoolDetaiActivity screen = open(SchoolDetaiActivity.class);
        WebView page = screen.findViewById(R.id.webView);
        // The URL is built from the stub's host and port, so the test reads the same stub.port
        // property with the same 8089 default.
        assertEquals("http://127.0.0.1:" + Integer.getInteger("stub.port", 8089)
                + "/index.php?s=/Admin/SchoolProfile/schoolProfile", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void callsTheSchool() throws Exception {
        final SchoolDetaiActivity screen = open(SchoolDetaiActivity.class);
        // until the school's number has come, a tap does nothing
        waitUntil(() -> {
            screen.findViewById(R.id.tvCall).performClick();
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        Intent call = started(screen);
        // ACTION_DIAL only fills in the dialer, with the number as a tel: URI.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0571-88886666", call.getDataString());
    }

    @Test
    public void browsesNewsAndOpensOne() throws Exception {
        login();
        SchoolNewsActivity screen = open(SchoolNewsActivity.class);
        ListView list = screen.findViewById(R.id.lvSchoolNews);
        // The seed holds two news items, so two rows means the reply has been bound.
        waitUntil(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        assertEquals("我园荣获市级示范幼儿园称号", text(first, R.id.tvTitle));
        assertEquals("经市教育局评审，我园荣获“市级示范幼儿园”称号。感谢全体教职工和家长的支持！", text(first, R.id.tvContent));
        assertEquals("来自：园长办公室", text(first, R.id.tvFrom));
        assertEquals("冬季传染病预防小贴士", text(list.getChildAt(1), R.id.tvTitle));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ivReaded).getVisibility());

        first.performClick();
        assertEquals(View.GONE, first.findViewById(R.id.ivReaded).getVisibility());
        Intent detail = started(screen);
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // News opens the shared NoticeDetailActivity with an int id and key_type 3, unlike the
        // reminder detail's string id.
        assertEquals(6, detail.getIntExtra("key_id", 0));
        assertEquals(3, detail.getIntExtra("key_type", 0));
    }

    @Test
    public void fillsInMotherInfo() throws Exception {
        // The mother's row asks with key_type 0 and request code 1.
        assertEquals("已填写妈妈", fillIn(R.id.motherInfo_layout, 0, 1, R.id.tvMotherState));
    }

    @Test
    public void fillsInFatherInfo() throws Exception {
        // The father's row asks with key_type 1 and request code 2.
        assertEquals("已填写爸爸", fillIn(R.id.fatherInfo_layout, 1, 2, R.id.tvFatherState));
    }

    @Test
    public void signedUpButtonOnlyToasts() {
        SchoolApplyActivity screen = open(SchoolApplyActivity.class);
        TextView signedUp = screen.findViewById(R.id.tvTopBarRightText);
        assertEquals("已报名", signedUp.getText().toString());
        signedUp.performClick();
        assertEquals("已报名", toast());
        // Null from started means the tap launched no activity.
        assertNull(started(screen));
    }

    @Test
    public void applyButtonOnlyToasts() {
        SchoolApplyActivity screen = open(SchoolApplyActivity.class);
        screen.findViewById(R.id.tvApply).performClick();
        assertEquals("立即报名", toast());
        assertNull(started(screen));
    }

    @Test
    public void parentsInfoTogglesItsSwitch() {
        ParentsInfoActivity screen = open(ParentsInfoActivity.class, parentsInfo(0));
        ImageView onOff = screen.findViewById(R.id.ivOnOff);
        onOff.performClick();
        // The first click gives the normal icon, so the switch starts selected.
        assertEquals(R.drawable.img_audio_normal, shadowOf(onOff.getDrawable()).getCreatedFromResId());
        // the click handler takes no second tap until the next frame
        shadowOf(Looper.getMainLooper()).idle();
        onOff.performClick();
        assertEquals(R.drawable.img_audio_selected, shadowOf(onOff.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void parentsInfoFinishesWithTheRole() {
        ParentsInfoActivity screen = open(ParentsInfoActivity.class, parentsInfo(1));
        // key_type 1 names the father, shown as 爸爸.
        assertEquals("爸爸", text(screen.getWindow().getDecorView(), R.id.tvParents));
        screen.findViewById(R.id.tvTopBarRightText).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The role goes back to the caller under the "Name" extra.
        assertEquals("爸爸", shadowOf(screen).getResultIntent().getStringExtra("Name"));
        assertTrue(screen.isFinishing());
    }

    /** Taps a parent's row on the enrolment screen, finishes the info screen it opens, and gives back the row's state. */
    private static String fillIn(int rowId, int type, int requestCode, int stateId) {
        SchoolApplyActivity apply = open(SchoolApplyActivity.class);
        apply.findViewById(rowId).performClick();
        // Gives the intent and request code the form passed to startActivityForResult.
        ShadowActivity.IntentForResult asked = shadowOf(apply).getNextStartedActivityForResult();
        assertEquals(ParentsInfoActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(type, asked.intent.getIntExtra("key_type", -1));
        assertEquals(requestCode, asked.requestCode);

        // The info screen is opened with the very intent the form built, so it sees the key_type
        // checked above.
        ParentsInfoActivity info = open(ParentsInfoActivity.class, asked.intent);
        info.findViewById(R.id.tvTopBarRightText).performClick();
        // Robolectric matches the request intent to find its request code and delivers the info
        // screen's result to the form's onActivityResult.
        shadowOf(apply).receiveResult(asked.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        return text(apply.getWindow().getDecorView(), stateId);
    }

    private static Intent parentsInfo(int type) {
        return new Intent(RuntimeEnvironment.getApplication(), ParentsInfoActivity.class)
                .putExtra("key_type", type);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
