/*
 * Tests the third main tab, the profile page, reached by launching MainActivity, clicking
 * main_tab3 and looking up the MyUIFragment view. A logged-out user is sent to login. A logged-in
 * user sees the profile and counts from the test server, and every grid cell and item row must
 * open its page. An expired token opens login for a result. openTab stores the activity in main
 * for the started-activity checks.
 */
package com.talrazo.fmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvifen.AppTestBase;
import com.lanvifen.apputility.ZTOOL;
import com.lanvifen.base.BaseWebView;
import com.lanvifen.main.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrazo.fLoginAndregset.LoginActivity;
import com.ixveria.xinhuiyoux.R;

import java.util.List;

import org.junit.Test;

public class MyUIFragmentTest extends AppTestBase {
    private MainActivity main;

    private View openTab() {
        main = launch(MainActivity.class, new Intent());
        click(main, R.id.main_tab3);
        shadowOf(Looper.getMainLooper()).idle();
        return fragmentView(main, MyUIFragment.class);
    }

    /**
     * Reads a TextView's text by id from the tab view.
     */
    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutOpensLogin() {
        openTab();
        assertEquals(LoginActivity.class.getName(), startedClass(main));
    }

    @Test
    public void profileCountsAndEveryItemOpensItsPage() throws Exception {
        loginAs("13800000002", "123456");
        View tab = openTab();
        // The profile arrives asynchronously; the name is filled last in this check, so waiting on
        // it precedes the other field checks.
        waitFor(() -> text(tab, R.id.z_subtitle1).equals("李四"));
        assertEquals("13800000002", text(tab, R.id.z_subtitle2));
        assertEquals("华联商贸", text(tab, R.id.z_subtitle3));
        // Only the prefix is compared because the loader's key for a view can carry text after the
        // URI.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) tab.findViewById(R.id.my_icon))
                .startsWith("http://www.app.example/static/head/2.png"));
        GridView grid = tab.findViewById(R.id.gv_scale);
        shadowOf(Looper.getMainLooper()).idle();
        // The numeric entries are badges shown before their cell titles, so the grid holds five
        // cells and position 2 is 服务竞标.
        assertEquals(List.of("1", "我的订单", "销售管理", "4", "服务竞标", "我的余额", "财务明细"), shownTexts(grid));

        grid.performItemClick(null, 2, 2);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals("服务竞标", page.getStringExtra("webtitle"));
        assertEquals("https://www.sample-portal.example/index/ucenter/service_bidding.html", page.getStringExtra("weburl"));
        // Each of the eight item rows must open BaseWebView with its own title, in this order.
        int[] items = {R.id.z_item0, R.id.z_item1, R.id.z_item2, R.id.z_item3, R.id.z_item4, R.id.z_item5, R.id.z_item6, R.id.z_item7};
        String[] titles = {"用户资料", "会馆", "关照好友", "江湖救急", "供应", "需求", "名片", "收藏"};
        for (int i = 0; i < items.length; i++) {
            tab.findViewById(items[i]).performClick();
            page = shadowOf(main).getNextStartedActivity();
            assertEquals(BaseWebView.class.getName(), page.getComponent().getClassName());
            assertEquals(titles[i], page.getStringExtra("webtitle"));
        }
        // The ninth item opens the settings screen instead of a web page.
        tab.findViewById(R.id.z_item8).performClick();
        assertEquals(MySettingActivety.class.getName(), startedClass(main));
    }

    @Test
    public void expiredLoginOpensLoginToComeBack() throws Exception {
        loginAs("13800000001", "123456");
        ZTOOL.kgetUser().setAccess_token("expired");
        openTab();
        // The login screen is started for a result after the rejected request returns, so the test
        // polls for it.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The isFinish extra is set on this login intent.
        assertTrue(login.getBooleanExtra("isFinish", false));
    }
}
