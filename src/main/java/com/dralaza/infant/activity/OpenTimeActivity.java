/*
 * Lists the open time slots for one item. start stores the caller's string id under key_id.
 * onLoadDatas sends that id to selectVideoDate and shows the result in an OpenTimeAdapter, or
 * shows the shared network error if the request fails.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.OpenTimeAdapter;
import com.dralaza.infant.entity.OpenTimeInfos;

public class OpenTimeActivity extends BaseActivity {
    @InjectView(R.id.lvOpenTime)
    ListView lvOpenTime;

    /**
     * The id travels as a String, unlike the int ids of the detail screen, so it is read back with
     * getStringExtra.
     */
    public static void start(Activity startActivity, String caid) {
        Intent intent = new Intent(startActivity, OpenTimeActivity.class);
        intent.putExtra("key_id", caid);
        startActivity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_open_time;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("开放时段");
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // If the screen was opened without key_id, getStringExtra gives null and the request is
        // sent with null.
        getMoccaApi().selectVideoDate(getIntent().getStringExtra("key_id"), new Response.Listener<OpenTimeInfos>() {
            @Override
            public void onResponse(OpenTimeInfos response) {
                // Each response sets a new adapter, replacing the list shown before rather than
                // adding to it.
                lvOpenTime.setAdapter(new OpenTimeAdapter(mActivity, response.result, R.layout.listview_item_opentime));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                netError();
            }
        });
    }
}
