/*
 * School news screen. onLoadDatas requests notices through selectNotice and, on each response,
 * sets a new SchoolNewsAdapter with the result and separate item, loading and failed row layouts.
 * Errors are ignored, so the list stays empty when the request fails.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.SchoolNewsAdapter;
import com.dralaza.infant.entity.NoticeInfos;

public class SchoolNewsActivity extends BaseActivity {
    @InjectView(R.id.lvSchoolNews)
    ListView lvSchoolNews;

    public static void start(Activity mActivity) {
        Intent mIntent = new Intent(mActivity, SchoolNewsActivity.class);
        mActivity.startActivity(mIntent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_schoolnews;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The title is a fixed string rather than a string resource.
        setTopBarTitle("校园新闻");
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // The two numbers are passed to selectNotice unchanged; the response fills the list in one
        // step, with nothing kept on the activity.
        getMoccaApi().selectNotice(2, 1, new Response.Listener<NoticeInfos>() {
            @Override
            public void onResponse(NoticeInfos response) {
                // A new adapter is built for each response.
                lvSchoolNews.setAdapter(new SchoolNewsAdapter(mActivity, response.result, 10, R.layout.listview_item_shoolnews, R.layout.listview_item_loading, R.layout.listview_item_failed));
            }
        }, new com.android.volley.Response.ErrorListener() {
            // A failed request leaves no adapter on the list and shows no message.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }
}
