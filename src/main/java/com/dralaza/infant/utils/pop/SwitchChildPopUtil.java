/*
 * Shows the child-selection layout as a content-sized drop-down under a given view, with no
 * animation and no dimming of the activity. Each call builds a new popup and inflates the layout
 * again.
 */
package com.dralaza.infant.utils.pop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dralaza.infant.R;

/**
 * 选择孩子
 */
public class SwitchChildPopUtil {
    private Activity mActivity;

    public SwitchChildPopUtil(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void show(View parentView) {

        PopUpWindowUtil pop = new PopUpWindowUtil(mActivity, false, false);
        View view =  View.inflate(mActivity, R.layout.pop_switch_child, null);
        pop.showAsDropDown(view, parentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
