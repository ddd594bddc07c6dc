/*
 * Runs a class camera from the camera list through the live player to that camera's open times,
 * and checks how the RTMP player answers start calls. The first test opens the list, taps a camera
 * tile, and builds the detail screen under an ActivityController so it can later be paused and
 * destroyed. It waits on frames reaching VideoStreamsView and on log lines from the native
 * receiver and audio player, then checks that frames stop once the screen is torn down. The second
 * test calls FlyRtmpPlayer directly to check which starts succeed. Two helpers search the log and
 * the view tree.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dralaza.infant.R;
import com.dralaza.infant.ServerTestCase;
import com.dralaza.infant.entity.BabyVideoInfos;
import com.lorvalio.sixshot.player.FlyRtmpPlayer;
import com.lorvalio.sixshot.player.VideoStreamsView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BabyVideoTest extends ServerTestCase {

    @Test
    public void watchesAClassCameraAndOpensItsOpenTimes() throws Exception {
        login();
        final BabyVideoHomeActivity home = open(BabyVideoHomeActivity.class);
        // The camera list comes from the server, so the test waits for the name to appear.
        waitUntil(() -> texts(home).contains("小一班教室"));

        // the tile is the clickable view around the camera's name
        clickable(home.getWindow().getDecorView(), "小一班教室").performClick();
        // started(home) gives the intent the tile launched, which carries the camera under
        // key_entity.
        Intent intent = started(home);
        assertEquals(BabyVideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        BabyVideoInfos.VideoInfo camera = (BabyVideoInfos.VideoInfo) intent.getSerializableExtra("key_entity");
        assertEquals("小一班教室", camera.videoname);
        assertEquals("rtmp://127.0.0.1/live/class1", camera.videoAddress);

        // the native stand-in starts, the audio player reports engineStart, frames reach the view
        ActivityController<BabyVideoDetailActivity> controller =
                Robolectric.buildActivity(BabyVideoDetailActivity.class, intent).setup();
        final BabyVideoDetailActivity detail = controller.get();
        final VideoStreamsView video = find(detail.getWindow().getDecorView(), VideoStreamsView.class);
        // The video view sits directly in the window's content frame, not inside the layout.
        assertEquals(android.R.id.content, ((View) video.getParent()).getId());
        // The loading spinner hides once playback begins.
        waitUntil(() -> detail.findViewById(R.id.pbLoading).getVisibility() == View.GONE);
        // At least 10 frames shows that frames keep arriving after the first one.
        waitUntil(() -> video.getFrameCount() >= 10);
        assertTrue(logged("FlyRtmpReceiver Callback", "Got me: 1 0"));
        assertTrue(logged("FlyRtmpPlayer", "AudioVideoInfo: [11025, 1, 320, 240]"));

        View openTime = detail.findViewById(R.id.ivTopBarRight);
        assertEquals(View.VISIBLE, openTime.getVisibility());
        // The top-right button opens the open times of this camera, passed by its caid under
        // key_id.
        detail.findViewById(R.id.llTopBarRight).performClick();
        Intent openTimes = started(detail);
        assertEquals(OpenTimeActivity.class.getName(), openTimes.getComponent().getClassName());
        assertEquals(camera.caid, openTimes.getStringExtra("key_id"));
        final OpenTimeActivity times = open(OpenTimeActivity.class, openTimes);
        // Each open time is shown as the weekday, then the hours, each on its own line.
        waitUntil(() -> texts(times).contains("周一\n08:30至11:30\n") && texts(times).contains("周五\n14:00至16:00\n"));

        // leaving the screen stops the player: the native thread says PLAYER_STOP and frames end
        controller.pause().stop().destroy();
        assertTrue(logged("FlyRtmpReceiver Callback", "Got me: 0 0"));
        // Idling after the sleep delivers any frames that were still queued. The second count,
        // taken after another wait, must match, so no frame arrived once the player stopped.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        int frames = video.getFrameCount();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(frames, video.getFrameCount());
    }

    @Test
    public void startReportsANativeFailure() {
        // Any activity will do as the player's context.
        FlyRtmpPlayer player = new FlyRtmpPlayer(open(Activity.class));
        // The video view is requested before initPlayer, the order the detail screen uses too.
        player.getVideoView(new Point(320, 240));
        assertTrue(player.initPlayer());
        assertTrue(player.start("rtmp://127.0.0.1/live/class1"));
        // the native side refuses a second start while the first plays, and any start once destroyed
        assertFalse(player.start("rtmp://127.0.0.1/live/class1"));
        assertTrue(player.isRunning());
        player.stop();
        player.destroyPlayer();
        assertFalse(player.start("rtmp://127.0.0.1/live/class1"));
        assertFalse(player.isRunning());
    }

    /**
     * Only an exact match of the message counts, among the log lines under the given tag.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search that returns the first view of the given type, the root included, or null
     * when none is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
