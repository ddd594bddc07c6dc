/*
 * Form that posts a new family entry through getMoccaApi().addFamily. A Grade is chosen from a
 * grid popup filled from Constants.getGrades, and its name is copied into tvGrade and etBabyCall.
 * etUserName and etPhoneNumber can be typed in or filled from a picked contact in
 * onActivityResult. onAddClick sends the form only after checkInput passes. On a success status it
 * broadcasts action_home_state_changed and finishes.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.adapter.GradeAdapter;
import com.dralaza.infant.application.MainApplication;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.entity.Grade;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.Constants;
import com.dralaza.infant.utils.pop.PopUpWindowUtil;
import com.dralaza.infant.view.NoScrollGridView;

public class AddPatriarchActivity extends BaseActivity {

    @InjectView(R.id.tvGrade)
    TextView tvGrade;

    @InjectView(R.id.etBabyCall)
    EditText etBabyCall;

    @InjectView(R.id.etPhoneNumber)
    EditText etPhoneNumber;

    @InjectView(R.id.etUserName)
    EditText etUserName;

    @InjectView(R.id.rlContainer)
    View rlContainer;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_patriarch;
    }

    public static void start(Activity mActivity) {
        mActivity.startActivity(new Intent(mActivity, AddPatriarchActivity.class));
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("添加家长");
    }

    @OnClick(R.id.tvSelectContact)
    public void onSelectContactClick() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.llGrade)
    public void onGradeClick() {
        // The keyboard is hidden at once, but the popup is built and shown only 300 ms later, on
        // MainApplication.mHandler.
        hideInputSoft();
        MainApplication.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final PopUpWindowUtil pop = new PopUpWindowUtil(mActivity);
                View popView = View.inflate(mActivity, R.layout.pop_select_parent, null);
                final NoScrollGridView gridView = (NoScrollGridView) popView.findViewById(R.id.gvGrades);
                gridView.setAdapter(new GradeAdapter(mActivity, Constants.getGrades(), R.layout.gridview_item_grade, tvGrade.getText().toString()));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking a Grade overwrites anything typed in etBabyCall and moves the
                        // cursor to the end. For example, a four-character name puts the cursor at
                        // index 4.
                        grade = (Grade) parent.getAdapter().getItem(position);
                        tvGrade.setText(grade.name);
                        etBabyCall.setText(grade.name);
                        etBabyCall.setSelection(grade.name.length());
                        pop.dismiss();
                    }
                });
                popView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                    }
                });
                pop.showAtLocation(popView, rlContainer);
            }
        }, 300);
    }

    /**
     * Set only in the popup's item handler, which is also the only writer of tvGrade. onAddClick
     * reads name and sex from this field and relies on checkInput's non-empty tvGrade test.
     */
    Grade grade;

    @OnClick(R.id.tvAdd)
    public void onAddClick() {
        if (checkInput()) {
            getMoccaApi().addFamily(etUserName.getText().toString(),
                    etPhoneNumber.getText().toString(),
                    etBabyCall.getText().toString(),
                    grade.name, "",
                    grade.sex,
                    new Response.Listener<BaseEntity>() {
                        @Override
                        public void onResponse(BaseEntity response) {
                            // The server message is toasted for every response. Only
                            // RESULT_SUCCESS leads to the broadcast and finish, so a rejected
                            // entry leaves the form filled in.
                            toast(response.msg);
                            if (response.status == MoccaApi.RESULT_SUCCESS) {
                                sendBroadcast(new Intent("action_home_state_changed"));
                                finish();
                            }
                        }
                    }, new Response.ErrorListener() {
                        // Network and parse failures do nothing here: the form stays open and no
                        // message is shown.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });

        }
    }

    /**
     * The checks run in order, and only the first failure is toasted. A phone number passes only
     * if it is exactly 11 characters and starts with 1: "13800000000" passes, "23800000000" fails.
     * etUserName is not checked.
     */
    private boolean checkInput() {
        boolean flag = false;
        if (TextUtils.isEmpty(tvGrade.getText().toString())) {
            toast("请先选择与宝宝的关系");
        } else if (TextUtils.isEmpty(etBabyCall.getText().toString())) {
            toast("宝宝的称呼不能为空");
        } else if (TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
            toast("手机号不能为空");
        } else if (etPhoneNumber.getText().toString().length() == 11 && etPhoneNumber.getText().toString().startsWith("1")) {
            flag = true;
        } else {
            toast("请输入合法的手机号!");
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            ContentResolver contentResolver = getContentResolver();
            Uri contactData = data.getData();
            // managedQuery leaves this cursor for the activity to manage, while the phone cursor
            // below is closed explicitly.
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            //对联系人的号码进行查询
            Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{contactId},
                    null);
            // Each number of the contact overwrites the last, so the final row wins. A contact
            // with no numbers fills neither field. Non-digits are stripped and a leading 86 is
            // removed: "+86 138-0000-0000" becomes "8613800000000", then "13800000000".
            while (phone.moveToNext()) {
                String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                etUserName.setText(username);
                usernumber = usernumber.replaceAll("[\\D]","");
                if(usernumber.startsWith("86")){
                    usernumber = usernumber.replaceFirst("86","");
                }
                etPhoneNumber.setText(usernumber);
            }
            phone.close();
        }

    }
}
