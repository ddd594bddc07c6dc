/*
 * Signs a user in with a phone number and password, prefilled from the values saved by the last
 * successful login. A tap on the login text, or the done action on the password keyboard, first
 * checks that both fields are non-empty. It then calls the login API behind a progress dialog. On
 * success the credentials are saved, the user info goes to UserManager, the main screen opens and
 * this one finishes. A receiver registered in initViews also closes the screen when a login-state
 * broadcast arrives while a user is logged in.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.entity.UserEntity;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.CommonParameter;
import com.dralaza.infant.utils.MoccaPreferences;
import com.dralaza.infant.utils.ProgressHUD;
import com.dralaza.infant.utils.UserManager;

public class LoginActivity extends BaseActivity {

    public static void start(Activity startActivity) {
        startActivity.startActivity(new Intent(startActivity, LoginActivity.class));
    }

    @InjectView(R.id.etUserName)
    EditText etUserName;
    @InjectView(R.id.etPassword)
    EditText etPassword;
    @InjectView(R.id.ivLoginBg)
    ImageView ivLoginBg;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        super.initViews();
        etUserName.setText(MoccaPreferences.PHONE_NUMBER.get());
        etPassword.setText(MoccaPreferences.PASSWORD.get());
        // The background keeps a 1080:626 width-to-height ratio using integer division. For a
        // 720-pixel-wide screen the height is 720 * 626 / 1080 = 417.
        ivLoginBg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonParameter.getScreenWidth(mActivity) * 626 / 1080));
        loginStateReceiver = new LoginStateReceiver();
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        registerReceiver(loginStateReceiver, new IntentFilter("action_login_state_changed"));
    }

    @OnClick(R.id.tvLogin)
    public void onLoginClick() {
        if (checkInput()) {
            final ProgressHUD progressHUD = ProgressHUD.show(mActivity, "登录中...");
            getMoccaApi().login(etUserName.getText().toString(), etPassword.getText().toString(), new Response.Listener<UserEntity>() {
                @Override
                public void onResponse(UserEntity response) {
                    // Every reply shows its message and closes the progress dialog. Only a success
                    // status saves the input and moves on.
                    toast(response.msg);
                    progressHUD.dismiss();
                    if (response.status == MoccaApi.RESULT_SUCCESS) {
                        // The saved values are read from the fields when the response arrives, not
                        // when the request was sent.
                        MoccaPreferences.PHONE_NUMBER.put(etUserName.getText().toString());
                        MoccaPreferences.PASSWORD.put(etPassword.getText().toString());
                        UserManager.get().setUserInfo(response.result);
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

    @OnClick(R.id.tvForgetPassword)
    public void onForgetPasswordClick() {
        VerifyCodeActivity.start(mActivity, VerifyCodeActivity.VerifyCodeType.FORGETPASSWORD);
    }

    @OnClick(R.id.tvRegister)
    public void onRegisterClick() {
        VerifyCodeActivity.start(mActivity, VerifyCodeActivity.VerifyCodeType.REGISTER);
    }

    private boolean checkInput() {
        boolean result = false;
        // The name is checked first, so with both fields empty only the name message is shown.
        if (TextUtils.isEmpty(etUserName.getText().toString())) {
            toast("账户名不能为空");
        } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
            toast("密码不能为空");
        } else {
            result = true;
        }
        return result;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Other editor actions return false, so the keyboard handles them normally.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideInputSoft();
                    onLoginClick();
                    result = true;
                }
                return result;
            }
        });
    }

    LoginStateReceiver loginStateReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loginStateReceiver);
    }

    class LoginStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing in the broadcast is read; the decision rests on UserManager, so a broadcast
            // while logged out keeps the screen open.
            if (UserManager.get().isLogged()) {
                finish();
            }
        }
    }
}
