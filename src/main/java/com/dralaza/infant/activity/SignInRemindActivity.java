/*
 * Shows the list returned by getSignRemind: initViews sets the title and a top-bar icon that opens
 * SignInRemindSettingActivity, then onLoadDatas sends the request and builds the list adapter from
 * the reply. No adapter is set before the reply arrives, so nothing else in this screen may rely
 * on lvTask having one.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.SignRemindAdapter;
import com.dralaza.infant.entity.SignRemindInfos;

/**
 * 签到提醒
 */
public class SignInRemindActivity extends BaseActivity {

	@InjectView(R.id.lvTask)
	ListView lvTask;

	public static void start(Activity mActivity) {
		Intent intent = new Intent(mActivity, SignInRemindActivity.class);
		mActivity.startActivity(intent);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_signinremind;
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTopBarTitle("签到提醒");
		setTopBarRightImageView(R.drawable.img_setting, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SignInRemindSettingActivity.start(mActivity);

			}
		});
	}

	@Override
	protected void initEvents() {
		super.initEvents();
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();

		// Sends 1 as the argument. The list stays empty until a response arrives; an error leaves
		// it empty and toasts 网络错误.
		getMoccaApi().getSignRemind(1, new Response.Listener<SignRemindInfos>() {

			@Override
			public void onResponse(SignRemindInfos response) {
				// Each successful reply replaces any earlier adapter with a new one built from
				// response.result and the listview_item_notice row layout.
				lvTask.setAdapter(new SignRemindAdapter(mActivity, response.result, 10, R.layout.listview_item_notice,
						R.layout.layout_loading, R.layout.layout_loading));
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				netError();
			}
		});
	}

}
