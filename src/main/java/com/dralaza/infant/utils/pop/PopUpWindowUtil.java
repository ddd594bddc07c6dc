/*
 * PopupWindow subclass preset as a full-width, focusable popup that closes on an outside touch,
 * with an optional animation style and optional dimming of the host activity. Only the Activity
 * constructors apply these presets through init; the other constructors behave like a plain
 * PopupWindow. The show helpers set the content and size before display, either at the bottom of a
 * parent or dropped below an anchor.
 */
package com.dralaza.infant.utils.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dralaza.infant.R;

public class PopUpWindowUtil extends PopupWindow {
	
	boolean animation=false;
	boolean shadow=true;
	
	public PopUpWindowUtil() {
		super();
	}
	
	public PopUpWindowUtil(int width, int height) {
		super(width, height);
	}
	
	public PopUpWindowUtil(Activity context){
		super(context);
		init(context);
	}
	
	public PopUpWindowUtil(Activity context, boolean animation){
		super(context);
		// The flags are set before init because init reads them; assigning them afterwards would
		// have no effect.
		this.animation=animation;
		init(context);
	}
	
	public PopUpWindowUtil(Activity context, boolean animation, boolean shadow){
		super(context);
		this.animation=animation;
		this.shadow=shadow;
		init(context);
	}
	
	public PopUpWindowUtil(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PopUpWindowUtil(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public PopUpWindowUtil(View contentView) {
		super(contentView);
	}
	
	public PopUpWindowUtil(View contentView, int width, int height) {
		super(contentView, width, height);
	}
	
	public PopUpWindowUtil(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}
	

	/**
	 * <p>初始化<p>
	 * @param context
	 */
	private void init(final Activity context) {
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		setBackgroundDrawable(dw);
		if (animation){
			setAnimationStyle(R.style.AnimationPreview);
		}
		//设置背景阴影
		if (shadow){
			// Dims the whole activity window to 0.4 alpha as soon as the popup is constructed, not
			// when it is shown. The dismiss listener restores full alpha, and a listener set later
			// by a caller replaces this one, so the window would stay dimmed.
			WindowManager.LayoutParams lp = context.getWindow().getAttributes();  
			lp.alpha = 0.4f; 
			context.getWindow().setAttributes(lp);
			setOnDismissListener(new OnDismissListener() {
	            @Override
	            public void onDismiss() {
	            	WindowManager.LayoutParams lp = context.getWindow().getAttributes();  
	            	lp.alpha = 1f; 
	            	context.getWindow().setAttributes(lp);
	           }
	        });
		}
	}
	
	/**
	 * Defaults to full width and content-wrapping height, shown at the bottom edge of the parent's
	 * window.
	 */
	public void showAtLocation(View convertView,View parent){
		showAtLocation(convertView, parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	public void showAtLocation(View convertView,View parent,int width,int height){
		setWidth(width);
		setHeight(height);
		setContentView(convertView);
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Replaces any size set earlier with full width and wrapped height before dropping below the
	 * anchor.
	 */
	public void showAsDropDown(View convertView,View anchor){
		setContentView(convertView);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		showAsDropDown(anchor);
	}
	
	public void showAsDropDown(View convertView,View anchor,int width,int height){
		setContentView(convertView);
		setHeight(height);
		setWidth(width);
		showAsDropDown(anchor);
	}
	
	
}
