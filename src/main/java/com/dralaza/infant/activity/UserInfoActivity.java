/*
 * Shows and edits a teacher's archive: logo, name, phone, school, resume and an honor wall of
 * photos. onLoadDatas fetches the archive with selectArchives, keeps it in info and fills the
 * views. Every edit starts another screen and comes back through onActivityResult. That covers the
 * school or resume text from ChangeNickNameActivity, and the logo or honor photos from the photo
 * picker or the camera. The result is then uploaded and saved with addArchives under
 * info.archivesid. On success onLoadDatas runs again so the screen shows what the server now
 * holds. pictureUrl and isIconPhoto carry camera state from selectPhoto and startCamera to
 * onActivityResult.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.entity.ArchivesInfos;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.entity.FileUpResultInfo;
import com.dralaza.infant.protocol.publish.IUpLoadListener;
import com.dralaza.infant.protocol.publish.IUploadManager;
import com.dralaza.infant.protocol.publish.UploadManagerImpl;
import com.dralaza.infant.utils.CommonParameter;
import com.dralaza.infant.utils.Constants;
import com.dralaza.infant.utils.ProgressHUD;
import com.dralaza.infant.utils.UserManager;
import com.dralaza.infant.utils.pop.PopUpWindowUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserInfoActivity extends BaseActivity {

    @InjectView(R.id.ivLogo)
    ImageView ivLogo;
    @InjectView(R.id.tvName)
    TextView tvName;
    @InjectView(R.id.tvPhoneNumber)
    TextView tvPhoneNumber;
    @InjectView(R.id.tvSchoolName)
    TextView tvSchoolName;
    @InjectView(R.id.tvIntro)
    TextView tvIntro;
    @InjectView(R.id.llPhotos)
    LinearLayout llPhotos;
    @InjectView(R.id.llContainer)
    View llContainer;
    /**
     * Set only when selectArchives succeeds. Click handlers and uploads read info.archivesid and
     * its fields, so the logo and the edit rows do nothing until a load has finished.
     */
    ArchivesInfos.ArchivesInfo info;

    /**
     * No extras are passed; everything shown is fetched in onLoadDatas.
     */
    public static void start(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, UserInfoActivity.class));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void initViews() {
        super.initViews();

        setTopBarTitle("个人档案");
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();

        // Each load replaces info, so click handlers and uploads read the most recently loaded
        // archive.
        getMoccaApi().selectArchives(new Response.Listener<ArchivesInfos>() {
            @Override
            public void onResponse(ArchivesInfos response) {
                info = response.result;

                ImageLoader.getInstance().displayImage(info.pic, ivLogo, Constants.sManLogoDisplayImageOptions);
                tvName.setText(info.teacherName);
                tvPhoneNumber.setText(info.teacherPhone);

                tvSchoolName.setText(info.graduationSchool);
                tvIntro.setText(info.resume);

                // The honor wall is rebuilt from scratch on every load, including the reloads that
                // follow each successful edit.
                refurshHonorWall(response.result.honor);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                netError();
            }
        });
    }

    // 刷新荣誉墙
    private void refurshHonorWall(ArrayList<ArchivesInfos.Honor> photos) {
        // Clearing first keeps a reload from appending a second copy of every tile.
        llPhotos.removeAllViews();

        // Runs photos.size() + 1 times: index 0 is the add-photo tile and index i shows
        // photos.get(i - 1). With 3 honors this gives 4 tiles, and i = 1..3 read photos 0..2.
        for (int i = 0; i < photos.size() + 1; i++) {
            View view = View.inflate(mActivity, R.layout.linearlayout_item_image, null);
            // Each tile is square, a quarter of the screen width; on a 1080-pixel-wide screen that
            // is 270 by 270.
            view.setLayoutParams(new ViewGroup.LayoutParams(CommonParameter.getScreenWidth(mActivity) / 4, CommonParameter.getScreenWidth(mActivity) / 4));

            ImageView icon = (ImageView) view.findViewById(R.id.ivIcon);
            if (i == 0) {   // 第一个
                icon.setImageResource(R.drawable.img_add_photo);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPhoto(false);
                    }
                });
            } else {  // 普通图片
                final ArchivesInfos.Honor honor = photos.get(i - 1);
                ImageLoader.getInstance().displayImage(honor.honor, icon);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // REQUEST_DELETE_PHOTO brings the result back to onActivityResult, which
                        // reloads the archive when it is RESULT_OK.
                        HonorImageActivity.start(mActivity, honor, REQUEST_DELETE_PHOTO);
                    }
                });
            }

            llPhotos.addView(view);
        }
    }

    // 点击Logo
    @OnClick(R.id.ivLogo)
    public void onLogoClick() {
        // info is null until the first load succeeds, so taps before then are ignored; the same
        // guard is on the two edit rows below.
        if (info != null) {
            selectPhoto(true);
        }
    }

    // 点击学校名称
    @OnClick(R.id.rlSchoolName)
    public void onSchoolNameClick() {
        if (info != null) {
            ChangeNickNameActivity.start(mActivity, ChangeNickNameActivity.Type.SCHOOLNAME, info.graduationSchool, REQUEST_CHANGENAME);
        }
    }

    // 点击老师简介
    @OnClick(R.id.rlPersionInfo)
    public void onPersionInfoClick() {
        if (info != null) {
            ChangeNickNameActivity.start(mActivity, ChangeNickNameActivity.Type.USERINFO, info.resume, REQUEST_CHANGENAME);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every branch needs RESULT_OK, so cancelled pickers, crops and camera runs change
        // nothing. The branches are tested top to bottom and only the first match runs.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CHANGENAME) {   // 老师信息变更
            parseChangeInfo(data);
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CHANGENAME) { // 老师信息变更
            parseChangeInfo(data);
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CROP_IMAGE) { // 上传logo
            // The cropped file from the logo camera path is uploaded as the logo.
            uploadFile(data.getStringExtra(ImageCropActivity.KEY_FILE_PATH));
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_START_CAMERA && isIconPhoto) { // 拍照结束,进行裁剪
            ImageCropActivity.start(mActivity, pictureUrl, REQUEST_CROP_IMAGE);
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_START_CAMERA) {   //荣誉墙拍照
            // The single camera file is wrapped in a one-element list so it follows the same
            // multi-upload path as picked honor photos.
            uploadFiles(new ArrayList<>(Arrays.asList(pictureUrl)));
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SELECT_PHOTO) {   //选择照片
            // A logo picked from the gallery is uploaded directly, with no crop step.
            uploadFile(data.getStringExtra(SelectPhotoActivity.KEY_FILE_PATH));
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SELECT_PHOTOS) {   //选择照片
            // Honor-wall photos picked from the gallery arrive as a list of paths under
            // "key_entity".
            uploadFiles(data.getStringArrayListExtra("key_entity"));
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_DELETE_PHOTO) {   //荣誉墙变更
            // The honor image screen reported a change, so the archive is fetched again.
            onLoadDatas();
        }
    }

    /**
     * Shows a progress HUD and creates a fresh upload manager for this batch. When the uploads
     * finish it joins their results and saves them in one addArchives call. The HUD is dismissed
     * in both the success and the error listener of that call.
     */
    private void uploadFiles(ArrayList<String> list) {
        final ProgressHUD progressHUD = ProgressHUD.show(mActivity, "上传中...");

        IUploadManager iUploadManager = new UploadManagerImpl(mActivity, MainApplication.get().getRequestQueue());
        iUploadManager.addListener(new IUpLoadListener() {
            @Override
            public void finish(List<FileUpResultInfo> list) {
                StringBuffer sb = new StringBuffer();
                // Joins the results with commas and no trailing separator; results a, b and c give
                // "a,b,c".
                for (int i = 0; i < list.size(); i++) {
                    if (i == 0) {
                        sb.append(list.get(i).result);
                    } else {
                        sb.append("," + list.get(i).result);
                    }
                }

                // The joined list goes in the sixth argument and every other field argument is an
                // empty string.
                getMoccaApi().addArchives(info.archivesid, "", "", "", "", sb.toString(), new Response.Listener<BaseEntity>() {
                    @Override
                    public void onResponse(BaseEntity response) {
                        progressHUD.dismiss();
                        toast(response.msg);
                        // Reloading redraws the honor wall with the newly saved photos.
                        onLoadDatas();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressHUD.dismiss();
                        netError();
                    }
                });
            }
        });

        iUploadManager.add(list);
    }

    // 上传文件
    private void uploadFile(String filePath) {
        // Follows the same pattern as uploadFiles for a single file, but only the first result is
        // used. It is saved in the fourth argument of addArchives.
        final ProgressHUD progressHUD = ProgressHUD.show(mActivity, "上传中...");

        IUploadManager iUploadManager = new UploadManagerImpl(mActivity, MainApplication.get().getRequestQueue());
        iUploadManager.addListener(new IUpLoadListener() {
            @Override
            public void finish(final List<FileUpResultInfo> list) {
                // 保存头像地址到档案
                getMoccaApi().addArchives(info.archivesid, "", "", list.get(0).result, "", "", new Response.Listener<BaseEntity>() {
                    @Override
                    public void onResponse(BaseEntity response) {
                        progressHUD.dismiss();
                        toast(response.msg);
                        // The cached user info's picture is set to the uploaded result here,
                        // without waiting for the reload.
                        UserManager.get().getUserInfo().picture = list.get(0).result;
                        onLoadDatas();

                        // Receivers registered for the "update_logo" action are told that the logo
                        // changed.
                        sendBroadcast(new Intent("update_logo"));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressHUD.dismiss();
                        netError();
                    }
                });
            }
        });

        iUploadManager.add(filePath);
    }

    // 解析信息变更
    private void parseChangeInfo(Intent data) {
        // key_type carries the ordinal of ChangeNickNameActivity.Type, so it is compared against
        // ordinal() rather than against the enum itself.
        if (data.getIntExtra("key_type", 0) == ChangeNickNameActivity.Type.SCHOOLNAME.ordinal()) {
            // The school name is shown before the server answers, and the loaded one is put back
            // if the request fails. The resume branch waits for the reload instead.
            tvSchoolName.setText(data.getStringExtra("key_name"));

            // The new school name travels in the second argument; the resume branch below uses the
            // third.
            getMoccaApi().addArchives(info.archivesid, data.getStringExtra("key_name"), "", "", "", "", new Response.Listener<BaseEntity>() {
                @Override
                public void onResponse(BaseEntity response) {
                    toast(response.msg);
                    onLoadDatas();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    netError();
                    tvSchoolName.setText(info.graduationSchool);
                }
            });

        } else if (data.getIntExtra("key_type", 0) == ChangeNickNameActivity.Type.USERINFO.ordinal()) {
            getMoccaApi().addArchives(info.archivesid, "", data.getStringExtra("key_name"), "", "", "", new Response.Listener<BaseEntity>() {
                @Override
                public void onResponse(BaseEntity response) {
                    toast(response.msg);
                    // Unlike the school-name branch, the resume is never shown on screen until
                    // this reload arrives.
                    onLoadDatas();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    netError();
                }
            });
        }
    }

    // 弹出选择照片或拍照的窗口
    private void selectPhoto(final boolean isIcon) {
        // Builds a popup with a gallery choice and a camera choice. isIcon picks the request code:
        // a single-photo pick for the logo, or the multi-photo REQUEST_SELECT_PHOTOS for the honor
        // wall.
        final PopUpWindowUtil pop = new PopUpWindowUtil(mActivity, false, false);
        View view = View.inflate(mActivity, R.layout.pop_change_photo, null);
        view.findViewById(R.id.tvPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                if (isIcon) {
                    SelectPhotoActivity.start(mActivity, REQUEST_SELECT_PHOTO);
                } else {
                    SelectPhotoActivity.start(mActivity, 9, REQUEST_SELECT_PHOTOS);
                }
            }
        });
        view.findViewById(R.id.tvCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                // Only the camera path needs this flag. The gallery paths already use separate
                // request codes, but both camera outcomes return as REQUEST_START_CAMERA.
                isIconPhoto = isIcon;
                startCamera();
            }
        });
        // The screen is dimmed while the popup is open and restored on every dismissal, whether by
        // a choice or by tapping outside.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        setBackgroundAlpha(0.5f);
        // The popup is anchored to llContainer, full width and as tall as its content.
        pop.showAtLocation(view, llContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Path of the file the camera is told to write. It is read back in onActivityResult for
     * cropping or uploading, and it stays empty until startCamera runs.
     */
    public String pictureUrl = "";
    /**
     * Whether the photo being taken is the logo (true) or for the honor wall (false).
     */
    private boolean isIconPhoto;

    //拍照获取图片
    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Builds a unique name from the camera cache directory and the current time in
        // milliseconds, giving <cache dir>/<millis>.jpg.
        pictureUrl = CommonParameter.getCameraCacheFile(mActivity) + File.separator + System.currentTimeMillis() + ".jpg";
        // With EXTRA_OUTPUT the camera writes the full image to that file, which is why the camera
        // branches read pictureUrl and not the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pictureUrl)));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, REQUEST_START_CAMERA);
    }

}
