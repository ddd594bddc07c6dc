/*
 * Shows a list of classes from the server and relays a baby chosen from one class back to whoever
 * started this screen. initViews creates the adapter and the row click listener. onLoadDatas calls
 * getPickupDatas, which fills the adapter and attaches it to the list on success. Tapping a row
 * opens PickupBabyListActivity for that class with request code 1006. When that screen returns OK,
 * onActivityResult copies its four extras into this activity's own result and finishes. The
 * classname, picUrl, babyId and babyName fields hold the last values received, starting as empty
 * strings.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.ClassAdapter;
import com.dralaza.infant.entity.RegistrationInfos;
import com.dralaza.infant.protocol.MoccaApi;

public class SelectClassActivity extends BaseActivity {
    public static final String KEY_FILE_PATH = "key_file_path";
    @InjectView(R.id.lvClass)
    ListView lvClass;
    @InjectView(R.id.etSearch)
    EditText etSearch;
    String classname = "";
    String picUrl = "";
    String babyId = "";
    String babyName = "";
    private ClassAdapter mAdapter;

    /**
     * Starts this screen for a result, passing the file path as an extra under KEY_FILE_PATH.
     */
    public static void start(Activity mActivity, String FilePath, int requestCode) {
        Intent intent = new Intent(mActivity, SelectClassActivity.class);
        intent.putExtra(KEY_FILE_PATH, FilePath);
        mActivity.startActivityForResult(intent, requestCode);

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_class;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle(R.string.title_activity_select_class);
        etSearch.setHint("输入宝宝的姓名");
        // The adapter is created empty here and is only attached to the list once getPickupDatas
        // receives a successful response.
        mAdapter = new ClassAdapter(this);
        lvClass.setOnItemClickListener(new OnItemClickListenerImpl());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1006: result of picking a baby in PickupBabyListActivity
        if (resultCode == Activity.RESULT_OK && requestCode == 1006) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // Each key is copied only if present; a missing key keeps the field's previous
                    // value, which starts as "".
                    if (bundle.containsKey("classname")) {
                        classname = bundle.getString("classname");
                    }
                    if (bundle.containsKey("picUrl")) {
                        picUrl = bundle.getString("picUrl");
                    }
                    if (bundle.containsKey("babyId")) {
                        babyId = bundle.getString("babyId");
                    }
                    if (bundle.containsKey("babyName")) {
                        babyName = bundle.getString("babyName");
                    }
                    // Forwards all four values to this screen's caller with RESULT_OK and closes,
                    // so the caller gets a baby chosen two screens deep. If the returned bundle is
                    // null, nothing is sent and this screen stays open.
                    Intent intent = new Intent();
                    intent.putExtra("classname", classname);
                    intent.putExtra("picUrl", picUrl);
                    intent.putExtra("babyId", babyId);
                    intent.putExtra("babyName", babyName);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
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
                // Only a RESULT_SUCCESS status updates the list; any other status leaves it as it
                // was.
                if (response.status == MoccaApi.RESULT_SUCCESS) {
                    // Hands the server's result to the adapter and then attaches the adapter to
                    // the list view.
                    mAdapter.addItemLast(response.result);
                    lvClass.setAdapter(mAdapter);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cast requires the adapter's items to be RegistrationInfo objects.
            RegistrationInfos.RegistrationInfo mInfo=(RegistrationInfos.RegistrationInfo)parent.getAdapter().getItem(position);
            // Request code 1006 must match the check in onActivityResult, or the chosen baby is
            // never relayed back.
            PickupBabyListActivity.start(mActivity, mInfo, 1006);
        }
    }
}
