/*
 * Covers the registration screen against the server the test base runs. It tests sending a code
 * and registering, the order of the form's checks, the terms link and the have-account link. In
 * the first test, the user is only logged in once the login screen that opened Register comes back
 * to the front.
 */
package com.talrazo.fLoginAndregset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixveria.xinhuiyoux.R;
import com.lanvifen.AppTestBase;
import com.lanvifen.apputility.ZTOOL;
import com.lanvifen.base.BaseWebView;
import com.lanvifen.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTestBase {

    private static String text(Register r, int id) {
        return ((TextView) r.findViewById(id)).getText().toString();
    }

    @Test
    public void sendCodeThenRegisterAndLoginLogsInByItself() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        click(login, R.id.login_free_regist);
        Register reg = (Register) follow(login);
        // Pausing the login screen makes its later resume the step that logs in.
        controller.pause();
        assertEquals("注册", ((TextView) reg.findViewById(R.id.cz_titlebar_title)).getText().toString());

        type(reg, R.id.et_rigist_uname, "xinren");
        type(reg, R.id.et_rigist_tel, "13900000001");
        click(reg, R.id.tv_send_code);
        waitFor(() -> text(reg, R.id.et_rigist_code).length() == 6);
        // The code field holds the code the server recorded for this number. The send button stays
        // disabled during a countdown, whose text after the first second reads 59 seconds.
        assertEquals(server.lastCode("13900000001"), text(reg, R.id.et_rigist_code));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.findViewById(R.id.tv_send_code).isEnabled());
        waitFor(() -> text(reg, R.id.tv_send_code).equals("59秒后重新发送"));
        reg.isTrue = false;

        type(reg, R.id.et_rigist_pwd1, "abc123");
        type(reg, R.id.et_rigist_pwd2, "abc123");
        click(reg, R.id.btn_send_code);
        waitFor(reg::isFinishing);
        // Registering alone finishes the form without creating a session.
        assertFalse(ZTOOL.kisLogin());

        controller.resume();
        // Once the login screen resumes, it logs in with the new account and opens MainActivity.
        waitFor(ZTOOL::kisLogin);
        assertEquals("13900000001", ZTOOL.kgetUser().getMobile());
        assertEquals(MainActivity.class.getName(), startedClass(login));
    }

    @Test
    public void sendCodeAndRegisterChecksInTheirOrder() throws Exception {
        Register reg = launch(Register.class, new Intent());
        checksInOrder(reg, R.id.tv_send_code, new Object[][]{
            {R.id.et_rigist_tel, "", "手机号码不能为空"},
            {R.id.et_rigist_tel, "1380000", "请填写正确的手机号码"},
        });
        // A failed phone check leaves the send button enabled.
        assertTrue(reg.findViewById(R.id.tv_send_code).isEnabled());

        type(reg, R.id.et_rigist_tel, "");
        // Registration checks the user name before the phone. After that it follows the same order
        // as the reset form: phone empty, phone format, code, first password, match, then length.
        Object[][] steps = {
            {R.id.et_rigist_pwd2, "", "用户名不能为空"},
            {R.id.et_rigist_uname, "u", "手机号码不能为空"},
            {R.id.et_rigist_tel, "1380000", "请填写正确的手机号码"},
            {R.id.et_rigist_tel, "13900000002", "验证码不能为空"},
            {R.id.et_rigist_code, "1234", "密码不能为空"},
            {R.id.et_rigist_pwd1, "abcdef", "密码不能为空"},
            {R.id.et_rigist_pwd2, "abcdeg", "两次密码不一致,请重新输入"},
            {R.id.et_rigist_pwd1, "abc12", null},
            {R.id.et_rigist_pwd2, "abc12", "密码不能小于六位"},
        };
        checksInOrder(reg, R.id.btn_send_code, steps);
        type(reg, R.id.et_rigist_pwd1, "abcdef");
        type(reg, R.id.et_rigist_pwd2, "abcdef");
        // With every check passed, the server refuses code 1234 and the form stays open.
        click(reg, R.id.btn_send_code);
        waitForToast("验证码错误");
        assertFalse(reg.isFinishing());
    }

    @Test
    public void termsOpenAndHaveAccountCloses() {
        Register reg = launch(Register.class, new Intent());
        click(reg, R.id.tv_rigist_servie);
        // The terms link opens BaseWebView with its title and URL passed as the "webtitle" and
        // "weburl" extras.
        Intent terms = shadowOf(reg).getNextStartedActivity();
        assertEquals(BaseWebView.class.getName(), terms.getComponent().getClassName());
        assertEquals("服务条款", terms.getStringExtra("webtitle"));
        assertTrue(terms.getStringExtra("weburl").endsWith("/index/service_provision.html"));
        // The have-account link just closes the form.
        click(reg, R.id.tv_have_account);
        assertTrue(reg.isFinishing());
    }
}
