/*
 * Screen for composing and publishing a school notice, activity or homework, chosen by the integer
 * passed to start under key_type. initViews adjusts title, hints and which sections show for that
 * type; the user picks date-times through wheel pickers in a popup, picks target classes in
 * another screen and adds up to five photos from the album or camera. Class and photo results come
 * back through onActivityResult, which fills strId with class ids and hands photo paths to
 * uploadFiles, whose listener writes the returned results into piUrl. OnPublishClick checks the
 * required fields for the type, then publishReleaseWork sends the form through MoccaApi.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.entity.FileUpResultInfo;
import com.dralaza.infant.entity.RegistrationInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.protocol.publish.IUpLoadListener;
import com.dralaza.infant.protocol.publish.IUploadManager;
import com.dralaza.infant.protocol.publish.UploadManagerImpl;
import com.dralaza.infant.utils.CommonParameter;
import com.dralaza.infant.utils.DateKit;
import com.dralaza.infant.utils.ProgressHUD;
import com.dralaza.infant.utils.datatime.ScreenInfo;
import com.dralaza.infant.utils.datatime.WheelMain;
import com.dralaza.infant.utils.pop.PopUpWindowUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PublishNoticeActivity extends BaseActivity {

    @InjectView(R.id.rlContainer)
    View rlContainer;
    @InjectView(R.id.llPhotos)
    LinearLayout llPhotos;

    @InjectView(R.id.etTitle)
    EditText etTitle;
    @InjectView(R.id.etContent)
    EditText etContent;
    @InjectView(R.id.ivOnOff)
    ImageView ivOnOff;
    @InjectView(R.id.info_layout)
    LinearLayout info_layout;
    @InjectView(R.id.ivNumOnOff)
    ImageView ivNumOnOff;

    /**
     * Toggle states: both start at 1 with the normal image; each click flips to 0 with the
     * selected image and back again. isOpen is the one sent with the publish request.
     */
    private int isNumOpen = 1;
    private int isOpen = 1;

    @InjectView(R.id.tvNoticeTime)
    TextView tvNoticeTime;

    @InjectView(R.id.class_container)
    LinearLayout class_container;
    @InjectView(R.id.etContact)
    EditText etContact;
    @InjectView(R.id.etPhone)
    EditText etPhone;
    @InjectView(R.id.tvStartTime)
    TextView tvStartTime;
    @InjectView(R.id.tvEndTime)
    TextView tvEndTime;

    /**
     * Local file paths of the chosen photos in strip order; tile i+1 in llPhotos shows entry i.
     */
    public ArrayList<String> selectedPhotos = new ArrayList<>();
    private int mType = 0;
    /**
     * piUrl holds the comma-joined upload results for selectedPhotos and is rewritten when an
     * upload finishes; strId holds the comma-joined class ids from the class picker. Both start
     * empty, and an empty strId blocks publishing.
     */
    private String piUrl = "";
    private String strId = "";

    /**
     * Shared by the three time pickers; each picker replaces it, and the confirm handlers read
     * this field rather than a local, so they report the picker built last.
     */
    WheelMain wheelMain;
    private String mNoticeTime;
    private String mStartTime;
    private String mEndTime;
    /**
     * Path the camera is told to write to, kept so onActivityResult can add the photo once the
     * camera returns.
     */
    public String pictureUrl = "";

    /**
     * Opens this screen for a result with the screen type under key_type: 0 notice, 1 activity, 2
     * homework, as initViews reads it. On a successful publish the caller receives RESULT_OK with
     * an empty Intent.
     */
    public static void start(Activity mActivity, int type, int requestCode) {
        Intent intent = new Intent(mActivity, PublishNoticeActivity.class);
        intent.putExtra("key_type", type);
        mActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_publish_notice;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarRightView("发布", null);
        // A missing key_type falls back to 0, the notice form. A value outside 0 to 2 matches no
        // branch, so title, hints and section visibility stay as the layout defines them.
        mType = getIntent().getIntExtra("key_type", 0);
        if (mType == 0) {
            setTopBarTitle("发布校园通知");
            etTitle.setHint("请输入通知标题");
            etContent.setHint("请输入通知内容");
            info_layout.setVisibility(View.GONE);
            tvNoticeTime.setVisibility(View.VISIBLE);
        } else if (mType == 1) {
            setTopBarTitle("发布校园活动");
            etTitle.setHint("请输入活动标题");
            etContent.setHint("请输入活动内容");
            // Only type 1 shows info_layout and hides tvNoticeTime; OnPublishClick checks contact,
            // phone and sign-up start and end only for this type.
            info_layout.setVisibility(View.VISIBLE);
            tvNoticeTime.setVisibility(View.GONE);
        } else if (mType == 2) {
            setTopBarTitle("发布作业");
            etTitle.setHint("请输入作业标题");
            etContent.setHint("请输入作业内容");
            info_layout.setVisibility(View.GONE);
            tvNoticeTime.setVisibility(View.VISIBLE);
        }
        // Builds the photo strip; with no photos yet it holds just the add tile.
        initPhotosViews();
    }

    @OnClick(R.id.ivNumOnOff)
    public void OnIvNumOnOffClick() {
        if (isNumOpen == 0) {
            ivNumOnOff.setImageResource(R.drawable.img_audio_normal);
            isNumOpen = 1;
        } else {
            ivNumOnOff.setImageResource(R.drawable.img_audio_selected);
            isNumOpen = 0;
        }
    }

    @OnClick({R.id.tvSend})
    public void OnClassClick() {
        // Opens the class picker; onActivityResult treats request code 1 as the list of chosen
        // classes.
        PublishClassActivity.start(mActivity, 1);
    }

    @OnClick(R.id.ivOnOff)
    public void OnIvOnOffClick() {
        if (isOpen == 0) {
            ivOnOff.setImageResource(R.drawable.img_audio_normal);
            isOpen = 1;
        } else {
            ivOnOff.setImageResource(R.drawable.img_audio_selected);
            isOpen = 0;
        }
    }

    @OnClick(R.id.llNoticeTime)
    public void OnTimeClick() {
        // The three time handlers share one pattern: build the wheel picker in a popup, seed it
        // from the label's current text or, when that is empty, from DateKit.getCurrTime(), and
        // write the picked value back on confirm.
        final PopUpWindowUtil pop = new PopUpWindowUtil(mActivity, false, false);
        View timepickerview = LayoutInflater.from(mActivity).inflate(R.layout.common_date, null);
        ScreenInfo screenInfo = new ScreenInfo(mActivity);
        wheelMain = new WheelMain(timepickerview, true);
        wheelMain.screenheight = screenInfo.getHeight();
        if ("".equals(tvNoticeTime.getText().toString())) {
            mNoticeTime = DateKit.getCurrTime();
        } else {
            mNoticeTime = tvNoticeTime.getText().toString();
        }

        // The seed text must hold a date and a time separated by a space, with '-' inside the date
        // and ':' inside the time; strTime[1] is read unchecked, so text without a space throws
        // ArrayIndexOutOfBoundsException. The date supplies year, month and day, the time hour and
        // minute.
        String[] strTime = mNoticeTime.split(" ");
        int[] date = getYMDArray(strTime[0], "-");
        int[] time = getYMDArray(strTime[1], ":");
        wheelMain.initDateTimePicker(date[0], date[1], date[2], time[0], time[1]);
        // Confirm copies the picker's value into the label and dismisses; cancel only dismisses.
        // Either way the dismiss listener restores the background alpha to 1.
        timepickerview.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvNoticeTime.setText(wheelMain.getTime());
                pop.dismiss();
            }
        });
        timepickerview.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // The background alpha drops to 0.5 before the popup shows, and only the dismiss listener
        // sets it back.
        setBackgroundAlpha(0.5f);
        pop.showAtLocation(timepickerview, rlContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @OnClick(R.id.llStartTime)
    public void OnStartTimeClick() {
        final PopUpWindowUtil pop = new PopUpWindowUtil(mActivity, false, false);
        View timepickerview = LayoutInflater.from(mActivity).inflate(R.layout.common_date, null);
        ScreenInfo screenInfo = new ScreenInfo(mActivity);
        wheelMain = new WheelMain(timepickerview, true);
        wheelMain.screenheight = screenInfo.getHeight();
        // Same flow as OnTimeClick for the sign-up start label, whose text publishReleaseWork
        // later sends as it stands.
        if ("".equals(tvStartTime.getText().toString())) {
            mStartTime = DateKit.getCurrTime();
        } else {
            mStartTime = tvStartTime.getText().toString();
        }

        String[] strTime = mStartTime.split(" ");
        int[] date = getYMDArray(strTime[0], "-");
        int[] time = getYMDArray(strTime[1], ":");
        wheelMain.initDateTimePicker(date[0], date[1], date[2], time[0], time[1]);
        timepickerview.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvStartTime.setText(wheelMain.getTime());
                pop.dismiss();
            }
        });
        timepickerview.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        setBackgroundAlpha(0.5f);
        pop.showAtLocation(timepickerview, rlContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @OnClick(R.id.llEndTime)
    public void OnEndTimeClick() {
        final PopUpWindowUtil pop = new PopUpWindowUtil(mActivity, false, false);
        View timepickerview = LayoutInflater.from(mActivity).inflate(R.layout.common_date, null);
        ScreenInfo screenInfo = new ScreenInfo(mActivity);
        wheelMain = new WheelMain(timepickerview, true);
        wheelMain.screenheight = screenInfo.getHeight();
        // Same flow for the sign-up end label, which OnPublishClick requires for type 1.
        if ("".equals(tvEndTime.getText().toString())) {
            mEndTime = DateKit.getCurrTime();
        } else {
            mEndTime = tvEndTime.getText().toString();
        }

        String[] strTime = mEndTime.split(" ");
        int[] date = getYMDArray(strTime[0], "-");
        int[] time = getYMDArray(strTime[1], ":");
        wheelMain.initDateTimePicker(date[0], date[1], date[2], time[0], time[1]);
        timepickerview.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvEndTime.setText(wheelMain.getTime());
                pop.dismiss();
            }
        });
        timepickerview.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        setBackgroundAlpha(0.5f);
        pop.showAtLocation(timepickerview, rlContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Parses up to five integers from datetime split by splite into a zero-filled five-slot array.
     * For example "12:30" with ":" gives {12, 30, 0, 0, 0}; null or empty input gives all zeros.
     * splite is a regex for String.split, a part that is not a number makes Integer.valueOf throw
     * NumberFormatException, and more than five parts overrun the array.
     */
    public static int[] getYMDArray(String datetime, String splite) {
        int[] date = { 0, 0, 0, 0, 0 };
        if (datetime != null && datetime.length() > 0) {
            String[] dates = datetime.split(splite);
            int position = 0;
            for (String temp : dates) {
                date[position] = Integer.valueOf(temp);
                position++;
            }
        }
        return date;
    }

    /**
     * Rebuilds llPhotos from selectedPhotos: tile 0 is always the add tile and tile i shows
     * selectedPhotos[i-1], so three photos give four tiles. Removing all views first keeps tiles
     * and list indices aligned, which the delete handler relies on.
     */
    private void initPhotosViews() {
        llPhotos.removeAllViews();
        for (int i = 0; i < selectedPhotos.size() + 1; i++) {
            View photoView = View.inflate(mActivity, R.layout.linear_item_photos, null);
            ImageView icon = (ImageView) photoView.findViewById(R.id.icon);
            if (i == 0) {
                icon.setImageResource(R.drawable.img_add_photo);
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cap is five photos; at exactly five the add tile only shows a toast.
                        // The album picker is also given 5 as its limit.
                        if (selectedPhotos.size() == 5) {
                            toast("最多选择5张图片");
                        } else {
                            final PopUpWindowUtil pop = new PopUpWindowUtil(mActivity, false, false);
                            View view = View.inflate(mActivity, R.layout.pop_change_photo, null);
                            ((TextView) view.findViewById(R.id.tvPhoto)).setText("相册");
                            ((TextView) view.findViewById(R.id.tvCamera)).setText("拍照");
                            view.findViewById(R.id.tvPhoto).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pop.dismiss();
                                    // The album choice returns through onActivityResult with
                                    // REQUEST_SELECT_PHOTOS.
                                    SelectPhotoActivity.start(mActivity, 5, REQUEST_SELECT_PHOTOS);
                                }
                            });
                            view.findViewById(R.id.tvCamera).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pop.dismiss();
                                    startCamera();
                                }
                            });
                            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    setBackgroundAlpha(1f);
                                }
                            });
                            setBackgroundAlpha(0.5f);
                            pop.showAtLocation(view, rlContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                    }
                });
            } else {
                ImageLoader.getInstance().displayImage("file://" + selectedPhotos.get(i - 1), icon);
                // Captured per tile; it stays valid because each deletion rebuilds the whole
                // strip.
                final int indexOfList = i - 1;
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
                        dialog.setMessage("确认删除这张图片吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                selectedPhotos.remove(indexOfList);
                                // piUrl lists the uploads in the order of selectedPhotos
                                List<String> urls = new ArrayList<>(Arrays.asList(piUrl.split(",")));
                                // The results can be shorter than the selection while an upload is
                                // pending, so an index past the end removes nothing. For example
                                // piUrl "a,b,c" with index 1 becomes "a,c"; an empty piUrl splits
                                // into one empty entry, and removing index 0 leaves "".
                                if (indexOfList < urls.size()) {
                                    urls.remove(indexOfList);
                                }
                                piUrl = TextUtils.join(",", urls);
                                initPhotosViews();
                            }
                        }).create().show();
                    }
                });
            }
            llPhotos.addView(photoView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch requires RESULT_OK, so a cancelled picker or camera changes nothing. Request
        // code 1 carries the chosen classes as a serializable list under key_entity.
        if (resultCode == RESULT_OK && requestCode == 1) {
            ArrayList<RegistrationInfos.RegistrationInfo> classList = (ArrayList<RegistrationInfos.RegistrationInfo>) data.getSerializableExtra("key_entity");
            class_container.removeAllViews();
            // the new selection replaces the previous one
            strId = "";
            for (int i = 0; i < classList.size(); i++) {
                View view = View.inflate(mActivity, R.layout.notice_class_layout, null);
                ((TextView) view.findViewById(R.id.tvClassName)).setText(classList.get(i).classname);
                class_container.addView(view);
                // Ids are joined with a trailing comma that is trimmed after the loop: class ids 3
                // and 7 give "3,7". An empty list leaves strId empty, which OnPublishClick
                // rejects.
                strId += classList.get(i).classid + ",";
            }
            if (strId.length() > 0) {
                strId = strId.substring(0, strId.length() - 1);
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_PHOTOS) {
            parsePhotos(data);
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_START_CAMERA) {
            // the photo just taken joins the selection, which is uploaded again
            selectedPhotos.add(pictureUrl);
            uploadFiles(selectedPhotos);
            // The strip is rebuilt at once from local paths, without waiting for the upload to
            // finish.
            initPhotosViews();
        }
    }

    private void uploadFiles(ArrayList<String> list) {
        // The progress dialog stays up until the listener's finish runs.
        final ProgressHUD progressHUD = ProgressHUD.show(mActivity, "上传中...");
        // A new manager is made per call on the application's shared Volley request queue; the
        // listener is registered before add hands over the paths.
        IUploadManager iUploadManager = new UploadManagerImpl(mActivity, MainApplication.get().getRequestQueue());
        iUploadManager.addListener(new IUpLoadListener() {
            @Override
            public void finish(List<FileUpResultInfo> list) {
                // the uploaded list replaces the previously selected photos
                piUrl = "";
                for (int i = 0; i < list.size(); i++) {
                    // One result per uploaded file, joined with commas and the trailing comma
                    // trimmed: results r1 and r2 give "r1,r2"; an empty result list leaves piUrl
                    // empty. Until finish runs, piUrl keeps its earlier value.
                    piUrl += list.get(i).result + ",";
                }
                if (piUrl.length() > 0) {
                    piUrl = piUrl.substring(0, piUrl.length() - 1);
                }
                progressHUD.dismiss();
            }
        });
        iUploadManager.add(list);
    }

    private void parsePhotos(Intent data) {
        ArrayList<String> list = data.getStringArrayListExtra("key_entity");
        // The returned list replaces the selection outright and is the same list object passed to
        // uploadFiles.
        selectedPhotos = list;
        uploadFiles(list);
        initPhotosViews();
    }

    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A millisecond timestamp names the file, so each capture gets a new path in the camera
        // cache directory; EXTRA_OUTPUT asks the camera app to write the full image there, and
        // onActivityResult reads pictureUrl back under REQUEST_START_CAMERA.
        pictureUrl = CommonParameter.getCameraCacheFile(mActivity) + File.separator + System.currentTimeMillis() + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pictureUrl)));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, REQUEST_START_CAMERA);
    }

    @OnClick(R.id.tvTopBarRightText)
    public void OnPublishClick() {
        // Only the first missing field is reported, in the order title, content, target classes
        // and, for type 1, contact, phone, start and end time. A field counts as filled unless it
        // is exactly empty, so text of only spaces passes.
        if (mType == 2) {
            if (!"".equals(etTitle.getText().toString()) && !"".equals(etContent.getText().toString()) && !"".equals(strId)) {
                publishReleaseWork(mType);
            } else {
                if ("".equals(etTitle.getText().toString())) {
                    toast("请填写标题");
                } else if ("".equals(etContent.getText().toString())) {
                    toast("请填写内容");
                } else if ("".equals(strId)) {
                    toast("请选择发送对象");
                }
            }
        } else {
            if (!"".equals(etTitle.getText().toString()) && !"".equals(etContent.getText().toString()) && !"".equals(strId)) {
                // For mType values other than 0, 1 and 2 a complete form matches no branch, and
                // nothing is sent.
                if (mType == 0) {
                    publishReleaseWork(mType);
                } else if (mType == 1) {
                    if (!"".equals(etContact.getText().toString()) && !"".equals(etPhone.getText().toString()) && !"".equals(tvStartTime.getText().toString()) && !"".equals(tvEndTime.getText().toString())) {
                        if (mType == 1) {
                            publishReleaseWork(mType);
                        }
                    } else {
                        if ("".equals(etContact.getText().toString())) {
                            toast("请填写联系人");
                        } else if ("".equals(etPhone.getText().toString())) {
                            toast("请填写联系人电话");
                        } else if ("".equals(tvStartTime.getText().toString())) {
                            toast("请选择报名开始时间");
                        } else if ("".equals(tvEndTime.getText().toString())) {
                            toast("请选择报名结束时间");
                        }
                    }
                }
            } else {
                if ("".equals(etTitle.getText().toString())) {
                    toast("请填写标题");
                } else if ("".equals(etContent.getText().toString())) {
                    toast("请填写内容");
                } else if ("".equals(strId)) {
                    toast("请选择发送对象");
                }
            }
        }
    }

    /**
     * Homework (mType 2) goes to publishReleaseHomework and every other type goes to
     * publishReleaseWork. The server's msg is toasted, and on status 1 RESULT_OK is set and the
     * screen finishes.
     */
    public void publishReleaseWork(int type) {
        // The notice time goes out as a DateKit timestamp, or as an empty string when no time was
        // picked; for type 1 the label is hidden but its text is still read.
        String mTimestamp = "";
        if (!"".equals(tvNoticeTime.getText().toString())) {
            mTimestamp = DateKit.getTimeStamp(tvNoticeTime.getText().toString());
        }
        // The branch tests the mType field while the other call passes the type argument;
        // OnPublishClick calls with mType each time, so the two agree.
        if (mType == 2) {
            // Homework sends title, content, photo results, class ids, timestamp and isOpen, with
            // no contact or sign-up times.
            getMoccaApi().publishReleaseHomework(etTitle.getText().toString(), etContent.getText().toString(), piUrl, strId, mTimestamp,
                isOpen, new Response.Listener<BaseEntity>() {
                    @Override
                    public void onResponse(BaseEntity response) {
                        toast(response.msg);
                        if (response.status == MoccaApi.RESULT_SUCCESS) {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        netError();
                    }
                });
        } else {
            // Notice and activity share one call: start, end, contact and phone texts are sent for
            // type 0 too, where they hold whatever those hidden fields contain, and piUrl is
            // whatever the last finished upload wrote.
            getMoccaApi()
                .publishReleaseWork(piUrl, etTitle.getText().toString(), type, strId, tvStartTime.getText().toString(),
                    tvEndTime.getText().toString(), etContact.getText().toString(), etPhone.getText().toString(), "", etContent.getText()
                        .toString(), mTimestamp, isOpen, new Response.Listener<BaseEntity>() {
                        @Override
                        public void onResponse(BaseEntity response) {
                            toast(response.msg);
                            if (response.status == MoccaApi.RESULT_SUCCESS) {
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            netError();
                        }
                    });
        }
    }

}
