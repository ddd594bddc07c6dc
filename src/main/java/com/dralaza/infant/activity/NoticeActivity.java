/*
 * Hosts a three-page notice screen in which a ViewPager shows three NoticeFragment instances, each
 * given its page index through the key_type argument. switchTab keeps the bottom tabs, the title
 * and the top bar in step with the pager. Pages 0 and 1 load notices and events. Page 2 loads
 * publish records and has an edit mode in which records are selected and then opened or deleted
 * with llCompile's buttons. The fragment reports selection counts through resetCompileToolsState,
 * and the activity reads the selection back through getSelectedItem. A result with request code 1
 * and RESULT_OK reloads every page.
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
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.EventAdapter;
import com.dralaza.infant.adapter.NoticeAdapter;
import com.dralaza.infant.adapter.ReleaseNoticesAdapter;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.entity.NoticeInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.IRequest;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity {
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
     * Three slots, indexed by page position. The pager adapter hands out these same instances, and
     * the edit-mode methods reach the publish-record page through fragments[2].
     */
    NoticeFragment[] fragments = new NoticeFragment[3];
    /**
     * The bottom tab views in page order, filled in initViews. switchTab marks only the one at the
     * current position as selected.
     */
    View[] bottomTabs;
    int currentTab;

    public static void start(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, NoticeActivity.class));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("通知");

        // fragments init
        for (int i = 0; i < 3; i++) {
            // Each fragment's key_type is its page index (0, 1 or 2), and onLoadDatas uses it to
            // choose what to fetch and how to show it.
            NoticeFragment fragment = new NoticeFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("key_type", i);
            fragment.setArguments(bundle);
            fragments[i] = fragment;
        }

        // button init
        bottomTabs = new View[3];
        bottomTabs[0] = findViewById(R.id.tvNotice);
        bottomTabs[1] = findViewById(R.id.tvEvent);
        bottomTabs[2] = findViewById(R.id.tvRecord);
        for (int i = 0; i < bottomTabs.length; i++) {
            // Copies i into a final local so that each listener captures its own index rather than
            // the loop variable.
            final int temp = i;
            bottomTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(temp);
                    // The tab state is updated directly first and the pager is then moved without
                    // animation. If the page changes, onPageSelected calls switchTab again with
                    // the same position, which only repeats the same state.
                    vpNotice.setCurrentItem(temp, false);
                }
            });
        }
        // Runs after the tab loop because switchTab walks bottomTabs. It puts the title, the tab
        // highlight and the top bar into the page-0 state before the pager gets its adapter.
        switchTab(0);

        // rightview init
        setTopBarRightImageView(R.drawable.img_publish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // A limit of 3 with three pages keeps every fragment alive, so moving between pages does
        // not tear any of them down.
        vpNotice.setOffscreenPageLimit(3);
        vpNotice.setAdapter(new NoticePagerAdapter(getSupportFragmentManager()));
        vpNotice.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reach switchTab only through this callback, which keeps the tabs, the
                // title and the top bar matched to the page.
                switchTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sets the top bar and the bottom area for a page. It first shows the tabs and hides the edit
     * toolbar. Pages 0 and 1 then get the publish icon, and any other position gets an edit text
     * button. Tapping edit hides the tabs, shows llCompile, puts the publish-record fragment into
     * compile mode and swaps the button to a finish action. Finish leaves compile mode and calls
     * this method again with 2, which restores the edit button and the tabs.
     */
    private void resetTopRightView(int position) {
        llTabs.setVisibility(View.VISIBLE);
        llCompile.setVisibility(View.GONE);
        if (position == 0 || position == 1) {
            llTabs.setVisibility(View.VISIBLE);
            llCompile.setVisibility(View.GONE);
            setTopBarRightImageView(R.drawable.img_publish, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            // 发布记录的右边初始化区域
            setTopBarRightView("编辑", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llTabs.setVisibility(View.GONE);
                    llCompile.setVisibility(View.VISIBLE);
                    // resetCompile changes nothing until that fragment has an adapter, which it
                    // gets only after a successful load.
                    fragments[2].resetCompile(true);

                    setTopBarRightView("完成", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragments[2].resetCompile(false);
                            resetTopRightView(2);
                        }
                    });
                }

            });
        }
    }

    @OnClick(R.id.tvEdit)
    public void onEditClick() {
        // getSelectedItem returns a new empty list, not null, when the page has no adapter yet, so
        // this check also covers a page that never loaded.
        List<NoticeInfos.NoticeInfo> list = fragments[2].getSelectedItem();
        if (list.size() == 0) {
            toast("请选择");
        }
    }

    @OnClick(R.id.tvDelete)
    public void onDeleteClick() {
        List<NoticeInfos.NoticeInfo> list = fragments[2].getSelectedItem();
        if (list.size() == 0) {
            toast("请选择");
        } else {
            // Joins the selected msgid values with commas and no trailing separator. For ids 12, 7
            // and 30 the loop builds "12,7,30".
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    sb.append(list.get(i).msgid);
                } else {
                    sb.append("," + list.get(i).msgid);
                }
            }
            new AlertDialog.Builder(mActivity).setTitle("确认删除？").setMessage("确认删除？").setNegativeButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // sb is final so that this callback, which runs only after the confirm tap,
                    // can read the joined ids.
                    getMoccaApi().deleteReleaseNotices(sb.toString(), new Response.Listener<BaseEntity>() {
                        @Override
                        public void onResponse(BaseEntity response) {
                            toast(response.msg);
                            // Reloads the publish records, which the deletion changed.
                            fragments[2].onLoadDatas();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failure shows only the shared network error and leaves the list
                            // and the selection as they were.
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
        List<NoticeInfos.NoticeInfo> list = fragments[2].getSelectedItem();
        if (list.size() == 0) {
            toast("请选择");
        } else {
            // Opens only the first selected record, as a notice detail (type 0).
            // resetCompileToolsState disables this button unless exactly one record is selected.
            NoticeDetailActivity.startNoticeDetail(mActivity, fragments[2].getSelectedItem().get(0).msgid);
        }
    }

    /**
     * Maps the selection count to the edit toolbar. 0 disables all three buttons and 1 enables all
     * three. Any other count, such as 3, keeps only delete enabled, because the detail action
     * opens a single record.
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

    /**
     * Records the page, rebuilds the top bar for it and walks every tab so that only the matching
     * one is selected. The title is set only in the matching iteration, so a position outside 0 to
     * 2 selects no tab and leaves the title as it was.
     */
    private void switchTab(int position) {
        currentTab = position;
        resetTopRightView(position);
        for (int i = 0; i < bottomTabs.length; i++) {
            if (i == position) {
                if (position == 0) {
                    setTopBarTitle("通知");
                } else if (position == 1) {
                    setTopBarTitle("活动");
                } else if (position == 2) {
                    setTopBarTitle("发布记录");
                }
                bottomTabs[i].setSelected(true);
            } else {
                bottomTabs[i].setSelected(false);
            }
        }
    }

    @OnClick(R.id.ivTopBarRight)
    public void onNoticeClick() {
        // Passes the current page index together with 1, the same value that onActivityResult
        // checks as the request code before it reloads.
        PublishNoticeActivity.start(mActivity, vpNotice.getCurrentItem(), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads all three pages, not only the one in view, after a successful return.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            for (BaseFragment fragment : fragments) {
                fragment.onLoadDatas();
            }
        }
    }

    /**
     * A single pager page. Its key_type argument (0, 1 or 2) decides in onLoadDatas which list is
     * fetched and which adapter shows it. Only the type-2 page keeps an adapter reference, and
     * resetCompile and getSelectedItem depend on that reference.
     */
    public static class NoticeFragment extends BaseFragment {
        @InjectView(R.id.lvListView)
        ListView lvListView;

        ReleaseNoticesAdapter releaseNoticesAdapter;

        /**
         * Builds a separate fragment with the given type in its arguments, the same setup that the
         * activity's initViews loop performs.
         */
        public NoticeFragment newInstance(int type) {
            NoticeFragment fragment = new NoticeFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("key_type", type);
            fragment.setArguments(bundle);
            return fragment;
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
            // Requires the key_type argument. A fragment built without arguments gets null from
            // getArguments, and this call then throws.
            final int type = getArguments().getInt("key_type");

            if (type == 0 || type == 1)

            {
                // Pages 0 and 1 share one endpoint, which gets the type. The response then selects
                // NoticeAdapter or EventAdapter, each with its own row layout.
                MainApplication.get().getMoccaApi().selectNotice(type, 1, new Response.Listener<NoticeInfos>() {
                    @Override
                    public void onResponse(NoticeInfos response) {
                        if (type == 0) {
                            lvListView.setAdapter(new NoticeAdapter(mActivity, response.result, 10, R.layout.listview_item_notice, R.layout.listview_item_loading, R.layout.listview_item_failed));
                        } else {
                            lvListView.setAdapter(new EventAdapter(mActivity, response.result, 10, R.layout.listview_item_event, R.layout.listview_item_loading, R.layout.listview_item_failed));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
            } else if (type == 2)

            {
                MainApplication.get().getMoccaApi().selectReleaseNotices(new Response.Listener<NoticeInfos>() {
                    @Override
                    public void onResponse(NoticeInfos response) {
                        // Only a successful status rebuilds the list. The new adapter takes the
                        // current isCompile, so a reload during edit mode stays in edit mode. The
                        // toolbar is first reset to a zero count to match the fresh adapter.
                        if (response.status == MoccaApi.RESULT_SUCCESS) {
                            ((NoticeActivity) getActivity()).resetCompileToolsState(0);
                            lvListView.setAdapter(releaseNoticesAdapter = new ReleaseNoticesAdapter(isCompile, mActivity, response.result, 10,
                                    R.layout.listview_item_publish_record, R.layout.listview_item_loading, R.layout.listview_item_failed, new IRequest<Integer>() {

                                // The adapter reports its selection count through this callback,
                                // which passes it on to the host's toolbar. The cast requires the
                                // host to be a NoticeActivity.
                                @Override
                                public void request(Integer integer) {
                                    ((NoticeActivity) getActivity()).resetCompileToolsState(integer);
                                }
                            }));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
            }
        }

        /**
         * The edit-mode flag that each new publish-record adapter receives. It changes only
         * through resetCompile, and only once an adapter exists.
         */
        boolean isCompile;

        public void resetCompile(boolean isCompile) {
            if (releaseNoticesAdapter != null) {
                this.isCompile = isCompile;
                releaseNoticesAdapter.resetCompile(this.isCompile);
                releaseNoticesAdapter.notifyDataSetChanged();
            }
        }

        public List<NoticeInfos.NoticeInfo> getSelectedItem() {
            // Returns a new empty list when no adapter exists; otherwise it returns whatever the
            // adapter's getCache gives.
            return releaseNoticesAdapter == null ? new ArrayList<NoticeInfos.NoticeInfo>() : releaseNoticesAdapter.getCache();
        }
    }

    /**
     * Serves the activity's fragments array by position, and its page count follows that array's
     * length of 3.
     */
    class NoticePagerAdapter extends FragmentPagerAdapter {
        public NoticePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments[i];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }
}
