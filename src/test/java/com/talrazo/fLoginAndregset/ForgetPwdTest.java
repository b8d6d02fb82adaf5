/*
 * Covers the forgotten-password screen against the server the test base runs. It checks sending a
 * code, resetting the password and logging in afterwards, and the order in which the form's checks
 * fire. login types only a password, then waits either for the session or for the wrong-password
 * toast.
 */
package com.talrazo.fLoginAndregset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.ixveria.xinhuiyoux.R;
import com.lanvifen.AppTestBase;
import com.lanvifen.apputility.ZTOOL;
import com.lanvifen.apputility.ZUtility;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForgetPwdTest extends AppTestBase {

    private static String text(ForgetPwd f, int id) {
        return ((TextView) f.findViewById(id)).getText().toString();
    }

    /**
     * The name field is left as the login screen fills it, which after a reset is expected to be
     * the mobile saved under "mobile".
     */
    private static void login(String password, boolean ok) throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.et_login_pwd, password);
        click(login, R.id.login_btn);
        if (ok) {
            waitFor(ZTOOL::kisLogin);
        } else {
            waitForToast("用户名或密码错误");
        }
    }

    @Test
    public void resetByCodeThenOnlyTheNewPasswordLogsIn() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.et_login_name, "13900000007");
        click(login, R.id.login_forgetPwd);
        // The number typed on the login screen is carried over into the reset form's phone field.
        ForgetPwd forget = (ForgetPwd) follow(login);
        assertEquals("13900000007", text(forget, R.id.et_rigist_tel));
        click(forget, R.id.tv_send_code);
        // An unregistered number is refused, and no code is filled in.
        waitForToast("该手机号尚未注册");
        assertEquals("", text(forget, R.id.et_rigist_code));

        type(forget, R.id.et_rigist_tel, "13800000003");
        click(forget, R.id.tv_send_code);
        // The screen fills in the six-character code the server sent and disables the send button.
        waitFor(() -> text(forget, R.id.et_rigist_code).length() == 6);
        forget.isTrue = false;
        assertEquals(server.lastCode("13800000003"), text(forget, R.id.et_rigist_code));
        assertFalse(forget.findViewById(R.id.tv_send_code).isEnabled());

        type(forget, R.id.et_rigist_pwd1, "654321");
        type(forget, R.id.et_rigist_pwd2, "654321");
        click(forget, R.id.btn_send_code);
        waitFor(forget::isFinishing);
        assertEquals("13800000003", ZUtility.getInstance().getString("mobile"));
        assertEquals("654321", ZUtility.getInstance().getString("password"));

        // Afterwards the old password is refused, and only the new one logs in, as that number.
        login("123456", false);
        login("654321", true);
        assertEquals("13800000003", ZTOOL.kgetUser().getMobile());
    }

    @Test
    public void sendCodeAndResetChecksInTheirOrder() throws Exception {
        ForgetPwd forget = launch(ForgetPwd.class, new Intent());
        // Sending a code checks only the phone number: first whether it is empty, then its format.
        checksInOrder(forget, R.id.tv_send_code, new Object[][]{
            {R.id.et_rigist_tel, "", "手机号码不能为空"},
            {R.id.et_rigist_tel, "1380000", "请填写正确的手机号码"},
        });
        type(forget, R.id.et_rigist_tel, "");
        // Each row sets one field and expects the toast of the next check, so the rows trace the
        // check order. The order is phone empty, phone format, code, first password, match, then
        // length.
        Object[][] steps = {
            {R.id.et_rigist_pwd2, "", "手机号码不能为空"},
            {R.id.et_rigist_tel, "1380000", "请填写正确的手机号码"},
            {R.id.et_rigist_tel, "13800000003", "验证码不能为空"},
            {R.id.et_rigist_code, "1234", "密码不能为空"},
            {R.id.et_rigist_pwd1, "abcdef", "密码不能为空"},
            {R.id.et_rigist_pwd2, "abcdeg", "两次密码不一致,请重新输入"},
            {R.id.et_rigist_pwd1, "abc12", null},
            {R.id.et_rigist_pwd2, "abc12", "密码不能小于六位"},
        };
        // The row with null names no toast. With both passwords at five characters, the length
        // check shows only once the match check has passed.
        checksInOrder(forget, R.id.btn_send_code, steps);
        type(forget, R.id.et_rigist_pwd1, "abcdef");
        type(forget, R.id.et_rigist_pwd2, "abcdef");
        // With code 1234 every check passes, so the server rejects the code and the screen stays
        // open.
        click(forget, R.id.btn_send_code);
        waitForToast("验证码错误");
        assertFalse(forget.isFinishing());
    }
}
