/*
 * Shows the entries of one message. The id and name passed to start travel as intent extras. The
 * name becomes the top bar title, and the id selects which entries selectOperationLogDel loads. On
 * success the list gets a MessageDetailAdapter that is also given the id; on failure netError is
 * called.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.MessageDetailAdapter;
import com.dralaza.infant.entity.MessageDetailInfos;

public class MessageDetailActivity extends BaseActivity {

    /**
     * key_id and key_name are the only inputs this screen reads, so every caller must supply both.
     */
    public static void start(Activity startActivity, String id, String name) {
        Intent intent = new Intent(startActivity, MessageDetailActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("key_name", name);
        startActivity.startActivity(intent);
    }

    @InjectView(R.id.lvMessage)
    ListView lvMessage;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A missing key_name extra gives a null title.
        setTopBarTitle(getIntent().getStringExtra("key_name"));
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // The id is read from the intent again here rather than stored in a field.
        getMoccaApi().selectOperationLogDel(getIntent().getStringExtra("key_id"), 1, new Response.Listener<MessageDetailInfos>() {
            @Override
            public void onResponse(MessageDetailInfos response) {
                // The adapter receives the same key_id as the request.
                lvMessage.setAdapter(new MessageDetailAdapter(getIntent().getStringExtra("key_id"), mActivity, response.result, 10, R.layout.listview_item_messagedetail, R.layout.listview_item_loading, R.layout.listview_item_failed));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                netError();
            }
        });
    }
}
