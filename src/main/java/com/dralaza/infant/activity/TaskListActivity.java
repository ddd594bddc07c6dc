/*
 * Shows a two-page ViewPager of NoticeFragment lists, with two bottom tabs kept in step with the
 * current page. Page 0 loads homework and page 1 loads released work. On page 1 the top bar's "编辑"
 * button enters an edit mode that shows the llCompile toolbar. Its edit, detail and delete buttons
 * act on the items selected in fragments[1]. That fragment's adapter reports the selection count
 * back through resetCompileToolsState, which enables or disables those buttons.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.HomeWorkAdapter;
import com.dralaza.infant.adapter.ReleaseHomeWorkAdapter;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.entity.HomeWorkInfos;
import com.dralaza.infant.entity.HomeWorkInfos.HomeWorkInfo;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.IRequest;

import java.util.ArrayList;
import java.util.List;

public class TaskListActivity extends BaseActivity {

	public static void start(Activity mActivity) {
		mActivity.startActivity(new Intent(mActivity, TaskListActivity.class));
	}

	@InjectView(R.id.tvTopBarTitle)
	TextView tvTopBarTitle;

	@InjectView(R.id.vpNotice)
	ViewPager vpNotice;

	@InjectView(R.id.llTabs)
	View llTabs;

	@InjectView(R.id.llCompile)
	View llCompile;

	@InjectView(R.id.tvEdit)
	View tvEdit;

	@InjectView(R.id.tvDetail)
	View tvDetail;

	@InjectView(R.id.tvDelete)
	View tvDelete;

	/**
	 * Index equals both the pager position and the fragment's key_type. initViews fills both slots
	 * before the adapter is set, and the toolbar handlers always read slot 1.
	 */
	NoticeFragment[] fragments = new NoticeFragment[2];

	/**
	 * Order must match the pages: tvTask is page 0 and tvRecord is page 1.
	 */
	View[] bottomTabs;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_task;
	}

	@Override
	protected void initViews() {
		super.initViews();

		setTopBarTitle("亲子作业");
		// 初始化碎片
		for (int i = 0; i < 2; i++) {
			NoticeFragment mFragment = new NoticeFragment();
			Bundle mBundle = new Bundle();
			// onLoadDatas reads this key_type to choose which list to request.
			mBundle.putInt("key_type", i);
			mFragment.setArguments(mBundle);
			fragments[i] = mFragment;
		}
		// 得到底部几个标签，然后转换后去处理ViewPager
		bottomTabs = new View[] {
				findViewById(R.id.tvTask),
				findViewById(R.id.tvRecord)
		};
		for (int i = 0; i < bottomTabs.length; i++) {
			// A copy of i is needed because the anonymous listener can only capture an effectively
			// final local.
			final int temp = i;
			bottomTabs[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					switchTab(temp);
					// Passing false jumps to the page without the slide animation.
					vpNotice.setCurrentItem(temp, false);
				}
			});
		}
		// 首次进入时选中第一个标签
		switchTab(0);
		// 为顶部栏得到右侧的发布按钮
		setTopBarRightImageView(R.drawable.img_publish, new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// 至少需要记住2个
		vpNotice.setOffscreenPageLimit(2);
		vpNotice.setAdapter(new NoticePagerAdapter(getSupportFragmentManager()));

		// Swiping between pages goes through onPageSelected, so the tab highlight and top bar
		// follow the pager as well as tab clicks.
		vpNotice.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				switchTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void initEvents() {
		super.initEvents();
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
	}

	/**
	 * Serves the prebuilt fragments by position. getCount is fixed at 2 to match the array length.
	 */
	class NoticePagerAdapter extends FragmentPagerAdapter {

		public NoticePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public int getCount() {
			return 2;
		}

	}

	@OnClick(R.id.ivTopBarRight)
	public void onTaskClick() {
		PublishNoticeActivity.start(mActivity, 2, 1);
	}

	/**
	 * 通过位置确定是发布还是编辑
	 */
	private void resetTopRightView(int position) {
		// Every call starts from the normal layout, with tabs shown and the edit toolbar hidden.
		// This is how tapping "完成" below leaves edit mode.
		llTabs.setVisibility(View.VISIBLE);
		llCompile.setVisibility(View.GONE);
		if (position == 0) {
			llTabs.setVisibility(View.VISIBLE);
			llCompile.setVisibility(View.GONE);
			setTopBarRightImageView(R.drawable.img_publish, new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		} else {
			// On the released-work page, "编辑" hides the tabs, shows the toolbar and puts fragment
			// 1 into edit mode. It then turns the button into "完成". That button leaves edit mode
			// and calls resetTopRightView(1) to restore "编辑".
			setTopBarRightView("编辑", new OnClickListener() {

				@Override
				public void onClick(View v) {
					llTabs.setVisibility(View.GONE);
					llCompile.setVisibility(View.VISIBLE);
					fragments[1].resetCompile(true);
					setTopBarRightView("完成", new OnClickListener() {

						@Override
						public void onClick(View v) {
							fragments[1].resetCompile(false);
							resetTopRightView(1);
						}
					});
				}
			});
		}
	}

	@OnClick(R.id.tvEdit)
	public void onEditClick() {
		// getSelectedItem never returns null; it gives an empty list before fragment 1 has loaded.
		List<HomeWorkInfo> list = fragments[1].getSelectedItem();
		if (list.size() == 0)
			toast("请选择");
	}

	@OnClick(R.id.tvDelete)
	public void onDeleteClick() {
		List<HomeWorkInfo> list = fragments[1].getSelectedItem();
		if (list.size() == 0)
			toast("请选择");
		else {
			// Joins the selected ids with commas. For example, ids 5, 9 and 12 become "5,9,12".
			final StringBuffer sb = new StringBuffer();
			for (int i = 0; i < list.size(); i++) {
				if (i == 0)
					sb.append(list.get(i).id);
				else
					sb.append("," + list.get(i).id);
			}
			new AlertDialog.Builder(mActivity).setTitle("确认删除？").setMessage("确认删除？").setNegativeButton("确认", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// On success it shows the server's message and reloads fragment 1. That reload
					// resets the toolbar to the no-selection state.
					getMoccaApi().deleteReleaseWork(sb.toString(),new Listener<BaseEntity>() {
						@Override
						public void onResponse(BaseEntity response) {
							toast(response.msg);
							fragments[1].onLoadDatas();
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							netError();
						}
					});

				}
			}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			}).create().show();
		}
	}

	@OnClick(R.id.tvDetail)
	public void onDetailClick() {
		List<HomeWorkInfo> list = fragments[1].getSelectedItem();
		if (list.size() == 0)
			toast("请选择");
		else {
			// Only the first selected item is opened. resetCompileToolsState enables this button
			// only when exactly one item is selected.
			NoticeDetailActivity.startTaskDetailActivity(mActivity, fragments[1].getSelectedItem().get(0).id);
		}
	}

	/**
	 * A count of 0 disables all three buttons and 1 enables all three. Any other count enables
	 * only delete, so several items can be deleted at once but not edited or opened.
	 */
	public void resetCompileToolsState(int count) {
		if (count == 0) {
			tvEdit.setEnabled(false);
			tvDetail.setEnabled(false);
			tvDelete.setEnabled(false);
		} else if (count == 1) {
			tvEdit.setEnabled(true);
			tvDetail.setEnabled(true);
			tvDelete.setEnabled(true);
		} else {
			tvEdit.setEnabled(false);
			tvDetail.setEnabled(false);
			tvDelete.setEnabled(true);
		}
	}

	// 当前页
	private void switchTab(int position) {
		// The top bar is rebuilt before the tab highlight is updated. Then only the tab at
		// position is marked selected.
		resetTopRightView(position);
		for (int i = 0; i < bottomTabs.length; i++) {
			if (i == position)
				bottomTabs[i].setSelected(true);
			else
				bottomTabs[i].setSelected(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When an activity started with request code 1 returns RESULT_OK, both lists are reloaded.
		if ((resultCode == RESULT_OK) && (requestCode == 1))
			for (BaseFragment mFragment : fragments) {
				mFragment.onLoadDatas();
			}
	}

	/* -----------------------------内部类----------------------------- */
	public static class NoticeFragment extends BaseFragment {

		@InjectView(R.id.lvListView)
		ListView lvListView;

		/**
		 * Builds a fragment with the same key_type bundle as the loop in initViews. It is an
		 * instance method, so it needs an existing fragment to call it.
		 */
		public NoticeFragment newInstance(int type) {
			NoticeFragment mFragment = new NoticeFragment();
			Bundle mBundle = new Bundle();
			mBundle.putInt("key_type", type);
			mFragment.setArguments(mBundle);
			return mFragment;
		}

		@Override
		protected int getViewId() {
			return R.layout.fragment_listview;
		}

		@Override
		protected void initViews() {
		}

		@Override
		protected void onLoadDatas() {

			// Type 0 asks for homework, type 1 for released work, and any other value loads
			// nothing.
			final int type = getArguments().getInt("key_type");
			if (type == 0)
				getMoccaApi().selectHomeWork(1, new Listener<HomeWorkInfos>() {
					@Override
					public void onResponse(HomeWorkInfos response) {
						// A new adapter replaces the old one on each successful response.
						lvListView.setAdapter(new HomeWorkAdapter(mActivity, response.result, 10, R.layout.listview_item_notice, R.layout.layout_loading, R.layout.layout_loading));
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
			else if (type == 1)
				MainApplication.get().getMoccaApi().selectReleaseWork(new Listener<HomeWorkInfos>() {
					@Override
					public void onResponse(HomeWorkInfos response) {
				// The list is replaced only when the status is success. The toolbar first goes
				// back to the no-selection state.
				if(response.status==MoccaApi.RESULT_SUCCESS) {
					((TaskListActivity) getActivity()).resetCompileToolsState(0);
					// The adapter starts in the current isCompile mode, so a reload during edit
					// mode stays in edit mode. The stored reference is what resetCompile and
					// getSelectedItem use. The IRequest callback passes each new selection count
					// to the activity.
					lvListView.setAdapter(releaseNoticesAdapter = new ReleaseHomeWorkAdapter(isCompile, mActivity, response.result, 10, R.layout.listview_item_release_work, R.layout.listview_item_loading, R.layout.listview_item_failed, new IRequest<Integer>() {
						@Override
						public void request(Integer integer) {
							((TaskListActivity) getActivity()).resetCompileToolsState(integer);
						}
					}));
				}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});

		}

		/**
		 * Stays in step with the adapter's mode and is passed to every new adapter.
		 */
		boolean isCompile;
		ReleaseHomeWorkAdapter releaseNoticesAdapter;

		public void resetCompile(boolean isCompile) {
			// Before the first successful load nothing changes, and isCompile stays unchanged too.
			if (releaseNoticesAdapter != null) {
				this.isCompile = isCompile;
				releaseNoticesAdapter.resetCompile(this.isCompile);
				releaseNoticesAdapter.notifyDataSetChanged();
			}
		}

		public List<HomeWorkInfo> getSelectedItem() {
			// Gives an empty list when nothing has loaded yet, so callers can always check size().
			return releaseNoticesAdapter == null ? new ArrayList<HomeWorkInfo>() : releaseNoticesAdapter.getCache();
		}
	}
}
