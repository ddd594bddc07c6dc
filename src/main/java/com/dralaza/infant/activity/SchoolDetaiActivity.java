/*
 * School profile screen. onLoadDatas loads the profile page into the WebView and, in a separate
 * request, fetches the school's phone number into telphone. The call button dials that number once
 * it has arrived. The page and the number come from two independent calls, so either can finish
 * first.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.entity.SchoolDetailInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.protocol.MoccaApiImpl;
import com.dralaza.infant.utils.CommonHelper;

public class SchoolDetaiActivity extends BaseActivity {
    @InjectView(R.id.webView)
    WebView webView;
    /**
     * Null until schoolProfile responds, and it stays null if that request fails.
     */
    String telphone;

    public static void start(Activity mActivity) {
        Intent mIntent = new Intent(mActivity, SchoolDetaiActivity.class);
        mActivity.startActivity(mIntent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activitiy_schooldetail;
    }
    
    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("校园简介");
    }

    /**
     * JavaScript is enabled before loadUrl so the page runs its scripts from the first load. The
     * URL is the API host plus a fixed path, not the MoccaApi constant printed just above.
     */
    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        webView.getSettings().setJavaScriptEnabled(true);
        System.out.println(MoccaApi.S_SCHOOLPROFILE_SCHOOLPROFILE);
        webView.loadUrl(MoccaApiImpl.host() + "s=/Admin/SchoolProfile/schoolProfile");
        getMoccaApi().schoolProfile(new Response.Listener<SchoolDetailInfos>() {
            @Override
            public void onResponse(SchoolDetailInfos response) {
                telphone = response.result.telphone;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }



    @OnClick(R.id.tvCall)
    public void onCallClick() {
        // Taps are ignored while the number is missing or empty, for example before the response
        // or after a failed request.
        if(!TextUtils.isEmpty(telphone))
        {
            CommonHelper.callPhone(mActivity, telphone);
        }

    }
}
