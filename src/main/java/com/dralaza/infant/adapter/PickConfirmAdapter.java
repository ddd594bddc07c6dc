/*
 * Adapter for a plain list of pickup confirmations in PickConfirmActivity, with no paging footer.
 * Callers fill the list through addItemLast, addItemTop, clearData or getDatas and then redraw it
 * themselves. getView binds one entry into a cached ViewHolder and calls handleButtonClick, which
 * wires the delete, call and remind buttons to that entry. Deleting asks for confirmation, sends
 * delConfirm, and removes the entry only after a success status.
 */
package com.dralaza.infant.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ex.tools.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.activity.PickConfirmActivity;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.entity.PickConfirmInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.protocol.MoccaApiImpl;
import com.dralaza.infant.utils.CommonHelper;
import com.dralaza.infant.utils.DateKit;
import com.dralaza.infant.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PickConfirmAdapter extends BaseAdapter {
	ArrayList<PickConfirmInfos.PickConfirmInfo> list = null;
	/**
	 * Holder of the view bound most recently; getView reassigns it on every call.
	 */
	ViewHolder LayoutHolder;
	PickConfirmActivity mActivity;
	// 当前选中的位置
	private int selectedPosition = -1;
	private final LayoutInflater mInflater;

	public PickConfirmAdapter(PickConfirmActivity activity) {
		this.mActivity = activity;
		list = new ArrayList<PickConfirmInfos.PickConfirmInfo>();
		mInflater = LayoutInflater.from(mActivity);
	}

	public int getCount() {
		return list.size(); // 返回数组的长度
	}

	public Object getItem(int position) {
		return list.get(position); // 根据角标定位到列表中的某一行Item布局，position为定位的行数
	}

	/** Get the row id associated with the specified position in the list. */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends in order and does not notify; call notifyDataSetChanged afterwards.
	 */
	public void addItemLast(ArrayList<PickConfirmInfos.PickConfirmInfo> datas) {
		for (PickConfirmInfos.PickConfirmInfo data : datas) {
			list.add(data);
		}

	}

	/**
	 * Each item is inserted at index 0, so the batch ends up reversed: adding a, b, c puts c, b, a
	 * before the old items.
	 */
	public void addItemTop(ArrayList<PickConfirmInfos.PickConfirmInfo> datas) {
		for (PickConfirmInfos.PickConfirmInfo data : datas) {
			list.add(0, data);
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		final PickConfirmInfos.PickConfirmInfo entity = list.get(position);
		if (convertView == null) {
			// On a row's first bind the layout is inflated and its child views are cached in a new
			// holder tag; recycled rows reuse that tag.
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_pickup_comfirm, null);
			LayoutHolder = (ViewHolder) convertView.getTag();
			LayoutHolder = new ViewHolder();
			LayoutHolder.ivLogo = (CircleImageView) convertView.findViewById(R.id.ivLogo);
			LayoutHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			LayoutHolder.ivDel = (ImageView) convertView.findViewById(R.id.ivDel);
			LayoutHolder.tvClass = (TextView) convertView.findViewById(R.id.tvClass);
			LayoutHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			LayoutHolder.ivImg = (ImageView) convertView.findViewById(R.id.ivImg);
			LayoutHolder.tvTips = (TextView) convertView.findViewById(R.id.tvTips);
			LayoutHolder.callParents = (TextView) convertView.findViewById(R.id.callParents);
			LayoutHolder.remainParents = (TextView) convertView.findViewById(R.id.remainParents);
			convertView.setTag(LayoutHolder);

		} else {
			LayoutHolder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(entity.logo, LayoutHolder.ivLogo);
		LayoutHolder.tvName.setText(entity.name);
		LayoutHolder.tvClass.setText(entity.classname);
		LayoutHolder.tvTime.setText(DateKit.pickupFormat(entity.createdate));
		ImageLoader.getInstance().displayImage(entity.picture, LayoutHolder.ivImg);

		// Status 1 is the only state that shows the call and remind buttons; statuses 2 and 3 hide
		// them and set their own tip text.
		if (entity.status == 1) {
			LayoutHolder.tvTips.setText("等待家长确认");
			LayoutHolder.callParents.setVisibility(View.VISIBLE);
			LayoutHolder.remainParents.setVisibility(View.VISIBLE);
		} else if (entity.status == 2) {
			LayoutHolder.tvTips.setText("某位家长代接您的宝宝XXX离园，请您确认");
			LayoutHolder.callParents.setVisibility(View.GONE);
			LayoutHolder.remainParents.setVisibility(View.GONE);
		} else if (entity.status == 3) {
			LayoutHolder.tvTips.setText("已过期");
			LayoutHolder.callParents.setVisibility(View.GONE);
			LayoutHolder.remainParents.setVisibility(View.GONE);
		}
		// Listeners are set again on every bind, so a recycled row acts on the entry it now shows.
		handleButtonClick(LayoutHolder, entity, position);
		return convertView;

	}

	private void handleButtonClick(final ViewHolder holder, final PickConfirmInfos.PickConfirmInfo value, final int position) {
		holder.ivDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The negative button does nothing itself, because AlertDialog closes on any of
				// its buttons.
				new AlertDialog.Builder(mActivity).setMessage("确认删除吗？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// A new queue and API instance are created for each delete instead of
						// using the application's shared MoccaApi.
						RequestQueue mRequestQueue = new RequestQueue();
						final MoccaApiImpl mMoccaApi = new MoccaApiImpl(mRequestQueue);
						mMoccaApi.delConfirm(value.id, new Response.Listener<BaseEntity>() {
							@Override
							public void onResponse(BaseEntity response) {
								// Only status 1 removes the confirmed item's row.
								// On an error the row stays.
								Toast.makeText(mActivity, response.msg, Toast.LENGTH_LONG).show();
								if (response.status == MoccaApi.RESULT_SUCCESS) {
									// Removing by object deletes the right entry even if rows
									// moved since this row was bound; remove uses equals and drops
									// the first match.
									getDatas().remove(value);
									notifyDataSetChanged();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// On a network error the entry stays in the list and only a toast
								// is shown.
								Toast.makeText(mActivity, "网络错误", Toast.LENGTH_LONG).show();
							}
						});
					}
				}).create().show();
			}
		});
		holder.callParents.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both a null and an empty phone number are rejected before dialing.
				if (value.uphone != null && !"".equals(value.uphone)) {
					CommonHelper.callPhone(mActivity, value.uphone);
				} else {
					Toast.makeText(mActivity, "该家长未留下电话号码", Toast.LENGTH_LONG).show();
				}
			}
		});
		holder.remainParents.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This only shows a toast; no request is sent.
				Toast.makeText(mActivity, "提醒家长", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Returns the adapter's own list, so changes made through it appear after the next
	 * notifyDataSetChanged.
	 */
	public ArrayList<PickConfirmInfos.PickConfirmInfo> getDatas() {
		return this.list;
	}

	private class ViewHolder { // 缓存条目控件，防止重复调用findViewById方法

		CircleImageView ivLogo;
		TextView tvName;
		ImageView ivDel;
		TextView tvClass;
		TextView tvTime;
		ImageView ivImg;
		TextView tvTips;
		TextView callParents;
		TextView remainParents;
	}

}
