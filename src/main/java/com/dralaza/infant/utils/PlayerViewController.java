package com.dralaza.infant.utils;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvalio.sixshot.IFlyMediaCallback;
import com.lorvalio.sixshot.player.FlyRtmpPlayer;

/**
 * Plays an RTMP stream in a 4:3 video view as wide as the screen. The view goes into the given
 * container, or, when that is null, centred over the activity's content.
 */
public class PlayerViewController implements IFlyMediaCallback {
    private Activity mActivity;
    private ViewGroup mContainer;
    private FlyRtmpPlayer mPlayer;
    private ILoadStateListener mListener;

    public interface ILoadStateListener {
        void engineStart();
    }

    public PlayerViewController(Activity activity, ViewGroup container) {
        mActivity = activity;
        mContainer = container;
    }

    public void initPlayerView() {
        mPlayer = new FlyRtmpPlayer(mActivity);
        // Without a callback the player drops the receiver's start event, so audio never starts.
        mPlayer.setStatusCallback(this);
        mPlayer.initPlayer();
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        Point size = new Point(dm.widthPixels, dm.widthPixels * 3 / 4);
        SurfaceView view = mPlayer.getVideoView(size);
        if (mContainer != null) {
            mContainer.addView(view, new ViewGroup.LayoutParams(size.x, size.y));
        } else {
            mActivity.addContentView(view, new FrameLayout.LayoutParams(size.x, size.y, Gravity.CENTER));
        }
    }

    public void startPlay(String url, ILoadStateListener listener) {
        mListener = listener;
        mPlayer.start(url);
    }

    /**
     * Safe to call more than once, and before or without startPlay.
     */
    public void stopPlay() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.destroyPlayer();
            mPlayer = null;
        }
    }

    /**
     * The player calls back on the thread that created it, the main thread here.
     */
    @Override
    public void engineStart() {
        mListener.engineStart();
    }

    @Override
    public void engineStop() {
    }

    @Override
    public void engineError(int code, String message) {
        Log.e("PlayerViewController", "engineError: " + code + " " + message);
    }

    @Override
    public void engineResume() {
    }

    @Override
    public void enginePause() {
    }
}
