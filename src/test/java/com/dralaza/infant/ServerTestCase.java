package com.dralaza.infant;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.entity.UserEntity;
import com.dralaza.infant.utils.UserManager;
import com.dralaza.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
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
        // ButterKnife drops every tap until the one it posted after the last tap has run; it is static
        shadowOf(Looper.getMainLooper()).idle();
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
        UserEntity answer = call((l, e) -> MainApplication.get().getMoccaApi().login(TEACHER_PHONE, TEACHER_PASSWORD, l, e));
        UserManager.get().setUserInfo(answer.result);
        return answer.result;
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The stand-in's records of one seed.json table, to add rows to before a screen asks for them. */
    protected JSONArray records(String table) throws Exception {
        Field db = StubServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return ((JSONObject) db.get(server)).getJSONArray(table);
    }

    /** Scrolls the list to the row at position, as a user would, and returns the row's view. */
    public static View row(final ListView list, final int position) throws Exception {
        list.setSelection(position);
        waitUntil(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    public interface ApiCall<T> {
        void send(Response.Listener<T> listener, Response.ErrorListener errorListener);
    }

    /** The answer to one call of the app's own API, e.g. {@code call((l, e) -> api.selectFamily(l, e))}. */
    public static <T> T call(ApiCall<T> request) throws Exception {
        final List<T> answer = new ArrayList<T>();
        request.send(answer::add, error -> {
            throw new AssertionError("call failed", error);
        });
        waitUntil(() -> !answer.isEmpty());
        return answer.get(0);
    }

    /** The view that takes the clicks of the shown text under root: a button, a tile or a list row. */
    public static View clickable(View root, String text) {
        View view = shownText(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue("no clickable " + text, view != null);
        return view;
    }

    private static View shownText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The content of the popup window shown last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Writes a small real JPEG photo, as the camera or the gallery would hold it. */
    public static File jpeg(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Plays the camera the activity started last: writes a photo where it was asked to and answers RESULT_OK. */
    public static void takePhoto(Activity activity) throws Exception {
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (Cursor file = activity.getContentResolver().query(output, null, null, null, null)) {
            file.moveToFirst();
            jpeg(new File(file.getString(0)), 64, 48);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** A provider of the device's that only answers queries and calls. */
    public abstract static class DeviceProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Plays the device's media store (authority "media"): the gallery rows PhotoManager reads, and the content URI
     * that a camera intent's output file gets on its way out (targetSdkVersion below 30), with that file's path.
     */
    public static class Media extends DeviceProvider {
        /** Gallery rows, newest first: file path, album id, album name. */
        public final List<String[]> photos = new ArrayList<String[]>();
        private final List<String> files = new ArrayList<String>();

        public static Media register() {
            return Robolectric.buildContentProvider(Media.class).create("media").get();
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data", "bucket_id", "bucket_display_name"});
            if (uri.getLastPathSegment().matches("\\d+")) {
                cursor.addRow(new String[] {files.get((int) ContentUris.parseId(uri)), "", ""});
            } else {
                for (String[] photo : photos) {
                    cursor.addRow(photo);
                }
            }
            return cursor;
        }

        /** scan_file: the file at arg gets a content URI. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            files.add(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size() - 1));
            return out;
        }
    }

    /** Taps the view; the main looper runs after it, as between a user's taps (ButterKnife takes the next tap then). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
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
