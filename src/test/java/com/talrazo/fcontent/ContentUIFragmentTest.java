/*
 * Robolectric tests of the second main tab, reached by launching MainActivity, clicking main_tab2
 * and looking up the ContentUIFragment view through AppTestBase helpers. A logged-out user is sent
 * to login. Logged-in tests wait until the test server's friend rows fill the list, then drive the
 * letter side bar, the plus popup, the fragment's reply handler and the adapter directly. openTab
 * stores the launched activity in main, and later started-activity checks read from that field, so
 * each test calls openTab first.
 */
package com.talrazo.fcontent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvifen.AppTestBase;
import com.lanvifen.appui.BaseFragment;
import com.lanvifen.base.EXBaseWebView;
import com.lanvifen.main.MainActivity;
import com.lanvifen.sortlistview.SideBar;
import com.talrazo.fLoginAndregset.LoginActivity;
import com.talrazo.fmy.HelpActivity;
import com.ixveria.xinhuiyoux.R;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ContentUIFragmentTest extends AppTestBase {
    /**
     * Set by openTab and read by every started-activity assertion in this class.
     */
    private MainActivity main;

    /**
     * Idles the main looper after the tab click so that work posted by the click has run before
     * the fragment view is looked up.
     */
    private View openTab() {
        main = launch(MainActivity.class, new Intent());
        click(main, R.id.main_tab2);
        shadowOf(Looper.getMainLooper()).idle();
        return fragmentView(main, ContentUIFragment.class);
    }

    /**
     * Scans the window manager's root names and returns the first one beginning with
     * "PopupWindow", or null when no popup is showing; the help check relies on that null once the
     * popup is dismissed.
     */
    private static View popup() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            if (name.startsWith("PopupWindow")) {
                return windows.getRootView(name);
            }
        }
        return null;
    }

    @Test
    public void loggedOutOpensLogin() {
        openTab();
        assertEquals(LoginActivity.class.getName(), startedClass(main));
    }

    @Test
    public void friendsByLetterSideBarSelectsAndRowsOpenPages() throws Exception {
        loginAs("13800000001", "123456");
        View tab = openTab();
        ListView list = tab.findViewById(R.id.listView);
        // Waits for the adapter to hold six rows; the expected texts then interleave the
        // new-friend badge and each letter header with the titles of the rows on screen.
        waitFor(() -> list.getCount() == 6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("新好友", "1", "同事", "C", "陈晨", "设计师", "晨光设计工作室", "L", "李四", "采购经理", "华联商贸"),
                shownTexts(list));

        SideBar bar = tab.findViewById(R.id.slide_basr);
        // The bar holds only letters that occur in the loaded friends, so there are four entries
        // here.
        assertArrayEquals(new String[]{"C", "L", "W", "Z"}, bar.letters);
        long t = SystemClock.uptimeMillis();
        // With the height shared evenly by four letters, a touch at 5/8 = 0.625 of the height
        // falls in band 0.625 × 4 = 2.5, which is index 2, "W", so the list selects 王五.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 5 / 8f, 0));
        assertEquals("王五", ((ContentModle.ContentSubfriendslist) list.getSelectedItem()).getRealname());

        String[] titles = {"我的好友", "我的同事", "会员名片"};
        // Rows 0 and 1 are the fixed header rows and row 4 is a friend; each click must start a
        // web page carrying the matching title.
        int[] rows = {0, 1, 4};
        Intent page = null;
        for (int i = 0; i < rows.length; i++) {
            list.performItemClick(null, rows[i], rows[i]);
            page = shadowOf(main).getNextStartedActivity();
            assertEquals(titles[i], page.getStringExtra("webtitle"));
        }
        // Only the last page's URL is checked; it carries the clicked friend's uid.
        assertEquals("https://www.memberhub.example/index/ucenter/card.html?act=list&uid=3", page.getStringExtra("weburl"));
    }

    @Test
    public void plusPopupScansUrlOrOpensHelp() throws Exception {
        loginAs("13800000001", "123456");
        View plus = openTab().findViewById(R.id.cz_titlebar_right_iv);
        plus.performClick();
        // The popup's first item starts a scan intent whose result comes back through the
        // activity.
        popup().findViewById(R.id.z_item0).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // Clears the queue so that the peek below reflects only what the cancelled result starts.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(scan, Activity.RESULT_CANCELED, null);
        // A cancelled scan must start nothing.
        assertNull(shadowOf(main).peekNextStartedActivity());
        String url = "http://www.shop.example/goods/105.html";
        // A successful scan hands its SCAN_RESULT text to a web page as weburl.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", url));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(EXBaseWebView.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("weburl"));

        plus.performClick();
        popup().findViewById(R.id.z_item1).performClick();
        assertEquals(HelpActivity.class.getName(), startedClass(main));
        // Choosing an item also dismisses the popup, so no popup root is left.
        assertNull(popup());
    }

    @Test
    public void replyWithoutFriendsKeepsHeaderRowsAndTitleShowsAGivenBackIcon() throws Exception {
        loginAs("13800000001", "123456");
        ListView list = openTab().findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 6);
        ContentUIFragment friends = fragment(main, ContentUIFragment.class);
        // Feeds the fragment a reply that reports zero friends, using the same success entry point
        // as a network answer.
        friends.success("{\"number\":\"0\"}", "", 291);
        // Only the two fixed header rows remain after the empty reply.
        assertEquals(2, list.getAdapter().getCount());

        // initTitle is not public on BaseFragment, so it is reached through reflection.
        Method initTitle = BaseFragment.class.getDeclaredMethod("initTitle", String.class, String.class, String.class, int.class, int.class);
        initTitle.setAccessible(true);
        // A non-zero back icon resource must make the title's back button visible.
        initTitle.invoke(friends, "好友", "", "", R.drawable.core_icon_back, 0);
        assertEquals(View.VISIBLE, friends.getView().findViewById(R.id.cz_titlebar_back).getVisibility());
    }

    @Test
    public void adapterHeadsEachLetterOnceAndBadgesOnlyNewFriends() {
        // No login is needed because the adapter is built and rendered directly.
        MainActivity activity = launch(MainActivity.class, new Intent());
        // Rows whose letter is "xxx" act as the fixed header rows; only the first carries a badge
        // count.
        List<ContentModle.ContentSubfriendslist> rows = Arrays.asList(row("新好友", "xxx", "2"), row("同事", "xxx", null),
                row("陈晨", "C", null), row("程远", "C", null), row("李四", "L", null));
        ContentAdapter adapter = new ContentAdapter(activity, rows);
        String[] shown = new String[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            // Each cell is built fresh with no recycled view, so every row is rendered.
            View cell = adapter.getView(i, null, new FrameLayout(activity));
            TextView sort = cell.findViewById(R.id.sort);
            TextView point = cell.findViewById(R.id.z_point);
            // The string joins the visible letter header, the visible badge and the title; header
            // rows read their title from z_title9 and friend rows from z_title.
            shown[i] = (sort.getVisibility() == View.VISIBLE ? sort.getText() + "|" : "")
                    + (point.getVisibility() == View.VISIBLE ? point.getText() + "|" : "")
                    + ((TextView) cell.findViewById(i < 2 ? R.id.z_title9 : R.id.z_title)).getText();
        }
        // Header rows show no letter header, and a letter header appears only on the first row of
        // each letter, so 程远 has none after 陈晨.
        assertArrayEquals(new String[]{"2|新好友", "同事", "C|陈晨", "程远", "L|李四"}, shown);
        // The lookup ignores case and returns the first row of the letter: "l" gives 4 and "C"
        // gives 2, while an absent letter gives -1.
        assertEquals(4, adapter.getCheckPostion("l"));
        assertEquals(2, adapter.getCheckPostion("C"));
        assertEquals(-1, adapter.getCheckPostion("W"));
    }

    /**
     * Builds an adapter row from a name, a sort letter and an optional badge count.
     */
    private static ContentModle.ContentSubfriendslist row(String name, String letter, String point) {
        ContentModle.ContentSubfriendslist row = new ContentModle.ContentSubfriendslist();
        row.setRealname(name);
        row.setF_letter(letter);
        row.setPointNumber(point);
        return row;
    }
}
