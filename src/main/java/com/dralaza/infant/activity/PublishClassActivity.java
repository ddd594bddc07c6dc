/*
 * Shows the classes returned by getPickupBaby as a multi-select list and returns the chosen ones
 * to the caller. onLoadDatas fetches the classes into the adapter. Each row tap toggles that row
 * in the adapter and updates the count on the complete button. Tapping complete returns classList
 * under key_entity with RESULT_OK. If classList is empty, it shows a toast instead.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.PublishClassAdapter;
import com.dralaza.infant.entity.RegistrationInfos;
import com.dralaza.infant.protocol.MoccaApi;

import java.util.ArrayList;

public class PublishClassActivity extends BaseActivity{
    @InjectView(R.id.lvClass)
    ListView lvClass;
    @InjectView(R.id.etSearch)
    EditText etSearch;
    @InjectView(R.id.tvComplete)
    TextView tvComplete;
    private PublishClassAdapter mAdapter;
    /**
     * OnCompleteClick clears this list. Nothing else in this class adds to it, so after
     * mAdapter.setDatas() it holds whatever the adapter put there.
     */
    public ArrayList<RegistrationInfos.RegistrationInfo> classList = new ArrayList<>();
    /**
     * Holds the last successful response's classes, replaced on every successful load.
     */
    public ArrayList<RegistrationInfos.RegistrationInfo> result = new ArrayList<>();
    public ArrayList<RegistrationInfos.RegistrationInfo> newClassList = new ArrayList<>();

    /**
     * The caller receives the selected classes in onActivityResult under this requestCode.
     */
    public static void start(Activity mActivity,int requestCode) {
        Intent intent = new Intent(mActivity, PublishClassActivity.class);
        mActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_class;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle(R.string.title_activity_publish_class);
        etSearch.setHint("输入班级");
        mAdapter = new PublishClassAdapter(this);
        lvClass.setOnItemClickListener(new OnItemClickListenerImpl());
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the keyboard's search action, so it does nothing further
                // here. Other actions return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }
                return false;
            }
        });
    }



    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        getPickupDatas();
    }

    public void getPickupDatas() {

        getMoccaApi().getPickupBaby(new Response.Listener<RegistrationInfos>() {
            @Override
            public void onResponse(RegistrationInfos response) {
                // A non-success status leaves the list unchanged and shows no message. Only
                // transport errors reach netError.
                if (response.status == MoccaApi.RESULT_SUCCESS) {
                    result = response.result;
                    mAdapter.addItemLast(response.result);
                    // The adapter is attached after data arrives, so the list stays empty until
                    // the first successful response.
                    lvClass.setAdapter(mAdapter);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                netError();
            }
        });
    }

    @OnClick(R.id.tvComplete)
    public void OnCompleteClick() {
        // Clearing first means classList is rebuilt from the current selection on each tap, not
        // appended to.
        classList.clear();
        mAdapter.setDatas();
        if(classList.size() == 0 || classList == null){
            toast("请选择班级");
            return;
        }
        Intent intent = new Intent();
        // RegistrationInfo travels as a serializable extra; PickupBabyListActivity also reads it
        // with getSerializableExtra.
        intent.putExtra("key_entity",classList);
        setResult(RESULT_OK,intent);
        finish();

    }

    private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped row's selection in the adapter. The button label then shows
                // the new count; for example, three selected rows read 完成（3）.
                mAdapter.changeState(position);
                tvComplete.setText(String.format("完成（%s）",mAdapter.getSelectedNum()));
                mAdapter.notifyDataSetChanged();
        }
    }
}
