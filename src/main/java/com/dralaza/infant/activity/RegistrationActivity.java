/*
 * Screen for signing children in or out, class by class. The radio group sets checkFlag (1
 * sign-in, 2 sign-out) and calls onLoadDatas, which fetches every class for that mode and shows
 * the class at classPosition in the grid through one shared RegistrationAdapter. A popup built
 * from registrationInfos switches classPosition and reloads. Tapping children or "select all"
 * builds a selection, tvRegistration shows its count, and tapping tvRegistration submits it and
 * reloads on success. mAdapter must exist before any radio change or load response reaches it,
 * which initViews ensures by creating it before the first load.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.RegistrationAdapter;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.entity.RegistrationInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.pop.PopUpWindowUtil;

import java.util.ArrayList;

/**
 * @Description: 签到签退界面
 */
public class RegistrationActivity extends BaseActivity {

    @InjectView(R.id.registrationRbtn)
    RadioButton registrationRbtn;// 签到RadioButton
    @InjectView(R.id.registration_title_layout)
    LinearLayout registration_title_layout;// 头布局
    @InjectView(R.id.checkoutRbtn)
    RadioButton checkoutRbtn;// 签退RadioButton
    @InjectView(R.id.titleRGrp)
    RadioGroup titleRGrp;
    @InjectView(R.id.tvTopBarTitle)
    TextView tvTopBarTitle;// 标题(可变)
    @InjectView(R.id.ivSwitchArrow)
    ImageView ivSwitchArrow;// 下拉箭头图标
    @InjectView(R.id.selected_class_name)
    TextView selected_class_name; // 班级名称
    @InjectView(R.id.selected_class_line)
    View selected_class_line;// 下拉popwindow置顶线条
    @InjectView(R.id.registrationTips)
    TextView tvTips;// 签到人数
    @InjectView(R.id.gvRegistration)
    GridView gvRegistration;
    @InjectView(R.id.tvRegistration)
    TextView tvRegistration;
    /**
     * Stays null until the first non-empty list arrives; onNameClick does nothing while it is
     * null.
     */
    ArrayList<RegistrationInfos.RegistrationInfo> registrationInfos;
    /**
     * Replaced by a new popup each time the class list is opened; the row handlers dismiss
     * whichever one is current.
     */
    PopUpWindowUtil pop;

    /**
     * One adapter serves every load: onLoadDatas clears and refills it instead of building a new
     * one.
     */
    private RegistrationAdapter mAdapter = null;
    //1 签到，2 签退
    private int checkFlag = 1;
    //班级位置
    private int classPosition = 0;

    private ArrayList<String> mSelectedList = new ArrayList<String>();
    private ArrayList<String> mCheckoutList = new ArrayList<String>();

    /**
     * Opens the screen with no extras, so it always starts in sign-in mode on the first class.
     */
    public static void start(Activity mActivity) {
        Intent mIntent = new Intent(mActivity, RegistrationActivity.class);
        mActivity.startActivity(mIntent);
    }

    @Override
    protected void initConfig() {
        super.initConfig();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_registration;
    }

