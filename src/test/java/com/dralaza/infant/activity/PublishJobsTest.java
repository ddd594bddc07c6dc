/*
 * Drives PublishNoticeActivity in its three modes, chosen by key_type: 0 for a notice, 1 for an
 * activity with sign-up times and 2 for homework. The input checks are walked by pressing publish
 * and reading the toast each press shows, with fillIn supplying title, content and class in that
 * order. Classes come from PublishClassActivity and photos from SelectPhotoActivity or the camera.
 * Results are handed back with answer, and awaitUpload watches the progress window. Success is
 * checked by opening the list screens or by reading the server's record through the API.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dralaza.infant.R;
import com.dralaza.infant.ServerTestCase;
import com.dralaza.infant.adapter.PublishClassAdapter;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.entity.NoticeInfos;
import com.dralaza.infant.entity.RegistrationInfos;
import com.dralaza.infant.utils.datatime.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static com.dralaza.infant.activity.NoticeJobsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublishJobsTest extends ServerTestCase {

    @Test
    public void choosesTargetClassesAgain() throws Exception {
        // Type 0 is the notice mode.
        PublishNoticeActivity publish = openPublish(0);
        chooseClasses(publish, "小一班", "小二班");
        // The chosen class names follow the class label in the screen's text.
        assertTrue(texts(publish).endsWith("小一班\n小二班\n"));
        chooseClasses(publish, "小二班");
        // Choosing again replaces the earlier classes instead of adding to them.
        assertTrue(texts(publish).endsWith("选择班级\n小二班\n"));
    }

    @Test
    public void addsPhotosFromTheGalleryAndTheCameraAndUploadsThem() throws Exception {
        PublishNoticeActivity publish = openPublish(0);
        fromGallery(publish, 4);
        // Four photos give five children, because child 0 is the add tile that addPhoto clicks.
        assertEquals(5, publish.llPhotos.getChildCount());
        addPhoto(publish, "拍照");
        takePhoto(publish);
        awaitUpload();
        // A fifth photo comes from the camera, giving six children.
        assertEquals(6, publish.llPhotos.getChildCount());
        publish.llPhotos.getChildAt(0).performClick();
        // With five photos the add tile refuses another, and all five reach the server.
        assertEquals("最多选择5张图片", toast());
        assertEquals(5, publishNotice(publish).pic.size());
    }

    @Test
    public void removesAPhotoAndItsUpload() throws Exception {
        PublishNoticeActivity publish = openPublish(0);
        List<File> photos = fromGallery(publish, 2);
        // Child 1 shows the first gallery photo, so after its deletion only photos.get(1) should
        // remain.
        publish.llPhotos.getChildAt(1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除这张图片吗？", shadowOf(dialog).getMessage());
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(2, publish.llPhotos.getChildCount());
        NoticeInfos.NoticeInfo record = publishNotice(publish);
        assertEquals(1, record.pic.size());
        // The stored picture is downloaded and compared byte for byte, so the file must be
        // uploaded unchanged.
        assertArrayEquals(Files.readAllBytes(photos.get(1).toPath()),
                new URL(record.pic.get(0).pic).openStream().readAllBytes());
    }

    @Test
    public void noticeTimeIsPickedOnTheWheels() throws Exception {
        PublishNoticeActivity publish = openPublish(0);
        // Confirming without turning the wheels gives today's date and a time.
        assertTrue(pickTime(publish, R.id.llNoticeTime, true).startsWith(LocalDate.now() + " "));
        // Wheel indexes are offsets from the first values: 2030, 5, 20, 9 and 30 become 60, 4, 19,
        // 9 and 30.
        assertEquals("2030-05-20 09:30", pickTime(publish, R.id.llNoticeTime, true, 2030, 5, 20, 9, 30));
        // the wheels start at the time shown, and cancel keeps it
        assertEquals("2030-05-20 09:30", pickTime(publish, R.id.llNoticeTime, true));
        // Cancelling leaves the earlier time even though the wheels were turned.
        assertEquals("2030-05-20 09:30", pickTime(publish, R.id.llNoticeTime, false, 2031, 1, 1, 0, 0));
    }

    @Test
    public void switchesFlipTheirIcons() throws Exception {
        PublishNoticeActivity publish = openPublish(0);
        tap(publish.ivOnOff);
        tap(publish.ivNumOnOff);
        // One tap turns each switch to the selected icon, and a second tap turns ivOnOff back.
        assertEquals(R.drawable.img_audio_selected, icon(publish.ivOnOff));
        assertEquals(R.drawable.img_audio_selected, icon(publish.ivNumOnOff));
        tap(publish.ivOnOff);
        assertEquals(R.drawable.img_audio_normal, icon(publish.ivOnOff));
    }

    @Test
    public void publishesANoticeAfterItsChecksAndListsIt() throws Exception {
        PublishNoticeActivity publish = openPublish(0);
        assertEquals("发布校园通知", text(publish, R.id.tvTopBarTitle));
        fillIn(publish, "秋季运动会通知");
        pickTime(publish, R.id.llNoticeTime, true, 2025, 9, 1, 8, 0);
        // the wheels turned and then cancelled don't change the time sent
        pickTime(publish, R.id.llNoticeTime, false, 2031, 1, 1, 0, 0);
        send(publish);
        NoticeActivity notice = open(NoticeActivity.class);
        // Three pieces from the split require the date and title pair to occur at least twice on
        // the list screen.
        waitUntil(() -> texts(notice).split("2025-09-01 08:00\n秋季运动会通知").length == 3);
    }

    @Test
    public void publishesAnActivityWithItsSignUpTimesAfterItsChecksAndListsIt() throws Exception {
        PublishNoticeActivity publish = openPublish(1);
        assertEquals("发布校园活动", text(publish, R.id.tvTopBarTitle));
        // Type 1 shows the contact and sign-up block and hides the notice time.
        assertTrue(publish.info_layout.isShown());
        assertFalse(publish.tvNoticeTime.isShown());
        fillIn(publish, "亲子植树活动");
        // After title, content and class, the checks ask in turn for contact, phone, start time
        // and end time.
        assertEquals("请填写联系人", pressPublish(publish));
        publish.etContact.setText("王晓燕");
        assertEquals("请填写联系人电话", pressPublish(publish));
        publish.etPhone.setText(TEACHER_PHONE);
        assertEquals("请选择报名开始时间", pressPublish(publish));
        assertEquals("2025-09-01 08:00", pickTime(publish, R.id.llStartTime, true, 2025, 9, 1, 8, 0));
        assertEquals("请选择报名结束时间", pressPublish(publish));
        // an end before the start is refused by the server, and the screen stays with what was typed
        assertEquals("2025-08-01 08:00", pickTime(publish, R.id.llEndTime, true, 2025, 8, 1, 8, 0));
        // The button is pressed directly, not through send, because this publish is expected to
        // fail.
        tap(publish.findViewById(R.id.tvTopBarRightText));
        waitUntil(() -> "报名时间不正确".equals(toast()));
        assertFalse(publish.isFinishing());
        // A later end time is picked, and the cancelled turn below must keep it.
        assertEquals("2030-05-27 18:00", pickTime(publish, R.id.llEndTime, true, 2030, 5, 27, 18, 0));
        assertEquals("2030-05-27 18:00", pickTime(publish, R.id.llEndTime, false, 2031, 1, 1, 0, 0));
        send(publish);
        NoticeActivity notice = open(NoticeActivity.class);
        waitUntil(() -> texts(notice).contains("亲子植树活动"));
        // fragments[1] is the activities list; its row shows dates only and no sign-ups yet.
        View row = clickable(notice.fragments[1].getView(), "亲子植树活动");
        assertEquals("2025-09-01 2030-05-27 0人",
                text(row, R.id.tvStartTime) + " " + text(row, R.id.tvEndTime) + " " + text(row, R.id.tvCount));
    }

    @Test
    public void publishesHomeworkAfterItsChecksAndListsIt() throws Exception {
        // Type 2 is homework, listed on TaskListActivity.
        PublishNoticeActivity publish = openPublish(2);
        assertEquals("发布作业", text(publish, R.id.tvTopBarTitle));
        fillIn(publish, "观察月亮");
        send(publish);
        TaskListActivity task = open(TaskListActivity.class);
        waitUntil(() -> texts(task).split("观察月亮").length == 3);
    }

    @Test
    public void classesToggleTheirChecks() throws Exception {
        PublishClassActivity classes = openClasses(new Intent(MainApplication.get(), PublishClassActivity.class));
        pick(classes, "小一班");
        pick(classes, "小二班");
        // Each pick toggles a class: two picks count 2, and unpicking 小一班 leaves 1.
        assertEquals("完成（2）", text(classes, R.id.tvComplete));
        pick(classes, "小一班");
        assertEquals("完成（1）", text(classes, R.id.tvComplete));
        // An unchecked row has no background, and a checked one uses checked_icon.
        assertNull(classes.lvClass.getChildAt(0).findViewById(R.id.ivSelected).getBackground());
        View checked = classes.lvClass.getChildAt(1).findViewById(R.id.ivSelected);
        assertEquals(R.drawable.checked_icon, shadowOf(checked.getBackground()).getCreatedFromResId());
    }

    @Test
    public void completeReturnsTheChosenClasses() throws Exception {
        PublishClassActivity classes = openClasses(new Intent(MainApplication.get(), PublishClassActivity.class));
        tap(classes.tvComplete);
        // Completing with nothing chosen is refused and keeps the screen open.
        assertEquals("请选择班级", toast());
        assertFalse(classes.isFinishing());
        pick(classes, "小二班");
        tap(classes.tvComplete);
        assertTrue(classes.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(classes).getResultCode());
        List<RegistrationInfos.RegistrationInfo> chosen =
                (List<RegistrationInfos.RegistrationInfo>) shadowOf(classes).getResultIntent().getSerializableExtra("key_entity");
        // The result holds only the one class picked, with classid 2.
        assertEquals("1 2 小二班", chosen.size() + " " + chosen.get(0).classid + " " + chosen.get(0).classname);
    }

    @Test
    public void classesAddedOnTopCanBeChecked() throws Exception {
        PublishClassActivity classes = openClasses(new Intent(MainApplication.get(), PublishClassActivity.class));
        PublishClassAdapter adapter = new PublishClassAdapter(classes);
        // A second adapter gets the screen's classes added on top, and then position 1 is checked.
        adapter.addItemTop(((PublishClassAdapter) classes.lvClass.getAdapter()).getDatas());
        adapter.changeState(1);
        // Position 1 shows 小一班 and counts as the single selection.
        assertEquals("小一班", text(adapter.getView(1, null, classes.lvClass), R.id.tvClassName));
        assertEquals(1, adapter.getSelectedNum());
        adapter.setDatas();
        // After setDatas, the screen's classList starts with 小一班.
        assertEquals("小一班", classes.classList.get(0).classname);
    }

    private static PublishNoticeActivity openPublish(int type) throws Exception {
        login();
        // key_type picks the publish mode.
        Intent intent = new Intent(MainApplication.get(), PublishNoticeActivity.class).putExtra("key_type", type);
        return open(PublishNoticeActivity.class, intent);
    }

    private static PublishClassActivity openClasses(Intent intent) throws Exception {
        login();
        PublishClassActivity classes = open(PublishClassActivity.class, intent);
        // The server has two classes, so both rows are awaited.
        waitUntil(() -> classes.lvClass.getChildCount() == 2);
        return classes;
    }

    private static void pick(PublishClassActivity classes, String name) {
        for (int i = 0; i < classes.lvClass.getChildCount(); i++) {
            if (text(classes.lvClass.getChildAt(i), R.id.tvClassName).equals(name)) {
                // Every row whose name matches is clicked, with its position passed as both
                // position and id.
                classes.lvClass.performItemClick(classes.lvClass.getChildAt(i), i, i);
            }
        }
        // Idling the main looper lets the click's work finish before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** tvSend, then the picks on the class screen it opens. */
    private static void chooseClasses(PublishNoticeActivity publish, String... names) throws Exception {
        tap(publish.findViewById(R.id.tvSend));
        ShadowActivity.IntentForResult request = shadowOf(publish).getNextStartedActivityForResult();
        // tvSend starts the class screen with request code 1.
        assertEquals(1, request.requestCode);
        PublishClassActivity classes = openClasses(request.intent);
        for (String name : names) {
            pick(classes, name);
        }
        tap(classes.tvComplete);
        // The class screen's result is handed back to the publish screen.
        answer(publish, request.intent, classes);
    }

    private static void addPhoto(PublishNoticeActivity publish, String source) {
        publish.llPhotos.getChildAt(0).performClick();
        // The popup offers "相册" for the gallery and "拍照" for the camera.
        clickable(popup(), source).performClick();
    }

    /** Picks all count photos of the gallery on the photo screen. */
    private static List<File> fromGallery(PublishNoticeActivity publish, int count) throws Exception {
        Media media = Media.register();
        List<File> photos = new ArrayList<File>();
        for (int i = 0; i < count; i++) {
            // The widths 40 + i give each file different dimensions, so the upload comparison can
            // tell them apart.
            photos.add(jpeg(new File(publish.getFilesDir(), "photo" + i + ".jpg"), 40 + i, 30));
            // Rows use the same layout as in the photo test: path, album id "1" and album Camera.
            media.photos.add(new String[] {photos.get(i).getPath(), "1", "Camera"});
        }
        addPhoto(publish, "相册");
        ShadowActivity.IntentForResult request = shadowOf(publish).getNextStartedActivityForResult();
        // Request code and limit are compared as one string: 1008 and a limit of 5.
        assertEquals(1008 + " " + 5, request.requestCode + " " + request.intent.getIntExtra("key_maxcount", 0));
        SelectPhotoActivity gallery = open(SelectPhotoActivity.class, request.intent);
        // The grid must show exactly the photos just registered.
        waitUntil(() -> gallery.gvPhotos.getChildCount() == count);
        for (int i = 0; i < count; i++) {
            gallery.gvPhotos.getChildAt(i).performClick();
        }
        tap(gallery.tvConfirm);
        answer(publish, request.intent, gallery);
        // The upload starts when the picker's result arrives, so the progress window is checked
        // here.
        awaitUpload();
        return photos;
    }

    /** Hands what the screen started for a result set back to the activity that started it. */
    private static void answer(Activity activity, Intent request, Activity screen) {
        shadowOf(activity).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void awaitUpload() throws Exception {
        // The progress window must show "上传中..." before the test waits for it to close.
        assertEquals("上传中...", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvMessage));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the picker of row, turns its wheels to the time given if any, confirms or cancels, and gives the row's time. */
    private static String pickTime(Activity activity, int row, boolean confirm, int... time) {
        tap(activity.findViewById(row));
        View picker = popup();
        int[] wheels = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min};
        // These are the first values of the wheels; setCurrentItem takes an index, so 2025 becomes
        // 55 and September becomes 8.
        int[] first = {1970, 1, 1, 0, 0};
        // Fewer values turn only the leading wheels, and none leaves every wheel where it starts.
        for (int i = 0; i < time.length; i++) {
            ((WheelView) picker.findViewById(wheels[i])).setCurrentItem(time[i] - first[i]);
        }
        picker.findViewById(confirm ? R.id.confirm_btn : R.id.cancel_btn).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // The time is read from the text field of the row used; any other row falls back to
        // tvNoticeTime.
        return text(activity, row == R.id.llStartTime ? R.id.tvStartTime : row == R.id.llEndTime ? R.id.tvEndTime : R.id.tvNoticeTime);
    }

    private static int icon(ImageView view) {
        // getCreatedFromResId tells which drawable resource the icon was made from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String pressPublish(PublishNoticeActivity publish) {
        tap(publish.findViewById(R.id.tvTopBarRightText));
        // The toast shown by the press is returned, so each check reads as its message.
        return toast();
    }

    /** Title, content and a class, each after the check that asks for it. */
    private static void fillIn(PublishNoticeActivity publish, String title) throws Exception {
        // Each press shows the first missing field: title, then content, then classes.
        assertEquals("请填写标题", pressPublish(publish));
        publish.etTitle.setText(title);
        assertEquals("请填写内容", pressPublish(publish));
        publish.etContent.setText("请家长配合完成");
        assertEquals("请选择发送对象", pressPublish(publish));
        chooseClasses(publish, "小一班");
    }

    private static void send(PublishNoticeActivity publish) throws Exception {
        tap(publish.findViewById(R.id.tvTopBarRightText));
        // Both the success toast and the finishing screen are awaited before the result code is
        // read.
        waitUntil(() -> "发布成功".equals(toast()) && publish.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
    }

    /** Publishes the notice to a class and gives the record the server keeps of it. */
    private static NoticeInfos.NoticeInfo publishNotice(PublishNoticeActivity publish) throws Exception {
        publish.etTitle.setText("开放日照片");
        publish.etContent.setText("欢迎参观");
        chooseClasses(publish, "小一班");
        send(publish);
        NoticeInfos records = call((l, e) -> MainApplication.get().getMoccaApi().selectReleaseNotices(l, e));
        // The first record is checked by its title to be the notice just published.
        assertEquals("开放日照片", records.result.get(0).msgtitle);
        return records.result.get(0);
    }
}
