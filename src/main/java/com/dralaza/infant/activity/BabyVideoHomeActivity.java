/*
 * Shows the baby-video catalogue. onLoadDatas requests a list of grades and flattens every grade's
 * classes into one list, tagging each class with its grade's id and name. It then hands that list
 * to VideoAdapter. Each class row shows the grade title only on the first row drawn for that
 * grade, plus a grid of video tiles filled by VideosAdapter. Tapping a tile opens
 * BabyVideoDetailActivity with that video.
 */
package com.dralaza.infant.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.MengBaseAdapter;
import com.dralaza.infant.entity.BabyVideoInfos;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.CommonParameter;
import com.dralaza.infant.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BabyVideoHomeActivity extends BaseActivity {

    @InjectView(R.id.lvVideo)
    ListView lvVideo;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, BabyVideoHomeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_baby_video_home;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("宝宝视频");
        initializeHeaderAndFooter();
        initializeAdapter();

    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // BaseActivity calls this after injection and initViews, so lvVideo is bound when the
        // response arrives.
        getMoccaApi().getVideoList(new Response.Listener<BabyVideoInfos>() {

            @Override
            public void onResponse(BabyVideoInfos response) {
                ArrayList<BabyVideoInfos.ClassInfo> list = new ArrayList<BabyVideoInfos.ClassInfo>();
                // Grade id and name are copied onto each class so the adapter can group rows.
                // Grade 7 with classes a and b, then grade 9 with class c, gives the list a, b, c
                // with grade ids 7, 7, 9.
                for (int i = 0; i < response.result.size(); i++) {
                    for (BabyVideoInfos.ClassInfo info : response.result.get(i).classData) {
                        info.gradeid = response.result.get(i).gradeid;
                        info.gradename = response.result.get(i).gradename;
                    }
                    list.addAll(response.result.get(i).classData);
                }


                // Each response replaces the adapter, which also resets its grade-title cache.
                lvVideo.setAdapter(new VideoAdapter(mActivity, list, R.layout.listview_item_video_home));
            }
        }, new Response.ErrorListener() {

            // A failed request sets no adapter; the list stays empty and the network error is shown.
            @Override
            public void onErrorResponse(VolleyError error) {
                netError();
            }
        });
    }

    private void initializeHeaderAndFooter() {
        initializeAdapter();

    }

    @SuppressLint("NewApi")
    private void initializeAdapter() {
    }

    /**
     * Pairs a row type, ITEM or SECTION, with its text. sectionPosition and listPosition are
     * mutable and set after construction. toString returns the text.
     */
    static class Item {
        public final static int ITEM = 0;
        public final static int SECTION = 1;

        public final int type;
        public final String text;

        public int sectionPosition;
        public int listPosition;

        public Item(int type, String text) {
            this.type = type;
            this.text = text;

        }

        @Override
        public String toString() {
            return text;
        }

    }

    /**
     * Renders one class per row: the grade title, the class name, and a grid of its videos.
     */
    class VideoAdapter extends MengBaseAdapter<BabyVideoInfos.ClassInfo> {

        // grade id -> position of the first row showing that grade's title
        Map<Integer, Integer> cache = new HashMap<Integer, Integer>();

        public VideoAdapter(Activity context, List<BabyVideoInfos.ClassInfo> list, int res) {
            super(context, list, res);
        }

        @Override
        protected View getView(int position, View convertView, final ViewGroup parent, final BabyVideoInfos.ClassInfo value) {
            ViewHolder holder;
            // A holder is built only for a view without a tag. Recycled views reuse their cached
            // child lookups.
            if ((holder = (ViewHolder) convertView.getTag()) == null) {
                holder = new ViewHolder();
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.tvGradeName = (TextView) convertView.findViewById(R.id.tvGradeName);
                holder.llBanners = (NoScrollGridView) convertView.findViewById(R.id.llBanners);
                convertView.setTag(holder);
            }

            // For the list 7, 7, 9: position 0 caches 7 → 0 and shows the title. Position 1 finds
            // 7 cached at 0 and hides it. Position 2 caches 9 → 2 and shows it.
            if (cache.containsKey(value.gradeid)) {
                // The Integer from the map is unboxed, so this is a numeric comparison with
                // position.
                if (cache.get(value.gradeid) == position)
                    holder.tvTitle.setVisibility(View.VISIBLE);
                else
                    holder.tvTitle.setVisibility(View.GONE);
            } else {
                cache.put(value.gradeid, position);
                holder.tvTitle.setVisibility(View.VISIBLE);
            }

            // Texts are set on every bind, because a recycled view still holds the previous row's
            // values.
            holder.tvTitle.setText(value.gradename);
            holder.tvGradeName.setText(value.classname);
            // A fresh grid adapter is built per bind from this class's cameravideoData.
            holder.llBanners.setAdapter(new VideosAdapter(mContext, value.cameravideoData,
                    R.layout.linear_item_video));

            return convertView;
        }

        class ViewHolder {
            TextView tvTitle;
            TextView tvGradeName;
            NoScrollGridView llBanners;
        }

    }

    /**
     * Fills one class's grid with square video tiles; tapping a tile opens the detail screen.
     */
    public class VideosAdapter extends MengBaseAdapter<BabyVideoInfos.VideoInfo> {

        public VideosAdapter(Activity context, List<BabyVideoInfos.VideoInfo> list, int res) {
            super(context, list, res);
        }

        @Override
        protected View getView(int position, View convertView, ViewGroup parent, final BabyVideoInfos.VideoInfo value) {
            ViewHolder holder;
            if ((holder = (ViewHolder) convertView.getTag()) == null) {
                holder = new ViewHolder();
                holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                convertView.setTag(holder);
            }
            // The image is loaded from videokey.
            ImageLoader.getInstance().displayImage(value.videokey, holder.ivIcon);
            holder.tvTitle.setText(value.videoname);
            // Three tiles share the screen width minus 4 dp, using integer division. On a 1080 px
            // screen where 4 dp is 12 px, each tile is (1080 − 12) / 3 = 356 px square.
            int width = (CommonParameter.getScreenWidth(mContext) - CommonHelper.dp2px(mContext, 4)) / 3;
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));

            // The listener is reset on each bind so a recycled tile opens its current video.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    BabyVideoDetailActivity.start(mContext, value);
                }
            });

            return convertView;
        }

        class ViewHolder {

            ImageView ivIcon;
            TextView tvTitle;
        }
    }
}
