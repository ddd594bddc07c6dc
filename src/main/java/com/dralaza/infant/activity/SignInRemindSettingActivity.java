/*
 * Shows and toggles the signType switch of the current user: refurshState picks the icon from
 * signType, and a click sends the opposite value to updateSignSwitch and flips the local copy only
 * once the server replies with success. Both paths dereference UserManager's getUserInfo()
 * directly, so it must return a user for as long as this screen is open.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.UserManager;

/**
 * 签到提醒设置
 */
public class SignInRemindSettingActivity extends BaseActivity {

	@InjectView(R.id.ivOnOff)
	ImageView ivOnOff;

	public static void start(Activity startActivity) {
		Intent intent = new Intent(startActivity, SignInRemindSettingActivity.class);
		startActivity.startActivity(intent);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_message_remind;
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTopBarTitle("消息提醒设置");
		refurshState();
	}

	@OnClick(R.id.ivOnOff)
	public void OnIvOnOffClick() {
		// Requests 1 when signType is 0 and 0 for any other value, e.g. signType 2 sends 0.
		getMoccaApi().updateSignSwitch(UserManager.get().getUserInfo().signType == 0 ? 1 : 0,
				new Response.Listener<BaseEntity>() {

					@Override
					public void onResponse(BaseEntity response) {
						// The server's msg is shown whatever the status is.
						toast(response.msg);
						// Flips the local value only after a status 1 reply, using the same rule as
						// the request. Otherwise, or on error, neither the value nor the icon changes.
						if (response.status == MoccaApi.RESULT_SUCCESS) {
							UserManager.get().getUserInfo().signType = UserManager.get().getUserInfo().signType == 0 ? 1 : 0;
							refurshState();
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
	 * signType 0 shows img_audio_normal, and any other value shows img_audio_selected.
	 */
	private void refurshState() {
		if (UserManager.get().getUserInfo().signType == 0) {
			ivOnOff.setImageResource(R.drawable.img_audio_normal);
		} else {
			ivOnOff.setImageResource(R.drawable.img_audio_selected);
		}
	}
}
