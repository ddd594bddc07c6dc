package com.dralaza.infant;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.entity.UserEntity;
import com.dralaza.infant.utils.UserManager;
import com.dralaza.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a freshly seeded server stand-in, with the app's host setting pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
    public static final String TEACHER_PHONE = "13800000001";
    public static final String TEACHER_PASSWORD = "123456";

    protected StubServer server;

    @Before
    public void startServer() {
        int port = Integer.getInteger("stub.port", 8089);
        System.setProperty("infant.host", "http://127.0.0.1:" + port + "/index.php?");
        server = StubServer.start(port);
        UserManager.get().setUserInfo(null);
    }

    @After
    public void stopServer() {
        server.stop();
        UserManager.get().setUserInfo(null);
    }

    /** Runs the main looper, with the network's answers, until the condition holds (10 s at most). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Logs the seeded teacher in through the app's own API, as SplashActivity does. */
    public static UserEntity.UserInfo login() throws Exception {
        final UserEntity[] answer = new UserEntity[1];
        MainApplication.get().getMoccaApi().login(TEACHER_PHONE, TEACHER_PASSWORD,
                new Response.Listener<UserEntity>() {
                    @Override
                    public void onResponse(UserEntity response) {
                        answer[0] = response;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        throw new AssertionError("login failed");
                    }
                });
        waitUntil(() -> answer[0] != null);
        UserManager.get().setUserInfo(answer[0].result);
        return answer[0].result;
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The screen the activity started last, or null. */
    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text shown on the screen, one per line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
