/*
 * Shows one family member's details and lets the viewer change that member's photo and
 * relationship or, when allowed, remove the member from the family. The id passed to start under
 * "key_id" is read into parentId and used by the exit and update requests, while onLoadDatas reads
 * the same extra to fill the labels from selectFamilyDetail. Photo changes go through a chooser
 * popup, then either the photo picker or the camera and crop screen, and end in onActivityResult,
 * which hands a file path to uploadFile. Replies to the exit, relationship and photo requests
 * broadcast "action_home_state_changed", the exit only on success status.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.GradeAdapter;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.entity.FileUpResultInfo;
import com.dralaza.infant.entity.Grade;
import com.dralaza.infant.entity.ParentDetailInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.CommonParameter;
import com.dralaza.infant.utils.Constants;
import com.dralaza.infant.utils.ProgressHUD;
import com.dralaza.infant.utils.UserManager;
import com.dralaza.infant.utils.pop.PopUpWindowUtil;
import com.dralaza.infant.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class ParentActivity extends BaseActivity{

	/**
	 * The member id travels as the "key_id" extra, read by initConfig and onLoadDatas.
	 */
	public static void start(Activity mActivity, String id) {
		Intent intent = new Intent(mActivity, ParentActivity.class);
		intent.putExtra("key_id", id);
		mActivity.startActivity(intent);
	}
	
	/**
	 * Last detail record from selectFamilyDetail; stays null until that request answers.
	 */
	ParentDetailInfos.ParentDetailInfo info;
	@InjectView(R.id.ivParentLogo)                ImageView ivParentLogo;
	@InjectView(R.id.tvGradeName)                TextView tvGradeName;
	@InjectView(R.id.tvParentName)                TextView tvParentName;
	@InjectView(R.id.tvGradeName2)                TextView tvGradeName2;
	@InjectView(R.id.tvPhoneNumber)                TextView tvPhoneNumber;
	@InjectView(R.id.tvTime)                TextView tvTime;
	String parentId;
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_parent;
	}
	
	@Override
	protected void initConfig() {
		super.initConfig();
		parentId = getIntent().getStringExtra("key_id");
	}
	
	@InjectView(R.id.rlContainer)                View rlContainer;
	
	@Override
	protected void initViews() {
		super.initViews();
		setTopBarTitle("详细信息");
		// The more menu is offered when exactly one of two things holds: isMyBaby is true, or the
		// shown member is the signed-in parent. For example isMyBaby true while viewing another
		// member shows it, isMyBaby true while viewing oneself does not, and the reverse holds
		// when isMyBaby is false.
		if(UserManager.get().isMyBaby() && !parentId.equals(UserManager.get().getParentInfo().id)){
			showMorePop();
		}else if(!UserManager.get().isMyBaby() && parentId.equals(UserManager.get().getParentInfo().id)){
			showMorePop();
		}
	}
	
	/**
	 * Puts a more icon in the top bar; each tap builds a fresh exit popup anchored on rlContainer.
	 */
	private void showMorePop(){
		setTopBarRightImageView(R.drawable.img_more, new OnClickListener() {
			@Override
			public void onClick(View v) {
				final PopUpWindowUtil pop = new PopUpWindowUtil(mActivity, false, false);
				View view = View.inflate(mActivity,R.layout.pop_exit_family, null);
				view.findViewById(R.id.tvExit).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The popup is dismissed right after the request is sent, not when it
						// answers; the reply toasts its message and, only on RESULT_SUCCESS,
						// broadcasts and closes this screen.
						getMoccaApi().outFamily(parentId, new Listener<BaseEntity>(){
							@Override
							public void onResponse(BaseEntity response) {
								toast(response.msg);
								if(response.status == MoccaApi.RESULT_SUCCESS){
									sendBroadcast(new Intent("action_home_state_changed"));
									finish();
								}
							}
						}, new ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								netError();
							}
						});
						pop.dismiss();
					}
				});
				view.findViewById(R.id.tvCancel).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						pop.dismiss();
					}
				});
				// The dimming to 0.5 done just before showing is undone here, so whichever button
				// closes the popup, full alpha comes back.
				pop.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss() {
						setBackgroundAlpha(1f);
					}
				});
				setBackgroundAlpha(0.5f);
				pop.showAtLocation(view,rlContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		});
	}
	
	/**
	 * Photo source chooser opened by tapping the avatar; both choices end in onActivityResult, via
	 * REQUEST_SELECT_PHOTO or REQUEST_START_CAMERA.
	 */
	private void showFinishPop(){
		final PopUpWindowUtil pop = new PopUpWindowUtil(mActivity, false, false);
		View view = View.inflate(mActivity,R.layout.pop_change_photo, null);
		view.findViewById(R.id.tvPhoto).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				SelectPhotoActivity.start(mActivity, REQUEST_SELECT_PHOTO);
			}
		});
		view.findViewById(R.id.tvCamera).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				startCamera();
			}
		});
		pop.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(1f);
			}
		});
		setBackgroundAlpha(0.5f);
		pop.showAtLocation(view,rlContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	@OnClick(R.id.ivParentLogo)  public void onParentLogoClick() {
		showFinishPop();
	}
	
	// 改关系
	@OnClick(R.id.rlGrade)	public void onGradeClick(){
		showGradePop();
	}
	
	@OnClick(R.id.rlNickName)	public void onNickNameChange(){
	}
	
	@OnClick(R.id.tvGradeName)	public void onGradeNameChange(){
	}
	
	/**
	 * Relationship picker: the grid lists Constants.getGrades() and the adapter receives the label
	 * currently shown in tvGradeName2. Unlike the other popups this one uses the one-argument
	 * PopUpWindowUtil and does not dim the background.
	 */
	private void showGradePop(){
		final PopUpWindowUtil pop = new PopUpWindowUtil(mActivity);
		View popView = View.inflate(mActivity, R.layout.pop_select_parent, null);
		NoScrollGridView gridView = (NoScrollGridView) popView.findViewById(R.id.gvGrades);
		gridView.setAdapter(new GradeAdapter(mActivity,Constants.getGrades(),R.layout.gridview_item_grade,tvGradeName2.getText().toString()));
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final Grade info = (Grade) parent.getAdapter().getItem(position);
				// The label is changed before the server answers, and put back if the request fails.
				final String shown = tvGradeName2.getText().toString();
				tvGradeName2.setText(info.name);
				pop.dismiss();
				// Only the relationship name and sex are sent; the other text fields go as empty
				// strings.
				getMoccaApi().updateFamily(parentId, info.name, "", "", "", info.sex, new Listener<BaseEntity>(){
					@Override
					public void onResponse(BaseEntity response) {
						toast(response.msg);
						sendBroadcast(new Intent("action_home_state_changed"));
					}
					
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						netError();
						tvGradeName2.setText(shown);
					}
				});
			}
		});
		popView.findViewById(R.id.tvCancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		pop.showAtLocation(popView, rlContainer);
	}
	
	/**
	 * Camera output path set by startCamera and handed to the crop screen when the camera returns;
	 * empty until a photo is taken.
	 */
	public String pictureUrl = "";
	
	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		getMoccaApi().selectFamilyDetail(getIntent().getStringExtra("key_id"),new Listener<ParentDetailInfos>() {
			@Override
			public void onResponse(ParentDetailInfos response) {
				// The result is kept in info and copied into the labels: called into tvGradeName,
				// relationship into tvGradeName2; onDataArrived then gets the response, or null on
				// failure.
				info = response.result;
				ImageLoader.getInstance().displayImage(info.picture, ivParentLogo);
				tvGradeName.setText(info.called);
				tvGradeName2.setText(info.relationship);
				tvParentName.setText(info.name);
				tvPhoneNumber.setText(info.phone);
				tvTime.setText(info.statusTime);
				onDataArrived(response);
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onDataArrived(null);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result chain: a gallery pick uploads directly, a camera result goes to cropping with
		// pictureUrl, and a crop result uploads the cropped file. Any result other than RESULT_OK
		// is ignored.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CROP_IMAGE) {
			uploadFile(data.getStringExtra(ImageCropActivity.KEY_FILE_PATH));
		} else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_START_CAMERA) {
			ImageCropActivity.start(mActivity, pictureUrl, REQUEST_CROP_IMAGE);
		} else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SELECT_PHOTO) {
			uploadFile(data.getStringExtra(SelectPhotoActivity.KEY_FILE_PATH));
		}
	}
	
	/**
	 * Two chained requests share one progress HUD: fileup stores the file and returns its URL in
	 * result, then updateFamily saves that URL as the member's picture with -1 in the sex
	 * argument. Each callback that ends the chain dismisses the HUD, so it stays up until the
	 * second request answers or either one fails.
	 */
	private void uploadFile(String filePath){
		final ProgressHUD progressHUD = ProgressHUD.show(mActivity, "上传中...");
		getMoccaApi().fileup(filePath, new Listener<FileUpResultInfo>() {
			@Override
			public void onResponse(final FileUpResultInfo response) {
				final String imageUrl = response.result;
				getMoccaApi().updateFamily(parentId, "", "", "", response.result, -1, new Listener<BaseEntity>() {
					@Override
					public void onResponse(BaseEntity response) {
						toast(response.msg);
						progressHUD.dismiss();
						// The avatar switches to the uploaded image only after the server accepts
						// the new URL.
						ImageLoader.getInstance().displayImage(imageUrl, ivParentLogo);
						sendBroadcast(new Intent("action_home_state_changed"));
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						netError();
						progressHUD.dismiss();
					}
				});
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				netError();
				progressHUD.dismiss();
			}
		});
	}
	
	private void startCamera() {
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// A timestamped name keeps each capture in its own file, e.g. <cache dir>/<current
		// millis>.jpg; onActivityResult reads this path back from pictureUrl.
		pictureUrl = CommonParameter.getCameraCacheFile(mActivity) + File.separator + System.currentTimeMillis() + ".jpg";
		// EXTRA_OUTPUT makes the camera write the full image to that file instead of returning a
		// thumbnail in the result data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pictureUrl)));
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent, REQUEST_START_CAMERA);
	}
	
}
