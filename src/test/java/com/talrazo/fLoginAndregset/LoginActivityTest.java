/*
 * Covers the login screen against the server the test base runs. It tests the empty, wrong and
 * right password paths, returning a result when the screen is opened with "isFinish", the
 * remember-password box and the close button. It also tests the WeChat path, where an unknown
 * openid must first bind a phone number through Register.
 */
package com.talrazo.fLoginAndregset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixveria.xinhuiyoux.R;
import com.lanvifen.AppTestBase;
import com.lanvifen.apputility.ZTOOL;
import com.lanvifen.main.MainActivity;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void blankThenWrongThenRightPasswordOpensMainScreen() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.login_btn);
        // An empty form is refused at once, so the toast can be read without waiting.
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_login_name, "13800000001");
        type(login, R.id.et_login_pwd, "654321");
        click(login, R.id.login_btn);
        // A wrong password only shows a toast, with no session and no new screen.
        waitForToast("用户名或密码错误");
        assertFalse(ZTOOL.kisLogin());
        assertEquals(null, startedClass(login));

        type(login, R.id.et_login_pwd, "123456");
        click(login, R.id.login_btn);
        waitFor(login::isFinishing);
        assertTrue(ZTOOL.kisLogin());
        assertEquals("13800000001", ZTOOL.kgetUser().getMobile());
        // A successful login finishes this screen and opens MainActivity.
        assertEquals(MainActivity.class.getName(), startedClass(login));
    }

    @Test
    public void openedForResultReturns0x5555() throws Exception {
        // With "isFinish" set, the screen is expected to end with result code 0x5555 instead of
        // opening MainActivity.
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("isFinish", true));
        type(login, R.id.et_login_name, "13800000002");
        type(login, R.id.et_login_pwd, "123456");
        click(login, R.id.login_btn);
        waitFor(login::isFinishing);
        assertEquals(0x5555, shadowOf(login).getResultCode());
        assertEquals(null, startedClass(login));
    }

    @Test
    public void rememberPasswordFillsTheNextLoginScreen() throws Exception {
        loginAs("13800000001", "123456");
        LoginActivity next = launch(LoginActivity.class, new Intent());
        // After a login, the next screen fills in the mobile but not the password while the box is
        // unticked.
        assertEquals("13800000001", text(next, R.id.et_login_name));
        assertEquals("", text(next, R.id.et_login_pwd));

        ((CheckBox) next.findViewById(R.id.remeber_pwd)).setChecked(true);
        type(next, R.id.et_login_pwd, "123456");
        click(next, R.id.login_btn);
        waitFor(next::isFinishing);
        LoginActivity third = launch(LoginActivity.class, new Intent());
        // Ticking the box before logging in makes the following screen fill both fields and tick
        // the box again.
        assertTrue(((CheckBox) third.findViewById(R.id.remeber_pwd)).isChecked());
        assertEquals("13800000001", text(third, R.id.et_login_name));
        assertEquals("123456", text(third, R.id.et_login_pwd));
    }

    @Test
    public void closeOpensMainScreen() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // Closing goes on to the main screen rather than simply back.
        click(login, R.id.close);
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), startedClass(login));
    }

    @Test
    public void wechatUnboundOpenidBindsThroughRegisterThenLogsIn() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.iv_weichat);
        // With nothing stored for the WeChat platform, the button ends in this toast.
        waitForToast("授权异常");

        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.getDb().put("userId", "wx-openid-new");
        wechat.getDb().put("userName", "微信新人");
        wechat.getDb().put("userIcon", "http://www.app.example/static/head/9.png");
        // onComplete is called directly with the stored userId, name and icon. For an unbound
        // openid it opens Register in bind mode instead of logging in.
        login.onComplete(wechat, 1, new HashMap<>());
        waitFor(() -> startedClass(login) != null);
        assertFalse(ZTOOL.kisLogin());
        Register bind = (Register) follow(login);
        assertEquals("绑定手机号", text(bind, R.id.cz_titlebar_title));
        assertEquals("提交", ((Button) bind.findViewById(R.id.btn_send_code)).getText().toString());

        type(bind, R.id.et_rigist_uname, "wxnew");
        type(bind, R.id.et_rigist_tel, "13900000009");
        click(bind, R.id.tv_send_code);
        // Binding uses the same code step as registration, so the code field fills to six
        // characters.
        waitFor(() -> text(bind, R.id.et_rigist_code).length() == 6);
        bind.isTrue = false;
        type(bind, R.id.et_rigist_pwd1, "abcdef");
        type(bind, R.id.et_rigist_pwd2, "abcdef");
        click(bind, R.id.btn_send_code);
        waitFor(bind::isFinishing);

        // The openid is now bound, so a second onComplete logs in as the bound number and opens
        // MainActivity.
        login.onComplete(wechat, 1, new HashMap<>());
        waitFor(ZTOOL::kisLogin);
        assertEquals("13900000009", ZTOOL.kgetUser().getMobile());
        assertEquals(MainActivity.class.getName(), startedClass(login));
    }
}
