/*
 * Takes a new password for a phone number within one of the verify-code flows and sends it to the
 * server through register, together with the flow type. start passes the type and the phone as
 * extras. initViews rebuilds the type and picks the title, and onChangePasswordClick validates the
 * input and submits. On success it stores the password, saves the returned user, broadcasts a
 * login-state change and opens the main screen.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.entity.UserEntity;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.MoccaPreferences;
import com.dralaza.infant.utils.ProgressHUD;
import com.dralaza.infant.utils.UserManager;

public class SetNewPasswordActivity extends BaseActivity {
    @InjectView(R.id.etNewPassword)
    EditText etNewPassword;
    @InjectView(R.id.ivEncrypt)
    ImageView ivEncrypt;
    VerifyCodeActivity.VerifyCodeType verifyCodeType;


    /**
     * The type travels as its ordinal and the phone as a plain string; both are read back from the
     * intent later.
     */
    public static void start(Activity startActivity, VerifyCodeActivity.VerifyCodeType type, String phone) {
        Intent intent = new Intent(startActivity, SetNewPasswordActivity.class);
        intent.putExtra("key_type", type.ordinal());
        intent.putExtra("phone", phone);
        startActivity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setnewpassword;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("修改密码");
        // The enum is rebuilt from its ordinal; a missing extra yields ordinal 0, the first
        // constant. The title defaults to "修改密码" and is replaced for the forgot-password and
        // register flows.
        verifyCodeType = VerifyCodeActivity.VerifyCodeType.values()[getIntent().getIntExtra("key_type", 0)];
        if (verifyCodeType == VerifyCodeActivity.VerifyCodeType.FORGETPASSWORD) {
            setTopBarTitle("忘记密码");
        } else if (verifyCodeType == VerifyCodeActivity.VerifyCodeType.REGISTER) {
            setTopBarTitle("注册");
        }

    }

    @OnClick(R.id.ivEncrypt)
    public void onEncryptClick() {
        // Compares against the shared getInstance objects. If the text is currently shown in plain
        // form, it gets masked; in any other state, including the initial one, it becomes visible.
        if (etNewPassword.getTransformationMethod() == HideReturnsTransformationMethod
                .getInstance()) {
            etNewPassword.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            ivEncrypt.setImageResource(R.drawable.img_unencrypted);
        } else {
            etNewPassword.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            ivEncrypt.setImageResource(R.drawable.img_encrypt);
        }
        // Keeps the cursor at the end of the text after the display mode changes.
        etNewPassword.setSelection(etNewPassword.getText().toString().length());
    }

    @OnClick(R.id.tvSubmit)
    public void onChangePasswordClick() {
        // Only an empty field is rejected; any non-empty text is sent.
        if (TextUtils.isEmpty(etNewPassword.getText().toString())) {
            toast("新密码不能为空");
            return;
        }
        final ProgressHUD progressHUD = ProgressHUD.show(mActivity, "设置中...");
        // The same register call serves every flow; verifyCodeType tells the server which one
        // applies.
        getMoccaApi().register(getIntent().getStringExtra("phone"), etNewPassword.getText().toString(), verifyCodeType, new Response.Listener<UserEntity>() {
            @Override
            public void onResponse(UserEntity response) {
                // The server's message is shown whatever the status, before the status is checked.
                toast(response.msg);
                progressHUD.dismiss();
                if (response.status == MoccaApi.RESULT_SUCCESS) {
                    // The saved password is read from the field again when the response arrives,
                    // not captured when the request was sent.
                    MoccaPreferences.PASSWORD.put(etNewPassword.getText().toString());
                    UserManager.get().setUserInfo(response.result);
                    // Announces the login change so listeners for "action_login_state_changed" can
                    // refresh before the main screen opens.
                    sendBroadcast(new Intent("action_login_state_changed"));
                    MainActivity.start(mActivity);
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                netError();
                progressHUD.dismiss();
            }
        });
    }
}
