/*
 * Drives a list of children for a RegistrationActivity, where each child can be picked for
 * sign-in. list holds the children and flag_bs holds a pick flag at each index. A child whose
 * signType is 1 counts as already signed in and shows a check mark. getALL, getSelected and
 * getSelectedNum skip those signed-in children, so their flags are neither changed in bulk nor
 * reported.
 */
package com.dralaza.infant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.activity.RegistrationActivity;
import com.dralaza.infant.entity.RegistrationInfos.RegistrationInfo.ChildrenInfo;
import com.dralaza.infant.utils.CommonParameter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Vector;

public class RegistrationAdapter extends BaseAdapter {
	ArrayList<ChildrenInfo> list = new ArrayList<ChildrenInfo>();

	private final LayoutInflater mInflater;
	private final RegistrationActivity ctx;
	private Vector<Boolean> flag_bs = new Vector<Boolean>();

	private ViewHolder viewHolder = new ViewHolder();

	public RegistrationAdapter(RegistrationActivity context) {
		ctx = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list itself rather than a copy, and appends one false flag per child to
	 * whatever flag_bs already holds. clearData empties both, which also empties the caller's
	 * list.
	 */
	public void setDataSource(ArrayList<ChildrenInfo> list) {
		this.list = list;
		for (int i = 0; i < list.size(); i++) {
			flag_bs.add(false);
		}
	}

	public void clearData() {
		if (list != null && list.size() > 0) {
			list.clear();
			flag_bs.clear();
		}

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

	/**
	 * Ignores convertView and inflates a new row on every call. The single shared viewHolder is
	 * pointed at this row's views and tagged onto it, so it only ever refers to the latest row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChildrenInfo mInfo = list.get(position);
		View view = mInflater.inflate(R.layout.item_registration, null);
		viewHolder.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
		viewHolder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		viewHolder.isselected = (ImageView) view.findViewById(R.id.isselected);
		viewHolder.checked = (ImageView) view.findViewById(R.id.checked);
		view.setTag(viewHolder);
		ImageLoader.getInstance().displayImage(mInfo.logo, viewHolder.ivIcon);
		// Makes the icon a square a third of the screen width minus 2 pixels: a 1080-pixel-wide
		// screen gives 358 by 358.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				CommonParameter.getScreenWidth(ctx) / 3 - 2,
				CommonParameter.getScreenWidth(ctx) / 3 - 2);
		viewHolder.ivIcon.setLayoutParams(lp);
		// 孩子的签到状态：如果是已签到就显示对勾
		if (mInfo.signType == 1) {
			viewHolder.checked.setImageResource(R.drawable.img_selected_check);
		} else {
			viewHolder.checked.setImageResource(0);
		}
		viewHolder.tvTitle.setText(mInfo.cname);
		// A picked row shows the pick image, and an unpicked row gets resource 0, which clears its
		// background.
		viewHolder.isselected
				.setBackgroundResource(makeBmp(position,
						flag_bs.elementAt(position)));
		return view;
	}

	private static class ViewHolder {
		private ImageView ivIcon;
		private ImageView isselected;
		private TextView tvTitle;
		private ImageView checked;
	}

	// 制作显示图片
	private int makeBmp(int id, boolean isChosen) {
		int pic = 0;
		if (isChosen == true) {
			pic = R.drawable.img_selected_egistration;
		}
		return pic;
	}

	public void changeState(int position) {
		flag_bs.setElementAt(!(flag_bs.elementAt(position)), position);
		notifyDataSetChanged();
	}

	/**
	 * 1=已签到，2=未签到
	 */
	public int getTypeState(int selectedPosition) {
		int siSelect = 0;
		if (list.get(selectedPosition).signType == 1) {
			siSelect = 1;
		} else {
			siSelect = 2;
		}
		return siSelect;
	}

	public boolean getState(int selectedPosition) {
		return flag_bs.get(selectedPosition);
	}

	// 全选（已签到的孩子除外，都不让选）
	public void getALL(boolean mark) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).signType != 1) {
				flag_bs.setElementAt(mark, i);
			}
		}
		notifyDataSetChanged();
	}

	// 获得已选的家长孩子ID
	public String getSelected() {
		// Builds a comma-separated id string and strips the trailing comma. Picks with ids 5 and 9
		// give "5,9,", which is returned as "5,9". With no picks, strId is returned before
		// substring runs, which avoids a negative end index.
		String strId = "";
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).signType != 1) {// 表明这个孩子还没有被签到
				if (getState(i)) {// 表明这个孩子的状态为选中
					strId += list.get(i).id + ",";
				}
			}
		}
		if (strId.length() == 0) {
			return strId;
		}
		return strId.substring(0, strId.length() - 1);
	}

	// 获得已选的孩子个数，已签到的除外
	public int getSelectedNum() {
		// Signed-in children are not counted even if their flag is true, so the count can be lower
		// than the number of true flags.
		int totalNum = 0;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).signType != 1) {// 表明这个孩子还没有被签到
				if (getState(i)) {// 表明这个孩子的状态为选中
					totalNum++;
				}
			}
		}
		return totalNum;
	}

}
