/*
 * Fragment counterpart of BaseActivity. onCreateView inflates getViewId and binds views.
 * onActivityCreated stores the activity, then runs initViews and onLoadDatas, so the hooks see
 * both the views and the host. Top-bar and load-state helpers search the fragment's own root view
 * through getView.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dralaza.infant.R;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.protocol.MoccaApi;

public abstract class BaseFragment extends Fragment {

	protected Activity mActivity;


	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// Passing false lets the container supply layout params while the fragment manager
		// attaches the view.
		View rootView = inflater.inflate(getViewId(), container, false);
		
		ButterKnife.inject(this, rootView);
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mActivity stays null until here, so toast(String) and other uses of mActivity need
		// onActivityCreated to have run.
		mActivity = getActivity();
		initDefaultViews();
    	initViews();
    	loadDatas();
	}
	
	private void loadDatas() {
		
		onLoadDatas();
	}
	
	protected final void toast(int res){
		toast(getString(res));
	}
	
	public final void toast(String res){
		Toast.makeText(mActivity, res, Toast.LENGTH_SHORT).show();
	}
	
	protected final void setTopBarTitle(int res){
    	setTopBarTitle(getString(res));
    }
    
    protected final void setTopBarTitle(String res){
    	// getView() returns the root only between onCreateView and onDestroyView; these helpers
    	// must run within that window.
    	TextView title = (TextView) getView().findViewById(R.id.tvTopBarTitle);
    	if(title != null){
    		title.setText(res);
    	}
    }
    /**
     * Unlike the activity version, this sets only the text and leaves the text and image
     * visibility unchanged.
     */
    protected final void setTopBarRightView(String content, View.OnClickListener onClickListener){
    	View llTopBarRight = getView().findViewById(R.id.llTopBarRight);
    	TextView text = (TextView) getView().findViewById(R.id.tvTopBarRightText);
    	if(llTopBarRight != null && text !=null){
    		llTopBarRight.setVisibility(View.VISIBLE);
    		llTopBarRight.setOnClickListener(onClickListener);
    		text.setText(content);
    	}
    }
    protected final void setTopBarLeftView(int res, View.OnClickListener listener){
    	ImageView ivTopBarLeft = (ImageView) getView().findViewById(R.id.ivTopBarLeft);
    	if(ivTopBarLeft != null){
    		ivTopBarLeft.setImageResource(res);
    		ivTopBarLeft.setOnClickListener(listener);
    	}
    }
    
	protected final MoccaApi getMoccaApi(){
		return MainApplication.get().getMoccaApi();
	}
	
    private final void initDefaultViews(){
    }
    
	protected abstract int getViewId();
	
	protected abstract void initViews();
	
	protected abstract void onLoadDatas();
	
	protected final void onDataArrived(Object data) {
		// Returns quietly once the fragment is detached, so a late response changes nothing.
		if(getActivity() !=null){
		View loading = getView().findViewById(R.id.llLoading);
		View loadError = getView().findViewById(R.id.llLoadError);
		View llDataEmpty = getView().findViewById(R.id.llDataEmpty);
		if (loading != null && loadError != null) {
			if(data == null){
				loading.setVisibility(View.GONE);
				if (llDataEmpty != null) llDataEmpty.setVisibility(View.GONE); 
				loadError.setVisibility(View.VISIBLE);
			}else{
				if (llDataEmpty != null) llDataEmpty.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				loadError.setVisibility(View.GONE);
			}
		}
		}
	}
	
	/**
	 * Acts only when all three state views exist in the fragment's layout.
	 */
	protected final void onDataEmpty(){
		View loading = getView().findViewById(R.id.llLoading);
		View loadError = getView().findViewById(R.id.llLoadError);
		View llDataEmpty = getView().findViewById(R.id.llDataEmpty);
		if (loading != null && loadError != null && llDataEmpty != null) {
			llDataEmpty.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
			loadError.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shown through toast(String), so it uses mActivity as the context.
	 */
	protected final void netError(){
		toast("网络错误");
	}
	
}
