/*
 * Drives the archive screen against the test server through Robolectric, one user story per test.
 * Each test logs in, opens UserInfoActivity, and clicks, picks from popups or hands back faked
 * activity results. It then waits on the main looper until the screen or a toast shows the
 * outcome. State is checked twice: on screen, and on the server through the app's own MoccaApi
 * client, so a change counts only once it is stored. Helpers at the end load the archive, seed an
 * honor photo, check a saved avatar, and run the shared text editor.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.ServerTestCase;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.entity.ArchivesInfos;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.entity.FileUpResultInfo;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArchiveJobsTest extends ServerTestCase {
    /**
     * The graduate school the server's seeded archive starts with: the editor must open with it,
     * and it must come back on screen when a save fails.
     */
    private static final String SCHOOL = "浙江师范大学学前教育专业";

    /**
     * The app's own client, used straight from the test to seed or read server state without going
     * through any screen.
     */
    private final MoccaApi api = MainApplication.get().getMoccaApi();

    @Test
    public void showsTheArchiveWithItsHonorWall() throws Exception {
        login();
        addHonor();
        UserInfoActivity archive = openArchive();
        String shown = texts(archive);
        // Each expected string must appear somewhere in the screen's combined text, so the order
        // and the views holding them are not checked.
        for (String text : new String[] {"个人档案", "王晓燕", TEACHER_PHONE, SCHOOL, "从事幼儿教育八年"}) {
            assertTrue(text, shown.contains(text));
        }
        // the add tile, then one tile per honor
        assertEquals(2, archive.llPhotos.getChildCount());
    }

    @Test
    public void changesTheAvatarWithTheCameraThroughCropping() throws Exception {
        login();
        // Registered in the tests that go on to call takePhoto; the gallery-only tests leave it
        // out.
        Media.register();
        UserInfoActivity archive = openArchive();
        archive.findViewById(R.id.ivLogo).performClick();
        // popup() is the window the avatar tap opened, with camera and gallery choices.
        popup().findViewById(R.id.tvCamera).performClick();
        takePhoto(archive);
        // A camera photo is not uploaded straight away: the archive first starts the cropper under
        // request code 1006.
        ShadowActivity.IntentForResult crop = shadowOf(archive).getNextStartedActivityForResult();
        assertEquals(1006, crop.requestCode);
        ImageCropActivity cropper = open(ImageCropActivity.class, crop.intent);
        assertTrue(texts(cropper).contains("裁剪图片"));
        cropper.findViewById(R.id.llTopBarRight).performClick();
        assertTrue(cropper.isFinishing());
        // Plays the system's part by handing the cropper's own result code and intent back to the
        // archive.
        shadowOf(archive).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertAvatarSaved(archive);
    }

    @Test
    public void changesTheAvatarFromTheGallery() throws Exception {
        login();
        UserInfoActivity archive = openArchive();
        archive.findViewById(R.id.ivLogo).performClick();
        popup().findViewById(R.id.tvPhoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(archive).getNextStartedActivityForResult();
        // one photo, which the picker crops and returns as key_file_path
        assertEquals(1, pick.intent.getIntExtra("key_maxcount", 5));
        // A small JPEG written into app storage stands for the photo the picker would return.
        File photo = jpeg(new File(archive.getFilesDir(), "avatar.jpg"), 40, 30);
        shadowOf(archive).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(SelectPhotoActivity.KEY_FILE_PATH, photo.getPath()));
        assertAvatarSaved(archive);
    }

    @Test
    public void addsHonorPhotosFromTheGalleryOrTheCamera() throws Exception {
        login();
        Media.register();
        UserInfoActivity archive = openArchive();
        // Child 0 of the wall is the add tile, so this opens the honor flow rather than the avatar
        // one.
        archive.llPhotos.getChildAt(0).performClick();
        popup().findViewById(R.id.tvPhoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(archive).getNextStartedActivityForResult();
        assertEquals(SelectPhotoActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Honors may take up to 9 photos at once, while the avatar flow asks for exactly 1.
        assertEquals(9, pick.intent.getIntExtra("key_maxcount", 5));
        ArrayList<String> photos = new ArrayList<String>(Arrays.asList(
                jpeg(new File(archive.getFilesDir(), "a.jpg"), 40, 30).getPath(),
                jpeg(new File(archive.getFilesDir(), "b.jpg"), 30, 40).getPath()));
        // Several photos come back as a string list under key_entity, unlike the single
        // key_file_path of the avatar flow.
        shadowOf(archive).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("key_entity", photos));
        // 1 add tile + 2 new honors = 3 children, which appear once both uploads are saved and the
        // wall reloads.
        waitUntil(() -> archive.llPhotos.getChildCount() == 3);
        assertEquals("保存成功", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a photo taken from the add tile is an honor too, not the avatar
        archive.llPhotos.getChildAt(0).performClick();
        popup().findViewById(R.id.tvCamera).performClick();
        takePhoto(archive);
        waitUntil(() -> archive.llPhotos.getChildCount() == 4);
        // The server now holds three honors, the two from the gallery and the camera one, and the
        // avatar is still empty.
        assertEquals(3, archive().honor.size());
        assertEquals("", archive().pic);
    }

    @Test
    public void tellsWhenUploadedPhotosAreNotSaved() throws Exception {
        login();
        UserInfoActivity archive = openArchive();
        File photo = jpeg(new File(archive.getFilesDir(), "a.jpg"), 40, 30);
        // With the server down, the upload itself fails, so both the avatar path and the honor
        // path must toast and close their progress dialog.
        server.stop();
        archive.findViewById(R.id.ivLogo).performClick();
        popup().findViewById(R.id.tvPhoto).performClick();
        shadowOf(archive).receiveResult(shadowOf(archive).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(SelectPhotoActivity.KEY_FILE_PATH, photo.getPath()));
        waitUntil(() -> "网络错误".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Without the reset, the first failure's toast would already satisfy the second wait.
        ShadowToast.reset();
        archive.llPhotos.getChildAt(0).performClick();
        popup().findViewById(R.id.tvPhoto).performClick();
        shadowOf(archive).receiveResult(shadowOf(archive).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("key_entity", new ArrayList<String>(Arrays.asList(photo.getPath()))));
        waitUntil(() -> "网络错误".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void opensAnHonorAndReloadsTheWallWhenItIsDeleted() throws Exception {
        login();
        ArchivesInfos.Honor honor = addHonor();
        UserInfoActivity archive = openArchive();
        // Child 1 is the first honor tile, the one addHonor seeded.
        archive.llPhotos.getChildAt(1).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(archive).getNextStartedActivityForResult();
        assertEquals(HonorImageActivity.class.getName(), detail.intent.getComponent().getClassName());
        // Request code 1009 is the one the archive listens to for a changed honor.
        assertEquals(1009, detail.requestCode);
        ArchivesInfos.Honor shown = (ArchivesInfos.Honor) detail.intent.getSerializableExtra("key_entity");
        assertEquals(honor.picid, shown.picid);

        // The delete is done on the server directly, standing in for what the detail screen would
        // do, so only the reload that follows RESULT_OK is under test here.
        ServerTestCase.<BaseEntity>call((l, e) -> api.deletePhoto(honor.picid, l, e));
        shadowOf(archive).receiveResult(detail.intent, Activity.RESULT_OK, null);
        // After the reload only the add tile is left.
        waitUntil(() -> archive.llPhotos.getChildCount() == 1);
    }

    @Test
    public void editsTheGraduateSchool() throws Exception {
        login();
        UserInfoActivity archive = openArchive();
        archive.findViewById(R.id.rlSchoolName).performClick();
        edit(archive, "修改毕业院校", SCHOOL, "华东师范大学");
        // shown before the server answers
        assertEquals("华东师范大学", archive.tvSchoolName.getText().toString());
        waitUntil(() -> "保存成功".equals(toast()));
        assertEquals("华东师范大学", archive().graduationSchool);
        // A freshly opened archive proves the new school came from the server and not from the old
        // screen.
        assertTrue(texts(openArchive()).contains("华东师范大学"));
    }

    @Test
    public void tellsWhenTheSchoolNameIsNotSavedOrTheArchiveNotLoaded() throws Exception {
        login();
        UserInfoActivity archive = openArchive();
        archive.findViewById(R.id.rlSchoolName).performClick();
        // The server stops only after the editor has opened, so just the save fails and the old
        // school must come back on screen.
        server.stop();
        edit(archive, "修改毕业院校", SCHOOL, "华东师范大学");
        waitUntil(() -> "网络错误".equals(toast()));
        assertEquals(SCHOOL, archive.tvSchoolName.getText().toString());

        ShadowToast.reset();
        // Opened with the server down, the archive never loads and info stays null.
        UserInfoActivity offline = open(UserInfoActivity.class);
        waitUntil(() -> "网络错误".equals(toast()));
        // While nothing is loaded, the school, resume and avatar rows must start no activity and
        // open no popup.
        tap(offline.findViewById(R.id.rlSchoolName));
        tap(offline.findViewById(R.id.rlPersionInfo));
        tap(offline.findViewById(R.id.ivLogo));
        assertNull(shadowOf(offline).getNextStartedActivityForResult());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void editsTheResume() throws Exception {
        login();
        UserInfoActivity archive = openArchive();
        archive.findViewById(R.id.rlPersionInfo).performClick();
        edit(archive, "修改个人简介", "从事幼儿教育八年，担任小班班主任，擅长绘本教学与家园沟通。", "喜欢带孩子做自然观察。");
        // shown after the reload
        waitUntil(() -> "保存成功".equals(toast()) && archive.tvIntro.getText().toString().equals("喜欢带孩子做自然观察。"));
    }

    @Test
    public void savingAnEmptyTextIsRefused() throws Exception {
        // A bare Activity hosts the start call so started(host) can capture the intent the editor
        // is launched with.
        Activity host = open(Activity.class);
        // The editor starts with an empty value, and saving it is refused while the editor stays
        // open.
        ChangeNickNameActivity.start(host, ChangeNickNameActivity.Type.SCHOOLNAME, "", 1007);
        ChangeNickNameActivity editor = open(ChangeNickNameActivity.class, started(host));
        editor.findViewById(R.id.llTopBarRight).performClick();
        assertEquals("昵称不能为空", toast());
        assertFalse(editor.isFinishing());
        // No result was set, so the archive would see RESULT_CANCELED and change nothing.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }

    @Test
    public void deletesAnHonorAfterConfirming() throws Exception {
        login();
        ArchivesInfos.Honor honor = addHonor();
        Activity host = open(Activity.class);
        // 1009 matches the request code the archive uses for this screen.
        HonorImageActivity.start(host, honor, 1009);
        HonorImageActivity detail = open(HonorImageActivity.class, started(host));
        assertTrue(texts(detail).contains("个人荣誉图片"));

        detail.findViewById(R.id.llTopBarRight).performClick();
        // The top-right button asks for confirmation before anything is deleted.
        assertEquals("确认删除图片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // In this dialog the positive button leaves the photo alone: the page stays open and the
        // server still has its one honor.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(detail.isFinishing());
        assertEquals(1, archive().honor.size());

        detail.findViewById(R.id.llTopBarRight).performClick();
        // The negative button carries out the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(detail::isFinishing);
        assertEquals("删除成功", toast());
        // RESULT_OK is what makes the archive reload its wall, as in
        // opensAnHonorAndReloadsTheWallWhenItIsDeleted.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(archive().honor.isEmpty());
    }

    private UserInfoActivity openArchive() throws Exception {
        // info stays null until the archive has loaded, so tests can read the screen only after
        // this wait.
        UserInfoActivity archive = open(UserInfoActivity.class);
        waitUntil(() -> archive.info != null);
        return archive;
    }

    /** The archive as the server keeps it. */
    private ArchivesInfos.ArchivesInfo archive() throws Exception {
        return ServerTestCase.<ArchivesInfos>call((l, e) -> api.selectArchives(l, e)).result;
    }

    private ArchivesInfos.Honor addHonor() throws Exception {
        // Uploads a photo, then registers the returned URL as an honor. get(0) is the new honor
        // because the seeded archive has none, as showsTheArchiveWithItsHonorWall shows with its 2
        // children.
        File photo = jpeg(new File(RuntimeEnvironment.getApplication().getFilesDir(), "honor.jpg"), 40, 30);
        String url = ServerTestCase.<FileUpResultInfo>call((l, e) -> api.fileup(photo.getPath(), l, e)).result;
        ServerTestCase.<BaseEntity>call((l, e) -> api.addArchives(1, "", "", "", "", url, l, e));
        return archive().honor.get(0);
    }

    private void assertAvatarSaved(UserInfoActivity archive) throws Exception {
        // The progress dialog must have been showing the upload message before the save finishes.
        assertEquals("上传中...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        waitUntil(() -> "保存成功".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String picture = UserManager.get().getUserInfo().picture;
        // An uploaded picture gets a URL on the local test server, so a stale or unset value fails
        // here.
        assertTrue(picture, picture.startsWith("http://127.0.0.1:"));
        // The user kept by UserManager, the server's archive and the screen's info must all agree
        // on the same URL.
        assertEquals(picture, archive().pic);
        waitUntil(() -> picture.equals(archive.info.pic));
        // update_logo is the broadcast sent when the avatar changes.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "update_logo".equals(intent.getAction())));
    }

    /** Edits the text in the editor the archive started, saves it and hands the result back. */
    private static void edit(UserInfoActivity archive, String title, String value, String typed) {
        // The school and resume rows both open the same editor under request code 1007.
        ShadowActivity.IntentForResult edit = shadowOf(archive).getNextStartedActivityForResult();
        assertEquals(1007, edit.requestCode);
        ChangeNickNameActivity editor = open(ChangeNickNameActivity.class, edit.intent);
        // The editor's title shows which field it edits, and its field starts with that field's
        // current value.
        assertTrue(texts(editor).contains(title));
        EditText field = editor.findViewById(R.id.etUserName);
        assertEquals(value, field.getText().toString());
        field.setText(typed);
        editor.findViewById(R.id.llTopBarRight).performClick();
        // A valid save closes the editor, and its result is then handed back to the archive as the
        // system would.
        assertTrue(editor.isFinishing());
        shadowOf(archive).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }
}
