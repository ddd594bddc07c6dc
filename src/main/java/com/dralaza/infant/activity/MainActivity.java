/*
 * Runs the home screen: a grid of tabs, each opening its own activity, plus an avatar and a
 * settings button. Views are injected into the annotated fields, and initViews fills them: it
 * loads the user's picture into the avatar, sets the tab adapter and click dispatch, and registers
 * a receiver. A broadcast to that receiver reloads the avatar from the current user info, so the
 * picture stays in step with edits made elsewhere. onDestroy unregisters that receiver, and a
 * matching result from the settings flow finishes this screen.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dralaza.infant.R;
import com.dralaza.infant.adapter.TabsAdapter;
import com.dralaza.infant.entity.TabType;
import com.dralaza.infant.utils.Constants;
import com.dralaza.infant.utils.UserManager;
import com.dralaza.infant.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MainActivity extends BaseActivity {

    /**
     * Launches this screen with a plain intent and no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    @InjectView(R.id.gvHomeTabs)
    GridView gvHomeTabs;
    @InjectView(R.id.ivUserInfo)
    CircleImageView ivUserInfo;

    /**
     * Created and registered in initViews and unregistered in onDestroy, so those two must stay
     * paired for the activity's lifetime.
     */
    UpdateLogoReceiver updateLogoReceiver;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initConfig() {
        super.initConfig();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Reads the picture from UserManager's current user info, so that info must already be set
        // when this screen opens.
        ImageLoader.getInstance().displayImage(UserManager.get().getUserInfo().picture, ivUserInfo, Constants.sManLogoDisplayImageOptions);

        gvHomeTabs.setAdapter(new TabsAdapter(mActivity, Constants.getHomeTabs(), R.layout.listview_item_hometabs));
        gvHomeTabs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's items are TabType values, so the clicked position maps straight to
                // one enum constant.
                TabType info = (TabType) parent.getAdapter().getItem(position);
                // Each known tab opens its own activity; a TabType not listed here falls through
                // every branch and the click does nothing.
                if (info == TabType.XIAOYUANJIANJIE) {
                    SchoolDetaiActivity.start(mActivity);
                } else if (info == TabType.XIAOYUANXINWEN) {
                    SchoolNewsActivity.start(mActivity);
                } else if (info == TabType.TONGZHIHUODONG) {
                    NoticeActivity.start(mActivity);
                } else if (info == TabType.BAOBAODIANMING) {
                    RegistrationActivity.start(mActivity);
                } else if (info == TabType.DAIJIEQUEREN) {
                    PickConfirmActivity.start(mActivity);
                } else if (info == TabType.QIANDAOTIXING) {
                    SignInRemindActivity.start(mActivity);
                } else if (info == TabType.BAOBAOSHIPIN) {
                    BabyVideoHomeActivity.start(mActivity);
                } else if (info == TabType.QINZIZUOYE) {
                    TaskListActivity.start(mActivity);
                } else if (info == TabType.RUXUEBAOMING) {
                    SchoolApplyActivity.start(mActivity);
                }
            }
        });
        updateLogoReceiver = new UpdateLogoReceiver();
        // Listens for the "update_logo" action; any broadcast with that action refreshes the
        // avatar through UpdateLogoReceiver.
        registerReceiver(updateLogoReceiver, new IntentFilter("update_logo"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the receiver from outliving the activity and touching
        // ivUserInfo after the view is gone.
        unregisterReceiver(updateLogoReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SettingActivity answers RESULT_OK after logging out.
        if (requestCode == REQUEST_EXIT && resultCode == RESULT_OK) {
            // Closing this screen means the user does not come back to the home tabs after that
            // result.
            finish();
        }
    }

    @OnClick(R.id.ivUserInfo)
    public void onUserInfoClick() {
        UserInfoActivity.start(mActivity);
    }

    @OnClick(R.id.ivSetting)
    public void onSettingClick() {
        SettingActivity.start(mActivity);
    }

    /**
     * An inner class, so it can reach ivUserInfo directly, and it repeats the avatar load from
     * initViews with the latest user picture.
     */
    class UpdateLogoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ImageLoader.getInstance().displayImage(UserManager.get().getUserInfo().picture, ivUserInfo, Constants.sManLogoDisplayImageOptions);
        }
    }

}
