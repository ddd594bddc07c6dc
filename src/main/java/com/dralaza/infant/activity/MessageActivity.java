/*
 * Shows a list of messages and opens one message's detail on tap. initViews sets the title, and
 * initEvents wires the item click. onLoadDatas asks the API for the list and gives lvMessage its
 * adapter only when a response arrives; on a failed request it calls netError instead. The tapped
 * item's id and msgname are handed to MessageDetailActivity, which uses them to load and title
 * that message.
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
import com.dralaza.infant.adapter.MessageAdapter;
import com.dralaza.infant.entity.MessageInfos;

public class MessageActivity extends BaseActivity {


    public static void start(Activity startActivity) {
        Intent intent = new Intent(startActivity, MessageActivity.class);
        startActivity.startActivity(intent);
    }

    @InjectView(R.id.lvMessage)
    ListView lvMessage;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("消息");
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are MessageInfos.MessageInfo objects taken from the adapter built in
                // onLoadDatas.
                MessageInfos.MessageInfo info = (MessageInfos.MessageInfo) parent.getAdapter().getItem(position);
                // id and msgname travel as intent extras; MessageDetailActivity reads them back as
                // key_id and key_name.
                MessageDetailActivity.start(mActivity, info.id, info.msgname);
            }
        });
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        getMoccaApi().selectOperationLog(1, new Response.Listener<MessageInfos>() {
            @Override
            public void onResponse(MessageInfos response) {
                // The list has no adapter until this runs, so before a response, or after an
                // error, the list stays empty.
                lvMessage.setAdapter(new MessageAdapter(mActivity, response.result, 10, R.layout.listview_item_message, R.layout.listview_item_loading, R.layout.listview_item_failed));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                netError();
            }
        });
    }
}
