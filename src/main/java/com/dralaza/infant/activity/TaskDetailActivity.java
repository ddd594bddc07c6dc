/*
 * Shows one record fetched by selectHomeWorkDel: start stores the id as an int key_id extra, and
 * onLoadDatas sends it together with the current user's id. The reply fills the title from
 * workType, the formatted date, the teacher line and an HTML body in the WebView.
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
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.UserManager;

/**
 * 亲子作业详情
 */
public class TaskDetailActivity extends BaseActivity {

	@InjectView(R.id.tvTitle)
	TextView tvTitle;

	@InjectView(R.id.tvTime)
	TextView tvTime;

	@InjectView(R.id.tvFrom)
	TextView tvFrom;

	@InjectView(R.id.wvContent)
	WebView wvContent;

	public static void start(Activity mActivity, int id) {
		Intent intent = new Intent(mActivity, TaskDetailActivity.class);
		intent.putExtra("key_id", id);
		mActivity.startActivity(intent);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_notice_detail;
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTopBarTitle("亲子作业详情");
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		// A missing extra falls back to 0. getUserInfo() is dereferenced directly, so a user must
		// be set before this screen loads.
		getMoccaApi().selectHomeWorkDel(getIntent().getIntExtra("key_id", 0),
				UserManager.get().getUserInfo().id, new Response.Listener<HomeWorkDetailInfos>() {

					@Override
					public void onResponse(HomeWorkDetailInfos response) {
						tvTitle.setText(response.result.workType);
						tvTime.setText(CommonHelper.formatDate(response.result.date));
						tvFrom.setText(String.format("来自：%s", response.result.teacherName));
						wvContent.getSettings().setDefaultTextEncodingName("UTF-8");
						wvContent.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
						// With a null base URL the markup is loaded as data, so relative links in
						// workContent have no base to resolve against.
						wvContent.loadDataWithBaseURL(null, response.result.workContent, "text/html", "UTF-8", null);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
	}

}
