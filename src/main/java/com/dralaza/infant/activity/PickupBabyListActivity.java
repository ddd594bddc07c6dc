/*
 * Lets the user pick one child from a class and returns that child's details as the activity
 * result. start puts the class into the launch intent as a serializable extra under key_entity.
 * initViews reads it back, titles the screen with the class name and lists its childData. Tapping
 * a row returns the class name and the child's picture, id and name with RESULT_OK, then closes
 * the activity.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.dralaza.infant.R;
import com.dralaza.infant.adapter.PickupBabyAdapter;
import com.dralaza.infant.entity.RegistrationInfos;

public class PickupBabyListActivity extends BaseActivity {
    @InjectView(R.id.lvBaby)
    ListView lvBaby;
    private PickupBabyAdapter mAdapter;
    private RegistrationInfos.RegistrationInfo info;


    /**
     * The caller receives the chosen child in onActivityResult under this requestCode.
     */
    public static void start(Activity startActivity, RegistrationInfos.RegistrationInfo mInfo,int requestCode) {
        Intent intent = new Intent(startActivity, PickupBabyListActivity.class);
        intent.putExtra("key_entity", mInfo);
        startActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pickup_baby_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // initViews uses info without a null check, so the activity must be started through start,
        // which supplies key_entity.
        info = (RegistrationInfos.RegistrationInfo)getIntent().getSerializableExtra("key_entity");
        setTopBarTitle(info.classname);
        mAdapter = new PickupBabyAdapter(this);
        mAdapter.addItemLast(info.childData);
        lvBaby.setAdapter(mAdapter);
        lvBaby.setOnItemClickListener(new OnItemClickListenerImpl());
    }
    private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RegistrationInfos.RegistrationInfo.ChildrenInfo mInfo = (RegistrationInfos.RegistrationInfo.ChildrenInfo) parent.getAdapter().getItem(position);
            Intent data = new Intent();
            // These extra keys match the ones PickConfirmActivity reads from its 1006 result.
            data.putExtra("classname", info.classname);
            data.putExtra("picUrl", mInfo.cpicture);
            data.putExtra("babyId", mInfo.id);
            data.putExtra("babyName", mInfo.cname);

            PickupBabyListActivity.this.setResult(RESULT_OK, data);
            PickupBabyListActivity.this.finish();

        }
    }
}
