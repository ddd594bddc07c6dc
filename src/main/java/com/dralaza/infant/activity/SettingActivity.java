/*
 * Shows the settings screen: initViews fills in the app version and cache size once, and each row
 * click either opens another screen, clears the cache after a confirmation dialog, or logs the
 * user out. start opens it with startActivityForResult under REQUEST_EXIT, and only the exit path
 * sets RESULT_OK, so the caller can tell a logout from a plain back press, which leaves the
 * default canceled result.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dralaza.infant.R;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.CommonParameter;
import com.dralaza.infant.utils.MoccaPreferences;
import com.dralaza.infant.utils.UserManager;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {

	@InjectView(R.id.tvVersion)
	TextView tvVersion;

	@InjectView(R.id.tvCacheSize)
	TextView tvCacheSize;

	public static void start(Activity mActivity) {
		Intent intent = new Intent(mActivity, SettingActivity.class);
		mActivity.startActivityForResult(intent, REQUEST_EXIT);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_setting;
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTopBarTitle("设置");
		// Prefixes the version name with V, e.g. a version name 1.2 is shown as V1.2.
		tvVersion.setText(String.format("V%s", CommonHelper.getVersionName(mActivity)));
		tvCacheSize.setText(CommonParameter.getCacheFileSize(mActivity));
	}

	@OnClick(R.id.rlCleanCache)
	public void onCleanCacheClick() {
		// The cleanup is bound to the negative button labelled 确定, while the positive button 取消
		// only closes the dialog.
		new AlertDialog.Builder(mActivity).setTitle("提醒").setMessage("确认删除缓存？")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						CommonParameter.cleanCacheFile(mActivity);
						toast("清理成功！");
						// The label is set to 0B directly instead of measuring the cache again
						// after cleaning.
						tvCacheSize.setText("0B");
					}
				}).setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}

	@OnClick(R.id.tvChanePasswod)
	public void onChangePassword() {
		VerifyCodeActivity.start(mActivity, VerifyCodeActivity.VerifyCodeType.FORGETPASSWORD);
	}

	@OnClick(R.id.tvAboutUs)
	public void onAboutUsClick() {
		AboutUsActivity.start(mActivity);
	}

	@OnClick(R.id.tvFeedBack)
	public void onFeedBackClick() {
		FeedBackActivity.start(mActivity);
	}

	@OnClick(R.id.tvExit)
	public void onExitClick() {
		// Overwrites the saved phone number and password with empty strings and drops the
		// in-memory user before the login screen opens.
		MoccaPreferences.PHONE_NUMBER.put("");
		MoccaPreferences.PASSWORD.put("");
		UserManager.get().setUserInfo(null);
		LoginActivity.start(mActivity);
		// setResult has to come before finish for RESULT_OK to reach the activity that started
		// this one.
		setResult(Activity.RESULT_OK);
		finish();

	}

}
