package com.dralaza.infant.protocol.publish;

import android.app.Activity;
import android.os.Handler;

import com.android.ex.tools.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.entity.FileUpResultInfo;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.protocol.MoccaApiImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the files one after another through fileup on the given queue, so the session cookie goes
 * along, then hands all results to the listener on the main thread.
 */
public class UploadManagerImpl implements IUploadManager {
    private Handler mHandler;
    private MoccaApi mMoccaApi;
    private IUpLoadListener mListener;
    private List<String> mFiles = new ArrayList<String>();
    private List<FileUpResultInfo> mResults = new ArrayList<FileUpResultInfo>();

    public UploadManagerImpl(Activity activity, RequestQueue requestQueue) {
        mHandler = new Handler(activity.getMainLooper());
        mMoccaApi = new MoccaApiImpl(requestQueue);
    }

    @Override
    public void addListener(IUpLoadListener listener) {
        mListener = listener;
    }

    @Override
    public void add(String file) {
        mFiles.add(file);
        uploadNext();
    }

    @Override
    public void add(List<String> files) {
        mFiles.addAll(files);
        uploadNext();
    }

    private void uploadNext() {
        if (mResults.size() == mFiles.size()) {
            // Posted rather than called, so an exception in finish never reaches the request's
            // error path and starts a second round.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.finish(mResults);
                }
            });
            return;
        }
        mMoccaApi.fileup(mFiles.get(mResults.size()), new Response.Listener<FileUpResultInfo>() {
            @Override
            public void onResponse(FileUpResultInfo response) {
                mResults.add(response);
                uploadNext();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                FileUpResultInfo failed = new FileUpResultInfo();
                failed.status = MoccaApi.RESULT_FAILED;
                failed.msg = "";
                failed.result = "";
                mResults.add(failed);
                uploadNext();
            }
        });
    }
}
