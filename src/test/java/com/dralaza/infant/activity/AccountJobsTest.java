package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralaza.infant.R;
import com.dralaza.infant.ServerTestCase;
import com.dralaza.infant.utils.MoccaPreferences;
import com.dralaza.infant.utils.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends ServerTestCase {
    /**
     * An unregistered number: the register flow sends it a code, while TEACHER_PHONE is refused as
     * already registered.
     */
    private static final String NEW_PHONE = "13700000009";

    @Test
    public void splashLogsInWithTheSavedAccount() throws Exception {
        // Saved credentials with no user in UserManager (startServer clears it) make the splash
        // log in over the network.
        MoccaPreferences.PHONE_NUMBER.put(TEACHER_PHONE);
        MoccaPreferences.PASSWORD.put(TEACHER_PASSWORD);
        SplashActivity splash = open(SplashActivity.class);
        waitUntil(splash::isFinishing);
        assertOpened(MainActivity.class, started(splash));
        assertEquals("王晓燕", UserManager.get().getUserInfo().realname);
    }

    @Test
    public void splashOpensMainWhenLoggedInAndLoginWithoutAValidAccount() throws Exception {
        login();
        SplashActivity logged = open(SplashActivity.class);
        // With a user already set, the splash only waits. It has not moved on after 1400 ms, and
        // another 100 ms takes it on, so its delay lies between 1400 and 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(logged.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertOpened(MainActivity.class, started(logged));
        assertTrue(logged.isFinishing());

        // Clearing the user and saving a wrong password sends the splash through a refused login
        // to LoginActivity, which leaves no user set.
        UserManager.get().setUserInfo(null);
        MoccaPreferences.PHONE_NUMBER.put(TEACHER_PHONE);
        MoccaPreferences.PASSWORD.put("000000");
        SplashActivity refused = open(SplashActivity.class);
        waitUntil(refused::isFinishing);
        assertOpened(LoginActivity.class, started(refused));
        assertNull(UserManager.get().getUserInfo());

        // With the server stopped, correct saved credentials still end on LoginActivity.
        server.stop();
        MoccaPreferences.PASSWORD.put(TEACHER_PASSWORD);
        SplashActivity offline = open(SplashActivity.class);
        waitUntil(offline::isFinishing);
        assertOpened(LoginActivity.class, started(offline));
    }

    @Test
    public void logsIn() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.etUserName, TEACHER_PHONE);
        type(login, R.id.etPassword, TEACHER_PASSWORD);
        click(login, R.id.tvLogin);
        waitUntil(login::isFinishing);
        assertEquals("登录成功", toast());
        assertOpened(MainActivity.class, started(login));
        // A successful login saves the typed phone and password, the same preferences the splash
        // reads.
        assertEquals(TEACHER_PHONE, MoccaPreferences.PHONE_NUMBER.get());
        assertEquals(TEACHER_PASSWORD, MoccaPreferences.PASSWORD.get());
        assertEquals("王晓燕", UserManager.get().getUserInfo().realname);
    }

    @Test
    public void loginChecksInputAndShowsServerAndNetworkErrors() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        // Empty fields are checked before any request, so the toast can be read right after the
        // tap without waiting.
        click(login, R.id.tvLogin);
        assertEquals("账户名不能为空", toast());
        type(login, R.id.etUserName, TEACHER_PHONE);
        click(login, R.id.tvLogin);
        assertEquals("密码不能为空", toast());

        // the keyboard's Done on the password field logs in too
        type(login, R.id.etPassword, "000000");
        ((EditText) login.findViewById(R.id.etPassword)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A wrong password is only known from the server's answer, so the test waits for the toast
        // instead of reading it at once.
        waitUntil(() -> "手机号或密码错误".equals(toast()));
        server.stop();
        click(login, R.id.tvLogin);
        waitUntil(() -> "网络错误".equals(toast()));
        // Neither failure finishes the screen or sets a user.
        assertFalse(login.isFinishing());
        assertNull(UserManager.get().getUserInfo());
    }

    @Test
    public void forgotPasswordOpensVerifyCode() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tvForgetPassword);
        Intent intent = started(login);
        assertOpened(VerifyCodeActivity.class, intent);
        assertEquals("忘记密码", title(open(VerifyCodeActivity.class, intent)));
    }

    @Test
    public void registerOpensVerifyCode() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tvRegister);
        Intent intent = started(login);
        assertOpened(VerifyCodeActivity.class, intent);
        assertEquals("注册", title(open(VerifyCodeActivity.class, intent)));
    }

    @Test
    public void getsAnSmsCodeAndCountsDown() throws Exception {
        VerifyCodeActivity verify = openVerify(VerifyCodeActivity.VerifyCodeType.REGISTER);
        TextView button = verify.findViewById(R.id.tvGetVerifyCode);
        assertTrue(requestCode(verify, NEW_PHONE).matches("\\d{6}"));
        assertEquals("验证码已发送", toast());
        // One more idle runs the countdown's first step, which shows 60 seconds and disables the
        // button.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60秒后重试", button.getText().toString());
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // After 30 s of looper time the text may show anywhere from 20 to 39 seconds left,
        // allowing for where the ticks fall. The next 32 s takes it past the full 60 s, and the
        // button resets.
        assertTrue(button.getText().toString().matches("[23]\\d秒后重试"));
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void smsCodeChecksThePhoneAndShowsServerAndNetworkErrors() throws Exception {
        VerifyCodeActivity verify = openVerify(VerifyCodeActivity.VerifyCodeType.REGISTER);
        TextView button = verify.findViewById(R.id.tvGetVerifyCode);
        click(verify, R.id.tvGetVerifyCode);
        assertEquals("手机号码不能为空", toast());
        // A number starting with 2 passes the empty check but fails the format check, still before
        // any request.
        type(verify, R.id.etPhoneNumber, "23700000009");
        click(verify, R.id.tvGetVerifyCode);
        assertEquals("手机号码不合法", toast());

        // A number already in the seed gets no code printed, so requestCode returns null, and with
        // no countdown started the button stays enabled.
        assertNull(requestCode(verify, TEACHER_PHONE));
        assertEquals("该手机号已注册", toast());
        assertTrue(button.isEnabled());
        server.stop();
        click(verify, R.id.tvGetVerifyCode);
        waitUntil(() -> "网络错误".equals(toast()));
        // A network failure also leaves the button enabled for another try.
        assertTrue(button.isEnabled());
    }

    @Test
    public void verifiesTheCode() throws Exception {
        VerifyCodeActivity verify = openVerify(VerifyCodeActivity.VerifyCodeType.REGISTER);
        click(verify, R.id.tvSubmit);
        // Submitting before any code was requested is refused on the screen itself.
        assertEquals("请先获取验证码", toast());
        String code = requestCode(verify, NEW_PHONE);
        click(verify, R.id.tvSubmit);
        assertEquals("验证码不能为空", toast());
        // This picks a code that must differ from the real one: 000001 if the real code is 000000,
        // otherwise 000000.
        type(verify, R.id.etVerifyCode, code.equals("000000") ? "000001" : "000000");
        click(verify, R.id.tvSubmit);
        waitUntil(() -> "验证码错误".equals(toast()));
        assertFalse(verify.isFinishing());

        type(verify, R.id.etVerifyCode, code);
        click(verify, R.id.tvSubmit);
        waitUntil(verify::isFinishing);
        assertEquals("验证成功", toast());
        Intent intent = started(verify);
        assertOpened(SetNewPasswordActivity.class, intent);
        // The verified number goes on to SetNewPasswordActivity as the phone extra and is also
        // saved as the account's phone.
        assertEquals(NEW_PHONE, intent.getStringExtra("phone"));
        assertEquals(NEW_PHONE, MoccaPreferences.PHONE_NUMBER.get());
        assertEquals("注册", title(open(SetNewPasswordActivity.class, intent)));
    }

    @Test
    public void passesOnTheNumberTheCodeWasSentTo() throws Exception {
        VerifyCodeActivity verify = openVerify(VerifyCodeActivity.VerifyCodeType.REGISTER);
        type(verify, R.id.etVerifyCode, requestCode(verify, NEW_PHONE));
        // the field is edited after the code went out
        type(verify, R.id.etPhoneNumber, "13700000008");
        click(verify, R.id.tvSubmit);
        waitUntil(verify::isFinishing);
        // NEW_PHONE is expected, the number the code was sent to, not the edited field's value.
        assertEquals(NEW_PHONE, started(verify).getStringExtra("phone"));
        assertEquals(NEW_PHONE, MoccaPreferences.PHONE_NUMBER.get());
    }

    @Test
    public void showsAndHidesTheNewPassword() {
        // The screen reads its mode from key_type as the enum's ordinal, the same form openVerify
        // uses.
        Intent intent = new Intent().putExtra("key_type", VerifyCodeActivity.VerifyCodeType.FORGETPASSWORD.ordinal());
        SetNewPasswordActivity screen = open(SetNewPasswordActivity.class, intent);
        EditText password = screen.findViewById(R.id.etNewPassword);
        ImageView eye = screen.findViewById(R.id.ivEncrypt);
        // The field starts masked. Each tap on the eye switches between masked and plain text and
        // swaps the icon, which is checked by the resource it was created from.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(screen, R.id.ivEncrypt);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(R.drawable.img_encrypt, shadowOf(eye.getDrawable()).getCreatedFromResId());
        click(screen, R.id.ivEncrypt);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.img_unencrypted, shadowOf(eye.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void finishesRegistration() throws Exception {
        // The login screen is opened first so the test can check that finishing registration
        // closes it too.
        LoginActivity login = open(LoginActivity.class);
        VerifyCodeActivity verify = openVerify(VerifyCodeActivity.VerifyCodeType.REGISTER);
        type(verify, R.id.etVerifyCode, requestCode(verify, NEW_PHONE));
        click(verify, R.id.tvSubmit);
        waitUntil(verify::isFinishing);
        SetNewPasswordActivity screen = open(SetNewPasswordActivity.class, started(verify));
        click(screen, R.id.tvSubmit);
        assertEquals("新密码不能为空", toast());

        type(screen, R.id.etNewPassword, "654321");
        click(screen, R.id.tvSubmit);
        waitUntil(screen::isFinishing);
        assertEquals("注册成功", toast());
        assertOpened(MainActivity.class, started(screen));
        // The looper runs once more so that work posted while the screen finished has run before
        // the new user is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NEW_PHONE, UserManager.get().getUserInfo().phone);
        assertEquals("654321", MoccaPreferences.PASSWORD.get());
        assertTrue(login.isFinishing());

        // the new account logs in
        UserManager.get().setUserInfo(null);
        LoginActivity again = open(LoginActivity.class);
        // Both fields are filled from what registration saved, so the tap logs in without any
        // typing.
        assertEquals(NEW_PHONE, ((EditText) again.findViewById(R.id.etUserName)).getText().toString());
        click(again, R.id.tvLogin);
        waitUntil(again::isFinishing);
        assertEquals("登录成功", toast());
    }

    /**
     * Opens the verify screen directly in the given mode, without going through the login screen's
     * buttons.
     */
    private static VerifyCodeActivity openVerify(VerifyCodeActivity.VerifyCodeType type) {
        return open(VerifyCodeActivity.class, new Intent().putExtra("key_type", type.ordinal()));
    }

    /** Asks for a code with the real button; the stand-in prints the code it would text on its console. */
    private static String requestCode(VerifyCodeActivity verify, String phone) throws Exception {
        type(verify, R.id.etPhoneNumber, phone);
        // The toast count taken before the tap marks the answer: any new toast, success or
        // refusal, ends the wait.
        int toasts = ShadowToast.shownToastCount();
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            click(verify, R.id.tvGetVerifyCode);
            waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        } finally {
            // The console is restored in finally, so a timeout in waitUntil does not leave output
            // captured.
            System.setOut(console);
        }
        // The phone goes into the pattern as it is, since digits have no special meaning in a
        // regex. When no line matches, as for a refused number, the result is null.
        Matcher code = Pattern.compile("verification code for " + phone + ": (\\d{6})").matcher(out.toString());
        return code.find() ? code.group(1) : null;
    }

    /**
     * setText replaces the field's whole content, so earlier input is not kept.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvTopBarTitle)).getText().toString();
    }

    private static void assertOpened(Class<?> screen, Intent intent) {
        // Class names are compared because the intent holds only the component, not the class.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }
}
