/*
 * Tests ZUtility against the test server: the friends tab loading the user's model under a dialog,
 * user lookups through RongIM, and the URL helpers convertUrl and isOneUrl. The friends test needs
 * the login first, since the model comes from the logged-in user.
 */
package com.lanvifen.apputility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.lanvifen.AppTestBase;
import com.lanvifen.base.UserInfoObj;
import com.lanvifen.base.withui.LoadDialog;
import com.lanvifen.main.MainActivity;
import com.ixveria.xinhuiyoux.R;

import io.rong.imkit.RongIM;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ZUtilityTest extends AppTestBase {

    @Test
    public void friendsTabLoadsUnderLoadingDialogThenProviderAnswersListedFriendAtOnceOthersFromServer() throws Exception {
        loginAs("13800000001", "123456");
        MainActivity main = launch(MainActivity.class, new Intent());
        // Lets posted main-thread work from MainActivity's startup run before the tab is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.main_tab2);
        // The fragment transaction must run now so that the loading dialog is already showing when
        // it is read.
        main.getSupportFragmentManager().executePendingTransactions();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadDialog && loading.isShowing());
        waitFor(() -> ZUtility.getInstance().getMyModle() != null);
        // The dialog is expected to close once the model has arrived.
        assertFalse(loading.isShowing());

        assertEquals("李四", RongIM.getInstance().getUserInfo("2").getName());
        // User "6" is not in the loaded friends, so the first lookup is expected to return nothing
        // yet.
        assertNull(RongIM.getInstance().getUserInfo("6"));
        // The lookup of "6" is expected to fetch that user from the server and add it, taking the
        // list to 5.
        waitFor(() -> ZUtility.getInstance().getMyModle().getFriendslist().size() == 5);
        assertEquals("刘洋", RongIM.getInstance().getUserInfo("6").getName());
    }

    @Test
    public void convertUrlAddsUserParametersOnce() {
        UserInfoObj user = new UserInfoObj();
        user.setUid("7");
        user.setAccess_token("tk");
        ZUtility z = ZUtility.getInstance();
        z.setUserInfoObj(user);
        // Parameter order is user id, the fixed device value, then token.
        String params = "appuser_id=7&divice=androideapp&access_token=tk";
        assertEquals("http://h.example/a.html?" + params, z.convertUrl("http://h.example/a.html"));
        assertEquals("http://h.example/a.html?id=1&" + params, z.convertUrl("http://h.example/a.html?id=1"));
        // A URL that already ends with these parameters is expected to come back unchanged, not
        // with them twice.
        assertEquals("http://h.example/a.html?id=1&" + params, z.convertUrl("http://h.example/a.html?id=1&" + params));
    }

    @Test
    public void isOneUrlMatchesSamePageAndListedPageFamiliesOnly() {
        // No user is set in this test, so convertUrl adds empty values here.
        ZUtility z = ZUtility.getInstance();
        String h = "http://www.webhost.example/";
        assertTrue(z.isOneUrl(h + "a/b", z.convertUrl(h + "a/b")));
        // The query string is ignored, so the same page with another id counts as one.
        assertTrue(z.isOneUrl(h + "a.html?id=1", h + "a.html?id=2"));
        assertFalse(z.isOneUrl(h + "a.html", h + "b.html"));
        // Listed page families pair different pages, such as order-list with order-pay for the
        // same id. A different id or a different section breaks the match, as the last two checks
        // show.
        assertTrue(z.isOneUrl(h + "order/order-list/id-1", h + "order/order-pay/id-1"));
        assertTrue(z.isOneUrl(h + "sales/order-is?x=1", h + "sales/order-pin?x=1"));
        assertTrue(z.isOneUrl(h + "index/supply/bysort-list", h + "index/supply/uid-12/bysort-upper"));
        assertTrue(z.isOneUrl(h + "index/ucenter/reward/id-3", h + "index/ucenter/promotion/id-3"));
        assertFalse(z.isOneUrl(h + "order/order-list/id-1", h + "order/order-list/id-2"));
        assertFalse(z.isOneUrl(h + "order/order-list", h + "sales/order-list"));
    }
}
