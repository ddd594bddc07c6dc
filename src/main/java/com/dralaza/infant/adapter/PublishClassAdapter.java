/*
 * Shows the classes of a PublishClassActivity as a multi-select list. list holds the class entries
 * and flag_bs holds one selected flag per entry at the same index. addItemLast, addItemTop and
 * clearData grow or empty both together. changeState flips one flag and redraws, and getView draws
 * a check image for selected rows. setDatas then copies every selected class into the activity's
 * classList.
 */
package com.dralaza.infant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.activity.PublishClassActivity;
import com.dralaza.infant.entity.RegistrationInfos;

import java.util.ArrayList;
import java.util.Vector;

public class PublishClassAdapter extends BaseAdapter {
	PublishClassActivity mActivity;

	private final LayoutInflater mInflater;

	ViewHolder LayoutHolder;
	ArrayList<RegistrationInfos.RegistrationInfo> list = null;

	private int selectedPosition = -1;
	/**
	 * Parallel to list: flag_bs.get(i) is the selection of list.get(i). getView and getState index
	 * it directly, so the two sizes must stay equal.
	 */
	private Vector<Boolean> flag_bs = new Vector<Boolean>();

	public PublishClassAdapter(PublishClassActivity activity) {
		mActivity = activity;
		this.list = new ArrayList<RegistrationInfos.RegistrationInfo>();
		mInflater = LayoutInflater.from(mActivity);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void addItemLast(ArrayList<RegistrationInfos.RegistrationInfo> datas) {
		list.addAll(datas);
		for (int i = 0; i < datas.size(); i++) {
			flag_bs.add(false);
		}
	}

	/**
	 * Each item and its false flag both go in at index 0, which keeps the two sequences aligned
	 * while reversing the batch order.
	 */
	public void addItemTop(ArrayList<RegistrationInfos.RegistrationInfo> datas) {
		for (RegistrationInfos.RegistrationInfo item : datas) {
			list.add(0, item);
			flag_bs.add(0, false);
		}
	}

	public void clearData() {
		if (list.size() > 0) {
			list.clear();
			flag_bs.clear();
		}
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final RegistrationInfos.RegistrationInfo entity = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.item_pickup_class, null);
			LayoutHolder = (ViewHolder) convertView.getTag();
			LayoutHolder = new ViewHolder();
			LayoutHolder.tvClassName = (TextView) convertView
					.findViewById(R.id.tvClassName);
			LayoutHolder.tvNum = (TextView) convertView
					.findViewById(R.id.tvNum);
			LayoutHolder.ivSelected = (ImageView) convertView
					.findViewById(R.id.ivSelected);
			convertView.setTag(LayoutHolder);
		} else {
			LayoutHolder = (ViewHolder) convertView.getTag();
		}
		LayoutHolder.tvClassName.setText(entity.classname);
		LayoutHolder.tvNum.setVisibility(View.GONE);
		LayoutHolder.ivSelected.setVisibility(View.VISIBLE);
		// Unselected rows get resource 0, which removes the background, so a reused row does not
		// keep an old check mark.
		LayoutHolder.ivSelected
				.setBackgroundResource(makeBmp(position,
						flag_bs.elementAt(position)));
		return convertView;
	}

	private class ViewHolder {
		TextView tvClassName;
		TextView tvNum;
		ImageView ivSelected;
	}

	public ArrayList<RegistrationInfos.RegistrationInfo> getDatas() {
		return this.list;
	}

	// 制作显示图片
	private int makeBmp(int id, boolean isChosen) {
		int pic = 0;
		if (isChosen == true) {
			pic = R.drawable.checked_icon;
		}
		return pic;
	}

	public void changeState(int position) {
		// A position outside 0..size-1 makes Vector throw ArrayIndexOutOfBoundsException before
		// any redraw happens.
		flag_bs.setElementAt(!(flag_bs.elementAt(position)), position);
		// 改变状态（因为你的选择可能是多选的）
		notifyDataSetChanged();
		// 通知组件
	}

	public boolean getState(int selectedPosition) {
		return flag_bs.get(selectedPosition);
	}

	/**
	 * Counts true flags among the first list.size() entries. With three classes flagged true,
	 * false, true, the result is 2.
	 */
	public int getSelectedNum() {
		int totalNum = 0;
		for (int i = 0; i < list.size(); i++) {
			if (getState(i)) {
				totalNum++;
			}
		}
		return totalNum;
	}

	/**
	 * Appends to the activity's classList and keeps whatever it already holds, so it adds the
	 * selected classes in list order after the existing entries.
	 */
	public void setDatas() {
		for (int i = 0; i < flag_bs.size(); i++) {
			if (flag_bs.get(i)) {
				mActivity.classList.add(list.get(i));
			}
		}
	}
}
