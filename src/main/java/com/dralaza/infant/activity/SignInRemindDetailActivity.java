/*
 * Shows one record in detail: start passes the id as the key_id string extra, onLoadDatas reads it
 * back and asks signInDetail for the record, and the reply fills the title, the formatted date, a
 * sender line and an HTML body. The layout is activity_notice_detail, the same one
 * TaskDetailActivity uses, so both screens bind the same view ids.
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
import com.dralaza.infant.entity.SignInRemindDetailInfos;
import com.dralaza.infant.utils.CommonHelper;

/**
 * 签到提醒详情
 */
public class SignInRemindDetailActivity extends BaseActivity {
	@InjectView(R.id.tvTitle)
	TextView tvTitle;

	@InjectView(R.id.tvTime)
	TextView tvTime;

	@InjectView(R.id.tvFrom)
	TextView tvFrom;

	@InjectView(R.id.wvContent)
	WebView wvContent;

	/**
	 * The id is stored as a String extra, while TaskDetailActivity stores an int under the same
	 * key, so each screen must be started through its own start method.
	 */
	public static void start(Activity mActivity, String id) {
		Intent intent = new Intent(mActivity, SignInRemindDetailActivity.class);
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
		setTopBarTitle("签到提醒详情");
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		// If the extra is absent, null is sent as the id. An error leaves the fields empty and
		// toasts 网络错误.
		getMoccaApi().signInDetail(getIntent().getStringExtra("key_id"),
				new Response.Listener<SignInRemindDetailInfos>() {

					@Override
					public void onResponse(SignInRemindDetailInfos response) {
						tvTitle.setText(response.result.signtitle);
						tvTime.setText(CommonHelper.formatDate(response.result.createdate));
						// The sender line is 来自： followed by the username, e.g. a username abc
						// gives 来自：abc.
						tvFrom.setText(String.format("来自：%s", response.result.username));
						wvContent.getSettings().setDefaultTextEncodingName("UTF-8");
						wvContent.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
						// Loaded as data, not as a URL, so '#' and '%' in the markup stay as they are.
						wvContent.loadDataWithBaseURL(null, response.result.msgcontent, "text/html", "UTF-8", null);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						netError();
					}
				});
	}

}
