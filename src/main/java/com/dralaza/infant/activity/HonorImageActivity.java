/*
 * Displays one honor picture and lets the user delete it. The Honor entity arrives serialized in
 * the intent, and its image address is handed to the image loader. The top-bar delete action asks
 * for confirmation and then calls deletePhoto with the entity's picid. Once the server answers,
 * the activity returns RESULT_OK to its caller and closes.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.entity.ArchivesInfos;
import com.dralaza.infant.entity.BaseEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HonorImageActivity extends BaseActivity {
    @InjectView(R.id.ivPhoto)
    ImageView ivPhoto;

    /**
     * Started for a result, so the caller receives RESULT_OK under ReqCode after a deletion reply.
     */
    public static void start(Activity mActivity, ArchivesInfos.Honor honor, int ReqCode) {
        Intent intent = new Intent(mActivity, HonorImageActivity.class);
        intent.putExtra("key_entity", honor);
        mActivity.startActivityForResult(intent, ReqCode);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_honor_image;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("个人荣誉图片");
        // The intent must carry an Honor under key_entity, as start puts it, because honor.honor
        // is read straight away.
        final ArchivesInfos.Honor honor = (ArchivesInfos.Honor) getIntent().getSerializableExtra("key_entity");
        ImageLoader.getInstance().displayImage(honor.honor, ivPhoto);


        setTopBarRightView("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mActivity)
                        .setTitle("温馨提示")
                        .setMessage("确认删除图片")
                        .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                getMoccaApi().deletePhoto(honor.picid, new Response.Listener<BaseEntity>() {
                                    @Override
                                    public void onResponse(BaseEntity response) {
                                        // Any server reply, whatever its status, shows its
                                        // message, sets RESULT_OK and finishes. Only a network
                                        // error keeps the screen open.
                                        toast(response.msg);
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        netError();
                                    }
                                });
                            }
                        })
                        .setPositiveButton("取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // 关闭对话框
                                    }
                                }).create().show();

            }
        });
    }
}
