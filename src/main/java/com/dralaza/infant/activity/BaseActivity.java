/*
 * Base for the app's activities, fixing the order of setup steps. onCreate removes the title bar,
 * stores mActivity, runs initConfig, and sets the layout when getContentViewId is non-zero. The
 * setContentView override then injects views and wires the back arrow, and runs initViews,
 * initEvents and onLoadDatas in that order. Top-bar helpers change nothing when the layout lacks
 * their ids. The load-state helpers toggle the loading, error and empty views.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dralaza.infant.R;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.protocol.MoccaApi;

public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Set in onCreate before any hook runs, so subclasses and their anonymous listeners can use it
	 * as the Activity.
	 */
	protected Activity mActivity;
	public static final int REQUEST_EXIT = 1003;
	public static final int REQUEST_SELECT_PHOTO = 1004;
	public static final int REQUEST_START_CAMERA = 1005;
	public static final int REQUEST_CROP_IMAGE = 1006;
	public static final int REQUEST_CHANGENAME = 1007;
	public static final int REQUEST_SELECT_PHOTOS = 1008;
	/** 删除图片的请求 */
	public static final int REQUEST_DELETE_PHOTO = 1009;

	 
    @Override 
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        // The window feature must be requested before content is set, which happens just below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mActivity = this;
        initConfig();
        // When getContentViewId returns 0, no layout is set and no hook runs until a subclass
        // calls setContentView itself.
        if (getContentViewId() != 0)
        	setContentView(getContentViewId());
    }  
    
    @Override
    public void setContentView(int layoutResID) {
    	super.setContentView(layoutResID);
    	// Injection must follow inflation so the views exist. All hooks after it can rely on bound
    	// fields.
    	ButterKnife.inject(this);
    	initDefaultViews();
		initViews();
		initEvents();
    	// Loading runs last, so request callbacks find views and listeners in place.
    	onLoadDatas();
    }
    
    
	protected void initConfig(){
		
	}
    
    protected abstract int getContentViewId();
    
	protected void onLoadDatas() {
		
	}
    
    protected final void setTopBarTitle(int res){
    	setTopBarTitle(getString(res));
    }
    
    /**
     * Quietly does nothing when the layout has no title view.
     */
    protected final void setTopBarTitle(String res){
    	TextView title = (TextView) findViewById(R.id.tvTopBarTitle);
    	if(title != null){
    		title.setText(res);
    	}
    }
    
    /**
     * Text and image variants exclude each other: this one shows the text and hides the image.
     */
    protected final void setTopBarRightView(String content, View.OnClickListener onClickListener){
    	View llTopBarRight = findViewById(R.id.llTopBarRight);
    	TextView text = (TextView) findViewById(R.id.tvTopBarRightText);
    	if(llTopBarRight != null && text !=null){
    		llTopBarRight.setVisibility(View.VISIBLE);
    		llTopBarRight.setOnClickListener(onClickListener);
    		text.setVisibility(View.VISIBLE);
    		text.setText(content);
    		findViewById(R.id.ivTopBarRight).setVisibility(View.GONE);
    	}
    }

	/**
	 * Shows the image and hides the text view.
	 */
	protected final void setTopBarRightImageView(int res, View.OnClickListener onClickListener) {
    	View llTopBarRight = findViewById(R.id.llTopBarRight);
    	ImageView image = (ImageView) findViewById(R.id.ivTopBarRight);
    	if(llTopBarRight != null && image !=null){
    		llTopBarRight.setVisibility(View.VISIBLE);
    		llTopBarRight.setOnClickListener(onClickListener);
    		image.setVisibility(View.VISIBLE);
    		image.setImageResource(res);
    		findViewById(R.id.tvTopBarRightText).setVisibility(View.GONE);
    	}
    	
	}
    
    protected final void setTopBarLeftView(int res, View.OnClickListener listener){
    	ImageView ivTopBarLeft = (ImageView) findViewById(R.id.ivTopBarLeft);
    	if(ivTopBarLeft != null){
    		ivTopBarLeft.setImageResource(res);
    		ivTopBarLeft.setOnClickListener(listener);
    	}
    }
    
    protected final void hideTopBarLeftView(){
    	ImageView ivTopBarLeft = (ImageView) findViewById(R.id.ivTopBarLeft);
    	if(ivTopBarLeft != null){
    	    ivTopBarLeft.setVisibility(View.GONE);
    	}
    }
    
	/**
	 * Every activity shares the single MoccaApi held by the application.
	 */
	protected final MoccaApi getMoccaApi(){
		return MainApplication.get().getMoccaApi();
	}
	
    /**
     * Gives every layout with ivTopBarLeft a back arrow that finishes the activity. A subclass can
     * override it with setTopBarLeftView or hideTopBarLeftView in initViews.
     */
    private final void initDefaultViews(){
    	setTopBarLeftView(R.drawable.back, new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
    }
    
	protected void initViews() {

	}
    
	protected void initEvents() {


	}
	
	protected final void toast(int res){
		toast(getString(res));
	}
	
	/**
	 * Uses the base context; the message is short-length.
	 */
	public final void toast(String res){
		Toast.makeText(getBaseContext(), res, Toast.LENGTH_SHORT).show();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The keyboard is hidden on both resume and pause, so it never carries over between
		// screens.
		hideInputSoft();
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideInputSoft();
	}

	public final void hideInputSoft(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}
	
	public final void showInputSoft(){
		// Only changes the window's soft-input mode; the keyboard appears per that mode.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
	
	/**
	 * null means the load failed and shows the error view. Any other value hides all three state
	 * views. Acts only when loading and loadError exist; llDataEmpty may be missing.
	 */
	protected final void onDataArrived(Object data) {
		View loading = findViewById(R.id.llLoading);
		View loadError = findViewById(R.id.llLoadError);
		View llDataEmpty = findViewById(R.id.llDataEmpty);
		if (loading != null && loadError != null) {
			if(data == null){
				loading.setVisibility(View.GONE);
				if (llDataEmpty != null) llDataEmpty.setVisibility(View.GONE);
				loadError.setVisibility(View.VISIBLE);
			}else{
				loading.setVisibility(View.GONE);
				loadError.setVisibility(View.GONE);
				if (llDataEmpty != null) llDataEmpty.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Shows the empty view only when all three state views exist; otherwise nothing changes.
	 */
	protected final void onDataEmpty(){
		View loading = findViewById(R.id.llLoading);
		View loadError = findViewById(R.id.llLoadError);
		View llDataEmpty = findViewById(R.id.llDataEmpty);
		if (loading != null && loadError != null && llDataEmpty != null) {
			llDataEmpty.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
			loadError.setVisibility(View.GONE);
		}
	}
	
	protected final void netError(){
		toast("网络错误");
	}
	
	/**
	 * 设置窗口的透明度
	 * @param bgAlpha
	 */
	protected final void setBackgroundAlpha(float bgAlpha){
		// The modified attributes must be set back on the window for the new alpha to take effect.
		WindowManager.LayoutParams lp = getWindow().getAttributes();  
        lp.alpha = bgAlpha;  
        getWindow().setAttributes(lp);
	}

}
