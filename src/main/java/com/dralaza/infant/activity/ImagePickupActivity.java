/*
 * Compresses a picked image, previews it, then hands the compressed file to SelectClassActivity to
 * choose a class and child. When that screen returns RESULT_OK for request 1006, a new result is
 * built for this activity's own caller. It holds the chosen class name, child id and name, picture
 * address and the compressed file path. The activity then closes.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.OnClick;

import com.dralaza.infant.R;
import com.dralaza.infant.utils.CompressImageHelper;
import com.dralaza.infant.utils.KeyValuePair;

import java.io.File;

public class ImagePickupActivity extends BaseActivity {

    public static final String KEY_FILE_PATH = "key_file_path";
    /**
     * These strings start empty. A key absent from the returned bundle leaves its value unchanged,
     * so the result then carries an empty string for it.
     */
    String filePath = "";
    String classname = "";
    String picUrl = "";
    String babyName = "";
    String babyId = "";

    public static void start(Activity startActivity, String FilePath, int requestCode) {
        Intent intent = new Intent(startActivity, ImagePickupActivity.class);
        intent.putExtra(KEY_FILE_PATH, FilePath);
        startActivity.startActivityForResult(intent, requestCode);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_image_pickup;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImageView cropImageView = (ImageView) findViewById(R.id.CropImageView);
        filePath = getIntent().getStringExtra(KEY_FILE_PATH);
        KeyValuePair<Boolean, String> value = CompressImageHelper.compressImage(mActivity, filePath);
        // the compressed copy shown here is the one saved and uploaded
        filePath = value.second;
        File file = new File(value.second);
        System.out.println("新文件大小" + file.length());
        cropImageView.setImageBitmap(BitmapFactory.decodeFile(value.second));
    }

    @OnClick(R.id.btn_giveup)
    public void onGiveupClick() {
        finish();
    }

    @OnClick(R.id.btn_save)
    public void onSaveClick() {
        // Request code 1006 is the one onActivityResult checks, so the two must change together.
        SelectClassActivity.start(mActivity, filePath, 1006);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection, another request code or a missing data intent is ignored, and the
        // preview stays open.
        if (resultCode == RESULT_OK && requestCode == 1006 && data != null) {
            Bundle bundle = data.getExtras();
            // If the returned intent has no extras, the activity neither sets a result nor
            // finishes.
            if(bundle != null){
                if(bundle.containsKey("classname")){
                    classname = bundle.getString("classname");
                }
                if(bundle.containsKey("babyId")){
                    babyId = bundle.getString("babyId");
                }
                if(bundle.containsKey("babyName")){
                    babyName = bundle.getString("babyName");
                }
                if(bundle.containsKey("picUrl")){
                    picUrl = bundle.getString("picUrl");
                }

                Intent intent = new Intent();
                intent.putExtra("filePath", filePath);
                intent.putExtra("classname", classname);
                intent.putExtra("picUrl", picUrl);
                intent.putExtra("babyId", babyId);
                intent.putExtra("babyName", babyName);
                setResult(RESULT_OK, intent);
                finish();
            }

        }

    }
}
