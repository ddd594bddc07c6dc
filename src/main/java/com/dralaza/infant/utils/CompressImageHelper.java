package com.dralaza.infant.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downscales a photo, turns it upright by its EXIF orientation and writes it as a new JPEG in the
 * camera folder.
 */
public class CompressImageHelper {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * Returns (true, new path), or (false, filePath) when the photo can't be read or written.
     */
    public static KeyValuePair<Boolean, String> compressImage(Context context, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // halves the size while the longer side stays above MAX_SIDE
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return new KeyValuePair<>(false, filePath);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(readPictureDegree(filePath));
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        try {
            File file = File.createTempFile("img", ".jpg", new File(CommonParameter.getCameraCacheFile(context)));
            FileOutputStream out = new FileOutputStream(file);
            upright.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.close();
            return new KeyValuePair<>(true, file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            return new KeyValuePair<>(false, filePath);
        }
    }

    /**
     * The clockwise rotation the EXIF orientation asks for, 0 when there is none.
     */
    private static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
