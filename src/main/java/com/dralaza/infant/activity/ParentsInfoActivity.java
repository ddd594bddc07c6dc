/*
 * Shows a mother or father label chosen by the caller's type and returns it. start passes the type
 * as "key_type", initViews turns it into the tvParents text, and the done button sends that text
 * back as the "Name" extra with RESULT_OK.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dralaza.infant.R;

public class ParentsInfoActivity extends BaseActivity{
	
	@InjectView(R.id.tvParents)
	TextView tvParents;
	
	@InjectView(R.id.ivOnOff)
	ImageView ivOnOff;
	
	/**
	 * Toggle state for ivOnOff: 1 shows img_audio_selected, 0 shows img_audio_normal, and each tap
	 * flips it.
	 */
	private int isOpen = 1;
	/**
	 * @param type 0- 妈妈 1-爸爸
	 */
	public static void start(Activity mActivity, int type, int requestCode) {
		Intent intent = new Intent(mActivity, ParentsInfoActivity.class);
		intent.putExtra("key_type", type);
		mActivity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_parents_info;
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		setTopBarTitle(R.string.title_activity_parents_info);
		setTopBarRightView("完成", null);
		// A missing extra defaults to 0 (mother); any other value leaves the layout's own text.
		int mType = getIntent().getIntExtra("key_type", 0);
		if(mType == 0){
			tvParents.setText("妈妈");
		}else if( mType == 1){
			tvParents.setText("爸爸");
		}
		
	}
	
	@OnClick(R.id.ivOnOff) public void OnIvOnOffClick() {
		if(isOpen == 0){
			ivOnOff.setImageResource(R.drawable.img_audio_selected);
			isOpen = 1;
		}else{
			ivOnOff.setImageResource(R.drawable.img_audio_normal);
			isOpen = 0;
		}
	}
	
	@OnClick(R.id.tvTopBarRightText)
	public void onFinishClick() {
		Intent intent = new Intent();
		intent.putExtra("Name", tvParents.getText().toString());
		setResult(Activity.RESULT_OK,intent);
		finish();
	}
	
	
}
