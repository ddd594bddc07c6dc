/*
 * Checks UploadManagerImpl with three temporary JPEG files. Its listener's finish must run exactly
 * once, on the main looper, with one successful result per file, in the order the paths were
 * given. Each result must be a URL on the local host with no comma in it. The test fetches each
 * URL and compares the bytes with what was written, so a result that points at the wrong file
 * fails.
 */
package com.dralaza.infant.protocol;

import android.app.Activity;
import android.os.Looper;

import com.dralaza.infant.ServerTestCase;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.entity.FileUpResultInfo;
import com.dralaza.infant.protocol.publish.IUpLoadListener;
import com.dralaza.infant.protocol.publish.IUploadManager;
import com.dralaza.infant.protocol.publish.UploadManagerImpl;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UploadManagerImplTest extends ServerTestCase {

    @Test
    public void uploadsEveryFileInOrderAndCallsFinishOnce() throws Exception {
        login();
        ArrayList<String> paths = new ArrayList<String>();
        List<byte[]> contents = new ArrayList<byte[]>();
        for (int i = 0; i < 3; i++) {
            File file = File.createTempFile("upload" + i, ".jpg");
            file.deleteOnExit();
            // Each file gets distinct content ("picture 0", "picture 1", "picture 2"), so a
            // swapped or repeated upload shows up when the downloaded bytes are compared.
            byte[] content = ("picture " + i).getBytes(StandardCharsets.UTF_8);
            Files.write(file.toPath(), content);
            paths.add(file.getPath());
            contents.add(content);
        }

        final List<List<FileUpResultInfo>> calls = new ArrayList<List<FileUpResultInfo>>();
        // A one-element array lets the anonymous listener AND its thread check into shared state;
        // a single call off the main looper turns it false for good.
        final boolean[] onMainThread = {true};
        Activity activity = open(Activity.class);
        IUploadManager manager = new UploadManagerImpl(activity, MainApplication.get().getRequestQueue());
        manager.addListener(new IUpLoadListener() {
            @Override
            public void finish(List<FileUpResultInfo> list) {
                onMainThread[0] &= Looper.myLooper() == Looper.getMainLooper();
                calls.add(list);
            }
        });
        manager.add(paths);
        waitUntil(() -> !calls.isEmpty());
        // a second finish would come right after the first
        Thread.sleep(300);
        // Idling runs anything still queued on the main looper, so a second finish posted there
        // during the pause is counted before the size check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, calls.size());
        assertTrue(onMainThread[0]);
        List<FileUpResultInfo> results = calls.get(0);
        assertEquals(3, results.size());
        for (int i = 0; i < 3; i++) {
            FileUpResultInfo result = results.get(i);
            assertEquals(MoccaApi.RESULT_SUCCESS, result.status);
            assertTrue(result.result, result.result.startsWith("http://127.0.0.1:"));
            assertFalse(result.result.contains(","));
            try (InputStream in = new URL(result.result).openStream()) {
                assertArrayEquals(contents.get(i), in.readAllBytes());
            }
        }
    }
}
