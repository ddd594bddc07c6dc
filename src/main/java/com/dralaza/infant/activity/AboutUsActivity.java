/*
 * Screen that shows the app's version. start launches it from any activity. initViews needs
 * tvVersion to be injected already, because it writes CommonHelper's version name into it in the
 * form "Version 1.2".
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import butterknife.InjectView;

import com.dralaza.infant.R;
import com.dralaza.infant.utils.CommonHelper;

public class AboutUsActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AboutUsActivity.class));
    }

    @InjectView(R.id.tvVersion)
    TextView tvVersion;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_aboutus;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("关于我们");
        tvVersion.setText(String.format("Version %s", CommonHelper.getVersionName(mActivity)));
    }

}
