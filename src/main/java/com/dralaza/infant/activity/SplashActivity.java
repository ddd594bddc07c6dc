/*
 * Decides where the app goes at launch. With a user already in UserManager, it waits
 * SPLASH_DELAY_MILLIS and opens MainActivity. Otherwise it logs in with the phone number and
 * password saved in MoccaPreferences, then opens MainActivity on success or LoginActivity on a
 * failed status or a network error. The screen finishes itself on every branch, so back never
 * returns to it.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.entity.UserEntity;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.MoccaPreferences;
import com.dralaza.infant.utils.UserManager;

public class SplashActivity extends BaseActivity {

	/**
	 * Delay in milliseconds before leaving when a user is already logged in.
	 */
	private static final long SPLASH_DELAY_MILLIS = 1500L;

	public static void start(Activity startActivity, String id) {
		Intent intent = new Intent(startActivity, SplashActivity.class);
		intent.putExtra("key_id", id);
		startActivity.startActivity(intent);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.splash;
	}

	/**
	 * Overridden with an empty body, so the base class's initConfig work is skipped for this
	 * screen.
	 */
	@Override
	protected void initConfig() {

	}

	@Override
	protected void initViews() {
		super.initViews();
		autoLogin();
	}

	private void startMain() {
		MainActivity.start(mActivity);
		finish();
	}

	private void autoLogin() {
		if (UserManager.get().isLogged()) {
			MainApplication.mHandler.postDelayed(new Runnable() {
				public void run() {
					startMain();
				}
			}, SPLASH_DELAY_MILLIS);
		} else {
			getMoccaApi().login(MoccaPreferences.PHONE_NUMBER.get(), MoccaPreferences.PASSWORD.get(),
					new Response.Listener<UserEntity>() {

						@Override
						public void onResponse(UserEntity response) {
							// The returned user is stored before MainActivity opens, so it is
							// already in UserManager when the main screen starts.
							if (response.status == MoccaApi.RESULT_SUCCESS) {
								UserManager.get().setUserInfo(response.result);
								startMain();
								finish();
							} else {
								LoginActivity.start(mActivity);
								finish();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							LoginActivity.start(mActivity);
							finish();
						}
					});
		}
	}

	private void goMain() {
		MainApplication.mHandler.postDelayed(new Runnable() {
			public void run() {
				LoginActivity.start(mActivity);
				finish();
			}
		}, SPLASH_DELAY_MILLIS);
	}
}
