/*
 * Backs a list of children for a PickupBabyListActivity. The adapter owns an ArrayList of
 * ChildrenInfo that callers fill with addItemLast or addItemTop and empty with clearData. getView
 * turns each entry into a row showing a colored circle, the first character of the child's name
 * and the full name. Row views are reused through a holder kept in the view's tag. None of the
 * data methods call notifyDataSetChanged, so the caller must call it after changing the data for
 * the list to redraw.
 */
package com.dralaza.infant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.activity.PickupBabyListActivity;
import com.dralaza.infant.entity.RegistrationInfos;
import com.dralaza.infant.entity.RegistrationInfos.RegistrationInfo.ChildrenInfo;
import com.dralaza.infant.utils.Constants;
import com.dralaza.infant.view.CircleImageView;

import java.util.ArrayList;

public class PickupBabyAdapter extends BaseAdapter {
	PickupBabyListActivity mActivity;

	private final LayoutInflater mInflater;

	ViewHolder LayoutHolder;
	/**
	 * Starts empty from the constructor. getDatas hands out this same instance, so changes made
	 * through it show up in the rows.
	 */
	ArrayList<ChildrenInfo> list = null;

	private int selectedPosition = -1;

	public PickupBabyAdapter(PickupBabyListActivity activity) {
		mActivity = activity;
		this.list = new ArrayList<ChildrenInfo>();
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

	public void addItemLast(ArrayList<ChildrenInfo> datas) {
		list.addAll(datas);
	}

	/**
	 * Inserts each element at index 0 in turn, so a batch comes out reversed: adding [A, B] to [C]
	 * gives [B, A, C].
	 */
	public void addItemTop(ArrayList<ChildrenInfo> datas) {
		for (RegistrationInfos.RegistrationInfo.ChildrenInfo item : datas) {
			list.add(0, item);
		}
	}

	public void clearData() {
		if (list.size() > 0) {
			list.clear();
		}
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final RegistrationInfos.RegistrationInfo.ChildrenInfo entity = list
				.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.item_pickup_baby, null);
			LayoutHolder = (ViewHolder) convertView.getTag();
			LayoutHolder = new ViewHolder();
			LayoutHolder.ivLogoBg = (CircleImageView) convertView
					.findViewById(R.id.ivLogoBg);
			LayoutHolder.tvLogoName = (TextView) convertView
					.findViewById(R.id.tvLogoName);
			LayoutHolder.tvName = (TextView) convertView
					.findViewById(R.id.tvName);
			convertView.setTag(LayoutHolder);
		} else {
			LayoutHolder = (ViewHolder) convertView.getTag();
		}
		// The image resource is picked from the row position alone, so a child's circle can change
		// when rows shift.
		LayoutHolder.ivLogoBg.setImageResource(Constants
				.getRandomColor(position));
		// An empty name gives an empty badge instead of calling charAt(0), which would throw on a
		// zero-length string.
		LayoutHolder.tvLogoName
				.setText(entity.cname.length() == 0 ? "" : String
						.valueOf(entity.cname.charAt(0)));
		LayoutHolder.tvName.setText(entity.cname);
		return convertView;
	}

	private class ViewHolder {
		CircleImageView ivLogoBg;
		TextView tvLogoName;
		TextView tvName;
	}

	public ArrayList<RegistrationInfos.RegistrationInfo.ChildrenInfo> getDatas() {
		return this.list;
	}
}
