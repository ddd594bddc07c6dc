/*
 * Collects feedback text and a phone number and posts them with feedBack. The screen closes only
 * when the server reports success. Otherwise the message is toasted and the input stays for
 * another try.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.protocol.MoccaApi;

/*
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

	public static void start(Activity mActivity) {
		Intent mIntent = new Intent(mActivity, FeedBackActivity.class);
		mActivity.startActivity(mIntent);
	}

	@InjectView(R.id.etContent)
	EditText etContent;
	@InjectView(R.id.etPhoneNumber)
	EditText etPhoneNumber;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTopBarTitle("意见反馈");
	}

	@OnClick(R.id.tvSubmit)
	public void onSubmitClick() {
		if (checkInput()) {
			// The phone field is sent as typed, even when empty; only the content is checked.
			getMoccaApi().feedBack(etContent.getText().toString(), etPhoneNumber.getText().toString(),
					new Response.Listener<BaseEntity>() {

						@Override
						public void onResponse(BaseEntity response) {
							toast(response.msg);
							if (response.status == MoccaApi.RESULT_SUCCESS) {
								finish();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							netError();
						}
					});
		}
	}

	/**
	 * Only an empty string counts as missing. The text is not trimmed, so content made only of
	 * spaces passes.
	 */
	private boolean checkInput() {
		boolean flag = true;
		if (TextUtils.isEmpty(etContent.getText().toString())) {
			toast("反馈内容不能为空");
			flag = false;
		}

		return flag;
	}
}
