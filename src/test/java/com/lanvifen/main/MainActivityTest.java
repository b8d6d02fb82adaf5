/*
 * Exercises the main screen's four tabs through its support fragment manager. shown finds the
 * single added, unhidden fragment, and the tests wait for it to change after clicks. They cover
 * tab switching and colours, the new-friends badge, returning to a tab from a deeper screen
 * through ZUtility.gotoHomePageat, and the first back press.
 */
package com.lanvifen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvifen.AppTestBase;
import com.lanvifen.apputility.ZTOOL;
import com.lanvifen.apputility.ZUtility;
import com.lanvifen.base.BaseWebView;
import com.talrazo.fcontent.ContentUIFragment;
import com.talrazo.fmy.MyUIFragment;
import com.talrazo.found.FoundUIFragment;
import com.talrazo.ftemai.TemaiUIFragment;
import com.ixveria.xinhuiyoux.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    @Test
    public void tabsSwitchFragments() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        waitFor(() -> shown(main) instanceof FoundUIFragment);
        Fragment found = shown(main);
        Class<?>[] types = {TemaiUIFragment.class, ContentUIFragment.class, MyUIFragment.class};
        for (int i = 0; i < 3; i++) {
            Class<?> type = types[i];
            click(main, new int[]{R.id.main_tab1, R.id.main_tab2, R.id.main_tab3}[i]);
            // type is copied on each loop turn because the lambda passed to waitFor needs an
            // effectively final value.
            waitFor(() -> type.isInstance(shown(main)));
        }
        click(main, R.id.main_tab0);
        // Returning to tab 0 shows the very same instance. Fragments are therefore hidden and
        // shown rather than replaced, which keeps the total at four.
        waitFor(() -> shown(main) == found);
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
        // The selected tab's text takes the app colour, and the other tabs keep text_color.
        assertEquals(main.getColor(R.color.cz_app_color), ((TextView) main.findViewById(R.id.main_tab0)).getCurrentTextColor());
        assertEquals(main.getColor(R.color.text_color), ((TextView) main.findViewById(R.id.main_tab3)).getCurrentTextColor());
    }

    @Test
    public void friendsDotShowsNewFriendCountAndHidesAtZero() throws Exception {
        loginAs("13800000001", "123456");
        MainActivity main = launch(MainActivity.class, new Intent());
        TextView dot = main.findViewById(R.id.main_point01);
        assertEquals(View.GONE, dot.getVisibility());
        click(main, R.id.main_tab2);
        // The badge stays hidden until the friends tab is opened, and for this account it then
        // shows a count of one.
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals("1", dot.getText().toString());

        ZTOOL.kclearUserInfor();
        loginAs("13800000002", "123456");
        // Switching away and back makes the badge refresh for the newly logged-in account. That
        // account has no new friends, so the badge hides and its text reads 0.
        click(main, R.id.main_tab0);
        click(main, R.id.main_tab2);
        waitFor(() -> dot.getVisibility() == View.GONE);
        assertEquals("0", dot.getText().toString());
    }

    @Test
    public void gotoHomePageatReturnsToMainScreenOnThatTab() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        waitFor(() -> shown(main) instanceof FoundUIFragment);
        click(main, R.id.z_subtitle2);
        Activity web = follow(main);
        assertTrue(web instanceof BaseWebView);
        // Puts the main screen in the background, as it is under the web page, before the call
        // below.
        screen.pause().stop();

        // Expected to finish the web page on top, keep the main screen alive and show tab 1 once
        // the main screen comes back to the front.
        ZUtility.getInstance().gotoHomePageat(1);
        assertTrue(web.isFinishing());
        assertFalse(main.isFinishing());
        screen.restart().resume();
        waitFor(() -> shown(main) instanceof TemaiUIFragment);
    }

    @Test
    public void oneBackPressAsksForASecond() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                // Two visible fragments at once fail the test here instead of the first one
                // silently winning.
                assertTrue("two fragments shown", shown == null);
                shown = f;
            }
        }
        return shown;
    }
}
