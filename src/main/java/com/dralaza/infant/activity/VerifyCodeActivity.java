/*
 * Verifies a phone number with an SMS-style code for registration or password reset.
 * onGetVerifyCodeClick checks the number's form and asks the server to send a code. On success it
 * starts a countdown that mHandler runs on the button and records the number in phoneNumber.
 * onSubmitClick checks the typed code with the server. On success it saves phoneNumber, opens
 * SetNewPasswordActivity with the same type and number, and finishes. The type arrives as an enum
 * ordinal under "key_type".
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dralaza.infant.R;
import com.dralaza.infant.entity.BaseEntity;
import com.dralaza.infant.protocol.MoccaApi;
import com.dralaza.infant.utils.MoccaPreferences;
import com.dralaza.infant.utils.ProgressHUD;
import com.dralaza.infant.utils.UserManager;

public class VerifyCodeActivity extends BaseActivity {

    /**
     * The intent carries the constant's ordinal, not this type number; initViews maps the ordinal
     * back through values().
     */
    public enum VerifyCodeType {

        REGISTER(1), FORGETPASSWORD(2);

        public int type;

        VerifyCodeType(int type) {
            this.type = type;
        }
    }

    @InjectView(R.id.etPhoneNumber)
    EditText etPhoneNumber;
    @InjectView(R.id.etVerifyCode)
    EditText etVerifyCode;
    @InjectView(R.id.tvGetVerifyCode)
    TextView tvGetVerifyCode;
    VerifyCodeType verifyCodeType;
    /**
     * Runs a one-second countdown kept in the button's tag. Each message shows the tag, decrements
     * it and posts again while the result is at least 0. Starting from 60 the text shows 60 down
     * to 1. On the tick that shows 0 the value drops to -1, and the button is re-enabled and
     * relabeled in the same call, so 0 is never visible.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A tick that arrives with no tag is ignored, so no countdown runs.
            if (tvGetVerifyCode.getTag() == null) {
                return;
            }

            // The tag holds an Integer set by this handler and by the send-code listener, so it is
            // parsed back from its string form.
            int time = Integer.parseInt(tvGetVerifyCode.getTag().toString());
            tvGetVerifyCode.setText(String.format("%s秒后重试", time));
            time--;
            tvGetVerifyCode.setTag(time);
            if (time >= 0) {
                tvGetVerifyCode.setBackgroundResource(R.drawable.btn_bg_unable);
                mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                tvGetVerifyCode.setBackgroundResource(R.drawable.btn_bg);
                tvGetVerifyCode.setEnabled(true);
                tvGetVerifyCode.setText("获取验证码");
            }
        }
    };

    public static void start(Activity startActivity, VerifyCodeType type) {
        Intent intent = new Intent(startActivity, VerifyCodeActivity.class);
        intent.putExtra("key_type", type.ordinal());
        startActivity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_verifycode;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("获取验证码");

        // The ordinal indexes values(), and a missing extra defaults to 0, which is REGISTER.
        verifyCodeType = VerifyCodeType.values()[getIntent().getIntExtra("key_type", 0)];
        if (verifyCodeType == VerifyCodeType.FORGETPASSWORD) {
            setTopBarTitle("忘记密码");
        } else if (verifyCodeType == VerifyCodeType.REGISTER) {
            setTopBarTitle("注册");
        }

        // A logged-in user's own phone is filled in and locked, so the code can only go to that
        // number.
        if (UserManager.get().isLogged()) {
            etPhoneNumber.setText(UserManager.get().getUserInfo().phone);
            etPhoneNumber.setEnabled(false);
        }
    }

    // 点击提交
    @OnClick(R.id.tvSubmit)
    public void onSubmitClick() {


        // phoneNumber is set only after a send succeeds, so submitting before any code was sent
        // asks for one first.
        if (TextUtils.isEmpty(phoneNumber)) {
            toast("请先获取验证码");
        } else if (TextUtils.isEmpty(etVerifyCode.getText().toString())) {
            toast("验证码不能为空");
        } else {

            final ProgressHUD progressHUD = ProgressHUD.show(mActivity, "验证中...");
            // Only the code is sent to checkCode; the phone used afterwards is the stored
            // phoneNumber, not the current field text.
            getMoccaApi().checkCode(etVerifyCode.getText().toString(), new Response.Listener<BaseEntity>() {
                @Override
                public void onResponse(BaseEntity response) {
                    toast(response.msg);
                    progressHUD.dismiss();

                    if (response.status == MoccaApi.RESULT_SUCCESS) {
                        MoccaPreferences.PHONE_NUMBER.put(phoneNumber);
                        SetNewPasswordActivity.start(mActivity, verifyCodeType,phoneNumber);
                        // Finishing removes this screen from the back stack once verification has
                        // passed.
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

    private String phoneNumber;

    // 点击获取验证码
    @OnClick(R.id.tvGetVerifyCode)
    public void onGetVerifyCodeClick() {
        if (TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
            toast("手机号码不能为空");
        } else if (etPhoneNumber.getText().toString().startsWith("1") && etPhoneNumber.getText().toString().length() == 11) {
            // Captured before the request so phoneNumber records the number the code went to, even
            // if the field is edited while waiting.
            final String phone = etPhoneNumber.getText().toString();
            getMoccaApi().sendVerifyCode(etPhoneNumber.getText().toString(), verifyCodeType, new Response.Listener<BaseEntity>() {
                @Override
                public void onResponse(BaseEntity response) {
                    toast(response.msg);
                    if (response.status == MoccaApi.RESULT_SUCCESS) {
                        // Cancels any pending tick so a second successful send restarts the
                        // countdown instead of running two of them.
                        mHandler.removeMessages(0);
                        // The tick is handled after this listener returns on the main thread, so
                        // by then the tag set on the next line already reads 60.
                        mHandler.sendEmptyMessage(0);
                        tvGetVerifyCode.setTag(60);
                        tvGetVerifyCode.setEnabled(false);

                        phoneNumber = phone;
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    netError();
                }
            });
        } else {
            toast("手机号码不合法");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the handler stops touching the button after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
