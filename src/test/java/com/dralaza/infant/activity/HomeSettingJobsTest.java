/*
 * Robolectric tests for the home screen and its settings screens. Each test logs in through
 * inherited helpers where it needs to, opens a screen and clicks a view. It then checks which
 * activity the click started, with its request code or extras, and what the new screen shows.
 * Follow-up screens are opened from the captured intents, so they run with the extras the app
 * actually sent. The cache, logout and feedback tests also check side effects: the cache file is
 * deleted, the stored credentials are emptied, and a failed submit keeps the typed text.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.ServerTestCase;
import com.dralaza.infant.utils.MoccaPreferences;
import com.dralaza.infant.utils.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeSettingJobsTest extends ServerTestCase {

    @Test
    public void avatarOpensProfile() throws Exception {
        login();
        MainActivity main = open(MainActivity.class);
        click(main, R.id.ivUserInfo);
        assertOpened(UserInfoActivity.class, started(main));
    }

    @Test
    public void gearOpensSettingsForAResult() throws Exception {
        login();
        MainActivity main = open(MainActivity.class);
        click(main, R.id.ivSetting);
        // Settings is started for a result, so its intent comes from the for-result queue, and its
        // request code 1003 is the one `logsOutAndClosesHome` later hands back to the home screen.
        ShadowActivity.IntentForResult setting = shadowOf(main).getNextStartedActivityForResult();
        assertOpened(SettingActivity.class, setting.intent);
        assertEquals(1003, setting.requestCode);
        // Opening from the captured intent runs `SettingActivity` with exactly the extras the home
        // screen put in it.
        SettingActivity screen = open(SettingActivity.class, setting.intent);
        assertEquals("设置", title(screen));
        assertEquals("V1.0", text(screen, R.id.tvVersion));
    }

    @Test
    public void eachGridTabOpensItsScreen() throws Exception {
        login();
        MainActivity main = open(MainActivity.class);
        GridView grid = main.findViewById(R.id.gvHomeTabs);
        // `titles` and `screens` are parallel arrays: index i of each matches grid position i, so
        // reordering one without the other breaks the loop.
        String[] titles = {"校园简介", "校园新闻", "通知活动", "宝宝点名", "代接确认", "签到提醒", "宝宝视频", "亲子作业", "入学报名"};
        Class<?>[] screens = {SchoolDetaiActivity.class, SchoolNewsActivity.class, NoticeActivity.class,
                RegistrationActivity.class, PickConfirmActivity.class, SignInRemindActivity.class,
                BabyVideoHomeActivity.class, TaskListActivity.class, SchoolApplyActivity.class};
        // Checking the count first makes a grid with extra or missing tabs fail here, not at a
        // null child inside the loop.
        assertEquals(titles.length, grid.getCount());
        for (int i = 0; i < titles.length; i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.tvTitle);
            assertEquals(titles[i], title.getText().toString());
            // Each item click is checked right after it is made, so grid position i is paired with
            // the i-th started screen.
            grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
            assertOpened(screens[i], started(main));
        }
    }

    @Test
    public void clearsTheCache() throws Exception {
        // A 512-byte file in the app cache directory gives a known size, which the settings screen
        // must show as "512B" before it is cleared.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image");
        Files.write(cached.toPath(), new byte[512]);
        SettingActivity setting = open(SettingActivity.class);
        assertEquals("512B", text(setting, R.id.tvCacheSize));
        click(setting, R.id.rlCleanCache);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除缓存？", shadowOf(dialog).getMessage().toString());
        // The confirming "确定" label sits on the negative button, so that is the button clicked.
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the work posted by the dialog click run before the toast and
        // the size are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("清理成功！", toast());
        assertEquals("0B", text(setting, R.id.tvCacheSize));
        assertFalse(cached.exists());
    }

    @Test
    public void changePasswordVerifiesTheUsersOwnPhone() throws Exception {
        login();
        SettingActivity setting = open(SettingActivity.class);
        click(setting, R.id.tvChanePasswod);
        Intent intent = started(setting);
        assertOpened(VerifyCodeActivity.class, intent);
        VerifyCodeActivity verify = open(VerifyCodeActivity.class, intent);
        assertEquals("忘记密码", title(verify));
        EditText phone = verify.findViewById(R.id.etPhoneNumber);
        assertEquals(TEACHER_PHONE, phone.getText().toString());
        // The phone field is prefilled from the logged-in user and disabled, so the user cannot
        // change which number gets the code.
        assertFalse(phone.isEnabled());
    }

    @Test
    public void aboutShowsTheVersion() {
        SettingActivity setting = open(SettingActivity.class);
        click(setting, R.id.tvAboutUs);
        Intent intent = started(setting);
        assertOpened(AboutUsActivity.class, intent);
        AboutUsActivity about = open(AboutUsActivity.class, intent);
        assertEquals("关于我们", title(about));
        assertEquals("Version 1.0", text(about, R.id.tvVersion));
    }

    @Test
    public void feedbackOpensItsScreen() {
        SettingActivity setting = open(SettingActivity.class);
        click(setting, R.id.tvFeedBack);
        Intent intent = started(setting);
        assertOpened(FeedBackActivity.class, intent);
        assertEquals("意见反馈", title(open(FeedBackActivity.class, intent)));
    }

    @Test
    public void logsOutAndClosesHome() throws Exception {
        // Credentials are stored first, so the test can see logout reset both of them to empty
        // strings.
        MoccaPreferences.PHONE_NUMBER.put(TEACHER_PHONE);
        MoccaPreferences.PASSWORD.put(TEACHER_PASSWORD);
        login();
        MainActivity main = open(MainActivity.class);
        click(main, R.id.ivSetting);
        // The request intent is kept so that the result can be handed back to the home screen
        // under that same request.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        SettingActivity setting = open(SettingActivity.class, request);
        click(setting, R.id.tvExit);
        assertEquals("", MoccaPreferences.PHONE_NUMBER.get());
        assertEquals("", MoccaPreferences.PASSWORD.get());
        assertNull(UserManager.get().getUserInfo());
        assertOpened(LoginActivity.class, started(setting));
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertTrue(setting.isFinishing());

        // The result is delivered to `MainActivity` by hand; on `RESULT_OK` the home screen
        // finishes too, so logging out leaves no home screen behind.
        shadowOf(main).receiveResult(request, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        assertTrue(main.isFinishing());
    }

    @Test
    public void sendsFeedback() throws Exception {
        login();
        FeedBackActivity feedback = open(FeedBackActivity.class);
        click(feedback, R.id.tvSubmit);
        // An empty content field is refused with this toast before any text has been typed.
        assertEquals("反馈内容不能为空", toast());
        ((EditText) feedback.findViewById(R.id.etContent)).setText("希望增加午睡时长的记录");
        ((EditText) feedback.findViewById(R.id.etPhoneNumber)).setText("13912345678");
        click(feedback, R.id.tvSubmit);
        // The submit completes asynchronously, so the test waits for the screen to finish before
        // it reads the thank-you toast.
        waitUntil(feedback::isFinishing);
        assertEquals("感谢您的反馈", toast());
    }

    @Test
    public void feedbackStaysOpenOnANetworkError() throws Exception {
        FeedBackActivity feedback = open(FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.etContent)).setText("希望增加午睡时长的记录");
        // Stopping the inherited server makes the submit fail, which drives the network-error
        // path.
        server.stop();
        click(feedback, R.id.tvSubmit);
        waitUntil(() -> "网络错误".equals(toast()));
        // On failure the screen stays open and keeps the content, so the user can retry without
        // retyping.
        assertFalse(feedback.isFinishing());
        assertEquals("希望增加午睡时长的记录", text(feedback, R.id.etContent));
    }

    /**
     * The cast fails with `ClassCastException` if `id` is not a `TextView`, and with
     * `NullPointerException` if no view has that id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String title(Activity activity) {
        return text(activity, R.id.tvTopBarTitle);
    }

    private static void assertOpened(Class<?> screen, Intent intent) {
        // Compares fully qualified class names of the explicit component; an intent with no
        // component throws `NullPointerException` here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }
}
