/*
 * Tests reach the pick-up screens through a chain: openList logs in and waits for the list, then
 * confirmFromCamera walks list, ImagePickupActivity, SelectClassActivity and
 * PickupBabyListActivity. Each screen is opened from the intent its predecessor started, and
 * results are passed back innermost first with forward. row and shows find a laid-out list child
 * holding a TextView with exactly the given text, and tap clicks such a row and returns whatever
 * it started. The server's data supplies 黄浩然, 赵明轩 and 陈一诺, and addPickup adds a waiting pick-up of
 * 安可 through the API.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.ServerTestCase;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.entity.RegistrationInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.CommonParameter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pick-up confirmation: the list by status, and a new confirmation from a photo of the person who
 * picks the child up.
 */
public class PickupJobsTest extends ServerTestCase {

    @Test
    public void showsTheWaitingPickups() throws Exception {
        PickConfirmActivity pickups = openList();
        ListView list = pickups.findViewById(R.id.lvPickup);
        View row = row(list, "黄浩然");
        assertEquals("小一班", text(row, R.id.tvClass));
        // The expected time is today's date formatted as MM月dd日 followed by a fixed 16:20, so the
        // waiting pick-up must carry today's date.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MM月dd日")) + " 16:20", text(row, R.id.tvTime));
        assertEquals("等待家长确认", text(row, R.id.tvTips));
        assertEquals(View.VISIBLE, row.findViewById(R.id.callParents).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.remainParents).getVisibility());
        // 黄浩然's is the only pick-up on the first tab, which also shows the button for adding one.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, pickups.findViewById(R.id.addConfirm).getVisibility());
    }

    @Test
    public void switchesTheStatusTab() throws Exception {
        PickConfirmActivity pickups = openList();
        final ListView list = pickups.findViewById(R.id.lvPickup);
        ViewGroup tabs = pickups.findViewById(R.id.tabs);
        // The second tab hides the add button, which shows on the first tab.
        tabs.getChildAt(1).performClick();
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        assertEquals(View.GONE, pickups.findViewById(R.id.addConfirm).getVisibility());
        // The list reloads after the tab switch, so the new row is awaited before asserting the
        // old one is gone.
        waitUntil(() -> row(list, "赵明轩") != null);
        assertNull(row(list, "黄浩然"));
        // The tip is this fixed sentence, XXX included.
        assertEquals("某位家长代接您的宝宝XXX离园，请您确认", text(row(list, "赵明轩"), R.id.tvTips));
        assertEquals(View.GONE, row(list, "赵明轩").findViewById(R.id.callParents).getVisibility());

        // The third tab holds expired pick-ups.
        tabs.getChildAt(2).performClick();
        waitUntil(() -> row(list, "陈一诺") != null);
        assertEquals("已过期", text(row(list, "陈一诺"), R.id.tvTips));
    }

    @Test
    public void confirmsAPickupFromACameraPhoto() throws Exception {
        PickConfirmActivity pickups = openList();
        final ListView list = pickups.findViewById(R.id.lvPickup);
        // An empty runnable leaves the server running, so the upload succeeds.
        confirmFromCamera(pickups, () -> { });

        // The latest dialog is the upload progress window.
        TextView hud = ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage);
        assertEquals("上传中...", hud.getText().toString());
        waitUntil(() -> "已通知家长确认".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the success toast, the list reloads and shows the new pick-up of 安可 as waiting.
        waitUntil(() -> row(list, "安可") != null);
        assertEquals("小一班", text(row(list, "安可"), R.id.tvClass));
        assertEquals("等待家长确认", text(row(list, "安可"), R.id.tvTips));
    }

    @Test
    public void saysSoWhenTheConfirmationFails() throws Exception {
        // Stopping the server just before the last result is forwarded makes the upload fail; the
        // screen must still dismiss its progress window after the error toast.
        confirmFromCamera(openList(), () -> server.stop());
        waitUntil(() -> "网络错误".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Takes a photo of the person picking 安可 of 小一班 up and goes on to the upload, running network just before it. */
    private static void confirmFromCamera(PickConfirmActivity pickups, Runnable network) throws Exception {
        Media.register();
        pickups.findViewById(R.id.addConfirm).performClick();
        // takePhoto finishes the camera step, after which the list starts ImagePickupActivity with
        // the photo's path.
        takePhoto(pickups);

        Intent pickup = started(pickups);
        // The photo handed on must be a real, non-empty file.
        assertTrue(new File(pickup.getStringExtra(ImagePickupActivity.KEY_FILE_PATH)).length() > 0);
        ImagePickupActivity image = open(ImagePickupActivity.class, pickup);
        image.findViewById(R.id.btn_save).performClick();
        Intent select = started(image);
        SelectClassActivity classes = openClasses(select);
        // Tapping the class returns the intent for the child list, which carries that class.
        Intent babies = tap(classes, R.id.lvClass, "小一班");
        PickupBabyListActivity babyList = open(PickupBabyListActivity.class, babies);
        tap(babyList, R.id.lvBaby, "安可");
        // Results go back innermost first: the child list to the classes, the classes to the image
        // screen, and the image screen to the pick-up list. Each screen finishes only after
        // receiving its own child's result.
        forward(classes, babies, babyList);
        forward(image, select, classes);
        // The upload begins when the pick-up list receives the image screen's result, so the
        // network change is made just before that step.
        network.run();
        forward(pickups, pickup, image);
    }

    @Test
    public void deletesAPickup() throws Exception {
        PickConfirmActivity pickups = openList();
        final ListView list = pickups.findViewById(R.id.lvPickup);
        row(list, "黄浩然").findViewById(R.id.ivDel).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除吗？", shadowOf(dialog).getMessage().toString());
        // The positive button confirms the deletion.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "删除成功".equals(toast()));
        waitUntil(() -> row(list, "黄浩然") == null);

        // A fresh screen loads from the server again, so an empty list there shows the delete
        // reached the server and not only the first screen's list.
        final PickConfirmActivity again = open(PickConfirmActivity.class);
        final ListView reloaded = again.findViewById(R.id.lvPickup);
        waitUntil(() -> reloaded.getAdapter() != null);
        assertEquals(0, reloaded.getAdapter().getCount());
    }

    @Test
    public void deletesTheConfirmedRowThoughTheListChanged() throws Exception {
        login();
        // This adds a second waiting pick-up, for 安可, beside the server's 黄浩然.
        addPickup("3");
        PickConfirmActivity pickups = open(PickConfirmActivity.class);
        final ListView list = pickups.findViewById(R.id.lvPickup);
        waitUntil(() -> list.getChildCount() == 2);
        // The second row's name is kept to identify it after the list shifts.
        String second = text(list.getChildAt(1), R.id.tvName);
        // the first row's delete comes back while the second row's dialog is open
        list.getChildAt(0).findViewById(R.id.ivDel).performClick();
        // Confirming starts the first deletion, and the list has not yet refreshed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The second row's dialog is opened while it is still at position 1.
        list.getChildAt(1).findViewById(R.id.ivDel).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // After the refresh, the row the open dialog was made for sits at position 0.
        assertEquals(second, text(list.getChildAt(0), R.id.tvName));
        // Confirming the older dialog must still delete that pick-up; the count reaching zero
        // shows it did.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void callsTheParent() throws Exception {
        login();
        // 安可 has no family, so nobody left a phone number
        addPickup("3");
        PickConfirmActivity pickups = open(PickConfirmActivity.class);
        final ListView list = pickups.findViewById(R.id.lvPickup);
        // Both rows are awaited because the list loads asynchronously.
        waitUntil(() -> row(list, "安可") != null && row(list, "黄浩然") != null);

        row(list, "黄浩然").findViewById(R.id.callParents).performClick();
        Intent dial = started(pickups);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number comes from the server's data for 黄浩然's family.
        assertEquals("tel:13900000021", dial.getDataString());
        row(list, "安可").findViewById(R.id.callParents).performClick();
        assertEquals("该家长未留下电话号码", toast());
        // With no number, only a toast appears and no dial screen starts.
        assertNull(started(pickups));
    }

    @Test
    public void remindsTheParent() throws Exception {
        PickConfirmActivity pickups = openList();
        row((ListView) pickups.findViewById(R.id.lvPickup), "黄浩然").findViewById(R.id.remainParents).performClick();
        // The reminder only shows this toast here.
        assertEquals("提醒家长", toast());
    }

    @Test
    public void givesUpThePhoto() throws Exception {
        ImagePickupActivity image = openPhoto();
        // The taken photo must be shown in CropImageView.
        assertNotNull(((ImageView) image.findViewById(R.id.CropImageView)).getDrawable());
        image.findViewById(R.id.btn_giveup).performClick();
        assertTrue(image.isFinishing());
        // Giving up cancels and starts nothing further.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(image).getResultCode());
        assertNull(started(image));
    }

    @Test
    public void savesThePhotoAndForwardsTheChild() throws Exception {
        ImagePickupActivity image = openPhoto();
        String taken = image.getIntent().getStringExtra(ImagePickupActivity.KEY_FILE_PATH);
        image.findViewById(R.id.btn_save).performClick();
        Intent select = started(image);
        assertEquals(SelectClassActivity.class.getName(), select.getComponent().getClassName());
        // the compressed copy on screen goes on, not the camera's file
        String photo = select.getStringExtra(SelectClassActivity.KEY_FILE_PATH);
        // The forwarded path differs from the camera file yet must point to a non-empty file.
        assertFalse(taken.equals(photo));
        assertTrue(new File(photo).length() > 0);

        // child() plays the part of the child list's answer; the image screen must pass it on with
        // the photo's path.
        shadowOf(image).receiveResult(select, Activity.RESULT_OK, child());
        assertTrue(image.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(image).getResultCode());
        Intent result = shadowOf(image).getResultIntent();
        // The path travels under the literal key "filePath", next to the child's extras.
        assertEquals(photo, result.getStringExtra("filePath"));
        assertChild(result);
    }

    @Test
    public void choosesAClass() throws Exception {
        login();
        // The photo path is only carried along by this screen, so any name serves here.
        SelectClassActivity classes = openClasses(new Intent(RuntimeEnvironment.getApplication(),
                SelectClassActivity.class).putExtra(SelectClassActivity.KEY_FILE_PATH, "photo.jpg"));
        assertEquals("输入宝宝的姓名", ((TextView) classes.findViewById(R.id.etSearch)).getHint().toString());
        ListView list = classes.findViewById(R.id.lvClass);
        // tvNum shows each class's child count: 4 in 小一班 and 3 in 小二班.
        assertEquals("4", text(row(list, "小一班"), R.id.tvNum));
        assertEquals("3", text(row(list, "小二班"), R.id.tvNum));

        Intent babies = tap(classes, R.id.lvClass, "小二班");
        assertEquals(PickupBabyListActivity.class.getName(), babies.getComponent().getClassName());
        // The tapped class is passed whole as the serializable "key_entity", with its three
        // children.
        RegistrationInfos.RegistrationInfo info = (RegistrationInfos.RegistrationInfo) babies.getSerializableExtra("key_entity");
        assertEquals("小二班", info.classname);
        assertEquals(3, info.childData.size());
        shadowOf(classes).receiveResult(babies, Activity.RESULT_OK, child());
        assertTrue(classes.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(classes).getResultCode());
        assertChild(shadowOf(classes).getResultIntent());
    }

    @Test
    public void choosesAChild() throws Exception {
        login();
        // The API's own call fetches the classes; result.get(0) is 小一班, the class the screen
        // shows.
        RegistrationInfos classes = call((l, e) -> MainApplication.get().getMoccaApi().getPickupBaby(l, e));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickupBabyListActivity.class)
                .putExtra("key_entity", classes.result.get(0));
        PickupBabyListActivity babies = open(PickupBabyListActivity.class, intent);
        assertTrue(texts(babies).contains("小一班\n"));
        // texts joins the screen's texts with newlines; each child appears as the first character
        // of the name and then the full name, in this order.
        assertTrue(texts(babies).contains("陈\n陈一诺\n安\n安可\n黄\n黄浩然\n周\n周雨桐\n"));

        // Tapping a child returns it at once and finishes the screen.
        tap(babies, R.id.lvBaby, "安可");
        assertTrue(babies.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(babies).getResultCode());
        assertChild(shadowOf(babies).getResultIntent());
    }

    private static PickConfirmActivity openList() throws Exception {
        login();
        PickConfirmActivity pickups = open(PickConfirmActivity.class);
        final ListView list = pickups.findViewById(R.id.lvPickup);
        // Waiting for 黄浩然 ensures the list has loaded before the tests use it.
        waitUntil(() -> row(list, "黄浩然") != null);
        return pickups;
    }

    private static SelectClassActivity openClasses(Intent intent) throws Exception {
        SelectClassActivity classes = open(SelectClassActivity.class, intent);
        final ListView list = classes.findViewById(R.id.lvClass);
        // Waiting for 小二班 ensures the class list has loaded.
        waitUntil(() -> row(list, "小二班") != null);
        return classes;
    }

    /** Opened as PickConfirmActivity opens it after the camera, on a photo in the camera folder. */
    private static ImagePickupActivity openPhoto() throws Exception {
        // The photo is written into the camera cache folder, like a real camera photo, at 64×48.
        File photo = jpeg(new File(CommonParameter.getCameraCacheFile(RuntimeEnvironment.getApplication()), "1.jpg"), 64, 48);
        return open(ImagePickupActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ImagePickupActivity.class).putExtra(ImagePickupActivity.KEY_FILE_PATH, photo.getPath()));
    }

    /** Adds a waiting pick-up of the child through the app's API, as PickConfirmActivity does. */
    private static void addPickup(String childId) throws Exception {
        // The picture URL is derived from the infant.host property: a host ending in index.php?
        // becomes one ending in uploads/p.jpg.
        String picture = System.getProperty("infant.host").replace("index.php?", "uploads/p.jpg");
        // Only the child id and the picture are given; the other text arguments are empty.
        BaseEntity answer = call((l, e) -> MainApplication.get().getMoccaApi().addPickConfirm("", childId, "", "", picture, l, e));
        // The add must report RESULT_SUCCESS before the test goes on.
        assertEquals(MoccaApi.RESULT_SUCCESS, answer.status);
    }

    /** The child PickupBabyListActivity returns for 安可 of 小一班. */
    private static Intent child() {
        return new Intent().putExtra("classname", "小一班").putExtra("picUrl", "")
                .putExtra("babyId", "3").putExtra("babyName", "安可");
    }

    private static void assertChild(Intent result) {
        assertEquals("小一班", result.getStringExtra("classname"));
        assertEquals("", result.getStringExtra("picUrl"));
        assertEquals("3", result.getStringExtra("babyId"));
        assertEquals("安可", result.getStringExtra("babyName"));
    }

    /** Hands the finished screen's result to the screen that started it. */
    private static void forward(Activity caller, Intent request, Activity finished) {
        // The result is forwarded only once the screen has ended, so a screen that never finished
        // fails here.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Taps the row showing the text and returns the screen that tap started, if any. */
    private static Intent tap(Activity activity, int listId, String text) {
        ListView list = activity.findViewById(listId);
        View row = row(list, text);
        // The position comes from the row view, and the id passed is 0.
        list.performItemClick(row, list.getPositionForView(row), 0);
        // Idling 100 ms lets the click's posted work run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // started gives null when nothing was started, which callParents relies on.
        return started(activity);
    }

    private static View row(ListView list, String text) {
        // Only laid-out children are searched; null means no visible row shows the text, which
        // tests use to prove absence.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // A TextView matches only on its exact full text; other views are searched recursively,
        // and the loop condition ends at once for views that are not groups.
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static String text(View row, int id) {
        // The id must name a TextView inside the row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
