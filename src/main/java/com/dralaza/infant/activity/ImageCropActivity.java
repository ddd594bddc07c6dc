/*
 * Lets the user confirm a square crop of a local photo and hands the saved crop back to the
 * caller. start launches the screen for a result with the source path as an extra. initViews reads
 * that path back, shows the photo and wires the top bar button to crop. crop runs the photo
 * through CompressImageHelper, decodes and centre-crops the result, writes it out and finishes
 * with the new path under the same key that carried the input.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.dralaza.infant.R;
import com.dralaza.infant.utils.CommonParameter;
import com.dralaza.infant.utils.CompressImageHelper;
import com.dralaza.infant.utils.KeyValuePair;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows a photo and, on "完成", saves its centre square as a new JPEG in the camera folder. The
 * result is RESULT_OK with the new file's path under key_file_path.
 */
public class ImageCropActivity extends BaseActivity {

    public static final String KEY_FILE_PATH = "key_file_path";

    private String filePath;

    /**
     * The caller receives the cropped file's path in onActivityResult under KEY_FILE_PATH, matched
     * by requestCode.
     */
    public static void start(Activity startActivity, String filePath, int requestCode) {
        Intent intent = new Intent(startActivity, ImageCropActivity.class);
        intent.putExtra(KEY_FILE_PATH, filePath);
        startActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_image_crop;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("裁剪图片");
        filePath = getIntent().getStringExtra(KEY_FILE_PATH);
        ImageLoader.getInstance().displayImage("file://" + filePath, (ImageView) findViewById(R.id.ivCrop));
        setTopBarRightView("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
    }

    private void crop() {
        // the downscaled, upright copy is cropped, then deleted
        KeyValuePair<Boolean, String> value = CompressImageHelper.compressImage(mActivity, filePath);
        // Decoding happens before the delete below, so the pixels are already in memory when the
        // helper's file is removed.
        Bitmap bitmap = BitmapFactory.decodeFile(value.second);
        if (value.first) {
            new File(value.second).delete();
        }
        // decodeFile gives null when the file can't be read or decoded, and nothing is returned to
        // the caller in that case.
        if (bitmap == null) {
            toast("图片读取失败");
            return;
        }
        // For an 800x600 bitmap, size is 600 and the offsets are 100 and 0. For 801x600, integer
        // division still gives 100, so the extra column is left off on the right.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        try {
            // createTempFile picks a new unique name starting with "crop", so earlier crops are
            // not overwritten; getCameraCacheFile creates the folder if it is missing.
            File file = File.createTempFile("crop", ".jpg", new File(CommonParameter.getCameraCacheFile(mActivity)));
            FileOutputStream out = new FileOutputStream(file);
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            Intent data = new Intent();
            data.putExtra(KEY_FILE_PATH, file.getAbsolutePath());
            setResult(RESULT_OK, data);
            finish();
        } catch (IOException e) {
            e.printStackTrace();
            toast("图片保存失败");
        }
    }
}
