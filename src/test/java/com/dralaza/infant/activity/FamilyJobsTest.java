/*
 * Drives the family screens against the test server: the detail of one member, leaving the family,
 * changing the relation or the avatar, and the form that adds a parent. signInAs seeds UserManager
 * the way the parent app's home screen would, since the member page chooses what to show from it.
 * Results are checked on screen, in toasts and broadcasts, and again on the server through
 * MoccaApi. The contacts provider at the end fills a phone book for the contact-picker test.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.ServerTestCase;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.entity.ChildrensInfos;
import com.dralaza.infant.entity.ParentDetailInfos;
import com.dralaza.infant.entity.ParentInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FamilyJobsTest extends ServerTestCase {
    /**
     * The app's own client, used to read and seed server state outside any screen.
     */
    private final MoccaApi api = MainApplication.get().getMoccaApi();

    @Test
    public void showsAFamilyMemberWithTheMenuByTheOwnerRuleOrTheLoadError() throws Exception {
        login();
        // Member 0 of the seeded family is the baby's main parent.
        signInAs(0);
        ParentActivity detail = openMember("2");
        String shown = texts(detail);
        for (String text : new String[] {"详细信息", "林丽", "妈妈", "13900000012"}) {
            assertTrue(text, shown.contains(text));
        }
        // The date varies, so only its shape and the fixed time of day are checked.
        assertTrue(shown, detail.tvTime.getText().toString().matches("\\d{4}-\\d{2}-\\d{2} 09:05"));
        assertFalse(shown.contains("加载中..."));
        // the baby's main parent may remove another member, and any other member only themselves
        assertTrue(menuShown(detail));
        // Member 1 is signed out here, so the main parent cannot remove itself.
        assertFalse(menuShown(openMember("1")));
        signInAs(1);
        assertTrue(menuShown(openMember("2")));
        assertFalse(menuShown(openMember("1")));

        server.stop();
        // startMember does not wait for info, which stays null while the server is down.
        ParentActivity offline = startMember("2");
        waitUntil(() -> texts(offline).contains("加载失败"));
        assertFalse(texts(offline).contains("加载中..."));
    }

    @Test
    public void exitsTheFamily() throws Exception {
        login();
        signInAs(0);
        ParentActivity detail = openMember("2");
        // The top-right menu opens a popup whose exit choice removes the member shown.
        detail.findViewById(R.id.llTopBarRight).performClick();
        popup().findViewById(R.id.tvExit).performClick();
        waitUntil(detail::isFinishing);
        assertEquals("已移出家庭", toast());
        assertTrue(broadcast("action_home_state_changed"));
        // The seeded family had two members, and one is left.
        assertEquals(1, family().size());
    }

    @Test
    public void changesTheRelation() throws Exception {
        login();
        signInAs(0);
        ParentActivity detail = openMember("2");
        detail.findViewById(R.id.rlGrade).performClick();
        // 妈妈 must be the highlighted relation when the grid opens.
        pickRelation("爷爷", "妈妈");
        // The new relation shows right away, before the server answers.
        assertEquals("爷爷", detail.tvGradeName2.getText().toString());
        waitUntil(() -> "修改成功".equals(toast()));
        assertTrue(broadcast("action_home_state_changed"));
        assertEquals("爷爷", openMember("2").tvGradeName2.getText().toString());
        // Choosing 爷爷 also sets the member's sex field to 1 on the server.
        assertEquals(1, member("2").sex);
    }

    @Test
    public void changesTheAvatarFromTheGalleryOrTheCamera() throws Exception {
        login();
        signInAs(0);
        Media.register();
        ParentActivity detail = openMember("2");
        // First only checks that the gallery picker is started in its one-photo mode; its result
        // is never returned.
        tap(detail.findViewById(R.id.ivParentLogo));
        popup().findViewById(R.id.tvPhoto).performClick();
        // the picker in its one-photo mode, which crops and returns key_file_path
        assertEquals(1, shadowOf(detail).getNextStartedActivityForResult().intent.getIntExtra("key_maxcount", 5));

        detail.findViewById(R.id.ivParentLogo).performClick();
        popup().findViewById(R.id.tvCamera).performClick();
        takePhoto(detail);
        ShadowActivity.IntentForResult crop = shadowOf(detail).getNextStartedActivityForResult();
        // A camera photo goes through the cropper, under request code 1006, before it is uploaded.
        assertEquals(1006, crop.requestCode);
        ImageCropActivity cropper = open(ImageCropActivity.class, crop.intent);
        cropper.findViewById(R.id.llTopBarRight).performClick();
        shadowOf(detail).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitUntil(() -> "修改成功".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The stored picture is a URL on the local test server.
        assertTrue(member("2").picture.startsWith("http://127.0.0.1:"));
    }

    @Test
    public void tellsWhenTheAvatarIsNotSaved() throws Exception {
        login();
        signInAs(0);
        ParentActivity detail = openMember("2");
        File photo = jpeg(new File(detail.getFilesDir(), "avatar.jpg"), 40, 30);
        // the photo is stored, then the network fails before the member gets it
        pickPhoto(detail, photo);
        // The test server keeps stored files in a private uploads map, read here by reflection to
        // learn when the upload has been stored.
        Field field = server.getClass().getDeclaredField("uploads");
        field.setAccessible(true);
        Map<?, ?> uploads = (Map<?, ?>) field.get(server);
        // not waitUntil: running the main looper here would send the follow-up request before the server stops
        long end = System.currentTimeMillis() + 10000;
        // Polls every 10 ms for up to 10 seconds.
        for (boolean stored = false; !stored; Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // the stand-in answers under this lock, so a stored upload has been answered
            synchronized (server) {
                stored = !uploads.isEmpty();
            }
        }
        // Stopping now lets the upload succeed but makes the request that gives the member the new
        // picture fail.
        server.stop();
        waitUntil(() -> "网络错误".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Reset so the second wait needs a new toast; this time the upload itself fails.
        ShadowToast.reset();
        pickPhoto(detail, photo);
        waitUntil(() -> "网络错误".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fillsNameAndPhoneFromAContact() throws Exception {
        // Registers the fake phone book under the contacts authority, so the form's lookups reach
        // it.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        AddPatriarchActivity form = openForm();
        form.findViewById(R.id.tvSelectContact).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("张奶奶", form.etUserName.getText().toString());
        // The stored number +86 139-0000-0021 comes back as the bare eleven digits.
        assertEquals("13900000021", form.etPhoneNumber.getText().toString());
    }

    @Test
    public void addsAFamilyMember() throws Exception {
        login();
        AddPatriarchActivity form = openForm();
        assertTrue(texts(form).contains("添加家长"));
        chooseRelation(form, "奶奶");
        // Choosing a relation also fills in what the baby calls the member, which the user may
        // then change.
        assertEquals("奶奶", form.tvGrade.getText().toString());
        assertEquals("奶奶", form.etBabyCall.getText().toString());
        form.etBabyCall.setText("好奶奶");
        form.etUserName.setText("张奶奶");
        form.etPhoneNumber.setText("13900000021");
        form.findViewById(R.id.tvAdd).performClick();
        waitUntil(form::isFinishing);
        assertEquals("添加成功", toast());
        assertTrue(broadcast("action_home_state_changed"));
        // The new member comes third, after the two seeded ones.
        ParentInfos.ParentInfo added = family().get(2);
        assertEquals("张奶奶", added.name);
        assertEquals("奶奶", added.relationship);
        assertEquals("好奶奶", added.called);
        // 奶奶 gives sex 2, where 爷爷 gave 1.
        assertEquals(2, added.sex);
    }

    @Test
    public void checksTheFormBeforeAdding() throws Exception {
        // The checks run in order, and each tap stops at the first field that fails: relation,
        // baby's call, empty phone, phone format.
        AddPatriarchActivity form = openForm();
        View add = form.findViewById(R.id.tvAdd);
        tap(add);
        assertEquals("请先选择与宝宝的关系", toast());
        chooseRelation(form, "外公");
        form.etBabyCall.setText("");
        tap(add);
        assertEquals("宝宝的称呼不能为空", toast());
        form.etBabyCall.setText("外公");
        tap(add);
        assertEquals("手机号不能为空", toast());
        // A number starting with 2 is refused as not a valid mobile number.
        form.etPhoneNumber.setText("23900000021");
        tap(add);
        assertEquals("请输入合法的手机号!", toast());
        assertFalse(form.isFinishing());
    }

    /** As the parent app's home screen would: the family, its children, and the signed-in member's own record. */
    private void signInAs(int member) throws Exception {
        // The member's fid selects its children, and the first child becomes the current one.
        ParentInfos.ParentInfo me = family().get(member);
        ChildrensInfos children = call((l, e) -> api.selectChildren(me.fid, l, e));
        UserManager.get().setParentInfo(me);
        UserManager.get().setChildrenInfo(children.result.get(0));
    }

    private List<ParentInfos.ParentInfo> family() throws Exception {
        return ServerTestCase.<ParentInfos>call((l, e) -> api.selectFamily(l, e)).result;
    }

    private ParentDetailInfos.ParentDetailInfo member(String id) throws Exception {
        return ServerTestCase.<ParentDetailInfos>call((l, e) -> api.selectFamilyDetail(id, l, e)).result;
    }

    /**
     * Returns the detail page straight away, without waiting for it to load, which the offline
     * case needs.
     */
    private static ParentActivity startMember(String id) {
        Activity host = open(Activity.class);
        ParentActivity.start(host, id);
        return open(ParentActivity.class, started(host));
    }

    private static ParentActivity openMember(String id) throws Exception {
        ParentActivity detail = startMember(id);
        // info is set once the member has loaded.
        waitUntil(() -> detail.info != null);
        return detail;
    }

    private static AddPatriarchActivity openForm() {
        Activity host = open(Activity.class);
        AddPatriarchActivity.start(host);
        return open(AddPatriarchActivity.class, started(host));
    }

    private static void pickPhoto(ParentActivity detail, File photo) {
        tap(detail.findViewById(R.id.ivParentLogo));
        popup().findViewById(R.id.tvPhoto).performClick();
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(SelectPhotoActivity.KEY_FILE_PATH, photo.getPath()));
    }

    private static boolean menuShown(ParentActivity detail) {
        // The top-right menu is visible only when the signed-in member may remove the member
        // shown.
        return detail.findViewById(R.id.llTopBarRight).getVisibility() == View.VISIBLE;
    }

    private static void chooseRelation(AddPatriarchActivity form, String name) throws Exception {
        tap(form.findViewById(R.id.llGrade));
        // the grid opens 300 ms after the keyboard is hidden
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        pickRelation(name, "");
    }

    /** Taps a relation in the grid shown last, where the current one is highlighted (if any). */
    private static void pickRelation(String name, String current) throws Exception {
        GridView grid = popup().findViewById(R.id.gvGrades);
        // The grid is filled asynchronously and holds six relations.
        waitUntil(() -> grid.getChildCount() == 6);
        int position = -1;
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.tvTitle);
            // Whatever title equals the current relation must be highlighted. position ends on the
            // last title equal to name, and the assert below fails if there is none.
            assertTrue(!title.getText().toString().equals(current) || title.isSelected());
            position = title.getText().toString().equals(name) ? i : position;
        }
        assertTrue(name, position >= 0);
        grid.performItemClick(grid.getChildAt(position), position, 0);
    }

    private static boolean broadcast(String action) {
        // Counts any broadcast the application sent during the test, not just the last one.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> action.equals(intent.getAction()));
    }

    /** Plays the phone's contacts: contact 7, 张奶奶, with one number. */
    public static class Contacts extends DeviceProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
                if ("7".equals(selectionArgs[0])) {
                    phones.addRow(new Object[] {"+86 139-0000-0021"});
                }
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            contact.addRow(new Object[] {uri.getLastPathSegment(), "张奶奶"});
            return contact;
        }
    }
}
