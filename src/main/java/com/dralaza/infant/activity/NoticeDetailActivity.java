/*
 * Shows the detail of one item. The static start helpers open this screen with key_id and a
 * key_type that selects the kind of item: 0 notice, 1 event, 2 homework, 3 school news, 4 publish
 * record. initViews reads the type and sets the title to match. onLoadDatas then fetches a
 * homework detail for type 2, or a notice detail for any other type, using the id and the current
 * user's id. It fills the three TextViews and the WebView from the response.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.entity.HomeWorkDetailInfos;
import com.dralaza.infant.entity.NoticeDetailInfos;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.UserManager;

public class NoticeDetailActivity extends BaseActivity {
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.tvTime)
    TextView tvTime;
    @InjectView(R.id.tvFrom)
    TextView tvFrom;
    @InjectView(R.id.wvContent)
    WebView wvContent;

    /**
     * Set in initViews. onLoadDatas branches on it, so the load depends on initViews having run
     * first.
     */
    int type;

    /**
     * The five start helpers differ only in the key_type they write, and the numbers do not follow
     * helper order; for example, startTaskDetailActivity writes 2.
     */
    public static void startNoticeDetail(Activity mActivity, int id) {
        Intent intent = new Intent(mActivity, NoticeDetailActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("key_type", 0);
        mActivity.startActivity(intent);
    }

    public static void startEventDetail(Activity mActivity, int id) {
        Intent intent = new Intent(mActivity, NoticeDetailActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("key_type", 1);
        mActivity.startActivity(intent);
    }

    public static void startSchoolNewsDetail(Activity mActivity, int id) {
        Intent intent = new Intent(mActivity, NoticeDetailActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("key_type", 3);
        mActivity.startActivity(intent);
    }

    public static void startReleaseNoticesDetail(Activity mActivity, int id) {
        Intent intent = new Intent(mActivity, NoticeDetailActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("key_type", 4);
        mActivity.startActivity(intent);
    }

    public static void startTaskDetailActivity(Activity mActivity, int id) {
        Intent intent = new Intent(mActivity, NoticeDetailActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("key_type", 2);
        mActivity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A missing extra defaults to 0, the notice type. A value outside 0 to 4 leaves the title
        // unset but still loads as a notice.
        type = getIntent().getIntExtra("key_type", 0);
        if (type == 0) {
            setTopBarTitle("通知详情");
        } else if (type == 1) {
            setTopBarTitle("活动详情");
        } else if (type == 2) {
            setTopBarTitle("亲子作业详情");
        } else if (type == 3) {
            setTopBarTitle("校园新闻详情");
        } else if (type == 4) {
            setTopBarTitle("发布记录详情");
        }
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // Only type 2 uses the homework endpoint and its response shape. Types 0, 1, 3 and 4, and
        // any other value, all use the notice endpoint.
        if (type == 2) {
            // A missing key_id is sent as 0. UserManager must already hold a user, because its id
            // is read here.
            getMoccaApi().selectHomeWorkDel(
                    getIntent().getIntExtra("key_id", 0), UserManager.get().getUserInfo().id,
                    new Response.Listener<HomeWorkDetailInfos>() {
                        @Override
                        public void onResponse(HomeWorkDetailInfos response) {
                            tvTitle.setText(response.result.workType);
                            // Homework formats its date field with formatTime, while the notice
                            // branch formats createdate with formatDate.
                            tvTime.setText(CommonHelper.formatTime(response.result.date));
                            tvFrom.setText(String.format("来自：%s", response.result.teacherName));

                            wvContent.getSettings().setDefaultTextEncodingName("UTF-8");
                            // The transparent background lets the screen's own background show
                            // behind the HTML body.
                            wvContent.setBackgroundColor(Color.TRANSPARENT);
                            // The content is handed over as is, so '#' and '%' in it stay text.
                            wvContent.loadDataWithBaseURL(null, response.result.workContent, "text/html", "UTF-8", null);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failure shows the shared network error and leaves the views empty.
                            netError();
                        }
                    }
            );
        } else {
            getMoccaApi().selectNoticeDel(getIntent().getIntExtra("key_id", 0), UserManager.get().getUserInfo().id,
                    new Response.Listener<NoticeDetailInfos>() {
                        @Override
                        public void onResponse(NoticeDetailInfos response) {
                            NoticeDetailInfos.NoticeDetailInfo info = response.result;

                            tvTitle.setText(info.msgtitle);
                            tvTime.setText(CommonHelper.formatDate(info.createdate));
                            tvFrom.setText(String.format("来自：%s", info.sendusername));

                            wvContent.getSettings().setDefaultTextEncodingName("UTF-8");
                            wvContent.setBackgroundColor(Color.TRANSPARENT);
                            // The base URL and the history URL are null, so relative links in the
                            // content have no base to resolve against.
                            wvContent.loadDataWithBaseURL(null, info.msgcontent, "text/html", "UTF-8", null);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            netError();
                        }
                    }
            );
        }
    }
}