    /**
     * The checked-change listener uses mAdapter, which is only created further down; that is fine
     * because the listener runs on later user changes, not during this method.
     */
    @Override
    protected void initViews() {
        super.initViews();
        setTopBarRightImageView(R.drawable.registration_top_icon, null);
        // The plain title is hidden and the sign-in/sign-out radio layout takes its place.
        tvTopBarTitle.setVisibility(View.GONE);
        registration_title_layout.setVisibility(View.VISIBLE);
        titleRGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {//checkedId为按钮的id名
                // Switching mode clears the submit text and calls getALL(false), the counterpart
                // of select-all, so a selection made in one mode is not carried into the other.
                tvRegistration.setText("");
                mAdapter.getALL(false);
                tvRegistration.setVisibility(View.GONE);
                if (checkedId == R.id.registrationRbtn) {
                    // checkFlag is set before loading because the load callback reads checkFlag,
                    // not its type argument, to pick the sign-in or sign-out tip text.
                    checkFlag = 1;
                    onLoadDatas(1);
                } else if (checkedId == R.id.checkoutRbtn) {
                    checkFlag = 2;
                    onLoadDatas(2);
                }
            }
        });

        mAdapter = new RegistrationAdapter(RegistrationActivity.this);
        gvRegistration.setOnItemClickListener(new mOnItemClickListener());

        // The first load uses the default checkFlag of 1, sign-in.
        onLoadDatas(checkFlag);
    }

    /**
     * The arrow icon and the class row both open the same class popup.
     */
    @OnClick(R.id.ivSwitchArrow)
    public void onSwitchArrwo() {
        onNameClick();
    }

    @OnClick(R.id.selected_class_rl)
    public void onNameClick() {

        if (registrationInfos != null) {
            // A fresh popup and a fresh row for each class are built on every open, so the list
            // always matches the latest registrationInfos.
            pop = new PopUpWindowUtil(mActivity, false, false);
            View view = View.inflate(mActivity, R.layout.pop_switch_class, null);
            LinearLayout container = (LinearLayout) view.findViewById(R.id.llContainer);
            for (int i = 0; i < registrationInfos.size(); i++) {

                final RegistrationInfos.RegistrationInfo info = registrationInfos.get(i);
                // A final copy of i gives each row's listener its own index; the loop variable
                // itself cannot be captured.
                final int mPosition = i;
                View childrenView = View.inflate(mActivity, R.layout.layout_item_class, null);
                ((TextView) childrenView.findViewById(R.id.tvTitle)).setText(info.classname);
                container.addView(childrenView);
                childrenView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // classPosition is set before the reload so the response shows this class;
                        // the tips set just below come from the cached info and are overwritten
                        // when the new data arrives.
                        classPosition = mPosition;
                        selected_class_name.setText(info.classname);
                        if (checkFlag == 1) {
                            tvTips.setText(String.format("签到%s人，缺席%s人", info.SignCount, info.NoSignCount));// 签到人数
                            tvRegistration.setText("");
                        } else {
                            tvTips.setText(String.format("签退%s人，缺席%s人", info.SignCount, info.NoSignCount));// 签退人数
                            tvRegistration.setText("");
                        }

                        // Switching class reloads the whole list for the current mode, which also
                        // refreshes the counts.
                        onLoadDatas(checkFlag);
                        pop.dismiss();
                    }
                });
            }
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
            // The popup hangs below selected_class_line, as wide as its parent and as tall as its
            // rows.
            pop.showAsDropDown(view, selected_class_line, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick(R.id.tvSelectAll)
    public void ontvSelectAll() {
        // After select-all the text shows the selected count, and it is hidden when that count is
        // 0; for example, 12 selected in sign-in mode shows 签到12人.
        mAdapter.getALL(true);
        tvRegistration.setVisibility(mAdapter.getSelectedNum() == 0 ? View.GONE : View.VISIBLE);
        if (checkFlag == 1) {
            tvRegistration.setText(String.format("签到%s人", mAdapter.getSelectedNum()));
        } else if (checkFlag == 2) {
            tvRegistration.setText(String.format("签退%s人", mAdapter.getSelectedNum()));
        }
    }

    @OnClick(R.id.tvRegistration)
    public void ontvRegistrationClick() {
        // Sends the adapter's current selection with the current mode. A reload happens only when
        // status is 1. Other statuses only show their message, and network errors netError().
        getMoccaApi().selectRegistration(mAdapter.getSelected(), checkFlag, new Response.Listener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                toast(response.msg);
                if (response.status == MoccaApi.RESULT_SUCCESS) {
                    tvRegistration.setText("");
                    onLoadDatas(checkFlag);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                netError();
            }
        });

        // getSelected() has already been evaluated when the request was built, so this reset runs
        // after the selection was handed to selectRegistration but before any response.
        mAdapter.getALL(false);
    }

    @OnClick(R.id.ivTopBarRight)
    public void onTimeClick() {
        // Opens the history screen for the mode currently chosen.
        HistoryRecordActivity.start(mActivity, checkFlag);
    }

    /**
     * Fetches every class for the given mode. An empty result leaves the previous list and grid as
     * they were, and errors are ignored. The result replaces registrationInfos, and the class at
     * classPosition fills the name, the tip counts and the grid.
     */
    protected void onLoadDatas(int type) {

        getMoccaApi().selectRegistrationList(type, new Response.Listener<RegistrationInfos>() {
            @Override
            public void onResponse(RegistrationInfos response) {
                if (response.result.size() > 0) {
                    registrationInfos = response.result;
                    // The index is clamped when the new list is shorter: with classPosition 3 and
                    // only 2 classes returned, it falls back to the first class.
                    if (classPosition >= registrationInfos.size()) {
                        classPosition = 0;
                    }

                    selected_class_name.setText(registrationInfos.get(classPosition).classname);
                    if (checkFlag == 1) {
                        tvTips.setText(String.format("签到%s人，缺席%s人", registrationInfos.get(classPosition).SignCount, registrationInfos.get(classPosition).NoSignCount));
                    } else {
                        tvTips.setText(String.format("签退%s人，缺席%s人", registrationInfos.get(classPosition).SignCount, registrationInfos.get(classPosition).NoSignCount));
                    }
                    // Old children are cleared before the chosen class's childData is set, and the
                    // adapter is set on the grid again on each load.
                    mAdapter.clearData();
                    mAdapter.setDataSource(registrationInfos.get(classPosition).childData);
                    gvRegistration.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }

    /**
     * 签到签退监听
     */
    private class mOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        /**
         * Grid taps toggle a child's selection and update the submit count.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            int state = mAdapter.getTypeState(position);
            // A state of 1 means the child is already done in this mode, so only a toast is shown
            // and the selection is left unchanged.
            if (state == 1) {
                if (checkFlag == 1) {
                    toast("你已签到");
                } else {
                    toast("你已签退");
                }
            } else {
                // changeState toggles the tapped child; the submit text is hidden when no child
                // remains selected and otherwise shows the count in the current mode's wording.
                mAdapter.changeState(position);
                if (mAdapter.getSelectedNum() == 0) {
                    tvRegistration.setVisibility(View.GONE);
                } else {
                    tvRegistration.setVisibility(View.VISIBLE);
                }
                if (checkFlag == 1) {
                    tvRegistration.setText(String.format("签到%s人", mAdapter.getSelectedNum()));
                } else {
                    tvRegistration.setText(String.format("签退%s人", mAdapter.getSelectedNum()));
                }
            }
        }
    }
}
