/*
 * Reads every external image from the media store, newest taken first, and groups the images into
 * albums by their folder's bucket id. The result starts with a combined album of every photo in
 * query order, followed by one album per folder. Each PhotoItem object is shared by the combined
 * list and its folder's list, so changing its select flag shows in both.
 */
package com.dralaza.infant.utils.photos;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhotoManager {
    private static final String[] STORE_IMAGES = {
            MediaStore.Images.ImageColumns.DISPLAY_NAME, // 图片的显示名称
            MediaStore.Images.ImageColumns.LATITUDE, // 得到图片文件latitude值
            MediaStore.Images.ImageColumns.LONGITUDE,
            MediaStore.Images.ImageColumns._ID, //数据库id
            MediaStore.Images.ImageColumns.BUCKET_ID, //该图片所在目录在数据库中的唯一id
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, //该图片所在目录的名称
    };

    private final Context mContext;

    public PhotoManager(Context context) {
        mContext = context;
    }

    public List<PhotoAibum> getPhotoAlbum() {
        List<PhotoAibum> aibumList = new ArrayList<PhotoAibum>();
        // A null projection requests every column, including DATA, which supplies the file paths
        // read below.
        Cursor cur = MediaStore.Images.Media.query(mContext.getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " desc");
        Map<String, PhotoAibum> countMap = new HashMap<String, PhotoAibum>();
        ArrayList<PhotoItem> allPhotos=new ArrayList<>();
        String firstItemInfo=null;
        if (cur != null) {
            while (cur.moveToNext()) {
                String dir_id = cur.getString(cur
                        .getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID)); //该图片所在目录的id
                PhotoAibum pa;
                // The first photo seen from a folder creates that folder's album and becomes its
                // cover; because rows come newest first, the cover is the folder's newest image.
                if (!countMap.containsKey(dir_id)) {
                    pa = new PhotoAibum();
                    pa.name = cur.getString(cur
                            .getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                    pa.imageFilePath = cur.getString(cur
                            .getColumnIndex(MediaStore.Images.ImageColumns.DATA));

                    pa.count = 1;
                    // The cover of the first folder found also becomes the combined album's cover.
                    // It stays null if the cursor yields no rows.
                    if (TextUtils.isEmpty(firstItemInfo)){
                        firstItemInfo=pa.imageFilePath;
                    }
                    countMap.put(dir_id, pa);
                } else {
                    pa = countMap.get(dir_id);
                    pa.count++;
                }
                ArrayList<PhotoItem> bitList=pa.bitList;
                PhotoItem info=new PhotoItem(false,cur.getString(cur
                        .getColumnIndex(MediaStore.Images.ImageColumns.DATA)));
                bitList.add(info);
                allPhotos.add(info);
            }
            cur.close();
        }
        // Added even when no images are found, which gives an album with count 0 and a null cover.
        aibumList.add(new PhotoAibum("所有图片", allPhotos.size(), firstItemInfo, allPhotos));
        // HashMap key order is unspecified, so the folder albums follow no fixed order after the
        // combined album.
        Set<String> keys = countMap.keySet();
        for (String key : keys) {
            aibumList.add(countMap.get(key));
        }
        return aibumList;
    }
}
