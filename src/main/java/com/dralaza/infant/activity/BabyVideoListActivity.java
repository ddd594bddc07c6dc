/*
 * Lists videos. start() stores an id under "key_id". onLoadDatas calls selectVideo with 1 and
 * passes the result to BabyVideoAdapter, together with 10 and separate layouts for item, loading
 * and failed rows. A failed request only shows the network-error toast.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.BabyVideoAdapter;
import com.dralaza.infant.entity.VideoInfos;

public class BabyVideoListActivity extends BaseActivity {


    @InjectView(R.id.lvVideo)
    ListView lvVideo;

    /**
     * The id is stored under "key_id" for the started activity.
     */
    public static void start(Activity context, String id) {
        Intent intent = new Intent(context, BabyVideoListActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_baby_video_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("宝宝视频");
    }

    /**
     * BaseActivity runs this after initViews and before onLoadDatas, so lvVideo is already
     * injected.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        getMoccaApi().selectVideo(1, new Response.Listener<VideoInfos>() {

            @Override
            public void onResponse(VideoInfos response) {


                // Each successful response replaces the list's adapter.
                lvVideo.setAdapter(new BabyVideoAdapter(mActivity, response.result, 10,
                        R.layout.listview_item_baby_video, R.layout.listview_item_loading,
                        R.layout.listview_item_failed));
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                netError();
            }
        });
    }


}
