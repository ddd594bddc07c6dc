/*
 * Lists pickup-confirmation records under tabs and adds new ones from a photo. Tab index i loads
 * list type i+1, and only the first tab shows the add button. Adding takes three steps:
 * startCamera writes the photo to pictureUrl, the camera result opens ImagePickupActivity with
 * request 1006, and that result's extras go to uploadFile. uploadFile uploads the file and then
 * posts the record with the first upload result. After a successful post, getPickupDatas(1)
 * reloads the list.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.PickConfirmAdapter;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.entity.FileUpResultInfo;
import com.dralaza.infant.entity.PickConfirmInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.protocol.publish.IUpLoadListener;
import com.dralaza.infant.protocol.publish.IUploadManager;
import com.dralaza.infant.protocol.publish.UploadManagerImpl;
import com.dralaza.infant.utils.CommonParameter;
import com.dralaza.infant.utils.ProgressHUD;

import java.io.File;
import java.util.List;

public class PickConfirmActivity  extends BaseActivity {

    @InjectView(R.id.tabs)
    LinearLayout vTabsContainer;
    @InjectView(R.id.lvPickup)
    ListView lvPickup;
    @InjectView(R.id.noDatas)
    LinearLayout noDatas;
    @InjectView(R.id.addConfirm)
    RelativeLayout addConfirm;
    private PickConfirmAdapter mAdapter;
    private PickConfirmInfos.PickConfirmInfo mInfo;
    /**
     * onActivityResult fills these from the 1006 result extras. A key that is missing keeps the
     * value from the previous add, because each assignment is guarded by containsKey.
     */
    String filePath = "",classname = "",picUrl ="",babyId = "",babyName = "";
    /**
     * startCamera sets this before launching the camera, and onActivityResult reads it back. The
     * camera result intent is not used to locate the photo.
     */
    public  String pictureUrl = "";

    /**
     * Starts the activity with no extras and does not wait for a result.
     */
    public static void start(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, PickConfirmActivity.class));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pick_confirm;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle(R.string.title_activity_pick_confirm);
        mAdapter = new PickConfirmAdapter(this);
        lvPickup.setOnItemClickListener(new OnItemClickListenerImpl());
        //添加按钮事件
        vTabsContainer.getChildAt(0).setSelected(true);
        for (int i = 0; i < vTabsContainer.getChildCount(); i++) {
            // The final copy of i lets each anonymous listener keep its own tab index.
            final int temp = i;
            vTabsContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Selects only the tapped tab so that exactly one tab shows as selected.
                    reset(temp);
                    // Only tab 0 offers adding. Every other tab hides the button, so a new record
                    // can only be started from the type-1 view.
                    if(temp == 0){
                        addConfirm.setVisibility(View.VISIBLE);
                    }else{
                        addConfirm.setVisibility(View.GONE);
                    }
                    // Maps the tab index to the list type. For example, the third tab (index 2)
                    // requests type 3.
                    getPickupDatas(temp+1);
                }
            });
        }
    }

    private void reset(int position) {
        for (int i = 0; i < vTabsContainer.getChildCount(); i++) {
            if (i == position) {
                vTabsContainer.getChildAt(i).setSelected(true);
            } else {
                vTabsContainer.getChildAt(i).setSelected(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Because EXTRA_OUTPUT was set, the photo is already at pictureUrl. That path goes to
        // ImagePickupActivity, whose own result comes back under request code 1006.
        if(resultCode == RESULT_OK && requestCode == REQUEST_START_CAMERA){
            ImagePickupActivity.start(mActivity,pictureUrl,1006);
        }else if (resultCode == RESULT_OK && requestCode == 1006){
            // A 1006 result without an intent is dropped silently, and nothing is uploaded.
            if(data == null){
                return;
            }

            Bundle bundle = data.getExtras();
            if(bundle != null){
                if(bundle.containsKey("filePath")){
                    filePath = bundle.getString("filePath");
                }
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
                // The upload runs only when the result carried extras. The name, id, picture URL
                // and class come from the fields, so stale values are possible.
                uploadFile(filePath,babyName,babyId,picUrl,classname);

            }
        }
    }

    @OnClick(R.id.addConfirm)
    public void onAddConfirmClick() {
        startCamera();
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        getPickupDatas(1);
    }

    /**
     * On a successful status, replaces the adapter contents with the result and shows the list. On
     * any other status, clears the adapter and shows the empty view. On a network error, clears
     * the adapter, refreshes the list and calls netError.
     */
    public void getPickupDatas(int type) {

        getMoccaApi().getPickConfirmList(type, new Response.Listener<PickConfirmInfos>() {
            @Override
            public void onResponse(PickConfirmInfos response) {
                if (response.status == MoccaApi.RESULT_SUCCESS) {
                    if (mAdapter.getDatas() != null || mAdapter.getDatas().size() == 0) {
                        mAdapter.clearData();
                    }
                    noDatas.setVisibility(View.GONE);
                    lvPickup.setVisibility(View.VISIBLE);
                    mAdapter.addItemLast(response.result);
                    // The adapter is attached here, after the first response, rather than in
                    // initViews.
                    lvPickup.setAdapter(mAdapter);
                } else {
                    mAdapter.clearData();
                    noDatas.setVisibility(View.VISIBLE);
                    lvPickup.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mAdapter.clearData();
                mAdapter.notifyDataSetChanged();
                netError();
            }
        });
    }

    private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Records the tapped item and moves the highlight. notifyDataSetInvalidated makes the
            // list rebuild its rows so the old highlight disappears.
            mInfo = (PickConfirmInfos.PickConfirmInfo) parent.getAdapter().getItem(position);
            mAdapter.setSelectedPosition(position);
            mAdapter.notifyDataSetInvalidated();
        }
    }
    /**
     * Shows a progress overlay, uploads filePath, and then posts the record with cname, childId,
     * logo (the picture URL) and classname. The overlay is dismissed whether the post succeeds or
     * fails. The filePath parameter shadows the field of the same name.
     */
    private void uploadFile(String filePath,final String cname,final String childId,final String logo,final String classname){
        final ProgressHUD progressHUD = ProgressHUD.show(mActivity, "上传中...");
        IUploadManager iUploadManager = new UploadManagerImpl(mActivity, MainApplication.get().getRequestQueue());
        iUploadManager.addListener(new IUpLoadListener() {
            @Override
            public void finish(List<FileUpResultInfo> list) {
                // Uses the first upload result as the file reference. Only one file is added
                // below, so one result is expected.
                getMoccaApi().addPickConfirm(cname, childId,logo, classname, list.get(0).result, new Response.Listener<BaseEntity>() {
                    @Override
                    public void onResponse(BaseEntity response) {
                        progressHUD.dismiss();
                        // Shows the server's message and reloads type 1 whatever status the post
                        // returned.
                        toast(response.msg);
                        getPickupDatas(1);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        netError();
                        progressHUD.dismiss();
                    }
                });
            }
        });

        // The listener is attached before add, so finish can reach addPickConfirm.
        iUploadManager.add(filePath);
    }

    private void startCamera() {
        // 调用android自带的照相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The millisecond timestamp gives each capture its own file name in the camera cache
        // directory.
        pictureUrl = CommonParameter.getCameraCacheFile(mActivity)+ File.separator+System.currentTimeMillis()+".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pictureUrl)));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, REQUEST_START_CAMERA);
    }
}
