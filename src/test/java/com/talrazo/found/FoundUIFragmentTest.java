/*
 * Tests the found tab that MainActivity shows on launch: the index data from the test server fills
 * the top banner, the category and supplier grids, the demand carousel with its dots, and the
 * activity list. Each item must open BaseWebView with the expected title and URL, checked by
 * assertOpened. Publishing needs login; once logged in, it shows a FoundPopView whose items open
 * EXBaseWebView and close the popup. A last test checks through reflection that the carousel's
 * pending handler message is removed when the screen is destroyed.
 */
package com.talrazo.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvifen.AppTestBase;
import com.lanvifen.base.BaseWebView;
import com.lanvifen.base.EXBaseWebView;
import com.lanvifen.main.MainActivity;
import com.talrazo.fLoginAndregset.LoginActivity;
import com.ixveria.xinhuiyoux.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


public class FoundUIFragmentTest extends AppTestBase {

    @Test
    public void indexShowsAndEachItemOpensItsPage() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        AdapterView<?> suppliers = main.findViewById(R.id.gv_scale2);
        // The supplier grid's adapter is used as the sign that the index reply has been applied.
        waitFor(() -> suppliers.getAdapter() != null);
        RelativeLayout banner = main.findViewById(R.id.relativeLayout);
        // The top banner is the ViewPager held as the relative layout's first child.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        AdapterView<?> categories = main.findViewById(R.id.gv_scale);
        assertEquals(6, categories.getAdapter().getCount());
        assertEquals(6, suppliers.getAdapter().getCount());
        ViewPager demands = main.findViewById(R.id.viewPagerBanner);
        assertEquals(3, demands.getAdapter().getCount());
        // One dot is added for each demand page, so three pages give three dots.
        assertEquals(3, ((LinearLayout) main.findViewById(R.id.dotLayout)).getChildCount());
        AdapterView<?> activities = main.findViewById(R.id.listView);
        assertEquals(3, activities.getAdapter().getCount());

        categories.performItemClick(null, 5, 5);
        assertOpened(main, BaseWebView.class, "需求", "https://www.meetinghub.example/index/alldemand.html?act=list");
        suppliers.performItemClick(null, 1, 1);
        assertOpened(main, BaseWebView.class, "复印纸 A4 70g 5包", "https://www.meetinghub.example/index/mall/detail/id-103.html");
        // ViewPager builds its page views only around the current item, so the test waits until
        // the wanted page exists.
        demands.setCurrentItem(1);
        waitFor(() -> page(demands, "寻找年会活动策划") != null);
        // The page is found by its title because the pager's child order need not follow adapter
        // positions.
        page(demands, "寻找年会活动策划").performClick();
        assertOpened(main, BaseWebView.class, "寻找年会活动策划", "https://www.meetinghub.example/index/demandinfo.html?act=info&id=202");
        activities.performItemClick(null, 2, 2);
        assertOpened(main, BaseWebView.class, "周末徒步联谊", "https://www.meetinghub.example/index/hall/detail/id-303.html");
    }

    @Test
    public void publishNeedsLoginThenItsPopupItemsOpenTheirPages() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        click(main, R.id.z_subtitle3);
        // Publishing while logged out only opens login.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        loginAs("13800000001", "123456");
        // Drops the next queued started intent, so that the popup item's launch is the one read
        // later.
        shadowOf(main).getNextStartedActivity();
        click(main, R.id.z_subtitle3);
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        // The latest popup must be the found-tab popup and still be showing.
        assertTrue(popup instanceof FoundPopView && popup.isShowing());
        AdapterView<?> items = popup.getContentView().findViewById(R.id.gv_scale);
        assertEquals(4, items.getAdapter().getCount());
        items.performItemClick(null, 2, 2);
        assertOpened(main, EXBaseWebView.class, "活动", "http://www.meetinghub.example/index/ucenter/release_add.html?act=huodong");
        // Choosing a popup item also dismisses the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void demandCarouselStopsWhenTheScreenIsDestroyed() throws Exception {
        // The activity is built through a controller so that the test can destroy it.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ViewPager demands = screen.get().findViewById(R.id.viewPagerBanner);
        waitFor(() -> demands.getAdapter() != null);
        // mhandler is a private field of the fragment, so it is read through reflection.
        Field handler = FoundUIFragment.class.getDeclaredField("mhandler");
        handler.setAccessible(true);
        Handler carousel = (Handler) handler.get(fragment(screen.get(), FoundUIFragment.class));
        // While the screen is alive, a what-0 message is queued to advance the carousel.
        assertTrue(carousel.hasMessages(0));
        screen.destroy();
        // Destroying the screen must remove the queued message so that the carousel stops.
        assertFalse(carousel.hasMessages(0));
    }

    /**
     * Returns the pager child whose z_title equals the title, or null when that page is not built
     * yet.
     */
    private static View page(ViewPager pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView t = pager.getChildAt(i).findViewById(R.id.z_title);
            if (title.equals(t.getText().toString())) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Takes the next started intent and checks its target class, then its title and URL joined
     * into one string, so that one failure shows both values.
     */
    private static void assertOpened(MainActivity main, Class<?> type, String title, String url) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertEquals(title + " " + url, next.getStringExtra("webtitle") + " " + next.getStringExtra("weburl"));
    }
}
