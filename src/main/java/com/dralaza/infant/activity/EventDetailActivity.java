/*
 * Shows one event notice and lets the current parent sign up for it. start passes the event id as
 * key_id, and initViews sets the title. onLoadDatas fetches the detail with that id and the
 * parent's uid, then fills the text views, the web content and the children grid. onApplyClick
 * sends a registration with the same id plus the loaded start and end times. The loaded detail in
 * info is the shared state that allows applying.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.MengBaseAdapter;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.entity.NoticeDetailInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.UserManager;
import com.dralaza.infant.view.NoScrollGridView;

import java.util.List;

public class EventDetailActivity extends BaseActivity {
    /**
     * Null until the detail request succeeds; onApplyClick reads starttime and endtime from it.
     */
    NoticeDetailInfos.NoticeDetailInfo info;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.tvTime)
    TextView tvTime;
    @InjectView(R.id.tvFrom)
    TextView tvFrom;
    @InjectView(R.id.wvContent)
    WebView wvContent;
    @InjectView(R.id.tvStartTime)
    TextView tvStartTime;
    @InjectView(R.id.tvEndTime)
    TextView tvEndTime;
    @InjectView(R.id.tvCount)
    TextView tvCount;
    @InjectView(R.id.gvChildrens)
    NoScrollGridView gvChildrens;
    @InjectView(R.id.tvApply)
    TextView tvApply;
    @InjectView(R.id.ivReaded)
    View ivReaded;

    /**
     * Both network calls read key_id back with a default of 0, so a start without an id sends 0.
     */
    public static void start(Activity mActivity, int id) {
        Intent intent = new Intent(mActivity, EventDetailActivity.class);
        intent.putExtra("key_id", id);
        mActivity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_event_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("活动详情");
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // Loads the detail for the current parent's uid. On an error info stays null, so taps on
        // apply are ignored.
        getMoccaApi().selectNoticeDel(getIntent().getIntExtra("key_id", 0), UserManager.get().getParentInfo().uid,
                new Response.Listener<NoticeDetailInfos>() {
                    @Override
                    public void onResponse(NoticeDetailInfos response) {
                        // Stores the result for onApplyClick before the views are filled.
                        info = response.result;
                        tvTitle.setText(info.msgtitle);
                        tvTime.setText(CommonHelper.formatDate(info.createdate));
                        tvFrom.setText(String.format("来自：%s", info.sendusername));
                        wvContent.getSettings().setDefaultTextEncodingName("UTF-8");
                        wvContent.setBackgroundColor(Color.TRANSPARENT);// 设置背景色
                        // The content is handed over as is, so '#' and '%' in it stay text.
                        wvContent.loadDataWithBaseURL(null, info.msgcontent, "text/html", "UTF-8", null);
                        tvStartTime.setText(CommonHelper.formatDate(info.starttime));
                        tvEndTime.setText(CommonHelper.formatDate(info.endtime));
                        // childcount is formatted with %s, so any type prints; for example, 3
                        // shows as 3人.
                        tvCount.setText(String.format("%s人", info.childcount));
                        // Only type 1 shows ivReaded; any other value leaves the visibility the
                        // layout gave it.
                        if (info.type == 1) {
                            ivReaded.setVisibility(View.VISIBLE);
                        }
                        // A null or empty children list gives the grid no adapter, so it stays
                        // empty.
                        if (response.result.childArr != null && response.result.childArr.size() != 0) {
                            gvChildrens.setAdapter(new ChildrenAdapter(mActivity, response.result.childArr, R.layout.listview_item_event_detail_children));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        netError();
                    }
                });
    }
    
    @OnClick(R.id.tvApply)
    public void onApplyClick(){
        // 详情尚未加载时无法报名
        if (info == null) {
            return;
        }
        // Registers with the start and end times from the loaded detail, not with anything the
        // user picked.
        getMoccaApi().registRation(getIntent().getIntExtra("key_id", 0), UserManager.get().getParentInfo().uid,info.starttime,info.endtime, new Response.Listener<BaseEntity>() {

            @Override
            public void onResponse(BaseEntity response) {
                // The server's message is shown for success and failure alike; only success
                // changes the button.
                toast(response.msg);
                if(response.status==MoccaApi.RESULT_SUCCESS){
                    // Disabling the view stops further clicks. The greyed background and the 已参加
                    // text show that the parent has signed up.
                    tvApply.setEnabled(false);
                    tvApply.setBackgroundResource(R.drawable.btn_bg_unable);
                    tvApply.setText("已参加");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                netError();
            }
        });
    }

    /**
     * Renders each child of the event as one grid cell, showing the child's name in tvTitle of the
     * row layout passed as res.
     */
    class ChildrenAdapter extends MengBaseAdapter<NoticeDetailInfos.ChildArr> {

        public ChildrenAdapter(Activity context, List<NoticeDetailInfos.ChildArr> list, int res) {
            super(context, list, res);

        }

        @Override
        protected View getView(int position, View convertView, ViewGroup parent, NoticeDetailInfos.ChildArr value) {
            // convertView must be non-null here. Because the holder is cached in its tag,
            // findViewById runs only the first time a row view is bound.
            ViewHolder holder = (ViewHolder)convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.title = (TextView)convertView.findViewById(R.id.tvTitle);
                convertView.setTag(holder);
            }
            holder.title.setText(value.childname);
            return convertView;
        }

        class ViewHolder {
            TextView title;
        }
    }

}
