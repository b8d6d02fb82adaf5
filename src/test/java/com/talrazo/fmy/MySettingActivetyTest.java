/*
 * Tests logout from the settings screen and the handling of a rejected token on feedback
 * submission. Logout must clear the stored token, finish the screen and open login. An expired
 * token must raise a toast and open login for a result while the feedback stays unsent and the
 * screen stays open.
 */
package com.talrazo.fmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixveria.xinhuiyoux.R;
import com.lanvifen.AppTestBase;
import com.lanvifen.apputility.ZTOOL;
import com.lanvifen.apputility.ZUtility;
import com.talrazo.fLoginAndregset.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class MySettingActivetyTest extends AppTestBase {

    @Test
    public void logoutClearsTokenAndOpensLogin() throws Exception {
        loginAs("13800000001", "123456");
        MySettingActivety settings = launch(MySettingActivety.class, new Intent());
        click(settings, R.id.z_item4);
        // After logout the login flag is false and the stored token is an empty string.
        assertFalse(ZTOOL.kisLogin());
        assertEquals("", ZUtility.getInstance().getString("token"));
        assertTrue(settings.isFinishing());
        assertEquals(LoginActivity.class.getName(), startedClass(settings));
        // A progress dialog shown during logout must eventually close.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void expiredTokenOnFeedbackOpensLoginForResult() throws Exception {
        loginAs("13800000001", "123456");
        // Replacing the token makes the test server reject the next request.
        ZTOOL.kgetUser().setAccess_token("expired");
        HelpActivity help = launch(HelpActivity.class, new Intent());
        type(help, R.id.feedback_content, "好用");
        click(help, R.id.feedback_submit);
        waitForToast("登录已过期，请重新登录");
        ShadowActivity.IntentForResult login = shadowOf(help).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The isFinish extra is set on the login intent started for a result here.
        assertTrue(login.intent.getBooleanExtra("isFinish", false));
        // The rejected request must leave the server's feedback list empty.
        assertTrue(server.feedback().isEmpty());
        assertFalse(help.isFinishing());
    }
}
