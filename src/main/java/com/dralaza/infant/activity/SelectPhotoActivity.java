/*
 * Lets the user browse device photos one album at a time, then either crop a single photo or
 * return several photo paths. PhotoManager supplies the albums, and mSelectIndex chooses which
 * album's items PhotoAdapter shows in the grid. The folder label opens a popup listing albums
 * through PhotoFolder; picking one sets mSelectIndex and reloads. When the maximum count is 1,
 * tapping a photo opens ImageCropActivity, and onActivityResult passes the cropped path back under
 * KEY_FILE_PATH. Otherwise, taps toggle photos in the adapter's cache, and the confirm label
 * returns their paths under "key_entity".
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dralaza.infant.R;
import com.dralaza.infant.utils.CommonParameter;
import com.dralaza.infant.utils.photos.PhotoAibum;
import com.dralaza.infant.utils.photos.PhotoItem;
import com.dralaza.infant.utils.photos.PhotoManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectPhotoActivity extends BaseActivity {
    public static final String KEY_FILE_PATH = "key_file_path";
    /**
     * Request code used by startCamera when it launches the image-capture intent.
     */
    public static final int PARAM_ACTION_CAMERA = 3002;
    public static final int REQUEST_CROP_IMAGE = 3003;
    private static final String KEY_MAXCOUNT = "key_maxcount";
    @InjectView(R.id.gvPhotos)
    GridView gvPhotos;
    @InjectView(R.id.tvFolder)
    TextView tvFolder;
    @InjectView(R.id.tvConfirm)
    TextView tvConfirm;
    PhotoAdapter photoAdapter;
    /**
     * Fallback cap of 5, used only if the intent carries no KEY_MAXCOUNT; both start overloads
     * always set it.
     */
    private int mMaxSelectCount = 5;

    private List<PhotoAibum> mPhotoAibums;
    private int mSelectIndex;
    private DisplayImageOptions mDefaultOptions;
    private PopupWindow pwMyPopWindow;
    public String pictureUrl = "";

    /**
     * Single-pick start: a cap of 1 switches the grid to tap-to-crop mode and hides the confirm
     * label.
     */
    public static void start(Activity startActivity, int requestCode) {
        Intent intent = new Intent(startActivity, SelectPhotoActivity.class);
        intent.putExtra(KEY_MAXCOUNT, 1);
        startActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * count becomes the selection cap; passing 1 behaves like the single-pick overload.
     */
    public static void start(Activity startActivity, int count, int requestCode) {
        Intent intent = new Intent(startActivity, SelectPhotoActivity.class);
        intent.putExtra(KEY_MAXCOUNT, count);
        startActivity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_photo;
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        if (getIntent().hasExtra(KEY_MAXCOUNT)) {
            mMaxSelectCount = getIntent().getIntExtra(KEY_MAXCOUNT, 1);
        }
        // Thumbnails are downsampled by powers of two, decoded as RGB_565 and oriented using EXIF
        // data to keep grid memory low. They are cached in memory but not on disk. The launcher
        // icon stands in while loading, on an empty URI and on failure.
        mDefaultOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .showImageOnLoading(R.drawable.ic_launcher).cacheInMemory(true)
                .cacheOnDisk(false).build();
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("选择图片");
        // With a cap of 1, a tap goes straight to cropping, so there is nothing to confirm.
        if (mMaxSelectCount == 1) {
            tvConfirm.setVisibility(View.GONE);
        } else {
            tvConfirm.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // Runs both at startup and after an album is picked in the popup. Each call rebuilds the
        // album list and creates a new PhotoAdapter, so switching albums discards the current
        // selection. At least one album must exist, because mSelectIndex starts at 0.
        PhotoManager manager = new PhotoManager(mActivity);
        mPhotoAibums = manager.getPhotoAlbum();
        ArrayList<PhotoItem> list = mPhotoAibums.get(mSelectIndex).bitList;
        tvFolder.setText(mPhotoAibums.get(mSelectIndex).name);
        photoAdapter = new PhotoAdapter(list);
        gvPhotos.setAdapter(photoAdapter);

    }

    @OnClick(R.id.tvConfirm)
    public void onConfirmClick() {
        // Returns the selected file paths in the order they were tapped, since the cache list
        // appends in tap order.
        Intent data = new Intent();
        ArrayList<String> list = new ArrayList<String>();
        for (PhotoItem item : photoAdapter.getCache()) {
            list.add(item.imageFilePath);
        }
        data.putStringArrayListExtra("key_entity", list);
        setResult(RESULT_OK, data);
        finish();
    }

    private void refuresh() {
        // With nothing selected the label reads just "完成". Otherwise it shows the count against
        // the cap, for example 2 of 5 gives "完成(2/5)". A count above the cap shows a toast
        // instead.
        if (photoAdapter.getCache().size() == 0) {//无选中
            tvConfirm.setText("完成");
        } else {
            if (photoAdapter.getCache().size() <= mMaxSelectCount) {
                tvConfirm.setText(String.format("完成(%s/%s)", photoAdapter.getCache().size(), mMaxSelectCount));
            } else {
                toast(String.format("已选%s张，共可选%s张", photoAdapter.getCache().size(), mMaxSelectCount));
            }
        }
    }

    @OnClick(R.id.tvFolder)
    public void onTvFolderClick() {
        showPhotoFolder();
    }

    private void showPhotoFolder() {
        // The popup is built once and reused. Its list adapter is bound to the album list that
        // exists at the moment of that first build.
        if (pwMyPopWindow == null) {
            View view = View.inflate(mActivity, R.layout.pop_photofolder,
                    null);
            // The popup is full width and three fifths of the screen height; for example, a 1920
            // px screen gives 1152 px.
            pwMyPopWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, (int) (CommonParameter.getScreenHeight(mActivity) * 3.0 / 5.0));
            ListView lvPopupList = (ListView) view
                    .findViewById(R.id.listview);
            lvPopupList.setAdapter(new PhotoFolder(mPhotoAibums));
            lvPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mSelectIndex = position;
                    onLoadDatas();
                    pwMyPopWindow.dismiss();
                }
            });
            // A non-null background is what lets the outside-touchable setting dismiss the popup
            // when the user taps outside it.
            pwMyPopWindow.setBackgroundDrawable(new PaintDrawable(0));
            pwMyPopWindow.setOutsideTouchable(true);
            pwMyPopWindow.setContentView(view);
        }

        // Places the popup right above the bottom bar: y is the bar's top on screen minus the
        // popup height. For example, a bar at 1800 with a height of 1152 gives 648.
        View bottom = findViewById(R.id.bottom_bar);
        int[] location = new int[2];
        bottom.getLocationOnScreen(location);

        pwMyPopWindow.setFocusable(true);
        pwMyPopWindow.showAtLocation(bottom, Gravity.NO_GRAVITY, location[0], location[1]
                - pwMyPopWindow.getHeight());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the cropped file path from ImageCropActivity to this screen's caller under the
        // same key. The code expects data to be non-null on RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CROP_IMAGE) {
            Intent result = new Intent();
            result.putExtra(KEY_FILE_PATH, data.getStringExtra(KEY_FILE_PATH));
            setResult(RESULT_OK, result);
            finish();
        }
    }

    private void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Builds a timestamped .jpg path in the camera cache directory and keeps it in pictureUrl,
        // so the camera app writes the shot to that file.
        pictureUrl = CommonParameter.getCameraCacheFile(mActivity)
                + File.separator + System.currentTimeMillis() + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(pictureUrl)));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, PARAM_ACTION_CAMERA);
    }

    /**
     * Grid adapter for one album's photos. cache holds the selected items, and membership is
     * tested with contains and remove.
     */
    class PhotoAdapter extends BaseAdapter {

        private List<PhotoItem> list;

        /**
         * Shared with the activity through getCache: onConfirmClick and refuresh read it, and taps
         * in getView change it.
         */
        private ArrayList<PhotoItem> cache = new ArrayList<PhotoItem>();

        public PhotoAdapter(ArrayList<PhotoItem> list) {
            super();
            this.list = list;
        }

        public ArrayList<PhotoItem> getCache() {
            return cache;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled; the holder stored in the tag avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.list_item_photo, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final PhotoItem info = list.get(position);
            ImageLoader.getInstance().displayImage(
                    "file://" + info.imageFilePath,
                    holder.icon, mDefaultOptions);
            // Each thumbnail is a square one third of the screen width; for example, a 1080 px
            // screen gives 360 px.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(CommonParameter.getScreenWidth(mActivity)/3,CommonParameter.getScreenWidth(mActivity)/3);
            holder.icon.setLayoutParams(lp);
            // Recycled cells must be reset, so the check mark is recomputed from the cache for
            // every position, and it is always hidden in single-pick mode.
            if (mMaxSelectCount == 1) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                if (cache.contains(info)) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                }
            }

            // A final copy of the holder, so the click listener can update this cell's check mark.
            final ViewHolder temp = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMaxSelectCount == 1) {
                        ImageCropActivity.start(mActivity,
                                info.imageFilePath, REQUEST_CROP_IMAGE);

                    } else {
                        // In multi-pick mode a tap toggles the photo. Adding is refused with a
                        // toast once the cache already holds mMaxSelectCount items.
                        if (cache.contains(info)) {
                            cache.remove(info);
                            temp.checkBox.setVisibility(View.GONE);
                        } else {
                            if (getCache().size() < mMaxSelectCount) {
                                cache.add(info);
                                temp.checkBox.setVisibility(View.VISIBLE);
                            } else {
                                toast(String.format("已选%s张，共可选%s张", getCache().size(), mMaxSelectCount));
                            }

                        }
                        // Updates the confirm label after every toggle, including a refused add.
                        refuresh();
                    }
                }
            });
            return convertView;
        }

    }

    /**
     * Adapter for the album popup. Each row shows the album's cover image and "name(count)", for
     * example "Camera(12)".
     */
    class PhotoFolder extends BaseAdapter {
        private final List<PhotoAibum> list;

        public PhotoFolder(List<PhotoAibum> list) {
            super();
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.list_item_photo_folder,
                        null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.count = (TextView) convertView.findViewById(R.id.count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PhotoAibum info = list.get(position);
            ImageLoader.getInstance().displayImage(
                    "file://" + info.imageFilePath,
                    holder.icon, mDefaultOptions);
            holder.name.setText(String.format("%s(%s)", info.name, info.count));
            return convertView;
        }

        /**
         * This nested holder hides the outer ViewHolder inside PhotoFolder, so this adapter's
         * getView uses the version with name and count.
         */
        class ViewHolder {
            ImageView icon;
            TextView name;
            TextView count;
        }
    }

    /**
     * Holder for grid cells: the thumbnail and the check-mark image.
     */
    class ViewHolder {
        ImageView icon;
        ImageView checkBox;
    }
}
