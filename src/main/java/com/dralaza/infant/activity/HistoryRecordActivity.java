/*
 * Shows history records for the children of one class at a time, with an alphabet side bar for
 * jumping through the list. initViews reads the record type from the intent and sets up the pinyin
 * sorting and the letter bar. onLoadDatas fetches records for the current timestamp and type,
 * fills the list with the first class and keeps the whole class list in registrationInfos. The
 * class name row and the arrow both open a drop-down built from that list. Picking a class
 * re-sorts and re-adapts the list the same way the first load does.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.HistoryRecordAdapter;
import com.dralaza.infant.entity.RegistrationInfos;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.DateKit;
import com.dralaza.infant.utils.letterorder.CharacterParser;
import com.dralaza.infant.utils.letterorder.LetterOrderView;
import com.dralaza.infant.utils.letterorder.PinyinComparator;
import com.dralaza.infant.utils.pop.PopUpWindowUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryRecordActivity extends BaseActivity {
    /**
     * The type is passed under key_type. initViews reads it back with a default of 0, so a caller
     * that omits it gets type 0, not the field's initial 1.
     */
    public static void start(Activity mActivity, int type) {
        Intent intent = new Intent(mActivity, HistoryRecordActivity.class);
        intent.putExtra("key_type", type);
        mActivity.startActivity(intent);
    }

    @InjectView(R.id.llDatas)
    LinearLayout llDatas;
    @InjectView(R.id.noDatas)
    LinearLayout noDatas;
    @InjectView(R.id.selected_class_name)
    TextView selected_class_name;
    @InjectView(R.id.ivSwitchArrow)
    ImageView ivSwitchArrow;
    @InjectView(R.id.tvDate)
    TextView tvDate;
    @InjectView(R.id.line)
    View line;
    @InjectView(R.id.lvHistory)
    ListView lvHistory;
    @InjectView(R.id.letterorderview)
    LetterOrderView letterOrderView;
    @InjectView(R.id.dialog)
    TextView dialog;
    PopUpWindowUtil pop;
    /**
     * Holds the class list from the last successful load. It stays null until then, and while it
     * is null onNameClick does nothing.
     */
    ArrayList<RegistrationInfos.RegistrationInfo> registrationInfos;
    private HistoryRecordAdapter historyrecordAdapter;
    private CharacterParser characterParser;
    /**
     * mChildrenInfo and mData are always assigned the same childData list, so they point at one
     * list and the pinyin sort reorders both.
     */
    private List<RegistrationInfos.RegistrationInfo.ChildrenInfo> mChildrenInfo = null;
    // 根据拼音来排列ListView里面的数据类
    private PinyinComparator pinyinComparator;
    /**
     * Record type sent with the history request; initViews replaces it with the intent value.
     */
    private int nType = 1;
    private List<RegistrationInfos.RegistrationInfo.ChildrenInfo> mData = null;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_history_record;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle(R.string.title_activity_history_record);
        nType = getIntent().getIntExtra("key_type", 0);
        // The date label shows today only. The request in onLoadDatas also uses the current
        // timestamp, and ontvTimeClick does not change either.
        tvDate.setText(DateKit.getCurrDate(Long.valueOf(DateKit.getCurrTimestamp())));
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        letterOrderView.setTextView(dialog);
        letterOrderView
                .setOnTouchingLetterChangedListener(new LetterOrderView.OnTouchingLetterChangedListener() {

                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // 该字母首次出现的位置
                        int position = historyrecordAdapter == null ? -1 : historyrecordAdapter.getPositionForSection(s
                                .charAt(0));
                        if (position != -1) {
                            lvHistory.setSelection(position);
                        }
                    }
                });
    }

    @OnClick(R.id.ivSwitchArrow)
    public void onSwitchArrwo() {
        onNameClick();
    }

    @OnClick(R.id.selected_class_rl)
    public void onNameClick() {
        // Without a loaded class list no popup is built at all.
        if (registrationInfos != null) {
            pop = new PopUpWindowUtil(mActivity, false, false);
            View view = View.inflate(mActivity, R.layout.pop_switch_class, null);
            LinearLayout container = (LinearLayout) view.findViewById(R.id.llContainer);
            for (int i = 0; i < registrationInfos.size(); i++) {

                // Captured as final so each row's click handler switches to its own class.
                final RegistrationInfos.RegistrationInfo info = registrationInfos.get(i);
                View childrenView = View.inflate(mActivity, R.layout.layout_item_class, null);
                TextView tvTitle = (TextView) childrenView.findViewById(R.id.tvTitle);
                tvTitle.setText(info.classname);


                container.addView(childrenView);
                childrenView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected_class_name.setText(info.classname);
                        mChildrenInfo = info.childData;
                        mData = info.childData;
                        // Sorting before the adapter is created means the adapter is built over
                        // the children already in pinyin order.
                        Collections.sort(mChildrenInfo, pinyinComparator);
                        historyrecordAdapter = new HistoryRecordAdapter(mActivity,
                                mChildrenInfo, mData);
                        lvHistory.setAdapter(historyrecordAdapter);
                        pop.dismiss();

                    }
                });

            }
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            // Shows the inflated class list anchored to line, passing match-parent width and
            // wrap-content height.
            pop.showAsDropDown(view, line, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    @OnClick(R.id.selected_time_rl)
    public void ontvTimeClick() {
        // Only shows a toast; no date is picked here.
        toast("时间");
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        getMoccaApi().selectHistoryRecord(DateKit.getCurrTimestamp(), nType, new Response.Listener<RegistrationInfos>() {
            @Override
            public void onResponse(RegistrationInfos response) {
                // Any status other than MoccaApi.RESULT_SUCCESS swaps to the empty layout and
                // keeps the previous class list in registrationInfos.
                if (response.status == MoccaApi.RESULT_SUCCESS) {
                    llDatas.setVisibility(View.VISIBLE);
                    noDatas.setVisibility(View.GONE);
                    //获取班级列表
                    registrationInfos = response.result;
                    // The first class is shown by default. The list and adapter setup that follows
                    // mirrors the row click handler in onNameClick.
                    selected_class_name.setText(registrationInfos.get(0).classname);
                    mChildrenInfo = response.result.get(0).childData;
                    mData = response.result.get(0).childData;
                    Collections.sort(mChildrenInfo, pinyinComparator);
                    historyrecordAdapter = new HistoryRecordAdapter(mActivity,
                            mChildrenInfo, mData);
                    lvHistory.setAdapter(historyrecordAdapter);
                } else {
                    llDatas.setVisibility(View.GONE);
                    noDatas.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only reports through netError and leaves both layouts as they
                // were.
                netError();
            }
        });

    }
}
