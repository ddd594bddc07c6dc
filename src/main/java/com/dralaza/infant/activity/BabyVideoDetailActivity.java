/*
 * Plays one video passed in by another screen. start() puts a VideoInfo into the intent.
 * initViews, which BaseActivity calls after view injection, reads it back, wires the top-bar
 * button to the open-time screen for its caid, and starts playback through PlayerViewController.
 * The first engineStart callback hides the loading spinner. onDestroy stops the player.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.InjectView;

import com.dralaza.infant.R;
import com.dralaza.infant.entity.BabyVideoInfos;
import com.dralaza.infant.utils.PlayerViewController;

public class BabyVideoDetailActivity extends BaseActivity {

    @InjectView(R.id.pbLoading)
    View pbLoading;
    PlayerViewController playerViewController;

    /**
     * The "key_entity" extra must match the key read in initViews; it is read back with
     * getSerializableExtra.
     */
    public static void start(Activity mActivity, BabyVideoInfos.VideoInfo info) {
        Intent intent = new Intent(mActivity, BabyVideoDetailActivity.class);
        intent.putExtra("key_entity", info);
        mActivity.startActivity(intent);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_baby_video;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("宝宝视频");
        final BabyVideoInfos.VideoInfo info = (BabyVideoInfos.VideoInfo) getIntent().getSerializableExtra("key_entity");
        setTopBarRightImageView(R.drawable.img_open_time, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener captures the same info read above, so the open-time screen gets
                // this video's caid.
                OpenTimeActivity.start(mActivity, info.caid);
            }
        });


        playerViewController = new PlayerViewController(this, null);
        playerViewController.initPlayerView();
        // Playback starts only with a non-empty address; otherwise the spinner stays visible.
        if (!TextUtils.isEmpty(info.videoAddress))
            playerViewController.startPlay(info.videoAddress, new PlayerViewController.ILoadStateListener() {

                @Override
                public void engineStart() {
                    pbLoading.setVisibility(View.GONE);
                }
            });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped on destroy, after super.onDestroy runs.
        playerViewController.stopPlay();
    }
}
