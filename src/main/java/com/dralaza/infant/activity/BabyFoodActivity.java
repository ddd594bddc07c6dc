/*
 * Lists recipes fetched through getMoccaApi().selectRecipes, with the same tab-and-page logic as
 * BabyCourseActivity. Each child of llBottom is a tab that selects itself, changes page, and
 * reloads. onLoadDatas derives type from the sign of page and sends the absolute value of page. A
 * failed request goes to netError, and a successful one replaces the list adapter.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.BabyFoodAdapter;
import com.dralaza.infant.entity.BabyFoodInfos;

public class BabyFoodActivity extends BaseActivity {

    @InjectView(R.id.lvBobyCourse)
    ListView lvBobyCourse;

    @InjectView(R.id.llBottom)
    LinearLayout llBottom;

    View[] bottomTabs;
    int tabIndex;
    /**
     * Can go negative: tab 2 decrements it with no lower limit, and tab 0 is the only reset.
     */
    int page = 0;
    int type = 3;

    public static void start(Activity mContext) {
        Intent intent = new Intent(mContext, BabyFoodActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_baby_food;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("宝宝食谱");

        bottomTabs = new View[3];

        for (int i = 0; i < llBottom.getChildCount(); i++) {
            bottomTabs[i] = llBottom.getChildAt(i);
            final int temp = i;
            bottomTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(temp);
                    if (temp == 0) page = 0;
                    else if (temp == 1) page++;
                    else if (temp == 2) page--;

                    onLoadDatas();
                }
            });
        }
        switchTab(0);
    }

    private void switchTab(int position) {
        tabIndex = position;
        for (int i = 0; i < bottomTabs.length; i++) {
            if (i == position) {
                bottomTabs[i].setSelected(true);
            } else {
                bottomTabs[i].setSelected(false);
            }
        }
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // Examples: page 0 gives type 3 and sends page 0. Page 1 gives type 1 and sends 1. Page -2
        // gives type 2 and sends 2, so pages 2 and -2 differ only by type.
        if (page == 0) {
            type = 3;
        } else if (page > 0) {
            type = 1;
        } else if (page < 0) {
            type = 2;
        }

        getMoccaApi().selectRecipes(Math.abs(page), type, new Response.Listener<BabyFoodInfos>() {
            @Override
            public void onResponse(BabyFoodInfos response) {
                // A new adapter is set on every response, replacing the previous page rather than
                // appending to it.
                lvBobyCourse.setAdapter(new BabyFoodAdapter(mActivity, response.result, R.layout.listview_item_baby_food));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                netError();
            }
        });
    }

}
