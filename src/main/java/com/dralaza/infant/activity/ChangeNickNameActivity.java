/*
 * Edits one text value for a caller and returns it as an activity result. The caller opens it
 * through start with a Type and the current value. initViews reads the type back to choose the
 * title and hint and fills the field. The top-bar save button then returns the text under the same
 * keys once the text is non-empty.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

import com.dralaza.infant.R;

/*
 * 修改昵称类
 */
public class ChangeNickNameActivity extends BaseActivity {

    /**
     * The Type travels as its ordinal under key_type, and the result carries that same int back,
     * so callers compare it with Type.X.ordinal().
     */
    public  static void start(Activity context,Type type,String value,int requestCode) {
        Intent it = new Intent(context, ChangeNickNameActivity.class);
        it.putExtra("key_type", type.ordinal());
        it.putExtra("key_name", value);
        context.startActivityForResult(it, requestCode);
    }
    @InjectView(R.id.etUserName)
    EditText etUserName;
    @Override
    protected int getContentViewId() {
        return R.layout.activity_changenickname;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A missing extra falls back to 0, which is SCHOOLNAME's ordinal, so that branch runs. Any
        // value other than 0 or 1 skips both branches and sets no title or hint here.
        int type =getIntent().getIntExtra("key_type", 0);
        if(type==Type.SCHOOLNAME.ordinal())
        {
            setTopBarTitle("修改毕业院校");
            etUserName.setHint("请输入毕业院校");
        }else if(type==Type.USERINFO.ordinal()){
            setTopBarTitle("修改个人简介");
            etUserName.setHint("请输入个人简介");
            etUserName.setLines(5);
        }
        
        etUserName.setText(getIntent().getStringExtra("key_name"));
        // Puts the cursor after the prefilled text.
        etUserName.setSelection(etUserName.getText().toString().length());
        showInputSoft();
        setTopBarRightView("保存", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkInput()) {
                    Intent datas = new Intent();
                    datas.putExtra("key_type", type);
                    datas.putExtra("key_name", etUserName.getText().toString());
                    setResult(RESULT_OK, datas);
                    finish();
                }
            }
        });
    }

    private boolean checkInput() {
        boolean flag = true;
        if (TextUtils.isEmpty(etUserName.getText().toString())) {
            toast("昵称不能为空");
            flag = false;
        }
        return flag;
    }

    public enum Type{
        SCHOOLNAME,USERINFO,;
    }
}
