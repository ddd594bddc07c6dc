/*
 * Drives the photo picker screen against a gallery of six generated JPEGs registered before each
 * test. openPicker runs the caller's start(...) on a plain host activity and opens the picker from
 * the intent that call started. shown reads the grid's adapter items, and tile waits for a grid
 * child before returning it. The tests cover switching albums through the folder popup,
 * multi-picking up to a limit, and single-picking through ImageCropActivity, whose result is
 * handed back to the picker.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.ServerTestCase;
import com.dralaza.infant.utils.photos.PhotoItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoPickJobsTest extends ServerTestCase {
    /**
     * Filled in the order the photos are registered, so index i is file i.jpg in album albums[i];
     * the tests compare the grid against this order.
     */
    private final List<String> paths = new ArrayList<String>();

    /** Six photos, newest first: four in the album Camera, two in WeiXin. */
    @Before
    public void fillTheGallery() throws Exception {
        Media media = Media.register();
        // Camera sits at indexes 0, 2, 3 and 5 and WeiXin at 1 and 4, which is why choosing WeiXin
        // must leave paths 1 and 4.
        String[] albums = {"Camera", "WeiXin", "Camera", "Camera", "WeiXin", "Camera"};
        for (int i = 0; i < albums.length; i++) {
            // Every photo is 40×30, so the crop test can expect a 30×30 centre square.
            String path = jpeg(new File(RuntimeEnvironment.getApplication().getFilesDir(), i + ".jpg"), 40, 30).getPath();
            paths.add(path);
            // Each row is path, album id and album name; the id is derived from the name ("1" for
            // Camera, "2" for WeiXin), so the two columns always agree.
            media.photos.add(new String[] {path, "Camera".equals(albums[i]) ? "1" : "2", albums[i]});
        }
    }

    @Test
    public void switchesTheAlbum() throws Exception {
        // A limit of 9 is above the six photos, so this test never reaches the cap.
        SelectPhotoActivity picker = openPicker(host -> SelectPhotoActivity.start(host, 9, 1008));
        assertTrue(texts(picker).contains("选择图片"));
        assertEquals("所有图片", picker.tvFolder.getText().toString());
        assertEquals(paths, shown(picker));

        picker.tvFolder.performClick();
        // The folder popup's list holds one row per album, preceded by an all-photos row.
        ListView albums = popup().findViewById(R.id.listview);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < albums.getCount(); i++) {
            names.add(((TextView) row(albums, i).findViewById(R.id.name)).getText().toString());
        }
        // Only the all-photos row's position is fixed, with the total of 6; the album rows are
        // checked by content only, since their order is not asserted.
        assertEquals("所有图片(6)", names.get(0));
        assertTrue(names.containsAll(Arrays.asList("Camera(4)", "WeiXin(2)")));
        int weixin = names.indexOf("WeiXin(2)");
        // The position comes from indexOf because the album rows may appear in either order.
        albums.performItemClick(row(albums, weixin), weixin, 0);

        // Choosing an album must also dismiss the popup.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("WeiXin", picker.tvFolder.getText().toString());
        assertEquals(Arrays.asList(paths.get(1), paths.get(4)), shown(picker));
    }

    @Test
    public void picksPhotosUpToTheLimit() throws Exception {
        // A limit of 5 with six photos lets the sixth tap overflow.
        SelectPhotoActivity picker = openPicker(host -> SelectPhotoActivity.start(host, 5, 1008));
        assertEquals("完成", picker.tvConfirm.getText().toString());
        for (int i = 0; i < 5; i++) {
            tile(picker, i).performClick();
        }
        // The confirm label shows selected/maximum once anything is picked, and plain "完成" before
        // that.
        assertEquals("完成(5/5)", picker.tvConfirm.getText().toString());
        tile(picker, 5).performClick();
        // The sixth tap is refused with a toast and leaves that tile unchecked.
        assertEquals("已选5张，共可选5张", toast());
        assertEquals(View.GONE, tile(picker, 5).findViewById(R.id.checkbox).getVisibility());
        // a second tap takes a photo back
        tile(picker, 0).performClick();
        // Tile 0 loses its check while tile 1 keeps its own, and the count drops from 5 to 4.
        assertEquals(View.GONE, tile(picker, 0).findViewById(R.id.checkbox).getVisibility());
        assertEquals(View.VISIBLE, tile(picker, 1).findViewById(R.id.checkbox).getVisibility());
        assertEquals("完成(4/5)", picker.tvConfirm.getText().toString());

        picker.tvConfirm.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result list keeps grid order without the returned photo: paths 1 to 4, since subList
        // excludes index 5.
        assertEquals(paths.subList(1, 5), shadowOf(picker).getResultIntent().getStringArrayListExtra("key_entity"));
    }

    @Test
    public void picksOnePhotoThroughCropping() throws Exception {
        // The overload without a count makes a single pick: there is no confirm button and no
        // checkboxes, and a tap goes straight to cropping.
        SelectPhotoActivity picker = openPicker(host -> SelectPhotoActivity.start(host, 1004));
        assertEquals(View.GONE, picker.tvConfirm.getVisibility());
        assertEquals(View.GONE, tile(picker, 1).findViewById(R.id.checkbox).getVisibility());
        tile(picker, 1).performClick();
        // The crop screen is started for a result; its intent is reused below as the request when
        // the cropper's result is handed back.
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(ImageCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(paths.get(1), crop.intent.getStringExtra(ImageCropActivity.KEY_FILE_PATH));

        ImageCropActivity cropper = open(ImageCropActivity.class, crop.intent);
        assertTrue(texts(cropper).contains("完成"));
        // llTopBarRight is the cropper's finishing control; its result carries the path of the
        // cropped file.
        cropper.findViewById(R.id.llTopBarRight).performClick();
        String cropped = shadowOf(cropper).getResultIntent().getStringExtra(ImageCropActivity.KEY_FILE_PATH);
        // the centre square of the 40×30 photo, as a JPEG
        BufferedImage square = ImageIO.read(new File(cropped));
        // The side of 30 is the shorter side of the 40×30 source.
        assertEquals(30, square.getWidth());
        assertEquals(30, square.getHeight());

        // Handing the cropper's result to the picker must make the picker finish and pass the
        // cropped path on under its own KEY_FILE_PATH.
        shadowOf(picker).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(cropped, shadowOf(picker).getResultIntent().getStringExtra(SelectPhotoActivity.KEY_FILE_PATH));
    }

    /** Opens the picker with the intent its caller's start(...) builds. */
    private static SelectPhotoActivity openPicker(Consumer<Activity> start) {
        // The host only gives start(...) an activity to launch from; started(host) then yields the
        // intent it launched.
        Activity host = open(Activity.class);
        start.accept(host);
        return open(SelectPhotoActivity.class, started(host));
    }

    private static List<String> shown(SelectPhotoActivity picker) {
        List<String> files = new ArrayList<String>();
        for (int i = 0; i < picker.gvPhotos.getCount(); i++) {
            files.add(((PhotoItem) picker.gvPhotos.getItemAtPosition(i)).imageFilePath);
        }
        return files;
    }

    private static View tile(SelectPhotoActivity picker, int position) throws Exception {
        // The grid may not have laid out that many children yet, and getChildAt would give null
        // past the current count.
        waitUntil(() -> picker.gvPhotos.getChildCount() > position);
        return picker.gvPhotos.getChildAt(position);
    }
}
