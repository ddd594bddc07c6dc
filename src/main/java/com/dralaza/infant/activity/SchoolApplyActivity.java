/*
 * Enrollment form screen with separate mother and father rows. Each row opens ParentsInfoActivity,
 * and onActivityResult writes the returned name into that parent's status text. The apply button
 * and the top-bar "registered" text only show toasts.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dralaza.infant.R;

public class SchoolApplyActivity extends BaseActivity {

    @InjectView(R.id.tvMotherState)
    TextView tvMotherState;
    @InjectView(R.id.tvFatherState)
    TextView tvFatherState;


    /**
     * Starts the screen with no extras.
     */
    public static void start(Activity mActivity) {
        Intent mIntent = new Intent(mActivity, SchoolApplyActivity.class);
        mActivity.startActivity(mIntent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_school_apply;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle(R.string.title_activity_school_apply);
        // The right top-bar text gets no listener here; its click reaches OnSignedClick through
        // the injected binding.
        setTopBarRightView("已报名", null);
    }


    /**
     * Codes 1 and 2 are the second arguments passed to ParentsInfoActivity.start by the mother and
     * father rows. A result that is not RESULT_OK, has no data, or lacks a "Name" extra leaves the
     * status text unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 1) {// 填写完成之后返回上个页面，显示
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null && bundle.containsKey("Name")) {
                    String name = bundle.getString("Name");
                    tvMotherState.setText("已填写" + name);
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 2) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null && bundle.containsKey("Name")) {
                    String name = bundle.getString("Name");
                    tvFatherState.setText("已填写" + name);
                }
            }
        }

    }

    @OnClick(R.id.motherInfo_layout)
    public void onMotherInfoClick() {
        // The mother row passes 0 and 1; the 1 is the code onActivityResult tests for the mother's
        // status.
        ParentsInfoActivity.start(mActivity, 0, 1);
    }

    @OnClick(R.id.fatherInfo_layout)
    public void onFatherInfoClick() {
        // The father row passes 1 and 2; the 2 is the code onActivityResult tests for the father's
        // status.
        ParentsInfoActivity.start(mActivity, 1, 2);
    }

    @OnClick(R.id.tvTopBarRightText)
    public void OnSignedClick() {
        // Only shows a toast; no list of sign-ups is opened.
        toast("已报名");
    }

    @OnClick(R.id.tvApply)
    public void onApplyClick() {
        // Only shows a toast; nothing is submitted.
        toast("立即报名");
    }


}
