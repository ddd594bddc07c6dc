/*
 * Holds the objects the whole process shares: a request queue, the API wrapper built on it, the
 * preference store and the image loader setup. onCreate builds them in that order and records this
 * instance so static code can reach it through get().
 */
package com.dralaza.infant.application;

import android.app.Application;
import android.os.Handler;

import com.android.ex.tools.PreferenceFile;
import com.android.ex.tools.RequestQueue;
import com.dralaza.infant.R;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.protocol.MoccaApiImpl;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MainApplication extends Application {
    private RequestQueue mRequestQueue;
    /**
     * It is created when the class loads, so it binds to the Looper of the thread that loads the
     * class. For an Application subclass that is the main thread.
     */
    public static Handler mHandler = new Handler();
    private MoccaApi moccaApi;

    private static MainApplication mIns;

    @Override
    public void onCreate() {
        super.onCreate();
        // get() returns null until this line has run.
        mIns = this;

        mRequestQueue = new RequestQueue();
        // The API object is given the queue built just above, so the queue must exist first.
        moccaApi = new MoccaApiImpl(mRequestQueue);

        PreferenceFile.init(this);
        setupImageLoaderConfig();
    }

    public static MainApplication get() {
        return mIns;
    }

    public MoccaApi getMoccaApi() {
        return moccaApi;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * Loading, empty-URI and failure states all show the same placeholder. Images are cached in
     * memory and on disk, the LIFO order loads the newest request first, and only one size per
     * image URI is kept in memory.
     */
    public void setupImageLoaderConfig() {
        DisplayImageOptions option = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_loading)
                .showImageForEmptyUri(R.drawable.img_loading)
                .imageScaleType(ImageScaleType.NONE)
                .considerExifParams(true)
                .showImageOnFail(R.drawable.img_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)

                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(option)
                .threadPriority(Thread.NORM_PRIORITY)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }
}
